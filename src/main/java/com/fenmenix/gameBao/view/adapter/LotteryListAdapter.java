/*
 * Shows pending lottery items followed by revealed ones in one list, with a live countdown on each
 * pending row. getView caches the holder of each still-counting row in holders, keyed by item id.
 * startRefresh starts a Timer whose task posts countdownRunnable to handler every 10 ms, and that
 * runnable updates the cached holders and drops those whose time has passed. When a pending item
 * ends, handler asks presenter for the fresh state of all pending ids, and listCallback moves the
 * returned items into the revealed list. The loading flag holds back further requests until a
 * reply or failure arrives.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.presenter.LotteryPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 往期揭晓列表适配器
 */
public class LotteryListAdapter extends BaseAdapter {
	/**
	 * Handler() attaches to the looper of the constructing thread, so the adapter must be built on
	 * a thread with a looper; the countdown runnable and refresh messages run there.
	 */
	Handler handler = new LotteryRefreshHandler(this);
	private Timer timer;
	/**
	 * True while no timer is running; startRefresh acts only then, so repeated calls do not stack
	 * timers.
	 */
	private boolean idle = true;
	/**
	 * Checked by the countdown runnable and the handler before asking for a refresh; true from the
	 * moment a request is sent until listCallback gets a reply, an error or a failure.
	 */
	public boolean loading = false;
	// 倒计时
	Runnable countdownRunnable = new LotteryListCountdownRunnable(this);

	public static String KEY_NO_LOTTERY = "key_nolettery";
	public static String KEY_LOTTERIED = "key_letteryed";

	List<LotteryItemBean> pendingList;

	List<LotteryItemBean> lotteredList;

	private List<LotteryItemBean> buffer;

	Context context;

	/**
	 * Holds the same list objects as pendingList and lotteredList, so any change to those lists
	 * shows through the map.
	 */
	private Map<String, List<LotteryItemBean>> listsByKey;

	public LotteryPresenter presenter;

	IView listCallback = new LotteryListCallback(this);

	/**
	 * 存放正在倒计时的ViewHolder
	 */
	final SparseArray<ItemViewHolder> holders;

	public LotteryListAdapter(Context context) {
		super();

		this.context = context;

		holders = new SparseArray<ItemViewHolder>();
		pendingList = new ArrayList<LotteryItemBean>();
		lotteredList = new ArrayList<LotteryItemBean>();
		buffer = new ArrayList<LotteryItemBean>();
		listsByKey = new HashMap<String, List<LotteryItemBean>>();
		listsByKey.put(KEY_NO_LOTTERY, pendingList);
		listsByKey.put(KEY_LOTTERIED, lotteredList);
		// Results of presenter requests arrive in listCallback, which edits this adapter's lists
		// and loading flag.
		presenter = new LotteryPresenter(listCallback);

	}

