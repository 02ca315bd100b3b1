/*
 * Groups the account requests whose replies are parsed as a plain ResponseBean: signature, email,
 * password reset and change, feedback, picture, nickname, sign, phone and code checks, and logout.
 * Each method builds a JSON body and sends it through the shared, lazily created CommonModle by
 * jsonRequestForPost. Every reply reaches the IView's single onSucess as the same class, so a view
 * that fires several of these cannot tell them apart by result type and has to track which one it
 * sent.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig.ApiUrls;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonNoDataPresenter<T extends ApiResult> implements IPresenter<T> {

	private IView<T> iview;
	/**
	 * Created by whichever request runs first and reused by all the others.
	 */
	private CommonModle<T> modle;

	public CommonNoDataPresenter(IView iview) {
		super();
		this.iview = iview;
	}

	/**
	 * 更新用户签名
	 */
	public<T extends ApiResult> void updateSingnatureRequest(Context context,String signature){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// Logged-in requests put tokenid from GTApplication into the body first; if a put throws,
		// the trace is printed and the request still goes out with the fields added so far.
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			// signature is sent as given; no length or emptiness check is done here.
			body.put("signature", signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.UPDATE_SIGNATURE;
		mreParams.body = body;
		mreParams.callback = modle;
		// checkStatus is left at the RequestParams default in every request of this class.
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 绑定邮箱
	 */
	public<T extends ApiResult> void bindEmailRequest(Context context,String email){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			// email is sent as given, with no format check before the request.
			body.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.BIND_EMAIL;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 重设密码
	 */
	public<T extends ApiResult> void resetPwdRequest(Context context,String account,String pwd){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("account", account);
			// Reset sends no tokenid, only account and the password passed through
			// CalcUtil.encode.
			body.put("pwd", CalcUtil.encode(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.RESET_PWD;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 修改用户密码
	 */
	public<T extends ApiResult> void updatePwdRequest(Context context,String oldpwd,String pwd){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			// Both the old and the new password go through CalcUtil.encode before they are placed
			// in the body.
			body.put("oldpwd", CalcUtil.encode(oldpwd));
			body.put("pwd", CalcUtil.encode(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.UPDATE_PWD;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 提交意见反馈
	 */
	public<T extends ApiResult> void feedBackRequest(Context context,String content,String contacts){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// Feedback carries no tokenid; content and contacts are sent as given.
		JSONObject body = new JSONObject();
		try {
			body.put("content", content);
			body.put("contacts", contacts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.FEEDBACK;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 上传个人信息图片
	 */
	public<T extends ApiResult> void uploadPic(Context context,String pic){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			// pic goes in as a string under picture; the presenter does no conversion of it.
			body.put("picture", pic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.UPLOAD_PICTURE;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 编辑用户昵称
	 * 
	 */
	public<T extends ApiResult> void updateUserName(Context context,String nickName){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
			// nickName is sent unchanged under nickname, with no check on length or emptiness.
			body.put("nickname", nickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.UPDATE_NICKNAME;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 签到
	 */
	public<T extends ApiResult> void sign(Context context){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// The sign request body holds only tokenid.
		JSONObject body = new JSONObject();
		try {
			body.put("tokenid", GTApplication.getInstance().getTokenId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.SIGN;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 验证用户手机号是否存在
	 */
	public<T extends ApiResult> void checkUserPhone(Context context,String phone){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// No tokenid here: the phone check sends only the phone number.
		JSONObject body = new JSONObject();
		try {
			body.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.CHECK_USER_PHONE;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 校验手机验证码
	 */
	public<T extends ApiResult> void checkPhoneCode(Context context,String phone,String code){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		// Sends phone and code together; neither is checked before sending.
		JSONObject body = new JSONObject();
		try {
			body.put("phone", phone);
			body.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.CHECK_PHONE_CODE;
		mreParams.body = body;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}
	
	/**
	 * 退出登陆
	 */
	public<T extends ApiResult> void exitLoginRequest(Context context){
		if (modle == null) {
			modle = new CommonModle<>(this);
		}
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("tokenid", GTApplication.getInstance().getTokenId());
			// Logout adds the device id from GeneralUtils.getUdid alongside the token.
			mJsonObject.put("deviceid", GeneralUtils.getUdid(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mreParams = new RequestParams<>();
		mreParams.context = context;
		mreParams.responseClass = ResponseBean.class;
		mreParams.url = ApiUrls.EXIT_LOGIN;
		mreParams.body = mJsonObject;
		mreParams.callback = modle;
		modle.jsonRequestForPost(mreParams);
	}

	/**
	 * All three callbacks go straight to the view with no filtering or state change here.
	 */
	@Override
	public void requestSucess(T result) {
		iview.onSucess(result);
	}

	@Override
	public void requestFailer(VolleyError error) {
		iview.onFailer(error);
	}

	@Override
	public void serverError(Map<String, String> error) {
		iview.serverError(error);
	}

}
