/*
 * Introduction dialog, three quarters of the screen wide and centered. Tapping either the picture
 * or the background toggles the picture's visibility and stores the new state in preferences under
 * isShowOrderIntroduction. The start text closes the dialog. onCreate binds all three views before
 * setListeners attaches this class as their click handler.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.PreferenceUtils;

public class OrderIntroDialog extends Dialog implements
		android.view.View.OnClickListener {
	// UI declarations
	private Context context;
	private ImageView picView;
	private ImageView bgView;
	private TextView startButton;

	private OrderIntroListener listener;
	
	/**
	 * Defaults to false.
	 */
	private boolean introShown = false;

	public interface OrderIntroListener {
		public void onConfirm();

		public void onCancel();
	}

	public OrderIntroDialog(Context context, int theme) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
	}

	public OrderIntroDialog(Context context) {
		this(context, R.style.CommonDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_showorderintroductions);
		bindViews();
		setupWindow();
		setListeners();
	}

	private void bindViews() {
		picView = (ImageView) findViewById(R.id.imageview_introduction_pic);
		bgView = (ImageView) findViewById(R.id.imageview_introductionbg);
		startButton = (TextView) findViewById(R.id.textview_introduction_start);
	}

	private void setupWindow() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Integer math, e.g. 1080 pixels wide gives 810.
		lp.width = d.widthPixels * 3 / 4;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public void setListeners() {
		picView.setOnClickListener(this);
		bgView.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_introductionbg:
		case R.id.imageview_introduction_pic:
			// Both images share one branch: a hidden picture becomes visible and saves true, and a
			// visible one becomes hidden and saves false. Each tap overwrites the stored value, so
			// the last toggle before closing is what remains saved.
			if (picView.getVisibility() == View.INVISIBLE) {
				picView.setVisibility(View.VISIBLE);
				//save status
				PreferenceUtils.putBoolean(context, "isShowOrderIntroduction", true);
			} else {
				picView.setVisibility(View.INVISIBLE);
				//save status
				PreferenceUtils.putBoolean(context, "isShowOrderIntroduction", false);
			}
			break;
		case R.id.textview_introduction_start:
			// Start only closes the dialog and writes no preference.
			dismiss();
			break;
		}
	}

	public void setListener(OrderIntroListener listener) {
		this.listener = listener;
	}

}
