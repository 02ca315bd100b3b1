/*
 * Fetches the paged lottery list from one endpoint in two ways. getLotteryList builds the JSON
 * body field by field from the request bean. getLotteryListByids instead serializes the whole bean
 * with Gson, so the keys follow the bean's serialized fields, with null fields left out by Gson's
 * default. Both post through the same lazily created CommonModle with checkStatus false and
 * LotteryListBean as the expected response, and the callbacks forward to the view.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;
import com.fenmenix.gameBao.util.LogUtils;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryPresenter<T extends ApiResult> implements IPresenter<T> {

    private CommonModle<T> mCodemodle;
    private IView<T> iview;

    public LotteryPresenter(IView iview) {
        this.iview = iview;
    }

    /**
     * 获取首页商品列表
     *
     * @param requestParamsBean
     */
    public void getLotteryList(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(LotteryPresenter.this);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            // The JSON keys are fixed here: pageIndex becomes "pageindex", pageSize "pagesize",
            // and lottery_state is sent as "type".
            jsonParams.put("pageindex", requestParamsBean.pageIndex);
            jsonParams.put("pagesize", requestParamsBean.pageSize);
            jsonParams.put("type", requestParamsBean.lottery_state);
            jsonParams.put("end_time", requestParamsBean.end_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<LotteryListBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = LotteryListBean.class;
        requestParams.url = AppConfig.ApiUrls.LOTTERY_LIST;
        requestParams.body = jsonParams;
        requestParams.callback = mCodemodle;
        requestParams.checkStatus = false;
        mCodemodle.jsonRequestForPost(requestParams);
    }

    /**
     * The context is taken from the parameter rather than from requestParamsBean.context.
     */
    public void getLotteryListByids(RequestParamsBean requestParamsBean, Context context) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(LotteryPresenter.this);
        }

        JSONObject jsonParams = null;
        try {
            // Converting via Gson to a string and back into a JSONObject sends the entire bean, so
            // the keys come from Gson's serialization of its fields rather than the fixed names
            // used in getLotteryList.
            jsonParams = new JSONObject(new Gson().toJson(requestParamsBean));
            LogUtils.log("jsonparams", jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<LotteryListBean>();
        requestParams.context = context;
        requestParams.responseClass = LotteryListBean.class;
        requestParams.url = AppConfig.ApiUrls.LOTTERY_LIST;
        requestParams.body = jsonParams;
        requestParams.callback = mCodemodle;
        requestParams.checkStatus = false;
        mCodemodle.jsonRequestForPost(requestParams);
    }


    @Override
    public void requestSucess(T response) {
        // Both list requests end here, so the view cannot tell from the call which method produced
        // a given LotteryListBean.
        iview.onSucess(response);
    }


    @Override
    public void requestFailer(VolleyError error) {
        iview.onFailer(error);
    }

    @Override
    public void serverError(Map<String, String> error) {
        iview.serverError(error);
    }

}
