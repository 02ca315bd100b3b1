/*
 * Shows a full-screen, title-less pager of three guide images with a dot indicator. onCreate sets
 * the window flags, loads the layout and finds the pager and indicator, then initPager fills
 * guideViews with null placeholders and attaches the adapter and page listener. ImagePagerAdapter
 * builds each page on first use and keeps it in guideViews, so later visits to that index reuse
 * the same view. Only the last page shows the launcher button.
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.view.widget.PageControlView;

import java.util.ArrayList;

public class GuideActivity extends Activity {

    private ViewPager pager;
    private static final int pageCount = 3;
    PageControlView pageControl;

    /**引导页视图队列*/
    protected ArrayList<View> guideViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.pager);
        pageControl = (PageControlView) this.findViewById(R.id.expressionPageControl);
        pageControl.setPointImages(R.drawable.chat_z_point_grey, R.drawable.message_z_redcircle);
        initPager();
    }

    private void initPager(){

        // The adapter's count is guideViews.size(), so these three nulls make three pages;
        // createPageView replaces each null with an inflated view the first time its index is
        // shown.
        for(int i=0; i<pageCount; i++){
            guideViews.add(null);
        }

        pager.setAdapter(new ImagePagerAdapter());
        pageControl.setCount(pageCount);
        pageControl.selectPage(0);
        pager.setOnPageChangeListener(new GuidePageListener(this));
    }

    /**
     * 滚动图的PagerAdapter
     */
    public class ImagePagerAdapter extends PagerAdapter {
        final GuideActivity activity = GuideActivity.this;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return createPageView(container, position);
        }

        @Override
        public int getCount(){
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays cached in guideViews, so the page is not
            // inflated again when it is shown later.
            container.removeView((View)object);
        }

        /**
         * 创建一个滚动图页面
         * @param container
         * @param i
         * @return 返回滚动图索引为i的页面
         */
        public View createPageView(ViewGroup container, int i) {
            View view = guideViews.get(i);
            if (null == view) {
                //首次使用时创建页面布局
                view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_info, container, false);
                guideViews.set(i, view);
            }
            //设置引导图
            ImageView guideImage = (ImageView) view.findViewById(R.id.image);
            // The drawable is looked up by name from the index: page 0 uses "app_info_0" and page
            // 2 uses "app_info_2". getIdentifier returns 0 when no drawable has that name.
            int resId = getResources().getIdentifier("app_info_" + i, "drawable", getPackageName());
            guideImage.setImageResource(resId);
            Button launcher = (Button) view.findViewById(R.id.launcherButton);
            // With pageCount 3, index 2 is the last page. Visibility is set again on every call,
            // so a reused view always matches its index.
            if(i == 2){
                launcher.setVisibility(View.VISIBLE);
                launcher.setOnClickListener(new GuideEnterClickListener(this));
            }
            else{
                launcher.setVisibility(View.GONE);
            }
            // A view can have only one parent, so re-adding a cached view depends on destroyItem
            // having removed it first.
            container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            return view;
        }

    }


}
