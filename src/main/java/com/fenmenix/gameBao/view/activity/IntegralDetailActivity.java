/*
 * Shows a points record passed in the "point" extra: the point entries go into a ListView through
 * IntegralListAdapter and the total into a text view. initData uses the views that initViews
 * looked up, so initViews must run first.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.IntegralBean;
import com.fenmenix.gameBao.view.adapter.IntegralListAdapter;

/**
 * 积分详情
 */
public class IntegralDetailActivity extends BaseActivity {
    ListView listView;
    IntegralListAdapter adapter;
    TextView totalPointView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.lv_integral);
        totalPointView = (TextView) findViewById(R.id.tv_total_popint);
    }

    @Override
    public void initData() {
        titleText.setText("积分详情");

        Intent intent = getIntent();
        IntegralBean point = null;
        if (intent != null) {
            // Read only when an intent exists; otherwise point stays null.
            point = (IntegralBean) intent.getSerializableExtra("point");
        }
        showPoints(point);
        totalPointView.setText(point.getTotalPoint());
    }

    @Override
    public void initEvents() {

    }

    /**
     * Creates and attaches the adapter on the first call; later calls swap the items in the
     * existing adapter instead of attaching a new one.
     */
    private void showPoints(IntegralBean bean) {
        if (adapter == null) {
            adapter = new IntegralListAdapter(this, bean.getPoints());
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(bean.getPoints());
        }
    }
}
