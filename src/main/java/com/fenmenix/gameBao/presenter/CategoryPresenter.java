/*
 * Fetches the category list with no headers and no body, expecting CategoryList, and relays the
 * model's callbacks to the IView.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig.ApiUrls;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.CategoryList;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

public class CategoryPresenter<T extends ApiResult> implements IPresenter<T>{

	private IView<T> iview;
	/**
	 * Stays null until getCategory first runs, then serves every later call.
	 */
	private CommonModle<T> modle;

	public CategoryPresenter(IView iview) {
		super();
		this.iview = iview;
	}
	

	/**
	 * 分类列表请求
	 */
	public<T extends ApiResult> void getCategory(Context context){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// Only context, response class, url and callback are set, and checkStatus is turned off;
		// the request goes through normalPostRequest.
		RequestParams mParams = new RequestParams<>();
		mParams.context = context;
		mParams.responseClass = CategoryList.class;
		mParams.url = ApiUrls.CATEGORY_LIST;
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
