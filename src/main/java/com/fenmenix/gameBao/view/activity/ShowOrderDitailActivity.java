/*
 * Shows one shared order, received as a serialized ShowOrderBean under showOrderBean. Every text
 * and image sits in the list's header view, built by createHeadView. bindDetail fills that header
 * from the ShowOrderDitailBean that MyShowOrderPresenter fetches by the order's shared_id for
 * detailCallback. Tapping the heart while logged in plays a scale animation and sends the same
 * shared_id through MyLovePresenter to loveCallback. Tapping view-more opens the goods detail for
 * the loaded pid. Refresh, load-more and auto-load are all turned off, so the list is static.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.ShowOrderBean;
import com.fenmenix.gameBao.bean.ShowOrderDitailBean;
import com.fenmenix.gameBao.presenter.MyLovePresenter;
import com.fenmenix.gameBao.presenter.MyShowOrderPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.ShowOrderDetailAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

/**
 * 晒单详情页
 */
public class ShowOrderDitailActivity extends BaseActivity {

	private MyShowOrderPresenter detailPresenter;
	ShowOrderBean orderBean;
	private ShowOrderDitailBean detailBean;

	private Context context;
	private XListView listView;
	ShowOrderDetailAdapter detailAdapter;
	IView detailCallback = new ShowOrderDetailCallback(this);

	private MyLovePresenter lovePresenter;
	IView loveCallback = new ShareToggleCallback(this);

	private TextView viewMoreView;
	TextView loveCountView;
	private TextView descView;
	private TextView lotteryTimeView;
	private TextView luckNumView;
	private TextView joinCountView;
	private TextView shopInfoView;
	private TextView dateView;
	private TextView nameView;
	private ImageView heartButton;
	private ImageView headImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_showorderditail);
		loadingDialog = showLoadingDialog(context, loadingDialog);
		detailPresenter = new MyShowOrderPresenter<ShowOrderDitailBean>(
				detailCallback);
		// orderBean must be set before this call because buildDetailParams reads its shared_id; initData,
		// which reads it from the intent, therefore has to run first.
		detailPresenter.getDataForShopDitail(buildDetailParams());
		// toggleLove relies on this presenter, which exists only once onCreate has finished.
		lovePresenter = new MyLovePresenter<>(loveCallback);
	}

	public void toggleLove() {
		RequestParamsBean paramsBean = new RequestParamsBean();
		// The love request carries only the shared id; unlike the detail request, no context is
		// set.
		paramsBean.itemidforlove = orderBean.shared_id;
		lovePresenter.getDataForMyLove(paramsBean);
	}

	/**
	 * 爱心默认放大缩小动画
	 */
	public void playHeartAnimation() {
		// Grows the heart from zero to full size on both axes around its own centre (pivot 0.5,
		// 0.5) over 250 ms; the animation is not kept after it ends, so the view shows at normal
		// size afterwards.
		Animation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(250);
		heartButton.startAnimation(scale);
	}

	/**
	 * 获取晒单详情的请求参数实体类
	 * 
	 * @return 返回一个已经封装好的请求参数实体类
	 */
	public RequestParamsBean buildDetailParams() {
		RequestParamsBean paramsBean = new RequestParamsBean();
		paramsBean.id_ditail = orderBean.shared_id;
		paramsBean.context = context;
		return paramsBean;
	}

	@Override
	public void initViews() {
		listView = (XListView) findViewById(R.id.xlistview_showorderditail);
	}

	@Override
	public void initData() {
		orderBean = (ShowOrderBean) getIntent().getSerializableExtra(
				"showOrderBean");
		GeneralUtils.setTextFromResource(titleText, R.string.str_showorder_title,
				this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
		View headView = createHeadView();
		// The header is added before setAdapter; on older Android versions adding a header after
		// an adapter is set throws.
		listView.addHeaderView(headView);
		detailAdapter = new ShowOrderDetailAdapter(this);
		listView.setAdapter(detailAdapter);

	}

	@Override
	public void initEvents() {
		viewMoreView.setOnClickListener(this);
		heartButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageview_showorderditail_heart:
			// Login is checked first, so a logged-out tap neither animates nor sends a request.
			if (GeneralUtils.isLoggedIn()) {
				playHeartAnimation();
				toggleLove();

			} else {
				Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.textview_showorderditail_viewmore:
			// detailBean is only set once bindDetail runs; until the detail loads the tap does
			// nothing.
			if (detailBean != null) {
				GeneralUtils.startGoodsDetail(context, detailBean.pid,"2");
			}
			break;
		default:
			break;
		}
	}

	public void bindDetail(ShowOrderDitailBean showOrderDitailBean) {
		detailBean = showOrderDitailBean;
		ImageLoader.loadImage(context, showOrderDitailBean.img, headImage, 0);
		nameView.setText(showOrderDitailBean.name);
		dateView.setText(showOrderDitailBean.shared_time);
		loveCountView.setText(showOrderDitailBean.shareCount);
		// Each highlight call passes the range 5 to 5 plus the inserted value's length, for
		// example 5 to 9 for a 4-character shop name; shop_name, count and kaijang_num must be
		// non-null because their lengths are taken.
		GeneralUtils.setFormattedHighlightText(shopInfoView, context,
				R.string.str_showorderditail_shopinfo,
				Color.parseColor("#7396fc"),
				new String[] { showOrderDitailBean.shop_name }, 5,
				5 + showOrderDitailBean.shop_name.length());
		GeneralUtils.setFormattedHighlightText(joinCountView, context,
				R.string.str_showorderditail_numforjoin,
				Color.parseColor("#fd3341"),
				new String[] { showOrderDitailBean.count }, 5,
				5 + showOrderDitailBean.count.length());
		GeneralUtils.setFormattedHighlightText(luckNumView, context,
				R.string.str_showorderditail_lucknum,
				Color.parseColor("#fd3341"),
				new String[] { showOrderDitailBean.kaijang_num }, 5,
				5 + showOrderDitailBean.kaijang_num.length());
		// The lottery time is inserted without any highlight colour.
		GeneralUtils.setFormattedText(lotteryTimeView, context,
				R.string.str_showorderditail_lotterytime,
				new String[] { showOrderDitailBean.time });
		descView.setText(showOrderDitailBean.content);
	}

	/**
	 * Header views are created here, so initEvents and bindDetail depend on initData having
	 * called this first.
	 */
	private View createHeadView() {
		// Inflated with no parent; the list takes it as a header in initData.
		View headView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_showorderditail_head, null);
		headImage = (ImageView) headView
				.findViewById(R.id.imageview_showorderditail_headimg);
		heartButton = (ImageView) headView
				.findViewById(R.id.imageview_showorderditail_heart);
		nameView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_name);
		dateView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_date);
		loveCountView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_lovenum);
		shopInfoView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_shopinfo);
		joinCountView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_joinnum);
		luckNumView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_lucknum);
		lotteryTimeView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_lotterytime);
		viewMoreView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_viewmore);
		descView = (TextView) headView
				.findViewById(R.id.textview_showorderditail_desc);
		return headView;
	}
}
