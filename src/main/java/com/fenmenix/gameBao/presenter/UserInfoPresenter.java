/*
 * Fetches the signed-in user's profile and relays it to a view. getUserInfoRequest reads the token
 * id from the GTApplication singleton and sends it as the tokenid header. It posts the request
 * through a CommonModle that is created on first use and reused, and expects a UserInfoBean in
 * reply. The model calls back into requestSucess, requestFailer or serverError, each of which
 * passes its argument to the view.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter<T extends ApiResult> implements IPresenter<T>{

    private IView<T> iview;

    private CommonModle<T> modle;

    public UserInfoPresenter(IView iview){
        this.iview = iview;
    }

    public <T extends ApiResult> void getUserInfoRequest(Context context) {
        if (modle == null) {
            modle = new CommonModle<>(this);
        }
        Map<String, String> headers = new HashMap<>();
        // The token is read at the moment of each request, so a token stored on the application
        // later is picked up without recreating the presenter.
        headers.put("tokenid", GTApplication.getInstance().getTokenId());
        RequestParams requestParams = new RequestParams();
        requestParams.context = context;
        requestParams.responseClass = UserInfoBean.class;
        requestParams.url = AppConfig.ApiUrls.USER_INFO;
        // This header map is the only request data; no body is set.
        requestParams.headers = headers;
        requestParams.callback = modle;
        modle.normalPostRequest(requestParams);
    }

    @Override
    public void requestSucess(T result) {
        iview.onSucess(result);
    }

    @Override
    public void requestFailer(VolleyError error) {
        iview.onFailer(error);
    }

    @Override
    public void serverError(Map<String, String> errorData) {
        iview.serverError(errorData);
    }
}
