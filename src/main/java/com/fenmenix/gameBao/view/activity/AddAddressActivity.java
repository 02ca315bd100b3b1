/*
 * Lets the user create a delivery address or edit one passed in as the "AddressBean" extra, then
 * sends it to the server. BaseActivity's setContentView runs initViews, initData and initEvents in
 * that order, and initData fills the form and addressParts from the bean when there is one.
 * Tapping the region row opens SelecteActivity, and onActivityResult replaces addressParts with
 * the list it returns. Tapping the title's right text validates the fields, builds JSON in
 * buildAddressJson and hands it to AddressPresenter, whose callback closes the page with RESULT_OK
 * on success or shows a toast on failure.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AddressBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.AddressPresenter;
import com.fenmenix.gameBao.util.CalcUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题：添加地址
 */
public class AddAddressActivity extends BaseActivity {
	
	/**
	 * Request code for SelecteActivity, checked again in onActivityResult to recognise the region
	 * result.
	 */
	public static final int REQUEST_SELECT_ADDRESS = 1000;
	private EditText nameEdit, phoneEdit, detailEdit;
	private RelativeLayout signatureLayout;
	private TextView addressText, defaultText;
	private CheckBox defaultCheckBox;
	/**
	 * Holds province, city and district in that order, because buildAddressJson maps indices 0, 1
	 * and 2 to those JSON keys; it stays null until an edit prefill or a selection result sets it.
	 */
	private ArrayList<String> addressParts; 
	private Context context;
	/**
	 * Set only from the intent extra; when it is non-null its id goes into the request, otherwise
	 * an empty id is sent.
	 */
	AddressBean addressBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void initViews() {
		signatureLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_signature);
		defaultCheckBox = (CheckBox) findViewById(R.id.rb_vibrate);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		detailEdit = (EditText) findViewById(R.id.et_address_detail);
		addressText = (TextView) findViewById(R.id.tv_person_address);
		defaultText = (TextView) findViewById(R.id.tv_cbset_default);
	}

	@Override
	public void initData() {
		// titleText and rightText belong to BaseActivity and are already bound, because
		// initTopViews runs in onCreate before setContentView calls this method.
		titleText.setText(getResources().getString(R.string.str_add_address));
		rightText.setText("保存");
		rightText.setTextColor(getResources().getColor(R.color.text_color_normal));
		
		Intent intent = getIntent();
		if (intent != null) {
			addressBean = (AddressBean) intent.getSerializableExtra("AddressBean");
			if (addressBean != null) {
				titleText.setText(getResources().getString(
						R.string.str_edit_address));
				
				nameEdit.setText(addressBean.getNickname());
				phoneEdit.setText(addressBean.getTel());
				detailEdit.setText(addressBean.getAddress());
				if (addressParts == null) {
					addressParts = new ArrayList<String>();
				}
				// The order province, city, dist matches the index switch in buildAddressJson.
				addressParts.add(addressBean.getProvince());
				addressParts.add(addressBean.getCity());
				addressParts.add(addressBean.getDist());
				
				addressText.setText(addressBean.getProvince() + "-"
						+ addressBean.getCity() + "-" + addressBean.getDist());
				// Only the string "1" marks the address as default; in every other case the hint
				// text is hidden and the check box keeps its layout state.
				if ("1".equals(addressBean.getIsdefault())) {
					defaultText.setVisibility(View.VISIBLE);
					defaultCheckBox.setChecked(true);
				}else {
					defaultText.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void initEvents() {
		rightText.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		defaultCheckBox.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the shared top-bar and no-data ids; check box clicks match no
		// case here, because its state is read only when saving.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.relativelayout_personinfo_signature: // 地址
			startActivityForResult(new Intent(this, SelecteActivity.class),
					REQUEST_SELECT_ADDRESS);
			break;
		case R.id.textView_right_title: // 保存
			saveAddress();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 本地检查提交
	 */
	private void saveAddress() {
		String phone = phoneEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String detail = detailEdit.getText().toString();
		
		// Checks run in order and the first failure shows a toast and stops, so the network
		// request goes out only when all four fields pass.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!CalcUtil.isMobileNumber(phone)) {
			Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(detail)) {
			Toast.makeText(this, "请输入收货具体地址", Toast.LENGTH_SHORT).show();
		} else {
			// Reuses BaseActivity's loadingDialog field; every callback path dismisses it.
			loadingDialog = showLoadingDialog(this, loadingDialog);
			
			JSONObject jsonObject = null;
			if (addressBean != null) {
				jsonObject = buildAddressJson(phone, name, detail, addressBean.getId());
			}else {
				jsonObject = buildAddressJson(phone, name, detail, "");
			}
			// A new presenter and callback are created on each save.
			AddressPresenter presenter = new AddressPresenter<>(new AddressRequestCallback());
			presenter.addAddressRequest(context, jsonObject);
		}
	}

	/**
	 * 组装参数
	 */
	private JSONObject buildAddressJson(String phone, String nick, String detail, String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tokenid", GTApplication.getInstance().getTokenId());
			jsonObject.put("id", id);
			jsonObject.put("nickname", nick);
			jsonObject.put("tel", phone);
			jsonObject.put("address", detail);
			
			if (addressBean != null) {
				if (addressParts == null) {
					addressParts = new ArrayList<String>();
				}
				String[] address = addressBean.getAddress().split("-");
				for (int i = 0; i < address.length; i++) {
					addressParts.add(address[i]);
				}
			}
			
			// Indices 0 to 2 become province, city and dist, and any later entries are ignored;
			// for example ["A", "B"] gives province A and city B and sends no dist key.
			if (addressParts != null) {
				for (int i = 0; i <addressParts.size(); i ++) {
					String part = addressParts.get(i);
					switch(i){
					case 0:
						jsonObject.put("province", part);
						break;
					case 1:
						jsonObject.put("city", part);
						break;
					case 2:
						jsonObject.put("dist", part);
						break;
					}
				}
			}
			
			// The default flag is sent as the string "1" or "0", not as a boolean.
			if (defaultCheckBox.isChecked()) {
				jsonObject.put("default", "1");
			}else {
				jsonObject.put("default", "0");
			}
		} catch (JSONException e) {
			// If a put fails, the partly filled object is still returned and sent.
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted as long as the selection page returned data.
		if (requestCode == REQUEST_SELECT_ADDRESS && data != null) {
			addressParts = data.getStringArrayListExtra("address");
			if (addressParts != null) {
				StringBuilder sb = new StringBuilder();
				// Joins the parts with "-" and then drops the trailing one: ["P", "C", "D"]
				// becomes "P-C-D-" and is shown as "P-C-D".
				for (String str : addressParts) {
					sb.append(str + "-");
				}
				String address = sb.toString();
				addressText.setText(address.substring(0, address.lastIndexOf("-")));
			}
		}
	}
	
	/**
	 * 请求网络回调结果
	 *
	 */
	private class AddressRequestCallback implements IView {

		@Override
		public void onSucess(ApiResult result) {
			// The dialog is closed first on every outcome, so the page is never left blocked.
			dismissDialog(loadingDialog);
			
			// RESULT_OK tells the caller the address list changed.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFailer(VolleyError failer) {
			dismissDialog(loadingDialog);
			Toast.makeText(context, failer.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void serverError(Map map) {
			dismissDialog(loadingDialog);
			// Server errors are expected to carry their text under the "msg" key.
			Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
			
		}
	}
}
