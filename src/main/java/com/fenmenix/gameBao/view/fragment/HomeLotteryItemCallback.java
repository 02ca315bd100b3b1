/*
 * Builds the home feed of recent lottery entries. On success it adds one single-line TextView per
 * item to the fragment's viewFlipper, colours the user and product name with spans, and gives each
 * line a click handler that opens that entry. Every callback hides the fragment's loadingDialog
 * first, and the failure paths then only show a toast.
 */
package com.fenmenix.gameBao.view.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.List;
import java.util.Map;

/**
 * 首页多人赢取列表
 */
class HomeLotteryItemCallback implements IView {
    final HomeFragment homeFragment;

    HomeLotteryItemCallback(HomeFragment homeFragment) {
        this.homeFragment=homeFragment;
    }

    @Override
    public void onSucess(ApiResult result) {
        showLotteryItems((LotteryListBean) result);
    }

    /**
     * Views are appended to whatever viewFlipper already holds, because nothing is removed here;
     * result.data must be non-null.
     */
    public void showLotteryItems(LotteryListBean result) {

        this.homeFragment.hideLoadingDialog(this.homeFragment.loadingDialog);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_HORIZONTAL;
        List<LotteryItemBean> items = result.data;
        for (int i = 0; i < items.size(); i++) {
            LotteryItemBean item = items.get(i);
            // 开奖时间差（分钟）
            long minutes = (Math.abs(Long.parseLong(item.kaijang_diffe))) / 60000;
            String text = "";
            // The minute count goes into the text only when it is strictly between 0 and 10; 0, 10
            // and anything from 60 up fall to the last branch.
            if (minutes > 0 && minutes < 10) {
                text = "" + item.user + " " + minutes
                        + "" + item.name;
            } else if (minutes > 10 && minutes < 60) {
                text = "" + item.user + ""
                        + item.name;
            } else {
                text = "" + item.user + ""
                        + item.name;
            }
            TextView tv = new TextView(this.homeFragment.context);
            tv.setText(text);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setTextColor(this.homeFragment.getResources().getColor(R.color.text_color_normal6));

            SpannableStringBuilder style = new SpannableStringBuilder(tv.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(""));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);

            // The span ranges come from indexOf, so they cover the first place the user and the
            // product name appear in the built text.
            int userStart = text.indexOf(item.user);
            int userEnd = userStart + item.user.length();
            int productStart = text.indexOf(item.name);
            int productEnd = productStart + item.name.length();
            style.setSpan(redSpan, userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SPAN_INCLUSIVE_INCLUSIVE lets the product span grow over text inserted at either end
            // of the name.
            style.setSpan(blackSpan, productStart, productEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(style);
            // Each line gets its own listener holding its own item, so a click opens the entry
            // shown on that line.
            tv.setOnClickListener(new HomeLotteryItemClickListener(this, item));
            this.homeFragment.viewFlipper.addView(tv, tvLp);
        }
    }

    @Override
    public void onFailer(VolleyError error) {
        this.homeFragment.hideLoadingDialog(this.homeFragment.loadingDialog);
        Toast.makeText(this.homeFragment.context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverError(Map map) {
        this.homeFragment.hideLoadingDialog(this.homeFragment.loadingDialog);
        // The map must carry a "msg" entry, because a missing one makes toString throw.
        Toast.makeText(this.homeFragment.context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
    }

}
