/*
 * Creates a payment order and fetches order details. getData builds a JSON body from the pay_
 * fields of the request bean plus the current token. It posts that body as a JSON request
 * expecting a PayOrderBean, with useCache and checkStatus both false. getDataForOrderDitail sends
 * only the order id in a string map via normalPostRequest and expects an OrderInforBean. Both
 * share a CommonModle created on first use, and all callbacks pass straight to the view.
 */
package com.fenmenix.gameBao.presenter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.OrderInforBean;
import com.fenmenix.gameBao.bean.PayOrderBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PingPayPresenter<T extends ApiResult> implements IPresenter<T> {
    private CommonModle<T> codemodle;
    private IView<T> iview;

    /**
     * Unlike the other presenters shown, this constructor takes a typed IView<T>, so the view's
     * type parameter must match the presenter's.
     */
    public PingPayPresenter(IView<T> iview) {
        this.iview = iview;
    }

    public <T extends ApiResult> void getData(RequestParamsBean requestParamsBean) {
        if (codemodle == null) {
            codemodle = new CommonModle<>(PingPayPresenter.this);
        }

        JSONObject jsonParams = new JSONObject();
        try {
            // The token is read from GTApplication when the order is built, not taken from the
            // bean.
            jsonParams.put("tokenid", GTApplication.getInstance().getTokenId());
            jsonParams.put("pid", requestParamsBean.pay_pid);
            jsonParams.put("shopname", requestParamsBean.pay_shopname);
            jsonParams.put("price", requestParamsBean.pay_price);
            jsonParams.put("mch_tradeno", requestParamsBean.pay_mch_tradeno);
            // md5key and mch_tradeno are copied from the bean as supplied; neither is computed
            // here.
            jsonParams.put("md5key", requestParamsBean.pay_md5key);
            jsonParams.put("channel", requestParamsBean.pay_channel);
            jsonParams.put("gold", requestParamsBean.pay_gold);
            jsonParams.put("cash", requestParamsBean.pay_cash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams<PayOrderBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = PayOrderBean.class;
        requestParams.url = AppConfig.ApiUrls.PAY_ORDER;
        requestParams.body = jsonParams;
        // Caching is switched off only for this payment request; the detail request leaves
        // useCache at its default.
        requestParams.useCache = false;
        requestParams.callback = codemodle;
        requestParams.checkStatus = false;
        codemodle.jsonRequestForPost(requestParams);
    }

    /**
     * 获取订单详细信息
     *
     * @param requestParamsBean
     * @param <T>
     */
    public <T extends ApiResult> void getDataForOrderDitail(RequestParamsBean requestParamsBean) {
        if (codemodle == null) {
            codemodle = new CommonModle<>(PingPayPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        // The order id comes from the bean's orderid field and is the only parameter sent.
        headerMap.put("orderid", requestParamsBean.orderid);
        RequestParams requestParams = new RequestParams<OrderInforBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = OrderInforBean.class;
        requestParams.url = AppConfig.ApiUrls.ORDER_DETAIL;
        requestParams.headers = headerMap;
        requestParams.callback = codemodle;
        codemodle.normalPostRequest(requestParams);
    }

    @Override
    public void requestSucess(T response) {
        // A PayOrderBean from getData and an OrderInforBean from the detail request both reach the
        // same onSucess.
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
