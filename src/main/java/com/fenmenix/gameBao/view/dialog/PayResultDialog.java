/*
 * Centered dialog that shows a payment success or failure icon and message. It is three quarters
 * of the screen wide and closes on a tap outside. onCreate picks the result from paySuccess, so
 * setPaySuccess must be called before the first show. Later calls do not change a dialog that has
 * already been created.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.GeneralUtils;

public class PayResultDialog extends Dialog {

	private Context context;

	private TextView resultText;

	private ImageView resultImage;

	/**
	 * Defaults to false, so the failure icon and message are shown unless set otherwise.
	 */
	private boolean paySuccess = false;

	public PayResultDialog(Context context, int theme) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
	}

	public PayResultDialog(Context context) {
		this(context, R.style.CommonDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_payreusltpage);
		bindViews();
		setupWindow();
		// Empty hook that runs after window setup and before the result is shown.
		onReady();
		showResult();

		// 点击外部隐藏
		setCanceledOnTouchOutside(true);
	}

	private void bindViews() {
		resultText = (TextView) findViewById(R.id.testview_dialog_payresult);
		resultImage = (ImageView) findViewById(R.id.imageview_dialog_payresult);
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

	public void onReady() {

	}

	private void showResult() {
		if (paySuccess) {
			// The icon is set as the view's background, not its image source.
			resultImage.setBackgroundResource(R.drawable.icon_paysuccess);
			GeneralUtils.setTextFromResource(resultText,
					R.string.str_paypage_paytipsuccess, context);
		} else {
			resultImage.setBackgroundResource(R.drawable.icon_payfailer);
			GeneralUtils.setTextFromResource(resultText,
					R.string.str_paypage_paytipfailure, context);
		}
	}

	/**
	 * @param paySuccess
	 *            the paySuccess to set
	 */
	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}
}
