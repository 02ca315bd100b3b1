/*
 * Bottom share sheet with weixin, qq, sina, qzone, friend circle and copy-link targets, plus a
 * cancel button. All setup waits until onCreate: the layout is set, the views are looked up, the
 * window is widened to screen width, and the listeners are bound. Binding must come after the
 * lookup because it uses the found views. Each target click asks the ShareHelper instance for the
 * stored activity to act on a newly constructed SharedBean, and only cancel dismisses the dialog.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.SharedBean;
import com.fenmenix.gameBao.util.ShareHelper;

/**
 * 弹出分享框
 */
public class SharedDialog extends Dialog implements View.OnClickListener {

	private TextView weixinTv, qqTv, sinaTv, qzoneTv, friendCircleTv, copyTv;
	private Button cancelBtn;
	/**
	 * ShareHelper and initWindow both read this, and only the Activity constructor sets it.
	 */
	private Activity activity;

	public SharedDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SharedDialog(Context context, int theme) {
		super(context, theme);
	}

	public SharedDialog(Activity atv) {
		this(atv, R.style.MyDialogStyleBottom);
		activity = atv;
	}

	/**
	 * onCreate runs when the dialog is first shown, so the view fields below stay null until
	 * show() has been called.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shared);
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
		// The width comes from the activity's display metrics in pixels, so the sheet spans the
		// full screen; the height is left to the theme and layout.
		wl.width = activity.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(wl);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		weixinTv = (TextView) findViewById(R.id.textview_shared_weixin);
		qqTv = (TextView) findViewById(R.id.textview_shared_qq);
		sinaTv = (TextView) findViewById(R.id.textview_shared_sina);
		qzoneTv = (TextView) findViewById(R.id.textview_shared_qzone);
		friendCircleTv = (TextView) findViewById(R.id.textview_shared_friendcircle);
		copyTv = (TextView) findViewById(R.id.textview_shared_copy);

		cancelBtn = (Button) findViewById(R.id.btn_shared_cancel);

		
	}
	
	/**
	 * 绑定按钮监听器
	 */
	private void bindListeners() {
		weixinTv.setOnClickListener(this);
		qqTv.setOnClickListener(this);
		sinaTv.setOnClickListener(this);
		qzoneTv.setOnClickListener(this);
		friendCircleTv.setOnClickListener(this);
		copyTv.setOnClickListener(this);

		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_shared_weixin:  //微信
			// A fresh SharedBean is built on every click, so nothing set on one share carries over
			// to the next.
			ShareHelper.getInstance(activity).shareToWeixin(new SharedBean());
			break;
		case R.id.textview_shared_qq:  //qq
			ShareHelper.getInstance(activity).shareToQq(new SharedBean());
			break;
		case R.id.textview_shared_sina:  //新浪微博
			
			break;
		case R.id.textview_shared_qzone:  //qq空间
			ShareHelper.getInstance(activity).shareToQzone(new SharedBean());
			break;
		case R.id.textview_shared_friendcircle:  //朋友圈
			ShareHelper.getInstance(activity).shareToFriendCircle(new SharedBean());
			break;
		case R.id.textview_shared_copy:  //复制链接
			ShareHelper.getInstance(activity).copyLink(new SharedBean());
			break;
		case R.id.btn_shared_cancel: //取消
			dismiss();
			break;
		default:
			break;
		}
	}
}
