/*
 * Carries out the upload dialog's choices on PublishActivity, starting the camera or the picture
 * picker and then closing activity.uploadImgDialog.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.util.BitmapUtils;
import com.fenmenix.gameBao.view.dialog.UploadImgDialog;

/**
 * UploadImgDialog点击事件回调<br>
 * 启动拍照或者图库
 * 
 */
class PublishPhotoDialogCallback implements UploadImgDialog.UploadListener {
	final PublishActivity activity;
	PublishPhotoDialogCallback(PublishActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTakePhoto() {
		// Only the camera path keeps a Uri, in photoUri.
		activity.photoUri = BitmapUtils.takePhoto(activity);
		activity.uploadImgDialog.dismiss();
	}

	@Override
	public void onPickPicture() {
		BitmapUtils.pickPicture(activity);
		activity.uploadImgDialog.dismiss();
	}

}
