/*
 * Opens or closes the image source dialog on PublishActivity when the first grid item is clicked.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenmenix.gameBao.view.dialog.UploadImgDialog;

class PublishItemClickListener implements AdapterView.OnItemClickListener {


	final PublishActivity activity;

	PublishItemClickListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are handled only while imagePaths is null or does not hold exactly 4 paths; with
		// 4 paths every click is ignored.
		if (activity.imagePaths == null || activity.imagePaths.size() != 4) {
			if (position == 0) {
				// The dialog is built once and reused; its choices go to photoDialogCallback.
				if (activity.uploadImgDialog == null) {
					activity.uploadImgDialog = new UploadImgDialog(activity);
					activity.uploadImgDialog.setListener(activity.photoDialogCallback);

				}
				// A click while the dialog is up closes it instead, so position 0 toggles the
				// dialog.
				if (!activity.uploadImgDialog.isShowing()) {
					activity.uploadImgDialog.show();
				} else {
					activity.uploadImgDialog.dismiss();
				}
			}
		}
	}
}
