/*
 * Base class for the activities: it wraps each page in a shared frame that holds a top bar, a
 * no-data view and an error view, and places the subclass layout inside contentLayout. A subclass
 * calls setContentView(int) in onCreate after super.onCreate; the override inflates the layout and
 * then calls initViews, initData and initEvents, so the frame views such as titleText are ready in
 * all three. The lifecycle overrides pass pause and resume to the analytics and push SDKs, and
 * skip DataEye in debug builds. onRestart finishes every recorded activity and kills the process
 * when its checks fail. onClick sends top-bar and no-data taps to hooks that subclasses can
 * override.
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ProgressHandler;
import com.fenmenix.gameBao.util.ActivityStack;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.NetworkUtils;
import com.dataeye.sdk.api.app.DCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 标题：activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, ProgressHandler{

	/**
	 * Simple class name of the concrete activity, used as the log tag.
	 */
	public String pageName = "";

	// 顶部组件
	protected RelativeLayout topTitleLayout, contentLayout;
	public RelativeLayout leftLayout, errorLayout;
	private RelativeLayout rightLayout;
	public ImageView leftIcon, rightIcon;
	private TextView leftTitleText;
	public TextView titleText, rightText, errorText;
	public LinearLayout topLayout;
	protected LinearLayout noDataLayout;

	private ProgressBar progressBar;

	private TextView noDataText;

	/**
	 * Subclasses store the dialog returned by showLoadingDialog here so the same instance is
	 * reused.
	 */
	protected Dialog loadingDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content is set, so this comes before the
        // frame layout is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        // Calls super directly to skip the override below, which would otherwise add to
        // contentLayout before initTopViews has looked it up.
        super.setContentView(R.layout.gloabal_main);
        // 顶部全局初始化
        initTopViews();
        // 记录页面名并加入activity栈
        registerActivity();
        
        // DataEye runs only outside debug builds; onPause and onResume use the same check.
        if (!AppConfig.ApiUrls.isDebug) {
            DCAgent.initWithAppIdAndChannelId(this, "YOUR_DATAEYE_APP_ID", GeneralUtils.getUmengChannel(this));
		}
	}

	@Override
	public void setContentView(int layResID) {
		LayoutInflater aInflater = LayoutInflater.from(this);
		// Inflated with no parent, so the layout's root params are dropped and match-parent params
		// are supplied when it is added.
		View customView = aInflater.inflate(layResID, null);
		RelativeLayout.LayoutParams aParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(customView, aParams);
		// The order matters: views are bound first, then data is filled, then listeners are
		// attached.
		initViews();
		initData();
		initEvents();
	}

	/**
	 * 获取布局和页面相关配置
	 */
	public abstract void initViews();

	/**
	 * 绑定数据
	 */
	public abstract void initData();

	/**
	 * 绑定事件
	 */
	public abstract void initEvents();

	/**
	 * 全局顶栏初始化
	 */
	public void initTopViews() {
		topTitleLayout = (RelativeLayout) findViewById(R.id.relativeLayout_top_title);
		contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout_ui_content);
		leftLayout = (RelativeLayout) findViewById(R.id.relativeLayout_left);
		leftIcon = (ImageView) findViewById(R.id.imageView_left_tag);
		leftTitleText = (TextView) findViewById(R.id.textView_left_title);
		titleText = (TextView) findViewById(R.id.textView_title);
		rightLayout = (RelativeLayout) findViewById(R.id.relativeLayout_right);
		rightIcon = (ImageView) findViewById(R.id.imageView_right_tag);
		rightText = (TextView) findViewById(R.id.textView_right_title);
		// Left and right layout taps go to onBackClick and onRightClick; error layout taps reach
		// onClick but match no case here, so they do something only if a subclass handles that id.
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		noDataLayout = (LinearLayout) findViewById(R.id.linearlayout_nodata);
		noDataLayout.setOnClickListener(this);
		topLayout = (LinearLayout) findViewById(R.id.top_ll);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		errorLayout = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorLayout.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.tv_connect_errormsg);
	}

	private void registerActivity() {
		pageName = getClass().getSimpleName();
		ActivityStack.getInstance().addActivity(BaseActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		
		if (!AppConfig.ApiUrls.isDebug) {
			DCAgent.pause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// If the process check fails or push is stopped, every activity in ActivityStack is
		// finished and the process is killed.
		if (!GeneralUtils.isProcessRunning(getApplicationContext()) || JPushInterface.isPushStopped(getApplicationContext())) {
		// 如果进程被杀掉，则清除堆栈的activity记录
		ActivityStack.getInstance().finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		
		if (!AppConfig.ApiUrls.isDebug) {
			DCAgent.resume(this);
		}
	}

	@Override
	public boolean isShowing() {
		// Reports network availability and also records it in AppConfig.NetState.state as a side
		// effect.
		boolean isShowing = NetworkUtils.isNetworkAvailable(this);
		if (isShowing) {
			AppConfig.NetState.state = "NETSTATE_CONNETED";
		} else {
			AppConfig.NetState.state = "NETSTATE_UNCONNETED";
		}

		return isShowing;
	}

	@Override
	public void dismiss() {
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through without effect; subclasses call super.onClick first and then
		// switch on their own ids.
		switch (v.getId()) {
		case R.id.relativeLayout_left:
			onBackClick();
			break;
		case R.id.relativeLayout_right:
			onRightClick();
			break;
		case R.id.linearlayout_nodata:
			onNoDataClick();
			break;
		}
	}

	public void onBackClick() {
		hideKeyboard();
		finish();
	}

	public void onRightClick() {
		// The default only logs; pages that need the right button override this.
		Log.i(pageName, "BaseActivity doRightClick");
	}

	public void onNoDataClick() {
	}

	/**
	 * 打开WiFi设置
	 */
	public void openWifiSettings() {
		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	private void checkNetworkState() {
		NetworkUtils.updateNetworkState(this);
		// Any state string other than these two leaves the error layout as it was.
		if (AppConfig.NetState.state.equals("NETSTATE_CONNETED")) {
			errorLayout.setVisibility(View.GONE);
		} else if (AppConfig.NetState.state.equals("NETSTATE_UNCONNETED")) {
			errorText.setText(getString(R.string.server_conn_fail));
			errorLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * startActivity
	 * 
	 * @param context
	 *            上下文
	 * @param cls
	 *            启动的Activity
	 */

	public void startActivity(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		// Starts the activity through the given context rather than through this activity.
		context.startActivity(intent);
	}

	/**
	 * 显示网络请求动画
	 */
	public Dialog showLoadingDialog(Context context, Dialog loadingDialog) {
		return showLoadingDialog(context, loadingDialog, null);
	}

	/**
	 * 显示网络请求动画
	 */
	public Dialog showLoadingDialog(Context context, Dialog loadingDialog,
			String msg) {
		// The dialog is built only on the first call, so callers must keep the returned instance;
		// without a message the dialog keeps whatever text it had before.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context, R.style.netLoadingDialog);
			loadingDialog.setContentView(R.layout.dialog_net_loading);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!TextUtils.isEmpty(msg)) {
			TextView tv = (TextView) loadingDialog
					.findViewById(R.id.loadingdialog_text);
			tv.setText(msg);
		}
		// The context must be an Activity, because it is cast here; nothing is shown while that
		// activity is finishing, since a dialog cannot be attached to a finishing activity's
		// window.
		if (!((Activity) context).isFinishing()) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		return loadingDialog;
	}

	/**
	 * 关闭网络请求动画
	 */
	public void dismissDialog(Dialog loadingDialog) {
		// Accepts null or an already dismissed dialog, so the callbacks can call it on every path.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a view has focus.
		if (manager.isActive() && getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(), 0);
		}
	}
	
	/**
     * 显示软键盘
     */
    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

	/**
	 * showLoading and showError only hide the content and no-data views; nothing else is shown.
	 */
	protected void showLoading() {
		hideStates();
	}

	protected void showContent() {
		hideStates();
		contentLayout.setVisibility(View.VISIBLE);
	}

	protected void showError() {
		hideStates();
	}

	protected void showNoData() {
		hideStates();
		noDataLayout.setVisibility(View.VISIBLE);

	}

	private void hideStates() {
		contentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置标题栏字体颜色为白色
	 */
	public void setRedTitleStyle() {
		// 更改标题栏样式
		topTitleLayout.setBackgroundColor(getResources().getColor(
				R.color.color_globle_redtitlebg));
		// Used with the red title background; the back icon is also swapped for a white one.
		titleText.setTextColor(Color.WHITE);
		leftIcon.setImageResource(R.drawable.icon_backforwhite);
	}

}
