/*
 * Bottom dialog offering take-photo, pick-picture and cancel. Setup happens in onCreate on first
 * show: the layout is set, the views are found, the window is widened to full screen width, and
 * the listeners are bound. The photo and picture choices call into the UploadListener given to
 * setListener, and only cancel dismisses the dialog. Choosing photo or picture leaves the dialog
 * open, so closing it after those choices is up to the listener.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

/**
 * 上传图片弹窗
 */
public class UploadImgDialog extends Dialog implements View.OnClickListener {

	/**
	 * Only the Activity constructor sets this, and initWindow reads it for the screen width.
	 */
	private Activity activity;
	private TextView takePhotoTv;
	private TextView picTv;
	private TextView cancelTv;
	/**
	 * Receives the photo and picture choices; it is set through setListener rather than a
	 * constructor.
	 */
	private UploadListener listener;

	public UploadImgDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public UploadImgDialog(Context context, int theme) {
		super(context, theme);
	}

	public UploadImgDialog(Activity atv) {
		this(atv, R.style.MyDialogStyleBottom);
		activity = atv;
	}

	/**
	 * The order matters: bindListeners attaches this dialog to the views that initViews found.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_uploadimg);
		initViews();
		initWindow();
		bindListeners();
	}

	/**
	 * 初始化窗口大小
	 */
	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Pixel width taken from the activity's display metrics, making the dialog as wide as the
		// screen.
		wl.width = activity.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(wl);
		
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		takePhotoTv = (TextView) findViewById(R.id.textview_uploadimg_takephone);
		picTv = (TextView) findViewById(R.id.textview_uploadimg_pic);
		cancelTv = (TextView) findViewById(R.id.textview_uploadimg_cancel);
		
	}
	
	/**
	 * 绑定按钮监听器
	 */
	private void bindListeners() {
		takePhotoTv.setOnClickListener(this);
		picTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_uploadimg_takephone: //拍照
			// This choice does not dismiss the dialog; only the cancel case below does.
			listener.onTakePhoto();
			break;
		case R.id.textview_uploadimg_pic: //图片
			listener.onPickPicture();
			break;
		case R.id.textview_uploadimg_cancel: //取消
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Neither callback takes arguments, so the implementer learns which choice was made only from
	 * which method runs.
	 */
	public interface UploadListener {
		/**
		 * 拍照
		 */
		void onTakePhoto();
		/**
		 * 图片
		 */
		void onPickPicture();
	}
}
