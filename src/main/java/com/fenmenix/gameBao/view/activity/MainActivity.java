/*
 * Main screen that hosts three fragments (home, lottery, mine) in a ViewPager, with three
 * radio-button tabs. selectTab keeps the page, the title and the checked tab in step, and the page
 * listener calls it after each swipe. onCreate requests user info and stores it in the application
 * on success. onNewIntent lets other screens switch tabs through extras, and results with request
 * codes 13 and 14 refresh the mine data. The back key has to be pressed twice within two seconds
 * to exit.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IRefurbishMineCallBack;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.UserInfoPresenter;
import com.fenmenix.gameBao.view.adapter.MainFragmentAdapter;
import com.fenmenix.gameBao.view.fragment.HomeFragment;
import com.fenmenix.gameBao.view.fragment.LotteryFragment;
import com.fenmenix.gameBao.view.fragment.MineFragment;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private RadioButton homeTabButton;
    private RadioButton mineTabButton;
    /**
     * Mapped to page 1, the lottery fragment.
     */
    private RadioButton moreTabButton;

    private MainFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private LotteryFragment lotteryFragment;

    /**
     * Built with this activity and registered on homeFragment in initEvents.
     */
    HomeFragment.MoreClickListener homeCallback = new MainHomeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        errorLayout.setVisibility(View.GONE);

        // On success the user info is stored in GTApplication; failures are ignored.
        UserInfoPresenter<UserInfoBean> userInfoPresenter = new UserInfoPresenter<>(new UserInfoCallback());
        userInfoPresenter.getUserInfoRequest(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see these extras.
        setIntent(intent);
        String backhomepage = intent.getStringExtra("backhomepage");
        // The two extras are checked independently; if both are present, tab 2 is applied last and
        // wins.
        if (!TextUtils.isEmpty(backhomepage) && backhomepage.equals("othergoods")) {
            selectTab(0);
        }
        String viewbalanceforperson = intent.getStringExtra("viewbalanceforperson");
        if (!TextUtils.isEmpty(viewbalanceforperson) && viewbalanceforperson.equals("balance")) {
            selectTab(2);
        }
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        homeTabButton = (RadioButton) findViewById(R.id.btn_home_page);
        mineTabButton = (RadioButton) findViewById(R.id.btn_mine_page);
        moreTabButton = (RadioButton) findViewById(R.id.btn_more_page);
        leftLayout.setVisibility(View.GONE);
        topTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        lotteryFragment = new LotteryFragment();
        mineFragment = new MineFragment();
        homeFragment.setViewPager(viewPager);

        // The order of the adds fixes the page indexes (0 home, 1 lottery, 2 mine) that selectTab,
        // onClick and onResume rely on.
        fragments.add(homeFragment);
        fragments.add(lotteryFragment);
        fragments.add(mineFragment);

        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new MainFragmentAdapter(fragments, fm);
        viewPager.setAdapter(pagerAdapter);
        // With three pages there are at most two off-screen pages, so a limit of 3 keeps every
        // fragment alive.
        viewPager.setOffscreenPageLimit(3);
        // Selects tab 0 before the page listener is attached.
        selectTab(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void initEvents() {
        homeTabButton.setOnClickListener(this);
        mineTabButton.setOnClickListener(this);
        moreTabButton.setOnClickListener(this);
        // initEvents relies on homeFragment having already been created in initData.
        homeFragment.setMoreClickListener(homeCallback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_home_page:
                selectTab(0);
                break;
            // The "more" button opens page 1.
            case R.id.btn_more_page:
                selectTab(1);
                break;
            case R.id.btn_mine_page:
                selectTab(2);
                break;
        }
    }

    /**
     * Moves the pager, then updates the title and checks only the matching radio button; an index
     * outside 0 to 2 moves the pager but leaves the title and buttons unchanged.
     */
    void selectTab(int index) {
        viewPager.setCurrentItem(index);
        switch (index) {
            case 0:
                titleText.setText(getResources().getString(R.string.app_name));
                homeTabButton.setChecked(true);
                mineTabButton.setChecked(false);
                moreTabButton.setChecked(false);
                break;
            case 1:
                titleText.setText(getResources().getString(R.string.mine_page));
                homeTabButton.setChecked(false);
                mineTabButton.setChecked(false);
                moreTabButton.setChecked(true);
                break;
            case 2:
                titleText.setText(getResources().getString(R.string.mine_page));
                homeTabButton.setChecked(false);
                mineTabButton.setChecked(true);
                moreTabButton.setChecked(false);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 13 refreshes through the application's callback, which may be null, so it
                // is checked first.
                case 13:
                    IRefurbishMineCallBack refurbishMineCallBack = GTApplication.getInstance().getRefurbishMineCallBack();
                    if (refurbishMineCallBack != null) {
                        refurbishMineCallBack.refurbishUserInfo();
                    }
                    break;
                case 14:
                    // Code 14 redraws the user info directly in the mine fragment.
                    mineFragment.showUserInfo();
                    break;
            }
        }
    }

    /**
     * Zero means the back key has not been pressed yet.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press only records the time and shows the hint.
            if (lastBackPressTime == 0) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出客户端", Toast.LENGTH_SHORT).show();
            } else {
                long currentTime = System.currentTimeMillis();
                long subTime = currentTime - lastBackPressTime;
                // For example, presses at 10000 ms and 11500 ms differ by 1500, so the screen
                // closes; a second press at 13000 ms differs by 3000, so the window restarts from
                // that press and the hint shows again.
                if (subTime < 2000) {
                    finish();
                } else {
                    lastBackPressTime = currentTime;
                    Toast.makeText(this, "再按一次退出客户端", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Only the back key is consumed here; other keys go to the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private class UserInfoCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            // The cast matches the UserInfoBean type parameter the presenter was created with.
            UserInfoBean userInfoBean = (UserInfoBean) result;
            GTApplication.getInstance().setUserInfo(userInfoBean);
        }

        @Override
        public void onFailer(VolleyError error) {

        }

        @Override
        public void serverError(Map errorMap) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the lottery page (index 1) is current on return, its grid is refreshed.
        if (viewPager.getCurrentItem() == 1) {
            lotteryFragment.refreshGridAdapter();
        }
    }
}
