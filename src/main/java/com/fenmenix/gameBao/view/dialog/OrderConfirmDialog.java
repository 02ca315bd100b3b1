/*
 * Centered order confirmation dialog, three quarters of the screen wide. Its OK and cancel buttons
 * call the matching OrderConfirmListener method and then close the dialog. onCreate inflates the
 * layout, binds both buttons, sizes the window and attaches the click handler. setListener must be
 * called before a button is tapped.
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

public class OrderConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {
	// UI declarations
	private Context context;
	private TextView cancelButton;
	private TextView okButton;


	private OrderConfirmListener listener;

	public interface OrderConfirmListener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * The style is always CommonDialogStyle, whatever theme is passed.
	 */
	public OrderConfirmDialog(Context context, int theme) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
	}

	public OrderConfirmDialog(Context context) {
		this(context, R.style.CommonDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_showorderconfirm);
		bindViews();
		setupWindow();
		setListeners();
	}

	private void bindViews() {
		cancelButton = (TextView) findViewById(R.id.textview_dialog_cancel);
		okButton = (TextView) findViewById(R.id.textview_dialog_ok);
	}

	private void setupWindow() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Integer math, e.g. 720 pixels wide gives 540.
		lp.width = d.widthPixels * 3 / 4;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public void setListeners() {
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_dialog_cancel:
			listener.onCancel();
			break;
		case R.id.textview_dialog_ok:
			listener.onConfirm();
			break;
		}
		// The dialog closes after every click, whichever callback ran.
		dismiss();
	}

	public void setListener(OrderConfirmListener listener) {
		this.listener = listener;
	}

}
