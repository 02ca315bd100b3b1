/*
 * Shows a winner's profile header and three record pages, one per tab, in a ViewPager. The winner
 * arrives as a serializable intent extra and is passed to each fragment, and the header is filled
 * from its avatar, uname and uid. Tab taps call switchTab, which moves the red underline and then
 * the pager. moveRedLine keeps startX, offsetX and lastPosition in step so each animation starts
 * where the last one ended. It also highlights the tab that matches the position.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.view.adapter.UserRecordViewPageAdapter;
import com.fenmenix.gameBao.view.fragment.BuyRecordFragment;
import com.fenmenix.gameBao.view.fragment.LuckRecordFragment;
import com.fenmenix.gameBao.view.fragment.ShowOrderRecordFragment;

import java.util.HashMap;
import java.util.Map;

public class UserRecorderActivity extends BaseActivity {

	private Context context;
	
	private ShowOrderRecordFragment orderFragment;
	private LuckRecordFragment luckFragment;	
	private BuyRecordFragment buyFragment;
	private WinnerBean winner;
	private ImageView avatarView;
	private TextView nameView;
	private TextView idView;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private UserRecordViewPageAdapter pagerAdapter;
	private TextView orderTab;
	private TextView luckTab;
	RelativeLayout redLine;
	TextView buyTab;
	private ImageView backView;
	
	/**
	 * 引导页红线开始位置
	 */
	private float startX;
	/**
	 * 引导页红线偏移位置
	 */
	private float offsetX;
	/**
	 * 上次滑动的位置
	 */
	private float lastPosition;
	
	int initialOffset = 0;
	/**
	 * 组件实际宽度
	 */
	int tabWidth = 0;
	/**
	 * Fragment列表
	 */
	public Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_userrecorder);

	}

	@Override
	public void initViews() {
		buyTab = (TextView) findViewById(R.id.textview_userrecord_buyrecord);
		luckTab = (TextView) findViewById(R.id.textview_userrecord_luckrecord);
		orderTab = (TextView) findViewById(R.id.textview_userrecord_showorder);
		redLine = (RelativeLayout) findViewById(R.id.relativelayout_redline);
		viewPager = (ViewPager) findViewById(R.id.viewpage_userrecoder_container);
		avatarView = (ImageView) findViewById(R.id.imageview_userrecorder_headimg);
		nameView = (TextView) findViewById(R.id.textview_userrecorder_name);
		idView = (TextView) findViewById(R.id.textview_userrecorder_id);
		backView = (ImageView) findViewById(R.id.imageview_userrecorder_back);
	}

	@Override
	public void initData() {

		
		// The intent must carry the "userrecordforwinner" extra, because the header and fragments
		// below read winner without a null check.
		winner = (WinnerBean) getIntent().getSerializableExtra("userrecordforwinner") ;		
		
		// The shared title bar is hidden; this page uses its own header and back view instead.
		topTitleLayout.setVisibility(View.GONE);
		
		ImageLoader.loadImage(context, winner.avatar, avatarView, R.drawable.icon_personpage_headimg);
		nameView.setText(winner.uname);
		GeneralUtils.setFormattedText(idView, context, R.string.str_userrecord_uid, new String[]{winner.uid});
		
		
		
		// The underline state starts at the first tab with no offset, matching lastPosition 0.
		lastPosition = 0;
		offsetX = 0;
		startX = 0;
		// Registered on buyTab's view tree, so the listener is called on that tree's global layout
		// passes and receives this activity.
		buyTab.getViewTreeObserver().addOnGlobalLayoutListener(new UserRecorderLayoutListener(this));

		// 设置缓存tab数量
		viewPager.setOffscreenPageLimit(3);
		fragmentManager = getSupportFragmentManager();
		initFragments();
		// The adapter receives the fragment map filled just above, so initFragments must run
		// first.
		pagerAdapter = new UserRecordViewPageAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void initEvents() {
		// Swipes go through the page listener, while tab taps go through onClick and switchTab.
		viewPager.setOnPageChangeListener(pageChangeListener);
		buyTab.setOnClickListener(this);
		luckTab.setOnClickListener(this);
		orderTab.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	
	/**
	 * 页面动画
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new UserRecorderPageListener(this);
			
			
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_userrecord_buyrecord:
			// Taps animate the underline over 100 ms; positions 0, 1 and 2 belong to the buy, luck
			// and show-order tabs.
			switchTab(0, 100);
			break;
		case R.id.textview_userrecord_luckrecord:
			switchTab(1, 100);
			break;
		case R.id.textview_userrecord_showorder:
			switchTab(2, 100);
			break;
		case R.id.imageview_userrecorder_back:
			finish();

			break;
		}
	}
	
	/**
	 * 初始化Fragment列表
	 */
	private void initFragments() {
		// All three fragments are built from the same winner and stored in the map that the pager
		// adapter is given.
		buyFragment = BuyRecordFragment.newInstance(1, winner);
		
		luckFragment = LuckRecordFragment.newInstance(2, winner);
		
		
		orderFragment = ShowOrderRecordFragment.newInstance(3, winner);
		
		fragments.put("joinrecord", buyFragment);
		fragments.put("luckrecord", luckFragment);
		fragments.put("showorderrecord", orderFragment);
	}

	/**
	 * 切换tab
	 * 
	 * @param page
	 *            需要显示的页面
	 * @param duration
	 *            滑动动画时长
	 */
	private void switchTab(int page, int duration) {
		// The underline moves before the page changes.
		moveRedLine(page, duration);
		viewPager.setCurrentItem(page);
	}

	/**
	 * 移动红色横线
	 * 
	 * @param position
	 *            滑动到的页面
	 */
	final void moveRedLine(int position, int duration) {
		
		// offsetX moves by tabWidth for each tab crossed, so it stays equal to tabWidth times
		// lastPosition while tabWidth does not change. For example, with tabWidth 200, going from
		// tab 0 to 2 makes offsetX 400 and animates the line from 0 to 400. Going back to tab 1
		// then drops offsetX to 200 and animates from 400 to 200.
		if (position > lastPosition) {
			offsetX += (tabWidth) * (position - lastPosition);
		} else {
			offsetX -= (tabWidth) * (lastPosition - position);
		}

		TranslateAnimation translateAnimation = new TranslateAnimation(startX,
				tabWidth * position, 0, 0);
		translateAnimation.setDuration(duration);
		// Fill-after keeps the line drawn at its end point, because a TranslateAnimation does not
		// move the view itself.
		translateAnimation.setFillAfter(true);
		redLine.startAnimation(translateAnimation);
		// The next animation starts from here.
		startX = offsetX;

		lastPosition = position;
		// All tabs are cleared first, so only the tab for positions 0 to 2 ends up highlighted;
		// any other position leaves none selected.
		resetTabs();
		if (position == 0) {
			setTabSelected(buyTab, true);
		} else if (position == 1) {
			setTabSelected(luckTab, true);
		} else if (position == 2) {
			setTabSelected(orderTab, true);
		}		
	}

	/**
	 * 将所有Tab置为未选中
	 */
	private void resetTabs() {
		setTabSelected(buyTab, false);
		setTabSelected(luckTab, false);
		setTabSelected(orderTab, false);
	}

	/**
	 * 设置Tab选中状态
	 * 
	 * @param tab
	 *            文本对象
	 */
	private void setTabSelected(TextView tab, boolean selected) {
		// Selection only switches the text color between the selected and unselected colors.
		if (selected) {
			tab.setTextColor(getResources().getColor(
					R.color.color_myorder_fontcolor_selected));
		} else {
			tab.setTextColor(getResources().getColor(
					R.color.color_myorder_fontcolor_unselected));
		}
	}

}
