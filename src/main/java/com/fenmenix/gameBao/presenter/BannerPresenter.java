/*
 * Fetches the slider list for a given type, sending type as a header with checkStatus off and
 * expecting HomeBannerList, and relays the model's callbacks to the IView.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig.ApiUrls;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.HomeBannerList;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class BannerPresenter<T extends ApiResult> implements IPresenter<T>{

	private IView<T> iview;
	private CommonModle<T> modle;

	public BannerPresenter(IView iview) {
		super();
		this.iview = iview;
	}

	/**
	 * 获取轮播图
	 */
	public<T extends ApiResult> void getSlider(Context context,String type){
		// The model is created on the first call and reused, so repeated getSlider calls share one
		// callback path to this presenter.
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		Map<String, String> headers = new HashMap<String, String>();
		// type is passed through unchecked and is the only header sent; there is no body.
		headers.put("type", type);
		RequestParams mParams = new RequestParams<>();
		mParams.context = context;
		mParams.responseClass = HomeBannerList.class;
		mParams.url = ApiUrls.SLIDER;
		mParams.headers = headers;
		mParams.callback = modle;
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
