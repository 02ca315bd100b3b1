/*
 * Fills each announcement row: bindView looks up the row's seven views and keeps them in a holder
 * stored as the view's tag, and bindItem writes one AnnounceBean into them. The texts come
 * straight from the bean's getters, with the term number wrapped in the 第…期 label. The avatar is
 * fetched by Glide into the circular image view.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.Interface.IPartakeClick;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AnnounceBean;
import com.fenmenix.gameBao.view.widget.CircleImageView;

import java.util.ArrayList;

/**
 * A single holder field is shared by all rows: bindView or rebindView sets it for a row, and
 * bindItem then writes through it.
 */
public class AnnounceAdapter extends AbstractListAdapter {
	private ArrayList<AnnounceBean> announces;
	private IPartakeClick partakeClickListener;
	/**
	 * Points at whichever row was set up last, so it holds no per-row state of its own.
	 */
	private AnnounceViewHolder holder;

	public AnnounceAdapter(Context context,
			ArrayList<AnnounceBean> announces) {
		super(context, announces);
		this.announces = announces;
	}

	public void setPartakeClickListener(IPartakeClick listener) {
		this.partakeClickListener = listener;
	}

	@Override
	protected void bindView(View view,int position) {
		// Each call makes a fresh holder and tags the view with it, so a later rebindView on the
		// same view gets these lookups back without calling findViewById again.
		holder = new AnnounceViewHolder();
		holder.termText = (TextView) view.findViewById(R.id.tv_term);
		holder.termTimeText = (TextView) view.findViewById(R.id.tv_term_time);
		holder.prizeWinnerNameText = (TextView) view.findViewById(R.id.tv_prize_winner_name);
		holder.prizeWinnerIdText = (TextView) view.findViewById(R.id.tv_prize_winner_id);
		holder.prizeWinnerNumText = (TextView) view.findViewById(R.id.tv_prize_winner_num);
		holder.prizeWinnerCodeText = (TextView) view.findViewById(R.id.tv_prize_winner_code);
		holder.userIcon = (CircleImageView) view.findViewById(R.id.civ_user_icon);
		view.setTag(holder);

	}
	
	@Override
	protected View createItemView(LayoutInflater inflater) {
		// With a null root the item layout is inflated without a parent, so its root layout
		// parameters are not resolved against the list.
		return inflater.inflate(R.layout.item_announce, null);
	}

	/**
	 * The holder must be restored from the tag before bindItem runs, or the data would go into the
	 * previous row's views.
	 */
	@Override
	protected void rebindView(View view) {
		holder = (AnnounceViewHolder) view.getTag();
	}

	@Override
	protected void bindItem(Object o, int position) {
		AnnounceBean announceBean = (AnnounceBean) o;
		// For example, a bean whose number is 25 shows 第25期.
		holder.termText.setText("第"+announceBean.getNo()+"期");
		holder.termTimeText.setText(announceBean.getTime());
		holder.prizeWinnerNameText.setText(announceBean.getName());
		holder.prizeWinnerIdText.setText(announceBean.getId());
		holder.prizeWinnerNumText.setText(announceBean.getCount());
		holder.prizeWinnerCodeText.setText(announceBean.getKaijang_num());
		// The placeholder shows until the image arrives, and a reused row does not keep showing
		// the previous avatar while loading. DiskCacheStrategy.ALL keeps both the source and the
		// resized image on disk.
		Glide.with(context).load(announceBean.getImg()).placeholder(R.drawable.icon_personpage_headimg).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userIcon);
	}

	private class AnnounceViewHolder {
		TextView termText;
		TextView termTimeText;
		TextView prizeWinnerNameText;
		TextView prizeWinnerIdText;
		TextView prizeWinnerNumText;
		TextView prizeWinnerCodeText;
		CircleImageView userIcon;
	}


}
