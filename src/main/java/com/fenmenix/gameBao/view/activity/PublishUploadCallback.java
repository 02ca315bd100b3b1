/*
 * Receives the result of PublishActivity's upload request; every outcome first dismisses
 * activity.loadingDialog and shows a toast with fixed text, and only success goes further.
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

class PublishUploadCallback implements IView {
	final PublishActivity activity;

	PublishUploadCallback(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSucess(ApiResult aResult) {
		// The result is cast to ResponseBean, but handleSuccess does not read its contents.
		handleSuccess((ResponseBean) aResult);
	}

	public void handleSuccess(ResponseBean beans) {
		activity.loadingDialog.dismiss();
		LogUtils.showToast(activity.context, "onSucess", Toast.LENGTH_SHORT);
		// After a successful upload, the order state is updated and the user info refreshed.
		activity.updateOrderState();
		GTApplication.getInstance().getRefurbishMineCallBack()
				.refurbishUserInfo();
	}

	@Override
	public void onFailer(VolleyError aError) {
		activity.loadingDialog.dismiss();
		LogUtils.showToast(activity.context, "onFailer", Toast.LENGTH_SHORT);
	}

	@Override
	public void serverError(Map aMap) {
		activity.loadingDialog.dismiss();
		// The server's map is not read; the toast shows fixed text only.
		LogUtils.showToast(activity.context, "serverError", Toast.LENGTH_SHORT);
	}
}
