/*
 * Sends a registration request and relays the server's reply to a view. registerRequest encodes
 * the password with CalcUtil and packs it with the account, code, identity, phone and channel into
 * a JSON body. It posts that body through a CommonModle that is built on first use and reused. The
 * model, set as the callback, reports through the three IPresenter methods, each of which passes
 * its result straight to the view; a successful reply is parsed as a TokenBean.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.TokenBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter<T extends ApiResult> implements IPresenter<T>{

    private IView<T> iview;

    private CommonModle<T> modle;

    public RegisterPresenter(IView iview){
        this.iview = iview;
    }

    public <T extends ApiResult> void registerRequest(Context context, String account, String password, String code, String identity, String phone) {
        if (modle == null) {
            modle = new CommonModle<>(this);
        }
        // The encoded password is sent twice, under credential and under password, and the account
        // doubles as both identifier and realname.
        String encryptedPassword = CalcUtil.encode(password);
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("identity", identity);
            object.put("identifier", account);
            object.put("credential", encryptedPassword);
            object.put("realname", account);
            object.put("phone", phone);
            object.put("password", encryptedPassword);
            object.put("channel", GeneralUtils.getUmengChannel(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.context = context;
        requestParams.responseClass = TokenBean.class;
        requestParams.url = AppConfig.ApiUrls.REGISTER;
        requestParams.body = object;
        requestParams.callback = modle;
        // Sent as a JSON POST body, whereas the validation code and user info requests go through
        // normalPostRequest with their values in headers.
        modle.jsonRequestForPost(requestParams);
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
