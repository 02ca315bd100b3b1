/*
 * Shows participation code strings in a grid, one text cell per code. Cells are inflated from
 * item_participation_gridview and reused through a CodeHolder kept in the cell's tag.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

import java.util.ArrayList;
import java.util.List;

public class ParticipationCodeAdapter extends BaseAdapter {
	private List<String> codes = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	
	public ParticipationCodeAdapter(Context context, List<String> codes) {
		// The caller's list is kept by reference, so changes to it appear after the next redraw; a
		// null list makes getCount throw.
		this.codes = codes;
		this.context = context;
		// The inflater is created once here and reused for every new cell.
		inflater = LayoutInflater.from(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
	}
	
	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	LinearLayout.LayoutParams params;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CodeHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_participation_gridview, null);
			// The holder receives its TextView at construction, so a recycled cell needs no
			// further findViewById.
			holder = new CodeHolder((TextView) convertView.findViewById(R.id.tv_participation_code));
			convertView.setTag(holder);
		}else{
			holder = (CodeHolder) convertView.getTag();
		}
		// Set on every call, because a recycled cell still shows the code from its last position.
		holder.codeText.setText(codes.get(position));
		return convertView;
	}
	
	class CodeHolder{
		public CodeHolder(TextView codeText) {
			this.codeText = codeText;
		}
		protected TextView codeText;
	}
}
