/*
 * Hosts three record lists in a ViewPager under a row of three tabs, with a sliding indicator
 * below the tabs. A tab click calls selectTab, which slides the indicator and switches the page;
 * swipes go to MyJoinRecordPageListener, which is built with this activity. moveIndicator updates
 * indicatorOffset, indicatorStart and lastPage on every call, so these fields must always match
 * the current page. Results for request codes 17 and 18 set one list's order status and reload the
 * other list.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.view.adapter.MyJoinRecordViewPageAdapter;
import com.fenmenix.gameBao.view.fragment.MyJoinRecordFragmentForAll;
import com.fenmenix.gameBao.view.fragment.MyJoinRecordFragmentForDoing;
import com.fenmenix.gameBao.view.fragment.MyJoinRecordFragmentForFinished;

import java.util.HashMap;
import java.util.Map;

public class MyJoinRecordActivity extends BaseActivity {
    RelativeLayout indicatorLayout;

    TextView buyRecordTab;
    private TextView luckRecordTab;
    private TextView showOrderTab;

    private ViewPager viewPager;

    /**
     * Read from the launching intent in initData. It is -1 when the intent has no "initIndex".
     */
    int initIndex = -1;

    /**
     * Width of one tab step for the indicator. While it stays 0, moveIndicator animates from 0 to
     * 0, so the indicator does not move.
     */
    int tabWidth = 0;

    private Context context;

    private FragmentManager fragmentManager;
    private MyJoinRecordViewPageAdapter pagerAdapter;

    private MyJoinRecordFragmentForAll allFragment;

    private MyJoinRecordFragmentForDoing doingFragment;

    private MyJoinRecordFragmentForFinished finishedFragment;

    /**
     * Fragments keyed by name and handed to the pager adapter. initFragments puts each key exactly
     * once.
     */
    public Map<String, Fragment> fragments = new HashMap<String, Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjoinrecord);
    }

    @Override
    public void initViews() {
        buyRecordTab = (TextView) findViewById(R.id.textview_userrecord_buyrecord);
        luckRecordTab = (TextView) findViewById(R.id.textview_userrecord_luckrecord);
        showOrderTab = (TextView) findViewById(R.id.textview_userrecord_showorder);

        indicatorLayout = (RelativeLayout) findViewById(R.id.relativelayout_redline);
        viewPager = (ViewPager) findViewById(R.id.viewpage_userrecoder_container);
    }

    @Override
    public void initData() {
        titleText.setText(R.string.str_myjoinrecord_title);
        initIndex = getIntent().getIntExtra("initIndex", -1);

        // 初始化下划线
        lastPage = 0;
        // Starting all three at zero ties the indicator state to page 0, the first tab.
        indicatorOffset = 0;
        indicatorStart = 0;

        // The listener is added to the first tab's view tree, so it fires after that tab has been
        // laid out and has a real size.
        buyRecordTab.getViewTreeObserver().addOnGlobalLayoutListener(new MyJoinRecordLayoutListener(this));

        // A limit of 3 keeps all three pages attached, so no fragment is torn down when it goes
        // off screen.
        viewPager.setOffscreenPageLimit(3);
        fragmentManager = getSupportFragmentManager();

        // The fragments must exist before the adapter is built, because the adapter receives the
        // filled map.
        initFragments();

        pagerAdapter = new MyJoinRecordViewPageAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initEvents() {
	// listeners
        viewPager.setOnPageChangeListener(pageChangeListener);

        buyRecordTab.setOnClickListener(this);
        luckRecordTab.setOnClickListener(this);
        showOrderTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first. A tab click then animates for 100 ms and switches
        // to that tab's page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textview_userrecord_buyrecord:
                selectTab(0, 100);
                break;
            case R.id.textview_userrecord_luckrecord:
                selectTab(1, 100);
                break;
            case R.id.textview_userrecord_showorder:
                selectTab(2, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // Each fragment gets a type argument of 1, 2 or 3, plus a reference to the pager.
        allFragment = MyJoinRecordFragmentForAll.newInstance(1);
        allFragment.setViewPager(viewPager);
        doingFragment = MyJoinRecordFragmentForDoing.newInstance(2);
        doingFragment.setViewPager(viewPager);
        finishedFragment = MyJoinRecordFragmentForFinished.newInstance(3);
        finishedFragment.setViewPager(viewPager);

        fragments.put("join_all", allFragment);
        fragments.put("join_doing", doingFragment);
        fragments.put("join_finished", finishedFragment);
    }

    /**
     * Moves the indicator before changing the page. The duration is in milliseconds.
     */
    final void selectTab(int position, int duration) {
        moveIndicator(position, duration);
        viewPager.setCurrentItem(position);
    }

    private float indicatorOffset;
    private float indicatorStart;
    private float lastPage;

    /**
     * 移动下方滑块
     * 
     * @param position
     * @param duration
     */
    final void moveIndicator(int position, int duration) {
        // The offset moves by one tabWidth per page jumped. For example, with tabWidth 200 and
        // lastPage 0, position 2 adds 400; going back to 1 then gives 400 - 200 = 200.
        if (position > lastPage) {
            indicatorOffset += (tabWidth * (position - lastPage));

        } else {
            indicatorOffset -= (tabWidth * (lastPage - position));
        }
        // A TranslateAnimation does not move the view's layout, so each animation starts where the
        // last one ended (indicatorStart). setFillAfter keeps the view drawn at tabWidth *
        // position.
        TranslateAnimation transAnim = new TranslateAnimation(indicatorStart, tabWidth * position, 0, 0);
        transAnim.setDuration(duration);
        transAnim.setFillAfter(true);
        indicatorLayout.startAnimation(transAnim);
        // Storing the new offset as the next start lets the following animation continue from this
        // point.
        indicatorStart = indicatorOffset;
        lastPage = position;
        // All tabs are set to the unselected colour first, then the tab at position is coloured. A
        // position outside 0..2 leaves no tab selected.
        resetTabs();
        if (position == 0) {
            setTabSelected(buyRecordTab, true);
        } else if (position == 1) {
            setTabSelected(luckRecordTab, true);
        } else if (position == 2) {
            setTabSelected(showOrderTab, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled. Code 17 sets the status on the all list
        // and reloads the finished list; code 18 does the reverse.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    if (data != null) {
                        String state = data.getStringExtra("state");
                        allFragment.setOrderStatus(state);
                        finishedFragment.reloadData();
                    }
                    break;
                case 18:
                    if (data != null) {
                        String state = data.getStringExtra("state");
                        finishedFragment.setOrderStatus(state);
                        allFragment.reloadData();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    // listener
    ViewPager.OnPageChangeListener pageChangeListener = new MyJoinRecordPageListener(this);

    private void resetTabs() {
        setTabSelected(buyRecordTab, false);
        setTabSelected(luckRecordTab, false);
        setTabSelected(showOrderTab, false);
    }

    private void setTabSelected(TextView tab, boolean selected) {
        if (selected) {
            tab.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_selected));
        } else {
            tab.setTextColor(getResources().getColor(R.color.color_myorder_fontcolor_unselected));
        }
    }
}
