/*
 * Routes bottom-menu choices on PersonInformationActivity: position 1 starts the camera, position
 * 2 opens the picture picker, other positions do nothing.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.util.BitmapUtils;
import com.fenmenix.gameBao.view.dialog.BottomMenuDialog;

/**
 * 对话框点击事件回调<br>
 * 启动拍照或者图库
 * 
 */
class PersonInfoPhotoListener implements BottomMenuDialog.OnItemClickListener {

	final PersonInformationActivity activity;

	PersonInfoPhotoListener(PersonInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 1:
			// Only the camera path keeps a Uri; the picker path stores nothing.
			activity.photoUri = BitmapUtils.takePhoto(activity);
			break;
		case 2:
			BitmapUtils.pickPicture(activity);
			break;
		}

	}

}