	/**
	 * 获取已揭晓的列表
	 */
	public List<LotteryItemBean> getLotteredList() {
		return lotteredList;
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {

		// A cancelled java.util.Timer cannot schedule again, so a fresh Timer is made on each
		// start.
		if (idle) {
			if (timer != null) {
				timer.cancel();
			}
			idle = false;
			timer = new Timer();
			// The first run is immediate, then one every 10 ms; the task only posts to handler, so
			// row updates happen on the handler's thread, not the timer thread.
			timer.schedule(new RefreshTimerTask(this), 0, 10);
		}
	}

	/**
	 * 停止
	 */
	public void stopRefresh() {
		idle = true;
		if (timer != null) {
			timer.cancel();
		}

		// Drops any countdownRunnable posts still queued, so no update runs after stopping.
		handler.removeCallbacks(countdownRunnable);
	}

	/**
	 * 停止所有在计时的倒计时控件
	 */
	public void stopCountdowns() {
		// Only stops each cached view; the holders stay cached so restartCountdowns can reach them
		// again.
		for (int i = 0; i < holders.size(); i++) {
			int key = holders.keyAt(i);
			ItemViewHolder viewHolder = holders.get(key);
			viewHolder.countdownView.stop();
		}
	}

	/**
	 * 重新计时所有在停止的倒计时控件
	 */
	public void restartCountdowns() {
		for (int i = 0; i < holders.size(); i++) {
			LogUtils.log("onStartReshTime", "onStartReshTime" + holders.size());
			int key = holders.keyAt(i);
			ItemViewHolder holder = holders.get(key);
			// Recomputes each remaining time from the current clock; holders whose item is no
			// longer counting are left unchanged.
			holder.refreshCountdown(System.currentTimeMillis());
		}
	}

	/**
	 * 添加待揭晓的项到列表
	 * 
	 * @param append
	 *            传true是把beans追加到末尾，传false是覆盖所有数据
	 */
	public void addPendingItems(List<LotteryItemBean> beans,
			boolean append) {

		if (!append) {
			pendingList.clear();
		}

		long now = System.currentTimeMillis();
		// pendingList.size() is read before the addAll below, so saveid numbers continue from the
		// existing count: with 3 items kept and two beans, they get 1003 and 1004; with append
		// false they start at 1000.
		for (int i = 0; i < beans.size(); ++i) {
			LotteryItemBean itemBean = beans.get(i);
			itemBean.saveid = pendingList.size() + i+1000;

			// Each Long.parseLong throws NumberFormatException on a null or non-numeric field,
			// which stops the method before any bean is added.
			long end = Long.parseLong(itemBean.kaijang_diffe)+120*1000;
			String time2 = TimeUtils.formatTime(Long.parseLong(itemBean.kaijang_timing));

			// kaijang_timing comes in as seconds and is rewritten in place as milliseconds, so
			// each bean must pass through here only once.
			long endTime = Long.parseLong(itemBean.kaijang_timing) * 1000;
			// For a future end, the end becomes now plus the absolute kaijang_diffe in
			// milliseconds, e.g. now 1000000 and kaijang_diffe "-30000" give "1030000"; a past end
			// keeps the converted time. Either way the countdown runnable compares this value with
			// System.currentTimeMillis().
			if (endTime > now) {

				long countDownTime = Math.abs(Long
						.parseLong(itemBean.kaijang_diffe));
				itemBean.kaijang_timing = (countDownTime + now) + "";
			} else {
				itemBean.kaijang_timing = endTime+"";
			}
		}
		// Inserting at the current size appends, which after the clear above also covers the
		// replace case.
		pendingList.addAll(pendingList.size(), beans);
		notifyDataSetChanged();
	}

	/**
	 * 添加已揭晓的项到列表
	 * 
	 * @param append
	 *            传true是把beans追加到末尾，传false是覆盖所有数据
	 */
	public void addLotteredItems(List<LotteryItemBean> beans,
			boolean append) {
		// Revealed items are stored as given, with no time conversion.
		if (!append) {
			lotteredList.clear();
		}
		lotteredList.addAll(lotteredList.size(), beans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (pendingList == null || lotteredList == null)
			return 0;

		return pendingList.size() + lotteredList.size();
	}

	@Override
	public Object getItem(int position) {
		return getBeanAt(position);
	}

	public LotteryItemBean getBeanAt(int position) {
		// Pending items take positions 0 to pendingList.size()-1 and revealed items follow; with 2
		// pending and 3 revealed, position 3 maps to lotteredList.get(1).
		return position < pendingList.size() ? pendingList
				.get(position) : lotteredList.get(position - pendingList.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		// A new row gets its holder stored in the view tag; a recycled row reuses that holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_lotteryforsingleitem, parent, false);
			holder = new ItemViewHolder();
			holder.bindViews(view);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}

		LotteryItemBean item = position < pendingList.size() ? pendingList
				.get(position) : lotteredList.get(position - pendingList.size());
		holder.bindItem(item, position);
		holder.reset();
		long now = System.currentTimeMillis();
		// A recycled row may still be counting for its previous item, so a row that is not
		// counting is explicitly stopped.
		if (item.isLotterying(now)) {
			holder.countdownView.start(item.getLotteryTime() - now);
		} else {
			holder.countdownView.stop();
		}

		// 如果还没有结束，就把holder cache起来，用来刷新时间
		if (item.isLotterying(now)) {
			// Locked on holders because LotteryListCountdownRunnable walks and changes the same map.
			synchronized (holders) {
				// Keyed by item id, so binding the same item again replaces its earlier holder
				// entry.
				holders.put(item.getId(), holder);
			}
		}
		return view;
	}

	// 构建查询待揭晓商品最新状态的请求参数
	public RequestParamsBean buildRequestParams() {
		// Pids are gathered in pending-list order; with no pending items pids is empty, a case the
		// handler never sends. Paging values are fixed strings.
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < pendingList.size(); ++i) {
			ids.add(pendingList.get(i).pid);
		}
		RequestParamsBean params = new RequestParamsBean();
		params.pageindex = "1";
		params.pagesize = "10";
		params.type = "2";
		params.pids = ids;
		return params;
	}

	/**
	 * Holds one row's views and its current item, and opens the goods detail screen when the
	 * picture is tapped.
	 */
	class ItemViewHolder implements View.OnClickListener {

		private View rootView;
		private CountdownView countdownView;

		// 等待开奖的TextView
		private TextView waitingView;
		// 显示倒计时的Layout
		private LinearLayout countdownLayout;

		// 显示开奖结果的Layout
		private LinearLayout resultLayout;
		// 显示商品图片
		private ImageView picView;

		// 显示商品名称
		private TextView titleView;
		// 显示中奖者姓名
		private TextView winnerView;
		// 显示中奖号码TextView
		private TextView luckNumView;
		// 按显示一共参与多少次的TxtView
		private TextView joinCountView;
		// 显示开奖时间的TextView
		private TextView lotteryTimeView;
		// 竖线
		private View dividerView;
		/**
		 * Shown only for items whose restrictions unit is "10", hidden otherwise, including when
		 * restrictions is null.
		 */
		private ImageView tenIcon;

		/** 数据相关 */
		private LotteryItemBean itemInfo;
		private LotteryItemBean item;
		private int position;

		// 利用findViewById实例UI对象
		public void bindViews(View view) {
			rootView = view;
			countdownView = (CountdownView) view
					.findViewById(R.id.cv_countdownView);
			waitingView = (TextView) view
					.findViewById(R.id.textview_waitlottery);
			countdownLayout = (LinearLayout) view
					.findViewById(R.id.linearlayout_countdown);
			resultLayout = (LinearLayout) view
					.findViewById(R.id.linearlayout_lotteryresult);
			picView = (ImageView) view
					.findViewById(R.id.imageview_lotteryfornew_pic);
			titleView = (TextView) view
					.findViewById(R.id.textview_lotteryfornew_title);
			winnerView = (TextView) view
					.findViewById(R.id.textview_lotteryfornew_winnername);
			luckNumView = (TextView) view
					.findViewById(R.id.textview_lotteryfornew_lucknum);
			joinCountView = (TextView) view
					.findViewById(R.id.textview_lotteryfornew_joinnum);
			lotteryTimeView = (TextView) view
					.findViewById(R.id.textview_lotteryfornew_lotterytime);
			dividerView = view.findViewById(R.id.view_verticalline);
			tenIcon = (ImageView) view.findViewById(R.id.imageview_lotteryfornew_ten);
			// Only the picture gets this listener, so onClick sees that one id.
			picView.setOnClickListener(this);
		}

		// UI元素重置
		public void reset() {
		}

		// 设置数据项
		public void bindItem(LotteryItemBean item, int position) {
			// State "2" shows the result, "1" the countdown, and "0" leaves the layouts as the
			// reused row had them; a null state throws NullPointerException.
			this.item = item;
			this.position = position;

			// 已经揭晓
			if (item.state.equals("2")) {
				// 显示开奖结果
				switchLayouts(countdownLayout, resultLayout, true);
				if (item.user != null) {
					// Highlights characters 5 to 5 plus the name's length of the formatted text;
					// e.g. a 4-character name colours characters 5 to 9, so the argument must sit
					// at offset 5 of the string resource.
					GeneralUtils.setFormattedHighlightText(winnerView, context,
							R.string.str_lotteryfornew_winnername,
							Color.parseColor("#7396fe"),
							new String[] { item.user }, 5, item.user.length()
									+ 5);
				}
				// kaijang_num and kaijang_time have no null check, so a revealed item needs both;
				// the highlight begins at offset 6 here.
				GeneralUtils.setFormattedHighlightText(luckNumView, context,
						R.string.str_lotteryfornew_lucknum,
						Color.parseColor("#fe3440"),
						new String[] { item.kaijang_num }, 6,
						item.kaijang_num.length() + 6);
				if (item.count != null) {
					GeneralUtils
							.setFormattedHighlightText(joinCountView, context,
									R.string.str_lotteryfornew_joinnum,
									Color.parseColor("#fe3440"),
									new String[] { item.count }, 6,
									item.count.length() + 6);
				}
				GeneralUtils.setFormattedHighlightText(lotteryTimeView,
						context, R.string.str_lotteryfornew_lotterytime,
						Color.parseColor("#333333"),
						new String[] { item.kaijang_time }, 6,
						item.kaijang_time.length() + 6);
				// 未揭晓
			} else if (item.state.equals("0")) {
				// 不做处理
			} else if (item.state.equals("1")) {
				// 待开奖
				switchLayouts(countdownLayout, resultLayout, false);
				LogUtils.log("endtime", TimeUtils.formatTime(Long.parseLong(item.kaijang_timing)));
				// A live countdown appears only if time is left; otherwise the view shows zero and
				// the waiting text replaces it.
				if (item.getCountDownTime() > 0
						&& item.isLotterying(System.currentTimeMillis())) {
					refreshCountdown(System.currentTimeMillis());
					showCountdown(countdownView, waitingView, true);
				} else {
					countdownView.showZero();
					showCountdown(countdownView, waitingView, false);
				}
			}

			// The picture and title are set for every state.
			ImageLoader.loadImage(context, this.item.path, picView,R.drawable.icon_product_defaut);
			titleView.setText(this.item.name);

			if (item.restrictions != null
					&& item.restrictions.getUnit().equals("10")) {
				tenIcon.setVisibility(View.VISIBLE);
			}else {
				tenIcon.setVisibility(View.GONE);
			}
		}

		// 重新计算一个holder的countdown
		public void refreshCountdown(long remotetime) {
			// remotetime is a millisecond timestamp; once the item stops counting, the view keeps
			// its last value.
			if (item != null && item.isLotterying(remotetime)) {
				LogUtils.log("refreshTimeForleft", "refreshTimeForleft");
				if (countdownView != null) {
					countdownView
							.updateTime(item.getLotteryTime() - remotetime);
				}
			}
		}

		public LotteryItemBean getItem() {
			return item;
		}

		// 显示倒计时或待揭晓
		public void showCountdown(CountdownView cv, TextView textView,
				boolean showCV) {
			if (showCV) {
				cv.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
			} else {
				cv.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			}
		}

		// 切换layout，true表示显示开奖结果
		public void switchLayouts(LinearLayout countdownLayout,
				LinearLayout resultLayout, Boolean flag) {
			if (flag) {
				// INVISIBLE, unlike GONE, keeps the hidden layout's space in the row.
				countdownLayout.setVisibility(View.INVISIBLE);
				resultLayout.setVisibility(View.VISIBLE);
			} else {
				countdownLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageview_lotteryfornew_pic:
				Intent detailIntent = new Intent(context,
						GoodsProditailActivity.class);
				// The detail screen receives the item's pid under "periodid" and its state under
				// "goodsstate".
				detailIntent.putExtra("periodid", item.pid);
				detailIntent.putExtra("goodsstate", item.state);
				context.startActivity(detailIntent);
				break;
			}
		}
	}
}
