/*
 * Edits the user's signature. initData pre-fills the box from the "signature" extra, puts the
 * cursor at the end and shows how many of 60 characters remain; SignatureTextWatcher receives each
 * text change. Submitting checks that the text is non-empty, hides the keyboard and sends it
 * through a presenter with this activity as the callback. On success it refreshes the mine screen
 * and returns the text under "singnature" with RESULT_OK.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;

import java.util.Map;

/**
 * 个性签名的修改
 * 
 */
public class PersonSignatureActivity extends BaseActivity implements IView {
	private TextView submitText;
	EditText signatureEdit;
	TextView countText;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_personsignature);
	}

	@Override
	public void initViews() {
		countText = (TextView) findViewById(R.id.tv_count);
		signatureEdit = (EditText) findViewById(R.id.edittext_personsignature);
		submitText = (TextView) findViewById(R.id.textview_personsignature_submit);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String signature = intent.getStringExtra("signature");
		if(!TextUtils.isEmpty(signature)){
			signatureEdit.setText(signature);
			signatureEdit.setSelection(signature.length());
			// For example, a 12-character signature gives "48/60". With an empty extra, the count
			// keeps its layout text.
			int count = 60-signature.length();
			countText.setText(new StringBuilder().append(count).append("/60").toString());
		}
		titleText.setText(getResources().getString(R.string.str_personsignature_title));
	}

	@Override
	public void initEvents() {
		submitText.setOnClickListener(this);
		signatureEdit.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_personsignature_submit:
			String signature = signatureEdit.getText().toString();
			// An empty signature is rejected locally, and no request is sent.
			if(TextUtils.isEmpty(signature)){
				Toast.makeText(context, "请输入签名", Toast.LENGTH_SHORT).show();
				return;
			}
			hideKeyboard();//系统键盘隐藏
			// 点击提交签名信息
			CommonNoDataPresenter presenter = new CommonNoDataPresenter(this);
			presenter.updateSingnatureRequest(context, signature);
			break;
		}
	}
	
	@Override
	public void onSucess(ApiResult result) {
		GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
		Intent intent = new Intent();
		// The key is spelled as PersonInformationActivity reads it. The result is the current box
		// text.
		intent.putExtra("singnature", signatureEdit.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onFailer(VolleyError error) {
		Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	TextWatcher textWatcher = new SignatureTextWatcher(this);

	@Override
	public void serverError(Map map) {
		Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
	}

}
