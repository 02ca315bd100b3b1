/*
 * Loads a page of the user's winning records. getLuckRecordList puts pageIndex, pageSize and the
 * bean's token into a JSON body and sets MyLuckRecordListBean as the response type with
 * checkStatus false. It posts through a CommonModle that is created on first use and reused
 * afterwards. The IPresenter callbacks forward results unchanged to the view.
 */
package com.fenmenix.gameBao.presenter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.MyLuckRecordListBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLuckRecordPresenter<T extends ApiResult> implements IPresenter<T> {
    private CommonModle<T> mCodemodle;
    private IView<T> iview;

    public MyLuckRecordPresenter(IView iview) {
        this.iview = iview;
    }

    /**
     * 获取我的中奖记录列表
     *
     * @param requestParamsBean
     */
    public void getLuckRecordList(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(MyLuckRecordPresenter.this);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            // Paging values are copied from the bean unchanged; no defaults or bounds are applied
            // here.
            jsonParams.put("pageindex",requestParamsBean.pageIndex);
            jsonParams.put("pagesize",requestParamsBean.pageSize);
            // The token comes from tokenidoruid on the bean rather than from GTApplication, so the
            // request carries whatever that field holds.
            jsonParams.put("tokenid",requestParamsBean.tokenidoruid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<MyLuckRecordListBean>();
        requestParams.context=requestParamsBean.context;
        requestParams.responseClass = MyLuckRecordListBean.class;
        requestParams.url= AppConfig.ApiUrls.MY_LUCK_RECORD;
        requestParams.body=jsonParams;
        requestParams.callback=mCodemodle;
        requestParams.checkStatus=false;
        mCodemodle.jsonRequestForPost(requestParams);
    }


    @Override
    public void requestSucess(T response) {
        // The only response class this presenter requests is MyLuckRecordListBean.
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
