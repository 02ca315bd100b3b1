/*
 * Base for the app's fragments. It turns the pager visibility hint into onVisible and onInvisible
 * calls, where onVisible runs the subclass's lazyLoad. It also provides helpers to open an
 * activity and to create, show and hide a reusable loading dialog.
 */
package com.fenmenix.gameBao.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

/**
 * 
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	protected Dialog loadingDialog;

	/** 当前Fragment是否所在的页卡被选中 */
	protected boolean visible;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	/**
	 * 延迟加载
	 * 
	 * @see #visible
	 * @see #onVisible()
	 * @see #onInvisible()
	 */
	protected abstract void lazyLoad();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base, container,
				false);
	}

	public void openActivity(Context context, Class targetClass) {
		Intent intent = new Intent(context, targetClass);
		context.startActivity(intent);
	}

	/**
	 * This runs on every hint change, which ViewPager adapters can deliver before onCreateView, so
	 * lazyLoad implementations must cope with views that are not yet created.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {// 可见
			visible = true;
			onVisible();
		} else {// 不可见
			visible = false;
			onInvisible();
		}
	}

	/**
	 * 可见
	 */
	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * 不可见
	 */
	protected void onInvisible() {
	}

	/**
	 * 获取LoadingDialog
	 * 
	 * @param context
	 * @param dialog
	 * @return
	 */
	public Dialog showLoadingDialog(Context context, Dialog dialog) {
		return this.showLoadingDialogWithText(context, dialog, null);
	}

	/**
	 * 获取带提示文本的LoadingDialog
	 * 
	 * @param context
	 * @param dialog
	 * @return
	 */
	public Dialog showLoadingDialogWithText(Context context, Dialog dialog,
			String loadingText) {
		// The dialog is built only when none is passed in. Callers store the returned instance and
		// pass it back, so one dialog is reused rather than a new one stacked on each call.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.netLoadingDialog);
			dialog.setContentView(R.layout.dialog_net_loading);
			dialog.setCanceledOnTouchOutside(false);
		}

		if (!TextUtils.isEmpty(loadingText)) {
			TextView loadingTextView = (TextView) dialog
					.findViewById(R.id.loadingdialog_text);
			loadingTextView.setText(loadingText);
		}

		// context must be an Activity, since it is cast. Showing is skipped while that activity is
		// finishing, and the isShowing check keeps repeated calls from showing the dialog twice.
		if (((Activity) context).isFinishing()) {
			// activity is finished, do nothing...
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		return dialog;
	}

	public void hideLoadingDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
