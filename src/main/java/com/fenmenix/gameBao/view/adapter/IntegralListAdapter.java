/*
 * Adapter for point history rows, using the same inflate, tag and reuse steps as the other
 * AbstractListAdapter subclasses. bindItem casts each item to PointBean and writes its date, a
 * Chinese label for its type id, and the points prefixed with a plus sign.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.PointBean;
import com.fenmenix.gameBao.util.TimeUtils;

import java.util.List;

public class IntegralListAdapter extends AbstractListAdapter{
	private IntegralViewHolder holder;
	private List<PointBean> points;

	public IntegralListAdapter(Context context,List<PointBean> points) {
		super(context,points);
		this.points = points;
	}
	
	@Override
	protected void bindView(View view, int position) {
		holder = new IntegralViewHolder();
		holder.dateText = (TextView) view.findViewById(R.id.tv_date);
		holder.typeText = (TextView) view.findViewById(R.id.tv_type_name);
		holder.integralText = (TextView) view.findViewById(R.id.tv_type_integral);
		view.setTag(holder);
	}

	@Override
	protected View createItemView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_integral_detail, null);
	}

	@Override
	protected void rebindView(View view) {
		holder = (IntegralViewHolder) view.getTag();
	}

	@Override
	protected void bindItem(Object data, int position) {
		PointBean bean = (PointBean)data;
		holder.dateText.setText(bean.getCreate_time());
		// Type ids 101 to 104 map to labels for register, sign-in, showing an order and a
		// successful trade. Any other id sets no label.
		if ("101".equals(bean.getType_id())) {
			holder.typeText.setText("注册");
		} else if ("102".equals(bean.getType_id())) {
			holder.typeText.setText("签到");
		} else if ("103".equals(bean.getType_id())) {
			holder.typeText.setText("晒单");
		}else if ("104".equals(bean.getType_id())) {
			holder.typeText.setText("交易成功");
		}
		// For example, a point value of 5 shows as +5.
		holder.integralText.setText("+" + bean.getPoint());
		// Overwrites the raw create_time set above with the TimeUtils-formatted date.
		holder.dateText.setText(TimeUtils.formatDate(bean.getCreate_time()));
	}

	private class IntegralViewHolder {
		TextView dateText;
		TextView typeText;
		TextView integralText;
		
	}
}
