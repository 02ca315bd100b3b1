/*
 * Requests one page of announcements, putting the paging values in headers with checkStatus off,
 * and forwards the model's callbacks unchanged to the IView. The CommonModle is created on first
 * use and then reused.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig.ApiUrls;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.AnnounceListBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AnnouncePresenter<T extends ApiResult> implements IPresenter<T>{

	private IView<T> iview;
	/**
	 * Stays null until the first getAnnounce call and is shared by all later ones.
	 */
	private CommonModle<T> modle;

	public AnnouncePresenter(IView iview) {
		super();
		this.iview = iview;
	}
	
	/**
	 * 获取公告列表
	 */
	public<T extends ApiResult> void getAnnounce(Context context,String sid,String pageIndex){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// Data goes in headers, not a JSON body, and is sent through normalPostRequest; sid and
		// pageIndex are passed through unchecked, and pagesize is always 10.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("sid", sid);
		headers.put("pageindex", pageIndex);
		headers.put("pagesize", "10");
		RequestParams mParams = new RequestParams<>();
		mParams.context = context;
		// A successful reply reaches the view as whatever the model delivers for AnnounceListBean.
		mParams.responseClass = AnnounceListBean.class;
		mParams.url = ApiUrls.ANNOUNCE_LIST;
		mParams.callback = modle;
		mParams.headers = headers;
		mParams.checkStatus = false;
		modle.normalPostRequest(mParams);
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
