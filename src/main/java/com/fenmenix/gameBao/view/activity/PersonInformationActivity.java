/*
 * Shows the signed-in user's profile and handles edits to its avatar, nickname and signature.
 * initData first fills the views from the user cached in GTApplication, then requests fresh data;
 * UserInfoCallback replaces the cache and redraws through showUserInfo. Row clicks either open the
 * photo menu or start child screens, and results come back through onActivityResult. There,
 * request codes 1 (camera) and 2 (album) send the image at photoUri to a crop that returns as code
 * 3, and the cropped bitmap is shown and uploaded as a base64 data URI. photoUri is the state
 * these steps share, and submitNickname sends the nickname only when it differs from the cached
 * one.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.presenter.UserInfoPresenter;
import com.fenmenix.gameBao.util.BitmapUtils;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.view.dialog.BottomMenuDialog;

import java.io.FileNotFoundException;
import java.util.Map;

/**
 * 个人信息界面实现类
 */
public class PersonInformationActivity extends BaseActivity {
	
	private ImageView headImageView;
	private RelativeLayout headImgLayout;
	private RelativeLayout usernameLayout;
	private RelativeLayout signatureLayout;
	private RelativeLayout mobileLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout receiveAddressLayout;
	private RelativeLayout modifyPswLayout;
	private EditText nicknameEdit;
	private TextView signatureText;
	private TextView emailText;
	private TextView phoneText;
	private TextView uidText;
	private ScrollView parentScrollView;
	private TextView emailDisplayText;

	/**
	 * Set in onCreate. The inner callbacks use it for toasts and the presenters use it for
	 * requests.
	 */
	private Context context;
	private BottomMenuDialog photoDialog;
	/**
	 * Holds the nickname last sent by submitNickname, so UpdateNameCallback can write that same
	 * value into the cached user on success.
	 */
	private String nickname;
	/**
	 * onActivityResult also uses the literal codes 1, 2 and 3 for the camera, album and crop
	 * steps, so these two values must stay distinct from them.
	 */
	public static final int REQUEST_ADDRESS = 1000;
	public static final int REQUEST_SIGNATURE = 1001;
	Uri photoUri; // 拍摄照片或打开相册后或得到的图片文件路径
	/**
	 * Created only when a cropped avatar is uploaded. uploadCallback receives its result.
	 */
	private CommonNoDataPresenter uploadPresenter;
	
