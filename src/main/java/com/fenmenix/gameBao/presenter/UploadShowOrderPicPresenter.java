/*
 * Uploads show-order picture data and relays the reply to a view. getDataForUploadimg serializes
 * the RequestParamsBean with Gson and reparses that string into a JSONObject, which becomes the
 * request body. It posts the body through a lazily created CommonModle that also serves as the
 * callback, with ResponseBean as the response class and status checking off. The IPresenter
 * callbacks forward success, network failure and server error data to the view unchanged.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:上传晒图  Presenter层
 */
public class UploadShowOrderPicPresenter<T extends ApiResult> implements IPresenter<T> {


    private IView<T> iview;

    /**
     * Built on the first upload and reused afterwards, with this presenter receiving its results.
     */
    private CommonModle<T> mCodemodle;

    public UploadShowOrderPicPresenter(IView iview) {
        this.iview = iview;
    }

    public void getDataForUploadimg(RequestParamsBean bean, Context context) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(this);
        }
        JSONObject obj = null;
        Gson gson = new Gson();
        // The body's keys are exactly what Gson produces for RequestParamsBean, so changing the
        // bean's fields changes the request the server sees.
        String json = gson.toJson(bean);
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.context = context;
        params.responseClass = ResponseBean.class;
        params.url = AppConfig.ApiUrls.UPLOAD_SHOW_ORDER_PIC;
        params.body = obj;
        params.callback = mCodemodle;
        params.checkStatus = false;
        mCodemodle.jsonRequestForPost(params);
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
