/*
 * Shows the details of a purchase from an OrderInforBean in the intent. It works out a remaining
 * count, then fills the tips, a partly coloured join line, the shop name and issue, and a grid of
 * the user's numbers. Tapping the grid opens a dialog listing all the numbers. Both text links and
 * the back key lead to MainActivity.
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

public class PayExceptionActivity extends BaseActivity {

	private TextView viewBalanceText;
	private TextView viewShopText;
	private TextView tipsText;
	private TextView joinInfoText;
	private TextView shopNameText;
	private TextView shopIssueText;
	private MyGridView digitGrid;

	private JoinNumPreviewAdapter digitAdapter;
	private Context context;

	private OrderInforBean orderInfo;
	
	private ViewAllNumDialog recordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_payexception);
	}

	@Override
	public void initViews() {
		viewBalanceText = (TextView) findViewById(R.id.textview_payexception_viewbalance);
		viewShopText = (TextView) findViewById(R.id.textview_payexception_viewshop);
		this.joinInfoText = (TextView) findViewById(R.id.textview_payexception_shoptitle);
		shopNameText = (TextView) findViewById(R.id.textview_payexception_shopname);
		shopIssueText = (TextView) findViewById(R.id.textview_payexception_shopissue);
		tipsText = (TextView) findViewById(R.id.textview_payexception_tips);
		digitGrid = (MyGridView) findViewById(R.id.gridview_showuserjoindigit);
		digitAdapter = new JoinNumPreviewAdapter(context);
		digitGrid.setAdapter(digitAdapter);
	}

	@Override
	public void initData() {
		orderInfo = (OrderInforBean) getIntent().getSerializableExtra("OrderInforBean");
		// Cash plus gold, each parsed from a string: cash "30" and gold "20" give 50.0.
		double buyNum = Double.parseDouble(orderInfo.order.cash)+Double.parseDouble(orderInfo.order.gold);
		int number = (int)Double.parseDouble(orderInfo.order.number);//单次购买数量  
		int surplusnum ;//剩余人次
		//当前商品的购买最小单位
		if (null!=orderInfo.shop.restrictions&&orderInfo.shop.restrictions.getUnit().equals("10")) {
			surplusnum = (int)((buyNum/10)-number);
		}else {
			surplusnum = (int)(buyNum-number);
		}
		
		GeneralUtils.setFormattedText(tipsText, context, R.string.str_payexception_tips,
				new String[] { number + "", surplusnum + "" });
		GeneralUtils
				.setFormattedText(joinInfoText, context, R.string.str_payexception_joininfor,
						new String[] { number + "", surplusnum + "" });
		// Reads back the formatted text, so setFormattedText must run before this line.
		String joinInfo = joinInfoText.getText().toString();
		SpannableString joinInfoSpan = new SpannableString(joinInfo);
		// Both spans use fixed offsets. The first colours the number starting at index 4 (number 3
		// covers 4..5); the second colours the remaining count ending two characters before the
		// end. They only line up when the text is laid out that way.
		joinInfoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3443")), 4, 4 + (number + "").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		joinInfoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3443")),
				joinInfo.length() - 2 - (surplusnum + "").length(), joinInfo.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		joinInfoText.setText(joinInfoSpan);
		shopNameText.setText(orderInfo.shop.name);
		GeneralUtils.setFormattedText(this.shopIssueText, context, R.string.str_paysuccess_shopissue,
				new String[] { orderInfo.shop.no });
		// 用户的所有购物信息
		digitAdapter.setNumbers(orderInfo.record);
	}

	public void showRecordDialog(){
		// Built once from orderInfo.record on the first call, then reused.
		if (recordDialog == null) {
			recordDialog = new ViewAllNumDialog(context, orderInfo.record);
		}
		this.recordDialog.show();
	}
	
	@Override
	public void initEvents() {
		viewBalanceText.setOnClickListener(this);
		viewShopText.setOnClickListener(this);
		// 数字列表预览 
		digitGrid.setOnItemClickListener(new PayExceptionItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.textview_payexception_viewbalance:
				// 查看余额
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("viewbalanceforperson", "balance");
				startActivity(intent);
				// finish closes this screen once MainActivity has been started.
				finish();

				break;
			case R.id.textview_payexception_viewshop:// 继续夺宝
				onBackClick();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackClick() {
		// Opens MainActivity with "othergoods" before BaseActivity's own back handling runs.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("backhomepage", "othergoods");
		startActivity(intent);
		super.onBackClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Returning true for the back key stops the system from handling it too, so back always
		// goes through onBackClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			onBackClick();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
