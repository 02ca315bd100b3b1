/*
 * Shows the details computed for one period id. The id comes from the calculate_pid intent extra.
 * onCreate shows a loading dialog and asks GoodsDitailPresenter for the last-fifty data, with
 * results delivered to CalculateDitailResultCallback. showShopInfo fills the value A, value B and
 * lucky number texts, each with a highlighted part. The header toggles an expandable section that
 * holds the RecordAdapter list, guarded by the clickable flag.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsForLastFiftyShop;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.presenter.GoodsDitailPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.view.adapter.RecordAdapter;
import com.fenmenix.gameBao.view.widget.ExpandableLayoutItem;
import com.fenmenix.gameBao.view.widget.MyListView;

public class CalculateDitailActivity extends BaseActivity {

    private Context context;
    private ExpandableLayoutItem expandableLayout;
    private LinearLayout headContainer;
    private ImageView headArrowImage;
    private TextView headSwitchTextView;
    private TextView valueATextView;
    private TextView valueBTextView;
    private TextView luckNumTextView;
    private MyListView listView;
    RecordAdapter contentAdapter;
    private boolean expanded = false;
    boolean clickable = true;
    private String periodId;
    private GoodsDitailPresenter ditailPresenter;
    /**
     * Built by the field initialisers, before onCreate runs, so it is ready to hand to the
     * presenter there.
     */
    IView dataCallback = new CalculateDitailResultCallback(this);
    ExpandableLayoutItem.ExpandableLayoutListener expandListener = new CalculateDitailExpandListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the request is built; a missing extra leaves periodId null, and
        // buildRequestParams passes that along.
        periodId = getIntent().getStringExtra("calculate_pid");
        context = this;
        setContentView(R.layout.activity_calditail);
        loadingDialog = showLoadingDialog(context, loadingDialog);
        ditailPresenter = new GoodsDitailPresenter(dataCallback);
        ditailPresenter.getDataForLastFifty(buildRequestParams());
    }
    /**
     * Packs the period id and this context into the RequestParamsBean that getDataForLastFifty
     * takes.
     */
    public RequestParamsBean buildRequestParams() {
        RequestParamsBean bean = new RequestParamsBean();
        bean.id_period = periodId;
        bean.context = context;
        return bean;
    }

    @Override
    public void initViews() {
        expandableLayout = (ExpandableLayoutItem) findViewById(R.id.expandablelayoutitem);
        headContainer = (LinearLayout) findViewById(R.id.linearlayout_headcontainer);
        headArrowImage = (ImageView) findViewById(R.id.imageview_head_arrow);
        headSwitchTextView = (TextView) findViewById(R.id.textview_head_switch);
        listView = (MyListView) findViewById(R.id.listview_calditail_content);
        valueBTextView = (TextView) findViewById(R.id.textview_calditail_valueb);
        valueATextView = (TextView) findViewById(R.id.textview_valuea);
        luckNumTextView = (TextView) findViewById(R.id.textview_calditail_lucknum);

    }

    @Override
    public void initData() {
        GeneralUtils.setTextFromResource(titleText, R.string.str_calculateditail_title, this);

        contentAdapter = new RecordAdapter(this);
        listView.setAdapter(contentAdapter);
    }

    @Override
    public void initEvents() {
        headContainer.setOnClickListener(this);
        expandableLayout.setExpandableLayoutListener(expandListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearlayout_headcontainer:
                // clickable blocks overlapping toggles: the first tap clears it and this method
                // never sets it back, so later taps only log until something else restores it.
                if (clickable) {
                    clickable = false;
                    if (!expanded) {
                        // The two timestamps log how long the expand() call itself takes.
                        long startTime = System.currentTimeMillis();
                        LogUtils.log("time", startTime + "start");
                        expandableLayout.expand();
                        long endTime = System.currentTimeMillis();
                        LogUtils.log("time", endTime - startTime + "result");
                        // expanded tracks the state here; the arrow and label follow it, pointing
                        // up with 收起 when open and down with 展开 when closed.
                        expanded = true;
                        headArrowImage.setImageResource(R.drawable.icon_arrow_up);
                        headSwitchTextView.setText("收起");
                    } else {
                        expandableLayout.collapse();
                        expanded = false;
                        headArrowImage.setImageResource(R.drawable.icon_arrow_down);
                        headSwitchTextView.setText("展开");
                    }
                } else {
                    LogUtils.log("clickmore", "重复点击");
                }
                break;
            default:
                break;
        }
    }

    public void showShopInfo(GoodsForLastFiftyShop shop) {
        // A null shop leaves all three texts as they were.
        if (shop != null) {
            String kaijiang_count = "";
            // An empty count becomes an empty string, so its length in the span end below is 0.
            if (!TextUtils.isEmpty(shop.kaijiang_count))
                kaijiang_count = shop.kaijiang_count;
            // The highlight covers characters 2 up to 2 plus the count's length, where the count
            // sits if the format puts it after two leading characters; a 4-digit count gives the
            // span [2, 6).
            GeneralUtils.setFormattedHighlightText(valueATextView, context, R.string.str_calculateditail_valuea, Color.parseColor("#ff4550"),
                    new String[]{kaijiang_count}, 2, 2 + kaijiang_count.length());
            String kaijiang_ssc = "";
            // State 1 shows a waiting text instead of the server's value, and the lucky number
            // below follows the same rule.
            if (shop.state.equals("1")) {
                kaijiang_ssc = "等待揭晓...";
            } else {
                kaijiang_ssc = shop.kaijiang_ssc;
            }
            GeneralUtils.setFormattedText(valueBTextView, context, R.string.str_calculateditail_valueb,
                    new String[]{kaijiang_ssc, shop.no});
            // This span is measured from the end of the formatted text: it skips the last 4
            // characters plus shop.no and takes the kaijiang_ssc value as sitting just before
            // them. For a 40-character text, a 3-character no and a 7-character value, end = 40 -
            // 4 - 3 = 33 and start = 26.
            Spannable spannable = new SpannableString(valueBTextView.getText().toString());
            String valueBString = valueBTextView.getText().toString();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4550")),
                    valueBString.length() - 4 - shop.no.length() - kaijiang_ssc.length(),
                    valueBString.length() - 4 - shop.no.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            valueBTextView.setText(spannable);
            String kaijang_num = "";
            if (!shop.state.equals("1")) {
                kaijang_num = shop.kaijang_num;
            } else {
                kaijang_num = "等待揭晓...";
            }
            // Same highlight scheme as value A, but starting at character 5.
            GeneralUtils.setFormattedHighlightText(luckNumTextView, context, R.string.str_calculateditail_lucknum, Color.parseColor("#ff4550"),
                    new String[]{kaijang_num}, 5, 5 + kaijang_num.length());
        }
    }
}
