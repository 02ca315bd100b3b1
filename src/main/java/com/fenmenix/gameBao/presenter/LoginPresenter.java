/*
 * Signs a user in and keeps the returned token. loginRequest gathers the credentials and device
 * details into a JSON body and posts it through a lazily created CommonModle as a JSON request. On
 * success the token id from the TokenBean is stored in the GTApplication singleton and in
 * preferences before the view is told, so code that runs on notification already sees it. Failures
 * and server errors pass straight to the view.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.TokenBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.PreferenceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter<T extends ApiResult> implements IPresenter<T> {
    private CommonModle<T> modle;
    private IView<T> iview;

    public LoginPresenter(IView iview) {
        this.iview = iview;
    }


    public <T extends ApiResult> void loginRequest(Context context, String identifier, String credential, String identity,String code) {
        if (modle == null) {
            modle = new CommonModle<>(LoginPresenter.this);
        }

        // Only the value returned by CalcUtil.encode goes into the body; the plain credential
        // argument is never put there.
        String md5Credential = CalcUtil.encode(credential);
        JSONObject loginJsonObject = new JSONObject();
        // A JSONException is only printed; the request below is still sent with whatever keys were
        // added before it.
        try {
            loginJsonObject.put("identity", identity);
            loginJsonObject.put("identifier", identifier);
            loginJsonObject.put("credential", md5Credential);
            loginJsonObject.put("deviceid", GeneralUtils.getUdid(context));
            loginJsonObject.put("regid", GeneralUtils.getRegistrationId(context));
            loginJsonObject.put("imei", GeneralUtils.getImei(context));
            loginJsonObject.put("os", "Android");
            loginJsonObject.put("osversion", GeneralUtils.getSystemVersion());
            loginJsonObject.put("brand", GeneralUtils.getDeviceModel());
            loginJsonObject.put("code",code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<TokenBean>();
        requestParams.context = context;
        requestParams.responseClass = TokenBean.class;
        requestParams.url = AppConfig.ApiUrls.LOGIN;
        requestParams.body = loginJsonObject;
        requestParams.callback = modle;
        modle.jsonRequestForPost(requestParams);
    }

    @Override
    public void requestSucess(T response) {
        // The cast assumes the response is a TokenBean; loginRequest, the only request this
        // presenter sends, sets responseClass to TokenBean.
        TokenBean tokenBean = (TokenBean) response;
        GTApplication.getInstance().setTokenId(tokenBean.getTokenid());
        // Storing the token before iview.onSucess lets the view read the new token as soon as it
        // is notified.
        PreferenceUtils.putString(GTApplication.getInstance(), "tokenId", tokenBean.getTokenid());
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
