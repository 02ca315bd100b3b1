/*
 * Checks the order result for PaySelectedActivity and opens one of three screens:
 * PayFailureActivity when order.code is not "OK", otherwise PaySuccessActivity when cash plus gold
 * matches the order number, else PayExceptionActivity. The whole bean goes along as the
 * "OrderInforBean" extra every time.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailBean;
import com.fenmenix.gameBao.bean.OrderInforBean;
import com.fenmenix.gameBao.bean.OrderInforDitailBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.Map;

/**
 * 支付结果回调
 */
class OrderDetailCallback implements IView {

	final PaySelectedActivity activity;

	OrderDetailCallback(PaySelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSucess(ApiResult aResult) {
		handleOrder((OrderInforBean) aResult);
	}

	public void handleOrder(OrderInforBean orderBean) {
		OrderInforDitailBean order = orderBean.order;
		GoodsDitailBean shopBean = orderBean.shop;
		// Any code other than "OK" goes straight to the failure screen without reading the
		// amounts.
		if (order.code.equals("OK")) {
			// Null or empty cash and gold are written back as "0" on the bean itself, so the
			// screen that receives the bean sees "0" too.
			if (TextUtils.isEmpty(order.cash)) {
				order.cash = "0";
			}

			if (TextUtils.isEmpty(order.gold)) {
				order.gold = "0";
			}

			double money = Double.parseDouble(order.cash)
					+ Double.parseDouble(order.gold);
			// order.number is parsed as a long, so an empty or non-numeric value throws
			// NumberFormatException here.
			double moneyOrder = Long.parseLong(order.number);

			if (shopBean.restrictions != null) {
				// With unit "10" the total is divided by 10 before comparing: cash "20" plus gold
				// "0" gives 20, 20 / 10 = 2, so number "2" counts as success and "3" as an
				// exception.
				if (shopBean.restrictions.getUnit().equals("10")) {
					// 需要除以10
					if (((money / 10) - moneyOrder == 0)) {
						// 支付成功跳转到支付成功页面
						Intent intent = new Intent(activity.context,
								PaySuccessActivity.class);
						intent.putExtra("OrderInforBean", orderBean);
						activity.context.startActivity(intent);

					} else {
						// 支付异常
						Intent intent = new Intent(activity.context,
								PayExceptionActivity.class);
						intent.putExtra("OrderInforBean", orderBean);
						activity.context.startActivity(intent);
					}
				} else {
					// 不需要除以10
					if ((money - moneyOrder == 0)) {
						// 支付成功跳转到支付成功页面
						Intent intent = new Intent(activity.context,
								PaySuccessActivity.class);
						intent.putExtra("OrderInforBean", orderBean);
						activity.context.startActivity(intent);

					} else {
						// 支付异常
						Intent intent = new Intent(activity.context,
								PayExceptionActivity.class);
						intent.putExtra("OrderInforBean", orderBean);
						activity.context.startActivity(intent);
					}
				}

			} else {
				// 不需要除以10
				if ((money - moneyOrder == 0)) {
					// 支付成功跳转到支付成功页面
					Intent intent = new Intent(activity.context,
							PaySuccessActivity.class);
					intent.putExtra("OrderInforBean", orderBean);
					activity.context.startActivity(intent);

				} else {
					// 支付异常
					Intent intent = new Intent(activity.context,
							PayExceptionActivity.class);
					intent.putExtra("OrderInforBean", orderBean);
					activity.context.startActivity(intent);
				}
			}

		} else {
			// 支付失败
			Intent intent = new Intent(activity.context, PayFailureActivity.class);
			intent.putExtra("OrderInforBean", orderBean);
			activity.context.startActivity(intent);
		}
	}

	@Override
	public void onFailer(VolleyError aError) {
		// A network failure only shows the fixed text "onfailer"; no screen is opened.
		LogUtils.showToast(activity.context, "onfailer", Toast.LENGTH_SHORT);
	}

	@Override
	public void serverError(Map aMap) {
		// The toast text is the value under "msg", cast to String.
		LogUtils.showToast(activity.context, (String) aMap.get("msg"), Toast.LENGTH_SHORT);
	}
}
