/*
 * Handles the two buttons of PersonSetActivity's exit dialog; both dismiss activity.exitDialog
 * first, and only confirm goes on to the logout request.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.dialog.ExitDialog;

class PersonSetDialogCallback implements ExitDialog.ExitDialogListener {
	final PersonSetActivity activity;

	PersonSetDialogCallback(PersonSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		GeneralUtils.dismissDialog(activity.exitDialog);
		// A fresh CommonNoDataPresenter is made on every confirm, taking the activity as its
		// argument.
		CommonNoDataPresenter<?> exitPresenter = new CommonNoDataPresenter<>(
				activity);
		exitPresenter.exitLoginRequest(activity.context);
	}

	@Override
	public void onCancel() {
		GeneralUtils.dismissDialog(activity.exitDialog);
	}
}
