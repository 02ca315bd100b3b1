/*
 * Caps the signature on PersonSignatureActivity at 60 characters and keeps countText showing how
 * many remain.
 */
package com.fenmenix.gameBao.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SignatureTextWatcher implements TextWatcher {

	private int selectionStart;
	private int selectionEnd;

	final PersonSignatureActivity activity;

	SignatureTextWatcher(PersonSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.countText.setVisibility(View.VISIBLE); // 可见
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = activity.signatureEdit.getSelectionStart();

		selectionEnd = activity.signatureEdit.getSelectionEnd();
		// The watcher is detached while it trims, so its own deletions do not call
		// afterTextChanged again.
		activity.signatureEdit.removeTextChangedListener(this);

		while (s.toString().length() > 60) { // 当输入字符个数超过限制的大小时，进行截断操作
			// Each pass removes the character before the cursor: at 62 characters with the cursor
			// at the end, it deletes index 61 and then 60, leaving 60 characters with the cursor
			// at 60.
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.signatureEdit.setSelection(selectionStart); // 设置光标的位置
		activity.signatureEdit.addTextChangedListener(this);
		// 计算剩余可输入的个数
		int remaining = 60 - s.length();
		// With 45 characters entered this shows "15/60".
		activity.countText.setText(new StringBuilder().append(remaining).append("/")
				.append(60).toString());
	}
}
