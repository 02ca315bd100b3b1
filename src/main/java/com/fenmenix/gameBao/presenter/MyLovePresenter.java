/*
 * Sends a like for a shared item. getDataForMyLove posts a JSON body naming the item and the
 * current user's token through a lazily created CommonModle. It expects a ResponseBean and sets
 * checkStatus false. Results and errors reach the view through the forwarding callbacks.
 */
package com.fenmenix.gameBao.presenter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLovePresenter<T extends ApiResult> implements IPresenter<T> {
    private CommonModle<T> mCodemodle;
    private IView<T> iview;

    public MyLovePresenter(IView iview) {
        this.iview = iview;
    }

    public void getDataForMyLove(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(MyLovePresenter.this);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            // itemtype is fixed to "shared", so this method can only target shared items; the item
            // id comes from itemidforlove.
            jsonParams.put("itemtype","shared");
            jsonParams.put("itemid",requestParamsBean.itemidforlove);
            // Unlike the record presenters, this one takes the token from the GTApplication
            // singleton at call time instead of from the request bean.
            jsonParams.put("tokenid", GTApplication.getInstance().getTokenId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<ResponseBean>();
        requestParams.context=requestParamsBean.context;
        requestParams.responseClass = ResponseBean.class;
        requestParams.url= AppConfig.ApiUrls.MY_LOVE;
        requestParams.body=jsonParams;
        requestParams.callback=mCodemodle;
        requestParams.checkStatus=false;
        mCodemodle.jsonRequestForPost(requestParams);
    }

    @Override
    public void requestSucess(T response) {
        // The view receives the ResponseBean as is; this presenter keeps no state from it.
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
