/*
 * Runs the code-request countdown on PhoneIdentifyingCodeActivity: ticks write whole seconds left
 * into countdownText, and on finish countdownText is hidden and getCodeClickText is shown again
 * with the resend label.
 */
package com.fenmenix.gameBao.view.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

class CodeCountDownTimer extends CountDownTimer {

	final PhoneIdentifyingCodeActivity activity;

	CodeCountDownTimer(PhoneIdentifyingCodeActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.countdownText.setTextColor(Color.parseColor("#999999"));
		// millisUntilFinished / 1000 drops the fraction, so 4999 ms left shows as 4.
		activity.countdownText.setText(new StringBuilder().append(
				(millisUntilFinished / 1000)).append("S后重新获取").toString());
	}

	@Override
	public void onFinish() {
		activity.countdownText.setVisibility(View.GONE);
		activity.getCodeClickText.setVisibility(View.VISIBLE);
		activity.getCodeClickText.setTextColor(Color.parseColor("#999999"));
		activity.getCodeClickText.setText("重新获取");
	}
}
