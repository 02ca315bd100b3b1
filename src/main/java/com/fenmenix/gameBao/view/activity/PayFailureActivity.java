/*
 * Shows the failed-payment screen for the order in the "OrderInforBean" intent extra, filling the
 * shop name, issue and join count from it. initData reads views that initViews looked up, so
 * initViews must run first. The back button, the back key and the continue link all start
 * MainActivity with "backhomepage" set to "othergoods"; the balance link starts it with
 * "viewbalanceforperson" and finishes this screen.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.OrderInforBean;
import com.fenmenix.gameBao.util.GeneralUtils;

/**
 * 支付失败
 */
public class PayFailureActivity extends BaseActivity {

	private Context context;

	private TextView viewBalanceText;
	private TextView viewShopText;
	private TextView shopNameText;
	private TextView shopIssueText;
	private TextView joinNumText;

	private OrderInforBean orderInfor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_payfailure);
	}

	@Override
	public void initViews() {
		// Failure screen: the period's name, issue and join count, with links to the balance and
		// to more products.
		viewBalanceText = (TextView) findViewById(R.id.textview_payfailure_viewbalance);
		viewShopText = (TextView) findViewById(R.id.textview_payfailure_viewshop);
		shopNameText = (TextView) findViewById(R.id.textview_payfailure_shopname);
		shopIssueText = (TextView) findViewById(R.id.textview_payfailure_shopissue);
		joinNumText = (TextView) findViewById(R.id.textview_payfailure_joinnum);
	}

	@Override
	public void initData() {
		// The extra must hold an order with non-null shop and order parts; otherwise the setText
		// calls below throw NullPointerException.
		orderInfor = (OrderInforBean) getIntent().getSerializableExtra("OrderInforBean");

		titleText.setText(R.string.str_paystate_failure);
		shopNameText.setText(orderInfor.shop.name);
		// Reuses the success screen's issue string; the shop's no is its format argument.
		GeneralUtils.setFormattedText(shopIssueText, context, R.string.str_paysuccess_shopissue, new String[] { orderInfor.shop.no });
		GeneralUtils.setFormattedText(joinNumText, context, R.string.str_payfailure_joinnum, new String[] { orderInfor.order.number });
	}

	@Override
	public void initEvents() {
		viewBalanceText.setOnClickListener(this);
		viewShopText.setOnClickListener(this);
	}

	@Override
	public void onBackClick() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("backhomepage", "othergoods");
		startActivity(intent);
		// The base back handling runs only after MainActivity has been started.
		super.onBackClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_payfailure_viewbalance:// 查看余额
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("viewbalanceforperson", "balance");
			startActivity(intent);
			finish();
			break;
		case R.id.textview_payfailure_viewshop:// 继续夺宝
			// Continue shares the back path, so both land on the same MainActivity page.
			onBackClick();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
