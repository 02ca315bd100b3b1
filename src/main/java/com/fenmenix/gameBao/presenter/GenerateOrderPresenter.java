/*
 * Sends an order-creation request with the token, product id, shop name and price in a JSON body,
 * expecting OrderBean, and relays the model's callbacks to the IView.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig.ApiUrls;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.OrderBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateOrderPresenter<T extends ApiResult> implements IPresenter<T> {

	private IView<T> iview;
	private CommonModle<T> modle;

	public GenerateOrderPresenter(IView iview) {
		super();
		this.iview = iview;
	}

	/**
	 * 生成订单
	 */
	public<T extends ApiResult> void generateOrderRequest(Context context,String pid,String shopName,String shopPrice){
		// Created on first use and reused for later orders from this presenter.
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			body.put("pid", pid);
			body.put("shopname", shopName);
			// shopPrice is sent as the string given, not as a number, so any formatting is up to
			// the caller; if a put fails, a trace is printed and the order is still sent with the
			// fields added so far.
			body.put("price", shopPrice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = OrderBean.class;
		mreParams.url =  ApiUrls.GENERATE_ORDER;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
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
	public void serverError(Map<String, String> error) {
		iview.serverError(error);
	}
}
