package com.fenmenix.gameBao.view.activity;

import android.view.View;

/**
 * Holds the activity and calls back into it. It keeps no state of its own.
 */
class RequestCodeClickListener implements View.OnClickListener {
	final PhoneIdentifyingCodeActivity activity;

	RequestCodeClickListener(PhoneIdentifyingCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Bound to the get-code text: a click requests a verification code.
		activity.requestVerifyCode();
	}
}
