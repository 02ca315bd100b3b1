/*
 * Handles the buy button. A user whose GTApplication user info is non-null gets a new order
 * request built from the activity's product and quantity. Anyone else is sent to
 * PhoneQuickRegisterActivity instead.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.view.View;

import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.presenter.GenerateOrderPresenter;

/**
 * 购买事件监听
 */
class OrderConfirmClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    OrderConfirmClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 验证登录状态
        if (GTApplication.getInstance().getUserInfo() != null) {
            // A new presenter is built on each click, with an OrderCallback bound to this activity
            // instance; the quantity goes out as its decimal string, so 3 becomes "3".
            new GenerateOrderPresenter<>(activity.new OrderCallback())
                    .generateOrderRequest(activity.context,
                            activity.product.getPid(),
                            activity.product.getName(),
                            activity.quantity + "");
        } else {
            Intent intent = new Intent(activity, PhoneQuickRegisterActivity.class);
            activity.startActivity(intent);
        }
    }
}
