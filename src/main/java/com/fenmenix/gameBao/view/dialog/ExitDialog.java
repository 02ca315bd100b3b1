/*
 * Centered confirm dialog, three quarters of the screen wide, whose OK and cancel buttons report
 * to an ExitDialogListener and then close the dialog. onCreate inflates the layout, binds the
 * views, sizes the window, applies the message and attaches the clicks, in that order. The message
 * from setContent is read only in onCreate, so it must be set before the first show. setListener
 * must be called before a button is tapped.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

public class ExitDialog extends Dialog implements
		android.view.View.OnClickListener {
	// UI declarations
	private Context context;
	private TextView cancelButton;
	private TextView okButton;
	private TextView contentText;
	// The content that will be shown
	private String content;

	private ExitDialogListener listener;

	public interface ExitDialogListener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * The dialog style is fixed to CommonDialogStyle whatever theme is passed.
	 */
	public ExitDialog(Context context, int theme) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
	}

	public ExitDialog(Context context) {
		this(context, R.style.CommonDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_exit);
		// Views must be bound before setupWindow writes the content text and before setListeners
		// attaches the clicks.
		bindViews();
		setupWindow();
		setListeners();
	}

	private void bindViews() {
		contentText = (TextView) findViewById(R.id.tv_dialog_content);
		cancelButton = (TextView) findViewById(R.id.textview_dialog_cancel);
		okButton = (TextView) findViewById(R.id.textview_dialog_ok);
	}

	private void setupWindow() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Integer math: a 1080-pixel-wide screen gives 810.
		lp.width = d.widthPixels * 3 / 4;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		// A null or empty content keeps the text the layout defines.
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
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
		// Runs after either callback, and also for any other clicked id.
		dismiss();
	}

	public void setListener(ExitDialogListener listener) {
		this.listener = listener;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
