/*
 * Notice dialog, three quarters of the screen wide and centered, whose single button closes it.
 * onCreate inflates the layout, binds that button, sizes the window and attaches the click
 * handler, in that order.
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
import android.widget.TextView;

import com.fenmenix.gameBao.R;

public class RechargePhoneDialog extends Dialog implements View.OnClickListener{

	private Context context;
	
	private TextView knowButton;
	
	private String message;
	
	/**
	 * The style is always CommonDialogStyle, whatever theme is passed.
	 */
	public RechargePhoneDialog(Context context, int theme) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
	}

	public RechargePhoneDialog(Context context) {
		this(context,R.style.CommonDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recharge_phone);
		
		bindViews();
		setupWindow();
		setListeners();
	}
	
	private void bindViews() {
		knowButton = (TextView) findViewById(R.id.tv_iknow);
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
	
	/**
	 * set the listener.
	 */
	public void setListeners() {
		knowButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the button id is handled; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_iknow:
			dismiss();
			break;
		}
	}
	
}
