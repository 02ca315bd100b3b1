/*
 * After a successful verify-code request from PhoneIdentifyingCodeActivity, opens ResetPswActivity
 * with the phone number as the "phone" extra and finishes the current screen; network and server
 * errors do nothing.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

class VerifyCodeCallback implements IView<ApiResult> {

	final PhoneIdentifyingCodeActivity activity;

	VerifyCodeCallback(PhoneIdentifyingCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSucess(ApiResult aResult) {
		Intent intent = new Intent(activity.context, ResetPswActivity.class);
		intent.putExtra("phone", activity.phoneNumber);
		activity.startActivity(intent);
		// finish() keeps the code screen from staying under the reset screen.
		activity.finish();
	}

	@Override
	public void onFailer(VolleyError aError) {

	}

	@Override
	public void serverError(Map<String, String> aMap) {

	}
}