	@Override
	public void initViews() {
		headImgLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_headimg);
		usernameLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_username);
		signatureLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_signature);
		mobileLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_mobile);
		emailLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_email);
		receiveAddressLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_receiveaddress);
		modifyPswLayout = (RelativeLayout) findViewById(R.id.relativelayout_personinfo_modifypsw);
		
		headImageView = (ImageView) findViewById(R.id.imageview_headimg_pic);
		nicknameEdit = (EditText) findViewById(R.id.et_personinfo_username);
		signatureText = (TextView) findViewById(R.id.textview_personinfo_signature);
		emailText = (TextView) findViewById(R.id.textview_personinfo_email);
		parentScrollView = (ScrollView) findViewById(R.id.layout_parent);
		phoneText = (TextView)findViewById(R.id.tv_user_phone);
		emailDisplayText = (TextView)findViewById(R.id.textview_personinfo_email);
		uidText = (TextView) findViewById(R.id.tv_personinfo_id);
	}

	@Override
	public void initData() {
		titleText.setText(getResources().getString(R.string.str_personinfor_title));
		photoDialog = new BottomMenuDialog(this, null, new String[] { "拍照", "从相册选择" }, photoDialogListener);
		// May be null. In that case showUserInfo does nothing and the views stay empty until the
		// request below returns.
		UserInfoBean userInfoBean = GTApplication.getInstance().getUserInfo();
		showUserInfo(userInfoBean);
		UserInfoPresenter presenter = new UserInfoPresenter(new UserInfoCallback());
		presenter.getUserInfoRequest(context);//个人信息获取
	}

	/**
	 * For any loginType other than 0, an empty avatar falls back to getHeadimg_third. For
	 * loginType 0 the avatar is loaded as is, even when empty.
	 */
	private void showUserInfo(UserInfoBean userInfoBean) {
		if(null != userInfoBean){
			int loginType = userInfoBean.getLoginType();
			String avatar = userInfoBean.getAvatar();
			if(loginType != 0){
				if(TextUtils.isEmpty(avatar)){
					ImageLoader.loadImage(context, userInfoBean.getHeadimg_third(), headImageView, 0);
				}else{
					ImageLoader.loadImage(context, userInfoBean.getAvatar(), headImageView, 0);
				}
			}else{
				ImageLoader.loadImage(context, userInfoBean.getAvatar(), headImageView, 0);
			}
			nicknameEdit.setText(userInfoBean.getNickname());
			signatureText.setText(userInfoBean.getSignature());
			
			phoneText.setText(userInfoBean.getPhone());
			
			// An empty email leaves the view's current text in place instead of clearing it.
			// emailText and emailDisplayText are bound to the same view id.
			if(!TextUtils.isEmpty(userInfoBean.getEmail())){
				emailDisplayText.setText(userInfoBean.getEmail());
			}
			uidText.setText(userInfoBean.getUid());
			// Moves the cursor to the end of the nickname, so typing extends it rather than
			// inserting at the start.
			CharSequence text = nicknameEdit.getText();
            if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
            }
		}
	}

	@Override
	public void initEvents() {
		headImgLayout.setOnClickListener(this);
		usernameLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		receiveAddressLayout.setOnClickListener(this);
		modifyPswLayout.setOnClickListener(this);
		// Adds a layout listener to the decor view on each initEvents call, so it should run
		// once per activity.
		addKeyboardListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.relativelayout_personinfo_headimg:
			// 点击头像，展示更换图像
			if (photoDialog != null && !photoDialog.isShowing())
				photoDialog.show();
			break;
		case R.id.relativelayout_personinfo_signature:
			// 个性签名
			intent = new Intent(this, PersonSignatureActivity.class);
			// The trimmed current signature pre-fills the edit screen. Its reply returns under
			// REQUEST_SIGNATURE.
			intent.putExtra("signature", signatureText.getText().toString().trim());
			startActivityForResult(intent, REQUEST_SIGNATURE);
			break;
		case R.id.relativelayout_personinfo_email:
			// 邮箱
			intent = new Intent(this, BindEmailActivity.class);
			startActivity(intent);
			break;
		case R.id.relativelayout_personinfo_receiveaddress:
			// 收货地址
			intent = new Intent(this, GoodsAddressActivity.class);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.relativelayout_personinfo_modifypsw:
			// 修改密码
			intent = new Intent(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 当点击头像时弹出的更换图像窗口事件
	 */
	BottomMenuDialog.OnItemClickListener photoDialogListener = new PersonInfoPhotoListener(this);
	
	/** 昵称有改动时提交修改 */
	final void submitNickname() {
		nickname = nicknameEdit.getText().toString();
		// An empty nickname is never sent, and the old name stays on the server and in the cache.
		if(TextUtils.isEmpty(nickname))return;
		// Requires a cached user. If the names are equal, no request is made.
		String dataName = GTApplication.getInstance().getUserInfo().getNickname();
		if(!nickname.equals(dataName)){
			CommonNoDataPresenter presenter = new CommonNoDataPresenter(new UpdateNameCallback());
			presenter.updateUserName(context,nickname);
		}
	}
	
	/**
	 * 用户名称修改回调
	 *
	 */
	private class UpdateNameCallback implements IView {
		

		@Override
		public void onSucess(ApiResult result) {
			Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
			// The cache takes the nickname field, not the text box, so later edits are compared
			// against what the server accepted.
			GTApplication.getInstance().getUserInfo().setNickname(nickname);
			GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
		}

		@Override
		public void onFailer(VolleyError error) {
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void serverError(Map map) {
			// Expects the server's error map to carry a "msg" entry.
			Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
		}
		
	}
	public void addKeyboardListener(){

		// KeyboardVisibilityListener gets both the activity and the decor view, so it sees layout
		// changes of the whole window.
		final View rootview = getWindow().getDecorView();
		rootview.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this,rootview));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (savedInstanceState != null) {
			// Restores the camera's target URI, so case 1 can still open the photo after the
			// activity is recreated.
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.activity_personinfo);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to photoUri, and the activity may be recreated before it returns.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, album or crop step does nothing, and photoUri keeps its earlier
		// value.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1: // 拍摄照片
			try {
				// The camera has written into photoUri. Opening the stream throws
				// FileNotFoundException if the file is missing, which skips the crop.
				BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
				// Passes 3 as the request code, so the crop result is handled in case 3 below.
				BitmapUtils.cropImage(photoUri, 500, 500, 3, this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 2: // 从相册选择
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			} else {
				// The chosen image's URI replaces photoUri, so both the crop and the later read in
				// case 3 use it.
				photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				} else {
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
						BitmapUtils.cropImage(photoUri, 500, 500, 3, this);
						// The decoded bitmap is recycled right after the crop starts, freeing its
						// memory.
						if (bitmap != null) {
							bitmap.recycle();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 3: // 裁剪剪切图片
			// Reads the cropped image back from photoUri. If decoding gives null, nothing is shown
			// or uploaded.
			Bitmap bitmap = BitmapUtils.getBitmapFromUri(photoUri, this);
			if (bitmap != null) {
				bitmap = ImageLoader.toAvatarBitmap(bitmap);
				headImageView.setImageBitmap(bitmap);
				uploadPresenter = new CommonNoDataPresenter(uploadCallback);
				// The payload is the data-URI prefix followed by the Base64.DEFAULT encoding of
				// the avatar bitmap's bytes.
				uploadPresenter.uploadPic(this, "data:image/png;base64, " + Base64.encodeToString(ImageLoader.bitmapToBytes(bitmap),
						Base64.DEFAULT));
			}
			break;
		case REQUEST_SIGNATURE:
			// 设置签名
			String signName = data.getStringExtra("singnature");
			signatureText.setText(signName == null ? "" : signName);
			break;
		}
	}

	IView<ResponseBean> uploadCallback = new UploadResultCallback(this);
	
	/**
	 * 个人信息获取的回调
	 *
	 */
	private class UserInfoCallback implements IView {
		
		@Override
		public void onSucess(ApiResult result) {
			// The cache is replaced before the redraw, so submitNickname later compares against
			// the server's name.
			UserInfoBean bean = (UserInfoBean) result;
			GTApplication.getInstance().setUserInfo(bean);
			GeneralUtils.restoreLoginState(context);
			showUserInfo(bean);
		}

		@Override
		public void onFailer(VolleyError error) {
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void serverError(Map map) {
			Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
