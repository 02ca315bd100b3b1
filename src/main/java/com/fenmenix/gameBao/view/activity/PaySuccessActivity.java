/*
 * Shows the successful-payment screen for the order in the "OrderInforBean" intent extra: a join
 * line with two red parts, the shop name and issue, and a grid of the order's record numbers. Grid
 * taps go to PaySuccessItemClickListener, and showRecordDialog shows every record in a dialog that
 * is built once and reused. The back button, the back key and the third-line link all start
 * MainActivity with "backhomepage" set to "othergoods".
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.OrderInforBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.adapter.JoinNumPreviewAdapter;
import com.fenmenix.gameBao.view.dialog.ViewAllNumDialog;
import com.fenmenix.gameBao.view.widget.MyGridView;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity {

	private TextView thirdLineText;
	private TextView joinInfoText;
	private TextView shopNameText;
	private TextView shopIssueText;
	private MyGridView joinGridView;
	private JoinNumPreviewAdapter joinAdapter;
	private ViewAllNumDialog recordDialog;

	private OrderInforBean orderInfor;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_paysuccess);
	}

	@Override
	public void initViews() {
		thirdLineText = (TextView) findViewById(R.id.linearlayout_thirdline);
		joinInfoText = (TextView) findViewById(R.id.textview_paysuccess_joininfor);
		shopNameText = (TextView) findViewById(R.id.textview_paysuccess_shopname);
		shopIssueText = (TextView) findViewById(R.id.textview_paysuccess_shopissue);
		joinGridView = (MyGridView) findViewById(R.id.gridview_showuserjoindigit);

		// The adapter is attached empty here; initData fills it through setNumbers.
		joinAdapter = new JoinNumPreviewAdapter(context);
		joinGridView.setAdapter(joinAdapter);
	}

	@Override
	public void initData() {

		orderInfor = (OrderInforBean) getIntent().getSerializableExtra("OrderInforBean");

		titleText.setText(R.string.str_paystate_success);
		// Fills the join text with "1" and the order number.
		GeneralUtils.setFormattedText(joinInfoText, context, R.string.str_paysuccess_joininfor, new String[] { "1", orderInfor.order.number });

		// 将编号改为红色
		String content = joinInfoText.getText().toString();
		SpannableString style = new SpannableString(content);
		// Colours one character at index "1".length() + 3, i.e. index 4; this offset follows the
		// "1" argument above, so both must change together.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3443")), "1".length() + 3, "1".length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colours the order number, which ends 2 characters before the text's end: a 30-character
		// text and number "12" give indices 26 to 27.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3443")), content.length() - 2 - orderInfor.order.number.length(), content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		joinInfoText.setText(style);

		shopNameText.setText(orderInfor.shop.name);
		GeneralUtils.setFormattedText(shopIssueText, context, R.string.str_paysuccess_shopissue, new String[] { orderInfor.shop.no });
		joinAdapter.setNumbers(orderInfor.record);
	}

	@Override
	public void initEvents() {
		thirdLineText.setOnClickListener(this);
		joinGridView.setOnItemClickListener(new PaySuccessItemClickListener(this));
	}

	public void showRecordDialog() {
		// Built on the first call from orderInfor.record, then reused.
		if (recordDialog == null) {
			recordDialog = new ViewAllNumDialog(context, orderInfor.record);
		}
		recordDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true stops the default back handling from also running.
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackClick() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("backhomepage", "othergoods");
		startActivity(intent);
		// The base back handling runs after MainActivity has been started.
		super.onBackClick();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearlayout_thirdline:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("backhomepage", "othergoods");
			startActivity(intent);
			// Finishing removes the success screen from the back stack.
			finish();
			break;
		}
	}

}
