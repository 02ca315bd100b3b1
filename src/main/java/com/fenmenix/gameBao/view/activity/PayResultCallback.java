/*
 * Handles the pay-order response for PaySelectedActivity. On success the loading dialog is closed,
 * and the order's data string decides the path. An empty or "null" string means no third-party
 * payment is needed, so the order detail, user info and home products are refreshed. Anything else
 * is passed to Pingpp to start the payment. Errors close the dialog and toast the message.
 */
package com.fenmenix.gameBao.view.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.PayOrderBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.pingplusplus.android.Pingpp;

import java.util.Map;

/**
 * 支付结果回调
 */
class PayResultCallback implements IView {
    final PaySelectedActivity activity;

    PayResultCallback(PaySelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        handlePayResult((PayOrderBean) result);
    }

    /**
     * 处理支付订单结果
     *
     * @param bean 支付订单数据
     */
    public void handlePayResult(PayOrderBean bean) {
        activity.dismissDialog(activity.loadingDialog);

        // Comparing against the text "null" catches a data object whose string form is "null", as
        // well as an empty string.
        String data = bean.data.toString();
        
		if (TextUtils.isEmpty(data) || "null".equals(data)) {
			activity.requestOrderDetail();
			GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();// 无需第三方支付时刷新用户信息
			GTApplication.getInstance().getRefurbishHomeCallBack().refurbishHomeProduct();
		} else {
			// The whole data string is handed to Pingpp.createPayment together with the activity.
			Pingpp.createPayment(activity,bean.data.toString());
		
		}
    }

    @Override
    public void onFailer(VolleyError error) {
        activity.dismissDialog(activity.loadingDialog);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void serverError(Map error) {
        activity.dismissDialog(activity.loadingDialog);
        // The server error map must carry a "msg" entry; its text is shown as is.
        Toast.makeText(activity, error.get("msg").toString(),
                Toast.LENGTH_SHORT).show();
    }

}
