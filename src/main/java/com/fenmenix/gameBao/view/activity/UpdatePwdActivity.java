/*
 * Changes the password through a form with two inputs, one for the current and one for the new
 * password, each with an eye button that toggles whether its text is shown. Submitting checks the
 * inputs locally. If they pass, it shows a loading dialog and sends the old and new password
 * through CommonNoDataPresenter, with this activity as the callback. All three IView methods close
 * that dialog. Success toasts and closes the page, while both error paths toast a message and keep
 * the form open.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.Map;

public class UpdatePwdActivity extends BaseActivity implements IView {
    private EditText currentPwdInput;
    private EditText newPwdInput;
    private Button submitButton;
    private ImageView currentEyeButton;
    private ImageView newEyeButton;
    /**
     * These track whether each field currently shows its text; each eye tap flips the matching
     * flag together with the input type and the icon.
     */
    private boolean currentPwdVisible=false,newPwdVisible=false;
    private Context context;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_update_pwd);
	}

	@Override
    public void initViews() {
        currentPwdInput = (EditText) findViewById(R.id.et_current_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        submitButton = (Button) findViewById(R.id.btn_submit);
        currentEyeButton = (ImageView) findViewById(R.id.iv_eye_see);
        newEyeButton = (ImageView) findViewById(R.id.iv_eye_see_second);
    }
    @Override
    public void initData() {
    	titleText.setText("修改密码");
    	
    }

    @Override
    public void initEvents() {
        submitButton.setOnClickListener(this);
        currentEyeButton.setOnClickListener(this);
        newEyeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then handles only this page's own
        // ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                updatePassword();
                break;
            case R.id.iv_eye_see:
                if(!currentPwdVisible){
                    // Adding the visible-password variation shows the typed characters, and the
                    // icon switches to the open eye.
                    currentPwdInput.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    currentEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_see));
                    currentPwdVisible=true;
                }else{
                    // The text class combined with the password variation masks the characters
                    // again.
                    currentPwdInput.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                    currentEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_nosee));
                    currentPwdVisible=false;
                }
                break;
            case R.id.iv_eye_see_second:
                if(!newPwdVisible){
                    // Same toggle as above, for the new-password field and its own flag.
                    newPwdInput.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    newEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_see));
                    newPwdVisible=true;
                }else{
                    newPwdInput.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                    newEyeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_nosee));
                    newPwdVisible=false;
                }
                break;
        }
    }

    /**
     * 校验输入并提交修改密码请求
     */
    private void updatePassword() {
        
    	String newpwd = newPwdInput.getText().toString();
    	String oldpwd = currentPwdInput.getText().toString();
        
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears. The order is: new password present, current password present, new password
        // length, new differs from current, then format.
        if (TextUtils.isEmpty(newpwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(oldpwd)) {
            Toast.makeText(this, "请输入当前密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length must be 6 to 16 characters inclusive: "abc12" (5 characters) and any
        // 17-character entry are rejected, while 6 or 16 characters pass.
        if (newpwd.length() < 6 || newpwd.length() > 16) {
            Toast.makeText(this, "密码长度不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is exact and case sensitive.
        if (oldpwd.equals(newpwd)) {
            Toast.makeText(this, "新旧密码不能相同", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The format rules come from GeneralUtils.isValidPassword and run only after the length
        // and equality checks have passed.
        if (!GeneralUtils.isValidPassword(newpwd)) {
            Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
       
        // The dialog is shown before the request so each callback below has one to dismiss.
        loadingDialog = showLoadingDialog(this, loadingDialog);
        new CommonNoDataPresenter<>(this).updatePwdRequest(context, oldpwd, newpwd);
    }
    
    
    @Override
    public void onSucess(ApiResult result) {
    	dismissDialog(loadingDialog);
        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
        // The page closes only when the server accepted the change.
        finish();
    }

    @Override
    public void onFailer(VolleyError error) {
    	dismissDialog(loadingDialog);
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverError(Map error) {
    	dismissDialog(loadingDialog);
        // Server errors must include a "msg" entry, which is shown as is.
        Toast.makeText(context, error.get("msg").toString(), Toast.LENGTH_SHORT).show();
    }
}
