/*
 * Shows a titled XListView filled with the fixed strings "1" and "2". refreshList needs listView,
 * so initViews must have run before initData. The adapter is created and attached on the first
 * call only.
 */
package com.fenmenix.gameBao.view.activity;

import android.os.Bundle;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.view.adapter.InformationListAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {

    private InformationListAdapter adapter;
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
    }


    @Override
    public void initViews() {
        titleText.setText("信息");
        listView = (XListView) findViewById(R.id.lv_information);
    }

    @Override
    public void initData() {
        refreshList();
    }

    @Override
    public void initEvents() {

    }

    private void refreshList() {
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        // On the first call the adapter is created and attached; later calls pass the new list to
        // setItems and keep the same adapter.
        if (adapter == null) {
            adapter = new InformationListAdapter(this,list);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(list);
        }


    }
}
