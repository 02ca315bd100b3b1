/*
 * Requests the signed-in user's integral data. getIntegralRequest builds a RequestParams that
 * carries the application's current token id and expects an IntegralBean. It posts it through a
 * lazily created CommonModle, which is also the callback, and results and errors are handed
 * unchanged to the view.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.IntegralBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class IntegralPresenter<T extends ApiResult> implements IPresenter<T> {
    private CommonModle<T> modle;
    private IView<T> iview;

    public IntegralPresenter(IView iview) {
        this.iview = iview;
    }


   public <T extends ApiResult> void getIntegralRequest(Context context) {
        if (modle == null) {
            modle = new CommonModle<>(IntegralPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        // The token is read from the GTApplication singleton at call time, so a request made
        // before login sends whatever token id the application holds at that moment.
        headerMap.put("tokenid", GTApplication.getInstance().getTokenId());
        RequestParams requestParams = new RequestParams<>();
        requestParams.context = context;
        requestParams.responseClass = IntegralBean.class;
        requestParams.url = AppConfig.ApiUrls.INTEGRAL;
        requestParams.headers = headerMap;
        requestParams.callback = modle;
        // Unlike the other presenters shown, which set checkStatus false or leave its default,
        // this request sets it explicitly to true.
        requestParams.checkStatus=true;
        modle.normalPostRequest(requestParams);
    }

    @Override
    public void requestSucess(T response) {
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
