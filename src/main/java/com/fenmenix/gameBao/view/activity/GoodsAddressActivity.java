/*
 * Lists the user's shipping addresses fetched through AddressPresenter, switching between the list
 * and an empty-state layout. Two add buttons open AddAddressActivity to create a new address.
 * Responses go to the inner AddressCallback, which fills the shared addresses field and creates or
 * refreshes the adapter. The adapter reports changes back through onDataChanged, which fetches the
 * list again. When opened with jumpstate 1, leaving by the back button or the back key hands the
 * first address back to the caller.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AddressBean;
import com.fenmenix.gameBao.bean.AddressResponseBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.AddressPresenter;
import com.fenmenix.gameBao.view.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 收货地址列表
 *
 */
public class GoodsAddressActivity extends BaseActivity implements AddressAdapter.AddressCallback {
	private Context context;
	private Button addButton;
	private ListView addressList;

	private RelativeLayout addressLayout;
	private LinearLayout addLayout;
	private Button addNewButton;
	private LinearLayout emptyLayout;

	// 1、返回时把第一个地址回传给调用方。
	private int jumpState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_goods_address);
	}

	@Override
	public void initViews() {
		addButton = (Button) findViewById(R.id.btn_add_address);
		addressList = (ListView) findViewById(R.id.lv_goods_address);
		addressLayout = (RelativeLayout) findViewById(R.id.relativelayout_address);
		titleText.setText(getResources().getString(R.string.str_goods_address));

		addLayout = (LinearLayout) findViewById(R.id.layout_add_address);
		addNewButton = (Button) findViewById(R.id.btn_add_new_address);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_no_address);
	}

	@Override
	public void initData() {
		// 根据intent传来的参数赋值
		Intent intent = getIntent();
		// A missing extra yields 0.
		jumpState = intent.getIntExtra("jumpstate", 0);

		loadingDialog = showLoadingDialog(this, loadingDialog);
		requestAddresses();
	}

	/**
	 * Asks the presenter for the address list; the result arrives in AddressCallback.
	 */
	private void requestAddresses() {
		// Each call builds a fresh AddressCallback, which writes into this activity's fields.
		new AddressPresenter<>(new AddressCallback()).getAddressRequest(context);
	}

	@Override
	public void initEvents() {
		addButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		addNewButton.setOnClickListener(this);
	}

	@Override
	public void onDataChanged() {
		requestAddresses();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_address:
		case R.id.btn_add_new_address:
			Intent intent = new Intent(GoodsAddressActivity.this,
					AddAddressActivity.class);
			// The request code is not checked on return; any RESULT_OK triggers a reload.
			startActivityForResult(intent, 200);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// initData reads jumpstate again, shows the dialog and fetches the list anew.
			initData();
		}
	}

	/**
	 * 地址网络请求
	 * 
	 */
	private class AddressCallback implements IView {
		@Override
		public void onSucess(ApiResult result) {
			dismissDialog(loadingDialog);
			AddressResponseBean response = (AddressResponseBean) result;

			// Each response replaces the shared list; null or empty switches to the empty layout.
			addresses = response.getData();
			if (addresses != null && addresses.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				// The adapter and its callback are set up once, on the first non-empty result;
				// later results only swap its items.
				if (addressAdapter != null) {
					addressAdapter.setItems(addresses);
				} else {
					addressAdapter = new AddressAdapter(context, addresses);
					addressList.setAdapter(addressAdapter);
					addressAdapter.setCallback(GoodsAddressActivity.this);
				}

			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailer(VolleyError err) {
			dismissDialog(loadingDialog);
			Toast.makeText(context, err.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void serverError(Map errMap) {
			dismissDialog(loadingDialog);
			Toast.makeText(context, errMap.get("msg").toString(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shared with AddressCallback; both stay null until the first successful response.
	 */
	private AddressAdapter addressAdapter;
	private ArrayList<AddressBean> addresses;
	
	/**
	 * 页面点击返回
	 * 
	 */
	@Override
	public void onBackClick() {
		// With jumpState 1 and two loaded addresses, addresses.get(0) goes back under
		// "AddressBean"; with none loaded, plain RESULT_OK is returned.
		switch (jumpState) {
			case 1:
				if (addresses != null && addresses.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("AddressBean", addresses.get(0));
					setResult(RESULT_OK, intent);
					// Leaves the switch so the data-less setResult below does not overwrite this
					// result.
					break;
				}
				this.setResult(RESULT_OK);
				break;
			default:	
				this.setResult(RESULT_OK);
				break;
		}
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key through onBackClick ensures the result is set; returning true stops
		// the default back handling from also finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
