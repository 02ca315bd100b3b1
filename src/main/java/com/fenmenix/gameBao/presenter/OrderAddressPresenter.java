/*
 * Sends two order updates for an item id pid. orderAddressRequest posts the contact name, phone
 * and address, and updateStateRequest posts a new order status. Both attach the current token from
 * the GTApplication singleton, build a JSON body and expect a ResponseBean. They go through one
 * CommonModle created by whichever method runs first, and results and errors from either request
 * reach the view through the same forwarding callbacks.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAddressPresenter<T extends ApiResult> implements IPresenter<T> {
    private CommonModle<T> modle;
    private IView<T> iview;

    public OrderAddressPresenter(IView iview) {
        this.iview = iview;
    }


    /**
     * The parameter order is name, address, phone, while the body puts phone before address; only
     * the key names decide what each value means in the JSON object.
     */
    public <T extends ApiResult> void orderAddressRequest(Context context, String pid, String name, String address, String phone) {
        if (modle == null) {
            modle = new CommonModle<>(OrderAddressPresenter.this);
        }

        JSONObject orderAddressJsonObject = new JSONObject();
        try {
            orderAddressJsonObject.put("tokenid", GTApplication.getInstance().getTokenId());
            orderAddressJsonObject.put("pid", pid);
            // The name argument is sent under the key "contacts".
            orderAddressJsonObject.put("contacts", name);
            orderAddressJsonObject.put("phone", phone);
            orderAddressJsonObject.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<ResponseBean>();
        requestParams.context = context;
        requestParams.responseClass = ResponseBean.class;
        requestParams.url = AppConfig.ApiUrls.ORDER_ADDRESS;
        requestParams.body = orderAddressJsonObject;
        requestParams.callback = modle;
        modle.jsonRequestForPost(requestParams);
    }


    public <T extends ApiResult> void updateStateRequest(Context context, String pid, String order_status) {
        if (modle == null) {
            modle = new CommonModle<>(OrderAddressPresenter.this);
        }

        JSONObject orderAddressJsonObject = new JSONObject();
        try {
            orderAddressJsonObject.put("tokenid", GTApplication.getInstance().getTokenId());
            orderAddressJsonObject.put("pid", pid);
            // order_status is passed through as a string; no check of allowed values is made here.
            orderAddressJsonObject.put("order_status", order_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<ResponseBean>();
        requestParams.context = context;
        requestParams.responseClass = ResponseBean.class;
        requestParams.url = AppConfig.ApiUrls.UPDATE_ORDER_STATE;
        requestParams.body = orderAddressJsonObject;
        requestParams.callback = modle;
        // checkStatus is not set in either method, so both requests use the RequestParams default.
        modle.jsonRequestForPost(requestParams);
    }

    @Override
    public void requestSucess(T response) {
        // Both requests yield a ResponseBean, so the view cannot tell from the type alone whether
        // the address or the status update answered.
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
