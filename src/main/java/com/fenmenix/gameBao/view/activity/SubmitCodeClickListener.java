package com.fenmenix.gameBao.view.activity;

import android.view.View;

/**
 * Holds the activity and calls back into it. It keeps no state of its own.
 */
class SubmitCodeClickListener implements View.OnClickListener {

	final PhoneIdentifyingCodeActivity activity;

	SubmitCodeClickListener(PhoneIdentifyingCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// Bound to the next button: a click submits the phone number and code.
		activity.submitVerifyCode();
	}
}
