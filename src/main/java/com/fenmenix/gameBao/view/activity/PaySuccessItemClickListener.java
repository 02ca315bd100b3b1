/*
 * Opens the record dialog on PaySuccessActivity when the list item at position 5 is clicked;
 * clicks on every other position are ignored.
 */
package com.fenmenix.gameBao.view.activity;

import android.view.View;
import android.widget.AdapterView;

class PaySuccessItemClickListener implements AdapterView.OnItemClickListener {

	final PaySuccessActivity activity;

	PaySuccessItemClickListener(PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 5) {
			activity.showRecordDialog();
		}
	}

}
