/*
 * Model that hands RequestParams to ApiClient and relays each outcome it receives (success, Volley
 * error or server error map) to the IPresenter given at construction. The three request methods
 * differ only in which ApiClient method they call.
 */
package com.fenmenix.gameBao.model;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

public class CommonModle<T extends ApiResult> extends BaseModle<T> {
	
	/**
	 * Receives every relayed callback; it is never reassigned after construction.
	 */
	private IPresenter<T> presenter;
	

	public CommonModle(IPresenter<T> presenter) {
		super();
		this.presenter = presenter;
	}


	public void jsonRequestForGet(RequestParams params){
		RequestManager.getRequest(params);
	}

	public void normalPostRequest(RequestParams params){
		RequestManager.enqueueRequest(params);
	}

	public void jsonRequestForPost(RequestParams params){
		RequestManager.postRequest(params);
	}


	@Override
	public void reuqestSucess(T data) {
		presenter.requestSucess(data);
	}

	@Override
	public void reuqestFailer(VolleyError error) {
		presenter.requestFailer(error);
	}

	@Override
	public void serverError(Map<String, String> error) {
		presenter.serverError(error);
	}


}
