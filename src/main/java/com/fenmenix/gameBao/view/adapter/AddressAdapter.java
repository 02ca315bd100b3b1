/*
 * Lists delivery addresses, marks the default one and wires delete, edit and set-default actions
 * on each row. Set-default and confirmed delete show a shared loading dialog and send an
 * AddressPresenter request. Its RequestCallback dismisses that dialog, shows a toast, and on
 * success calls the registered AddressCallback so the host can reload. Edit starts
 * AddAddressActivity for a result. The holder field is set by bindView or rebindView just before
 * bindItem in the same getView call, and bindItem depends on that order.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AddressBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.AddressPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.activity.AddAddressActivity;
import com.fenmenix.gameBao.view.dialog.ExitDialog;

import java.util.List;
import java.util.Map;

public class AddressAdapter extends AbstractListAdapter {
	AddressCallback callback;
	protected Dialog loadingDialog;
	/**
	 * Always points at the holder of the row currently being built; bindItem reads it without a
	 * view argument.
	 */
	private AddressHolder holder;
	/**
	 * Field initializers run after super() returns, so context is already assigned here; one
	 * confirmation dialog is reused for every row.
	 */
	private ExitDialog deleteDialog = new ExitDialog(context);

	public void setCallback(AddressCallback callback) {
		this.callback = callback;
	}

	public AddressAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	protected void bindView(View convertView, int position) {
		holder = new AddressHolder();
		holder.nameView = (TextView) convertView
				.findViewById(R.id.tv_person_name);
		holder.defaultBox = (CheckBox) convertView
				.findViewById(R.id.cb_set_default);
		holder.cityView = (TextView) convertView.findViewById(R.id.tv_goods_city);
		holder.detailView = (TextView) convertView
				.findViewById(R.id.tv_address_detail);
		holder.phoneView = (TextView) convertView
				.findViewById(R.id.tv_person_phone);
		holder.deleteView = (TextView) convertView
				.findViewById(R.id.tv_delete_address);
		holder.editView = (TextView) convertView
				.findViewById(R.id.tv_edit_address);
		holder.defaultLabelView = (TextView) convertView
				.findViewById(R.id.tv_cbset_default);
		holder.setDefaultView = (TextView) convertView
				.findViewById(R.id.tv_set_default);

		// The tag is what rebindView reads back when the list hands in a recycled row.
		convertView.setTag(holder);
	}

	@Override
	protected View createItemView(LayoutInflater inflater) {

		return inflater.inflate(R.layout.item_goods_address, null);

	}

	@Override
	protected void rebindView(View convertView) {
		holder = (AddressHolder) convertView.getTag();
	}

	@Override
	protected void bindItem(Object o, int position) {
		AddressBean bean = (AddressBean) o;
		holder.nameView.setText(bean.getNickname());

		// Only the string "1" counts as default; any other value, including null, takes the
		// non-default branch.
		if ("1".equals(bean.getIsdefault())) {
			holder.defaultBox.setChecked(true);
			// Both branches set the checkbox, color and label visibility, so a recycled row never
			// keeps the previous address's default styling.
			holder.setDefaultView.setTextColor(Color.parseColor("#FEB747"));
			holder.defaultLabelView.setVisibility(View.VISIBLE);
		} else {
			holder.defaultBox.setChecked(false);
			holder.setDefaultView.setTextColor(Color.parseColor("#666666"));
			holder.defaultLabelView.setVisibility(View.GONE);
		}

		// With province "A", city "B" and district "C" the line reads "A-B-C".
		holder.cityView.setText(bean.getProvince() + "-" + bean.getCity() + "-" + bean.getDist());
		holder.detailView.setText(bean.getAddress());
		holder.phoneView.setText(bean.getTel());

		// New listeners are created on every bind so each captures this row's bean instead of the
		// one a recycled view showed before.
		holder.deleteView.setOnClickListener(new DeleteClickListener(bean));
		holder.editView.setOnClickListener(new EditClickListener(bean));
		holder.defaultBox.setOnClickListener(new SetDefaultClickListener(bean));
		holder.setDefaultView
				.setOnClickListener(new SetDefaultClickListener(bean));
	}

	private class AddressHolder {
		TextView nameView;
		CheckBox defaultBox;
		TextView cityView;
		TextView detailView;
		TextView phoneView;
		TextView deleteView;
		TextView editView;
		TextView defaultLabelView;
		TextView setDefaultView;

	}

	public interface AddressCallback {
		public void onDataChanged();
	}

	private class SetDefaultClickListener implements View.OnClickListener {

		private AddressBean address;

		public SetDefaultClickListener(AddressBean address) {
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			// Tapping the address that is already default sends nothing; only a non-default
			// address triggers a request.
			if (!"1".equals(address.getIsdefault())) {
				// The current dialog is passed in and the result stored back, so all requests from
				// this adapter share one loading dialog field.
				loadingDialog = GeneralUtils.showLoadingDialog(context, loadingDialog, null);
				AddressPresenter presenter = new AddressPresenter(
						new RequestCallback());
				presenter.setDefaultAddressRequest(context, address.getId());
			}
		}

	}

	private class RequestCallback implements IView {

		@Override
		public void onSucess(ApiResult result) {
			GeneralUtils.dismissDialog(loadingDialog);
			// callback is dereferenced without a check, so setCallback must be called before any
			// request can succeed.
			callback.onDataChanged();
			Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailer(VolleyError e) {
			GeneralUtils.dismissDialog(loadingDialog);
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void serverError(Map map) {
			GeneralUtils.dismissDialog(loadingDialog);
			// Server error maps are expected to carry a "msg" entry.
			Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT)
					.show();
		}

	}

	private class DeleteClickListener implements View.OnClickListener {
		private AddressBean address;

		public DeleteClickListener(AddressBean address) {
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			// Skipping while the dialog is showing keeps repeated taps from reopening it; the
			// listener is replaced each time, so confirm deletes the last address tapped.
			if (deleteDialog != null && !deleteDialog.isShowing()) {
				deleteDialog.setListener(new DeleteConfirmListener(address));
				deleteDialog.setContent("确定要删除地址吗？");
				deleteDialog.show();
			}
		}

	}

	private class DeleteConfirmListener implements ExitDialog.ExitDialogListener {
		private AddressBean address;

		public DeleteConfirmListener(AddressBean address) {
			this.address = address;
		}

		@Override
		public void onConfirm() {
			// The confirmation is closed before the loading dialog appears, so only one dialog is
			// on screen during the request.
			GeneralUtils.dismissDialog(deleteDialog);
			loadingDialog = GeneralUtils.showLoadingDialog(context, loadingDialog, null);
			AddressPresenter presenter = new AddressPresenter(
					new RequestCallback());
			presenter.deleteAddressRequest(context, address.getId());
		}

		@Override
		public void onCancel() {
			GeneralUtils.dismissDialog(deleteDialog);
		}
	}

	private class EditClickListener implements View.OnClickListener {

		private AddressBean address;

		public EditClickListener(AddressBean address) {
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AddAddressActivity.class);
			// The result returns to the hosting Activity with request code 200; context must be an
			// Activity or this cast throws.
			intent.putExtra("AddressBean", address);
			((Activity) context).startActivityForResult(intent, 200);
		}

	}

}
