/*
 * Handles the result of an upload started from PersonInformationActivity: success asks the
 * application's refresh callback to reload user info, and both failure paths show a toast.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.Map;

/**
 * 上传结果回调
 * 
 */
class UploadResultCallback implements IView {
	final PersonInformationActivity activity;
	UploadResultCallback(PersonInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSucess(ApiResult aResult) {
		// The ResponseBean is passed on, but refreshUserInfo does not read it.
		refreshUserInfo((ResponseBean) aResult);
	}

	@Override
	public void serverError(Map aMap) {
		// The toast text is the "msg" value cast to String.
		LogUtils.showToast(activity, (String) aMap.get("msg"), Toast.LENGTH_SHORT);
	}

	/**
	 * 刷新用户信息
	 */
	public void refreshUserInfo(ResponseBean bean) {
		GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
					
	}

	@Override
	public void onFailer(VolleyError aError) {
		LogUtils.showToast(activity, "上传失败", Toast.LENGTH_SHORT);
	}
}
