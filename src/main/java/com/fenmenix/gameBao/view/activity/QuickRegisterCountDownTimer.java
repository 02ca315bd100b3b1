/*
 * Runs the code countdown on PhoneQuickRegisterActivity: ticks show whole seconds left in
 * countdownText, and on finish that text is hidden and sendCodeView reappears labelled for a
 * resend.
 */
package com.fenmenix.gameBao.view.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

class QuickRegisterCountDownTimer extends CountDownTimer {
	final PhoneQuickRegisterActivity activity;

	QuickRegisterCountDownTimer(PhoneQuickRegisterActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.countdownText.setTextColor(Color.parseColor("#999999"));
		// Integer division drops the fraction, so 30800 ms left reads 30.
		activity.countdownText.setText(new StringBuilder().append(
				(millisUntilFinished / 1000)).append("S后重新获取").toString());
	}

	@Override
	public void onFinish() {
		activity.countdownText.setVisibility(View.GONE);
		activity.sendCodeView.setVisibility(View.VISIBLE);
		activity.sendCodeView.setTextColor(Color.parseColor("#999999"));
		activity.sendCodeView.setText("重新获取");
	}
}
