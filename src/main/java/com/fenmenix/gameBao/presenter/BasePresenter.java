/*
 * Generic presenter that sends caller-built RequestParams through a lazily created CommonModle and
 * relays the three callbacks to the IView. Callers must fill the params fully, callback included,
 * because these methods only choose between normalPostRequest and jsonRequestForGet.
 */
package com.fenmenix.gameBao.presenter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

public class BasePresenter<T extends ApiResult> implements IPresenter<T>{

	protected IView<T> iview;
	/**
	 * Protected so subclasses can reach the model; it stays null until the first getData call.
	 */
	protected CommonModle<T> modle;

	
	public BasePresenter(IView<T> iview) {
		super();
		this.iview = iview;
	}

	public void getDataWithPostFromServer(RequestParams params){
		if (modle == null) {
			modle = new CommonModle<T>(this);
		}
		modle.normalPostRequest(params);
	}
	
	public void getDataWithGetFromServer(RequestParams params){
		if (modle == null) {
			modle = new CommonModle<T>(this);
		}
		modle.jsonRequestForGet(params);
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
