/*
 * Asks the server for a validation code for a mobile number and relays the reply to a view.
 * getValidCodeRequest puts the number in a mobile header and posts through normalPostRequest,
 * using a CommonModle that is created lazily and reused. It expects a ResponseBean in reply. The
 * model then calls one of the three IPresenter methods, each of which forwards its argument to the
 * view.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:获取验证码  Presenter层
 */
public class ValidcodePresenter<T extends ApiResult> implements IPresenter<T> {


    private IView<T> iview;

    private CommonModle<T> validCodemodle;

    public ValidcodePresenter(IView iview){
        this.iview = iview;
    }

    public <T extends ApiResult> void getValidCodeRequest(Context context,String mobile) {
        if (validCodemodle == null) {
            validCodemodle = new CommonModle<>(this);
        }

        Map<String, String> map = new HashMap<>();
        // The number travels as a header entry rather than in a body, and it is passed on exactly
        // as given, with no format check here.
        map.put("mobile", mobile);
        RequestParams params = new RequestParams();
        params.context = context;
        params.responseClass = ResponseBean.class;
        params.url = AppConfig.ApiUrls.VALID_CODE;
        params.headers = map;
        params.callback = validCodemodle;
        validCodemodle.normalPostRequest(params);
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
