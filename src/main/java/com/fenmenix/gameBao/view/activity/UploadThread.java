/*
 * Runs the upload off the main thread; buildUploadParams is also called on this thread.
 */
package com.fenmenix.gameBao.view.activity;

/**
 * 上传线程
 * 
 */
class UploadThread extends Thread {

	final PublishActivity activity;

	UploadThread(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 获取数据，提交数据
		activity.uploadPresenter.getDataForUploadimg(activity.buildUploadParams(),
				activity);// 上传
	}
}
