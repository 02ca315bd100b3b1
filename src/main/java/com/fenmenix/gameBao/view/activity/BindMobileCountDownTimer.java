package com.fenmenix.gameBao.view.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

class BindMobileCountDownTimer extends CountDownTimer {

	final BindMobileActivity activity;

	BindMobileCountDownTimer(BindMobileActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick shows whole seconds left, rounded down.
		activity.getCodeTextView.setTextColor(Color.parseColor("#999999"));
		activity.getCodeTextView.setText(new StringBuilder().append(
				(millisUntilFinished / 1000)).append("S后重新获取").toString());
	}

	@Override
	public void onFinish() {
		// When the timer ends, the countdown is hidden and registerAccount is shown as the resend
		// control.
		activity.getCodeTextView.setVisibility(View.GONE);
		activity.registerAccount.setVisibility(View.VISIBLE);
		activity.registerAccount.setTextColor(Color.parseColor("#999999"));
		activity.registerAccount.setText("重新获取");
	}
}
