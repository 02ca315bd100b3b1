/*
 * Collects a required feedback text and an optional contact from two input fields and submits them
 * through CommonNoDataPresenter. The activity itself is the IView that receives the result.
 * initViews binds the views that initEvents and onClick later use, so initEvents must not run
 * before it. On success the screen closes. On either kind of failure the typed text stays in place
 * for another try.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;

import java.util.Map;

/**
 * 建议反馈
 * 
 */
public class FeedbackAdviceActivity extends BaseActivity implements IView {
	private Context context;
	private EditText adviceEdit;
	private EditText contactEdit;
	private TextView submitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the Toasts raised in the network callbacks have a context.
		context = this;
		setContentView(R.layout.activity_feedbackadvice);
	}

	@Override
	public void initViews() {
		adviceEdit = (EditText) findViewById(R.id.edittext_feedbackadvice_advice);
		contactEdit = (EditText) findViewById(R.id.edittext_feedbackadvice_contact);
		submitView = (TextView) findViewById(R.id.textview_feedbackadvice_submit);
	}

	@Override
	public void initData() {
		titleText.setText(getResources().getString(R.string.str_personadvise_title));
	}

	@Override
	public void initEvents() {
		submitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_feedbackadvice_submit:
			String advice = adviceEdit.getText().toString();
			String contact = contactEdit.getText().toString();
			// Only the advice is checked; an empty contact is still sent, and whitespace-only
			// advice such as "  " passes because its length is not zero.
			if (TextUtils.isEmpty(advice)) {
				Toast.makeText(context, "请输入您的意见和建议", Toast.LENGTH_SHORT).show();
				return;
			}
			// The loading dialog stays up until one of the three callbacks below hides it; each of
			// them must call dismissDialog.
			loadingDialog = showLoadingDialog(this, loadingDialog);
			new CommonNoDataPresenter<>(this).feedBackRequest(context, advice, contact);
			break;
		}
	}

	@Override
	public void onSucess(ApiResult result) {
		dismissDialog(loadingDialog);
		Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
		// Closing happens only here, so failures leave the user on the form.
		finish();
	}

	@Override
	public void onFailer(VolleyError err) {
		dismissDialog(loadingDialog);
		Toast.makeText(context, err.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void serverError(Map errMap) {
		dismissDialog(loadingDialog);
		// Relies on the server error map carrying a "msg" entry.
		Toast.makeText(context, errMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
	}
}
