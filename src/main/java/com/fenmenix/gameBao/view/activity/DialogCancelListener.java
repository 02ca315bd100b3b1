/*
 * Cancel callback for a dialog on PersonSetActivity; onCancel is empty, so cancelling has no
 * further effect here.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.DialogInterface;

/**
 * 对话框取消事件回调
 * 
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final PersonSetActivity activity;

	DialogCancelListener(PersonSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
