/*
 * Builds the address requests (fetch, add, delete, set default, edit) and sends them through one
 * lazily created CommonModle, whose callbacks come back here and go on to the IView. All of them
 * share that model and the view's single onSucess, so the view tells replies apart by result
 * class: AddressResponseBean for the fetch and ResponseBean for the rest. All except edit send a
 * JSON body through jsonRequestForPost; edit sends headers through normalPostRequest.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig.ApiUrls;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.AddressResponseBean;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPresenter<T extends ApiResult> implements IPresenter<T>{

	private IView<T> iview;
	/**
	 * Created on the first request and reused afterwards; it is this presenter's only link to
	 * ApiClient.
	 */
	private CommonModle<T> modle;

	public AddressPresenter(IView iview) {
		super();
		this.iview = iview;
	}
	/**
	 * 获取用户地址信息
	 */
	public<T extends ApiResult> void getAddressRequest(Context context){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		// If a put throws, the stack trace is printed and the request is still sent with the
		// fields added so far.
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = AddressResponseBean.class;
		mreParams.url =  ApiUrls.GET_ADDRESS;
		mreParams.body = body;
		mreParams.callback = modle;
		// Only the fetch turns checkStatus off; the other address requests keep the RequestParams
		// default.
		mreParams.checkStatus = false;
		modle.jsonRequestForPost(mreParams);
	}

	/**
	 * 添加地址
	 */
	public<T extends ApiResult> void addAddressRequest(Context context,JSONObject body){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url =  ApiUrls.ADD_ADDRESS;
		// The caller's body is sent unchanged; unlike the other address requests, no tokenid is
		// added here.
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * Sends tokenid and id = aid to ApiUrls.DELETE_ADDRESS, expecting a ResponseBean.
	 */
	public<T extends ApiResult> void deleteAddressRequest(Context context,String aid){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			body.put("id", aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url =  ApiUrls.DELETE_ADDRESS;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 设置用户默认收货地址
	 */
	public<T extends ApiResult> void setDefaultAddressRequest(Context context,String aid){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("tokenid", GTApplication.getInstance().getTokenId());
			mJsonObject.put("id", aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url =  ApiUrls.SET_DEFAULT_ADDRESS;
		mreParams.body = mJsonObject;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 编辑收货地址
	 */
	public<T extends ApiResult> void editAddressRequest(Context context,Map<String, String> headers,String aid){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// Writes into the caller's map, so headers must be non-null and mutable, and the caller
		// sees the three added entries afterwards; any existing tokenId, operationType or aid key
		// is overwritten.
		headers.put("tokenId", GTApplication.getInstance().getTokenId());
		headers.put("operationType", "edit");
		headers.put("aid", aid);
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url =  ApiUrls.EDIT_ADDRESS;
		mreParams.headers = headers;
		mreParams.callback = modle;
		// Unlike the other address requests, this one carries its data only in headers and leaves
		// body unset.
		modle.normalPostRequest(mreParams);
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
