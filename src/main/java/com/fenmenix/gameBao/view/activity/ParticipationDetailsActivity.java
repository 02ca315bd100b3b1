/*
 * Shows one record taken from the "LuckRecord" extra, followed by a list of its entries. initData
 * fills the header texts and asks GoodsDitailPresenter for the entries, and the answer goes to
 * ParticipationCallback, which receives this activity. showRecords puts the returned entries into
 * the list, building the adapter on first use.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.GoodsDitailRecordBean;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.GoodsDitailPresenter;
import com.fenmenix.gameBao.view.adapter.ExpandableRecordAdapter;

import java.util.List;
import java.util.Map;

/**
 * 参与详情
 */
public class ParticipationDetailsActivity extends BaseActivity {

  private ListView listView;
  private ExpandableRecordAdapter adapter;
  private TextView nameText;
  private TextView noText;
  private TextView announceTimeText;
  private TextView luckNoText;
  private TextView participationTimesText;
  private ImageView iconImage;
  private GoodsDitailPresenter goodsPresenter;

  /**
   * Set from the "LuckRecord" extra. Its pid and uid identify the entry request.
   */
  private MyLuckRecordBean luckRecord;

  Context context;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_participation_details);
  }

  @Override public void initViews() {
    titleText.setText("参与详情");
    listView = (ListView) findViewById(R.id.lv_detail);
    iconImage = (ImageView) findViewById(R.id.iv_product_icon);
    nameText = (TextView) findViewById(R.id.tv_name);
    noText = (TextView) findViewById(R.id.tv_no_number);
    announceTimeText = (TextView) findViewById(R.id.tv_announce_time);
    luckNoText = (TextView) findViewById(R.id.tv_luck_no);
    participationTimesText = (TextView) findViewById(R.id.tv_participation_times);
  }

  @Override public void initData() {
    Intent data = getIntent();
    // With no intent, nothing is filled and no request is sent. When an intent is present, it must
    // carry "LuckRecord".
    if (data != null) {
      luckRecord = (MyLuckRecordBean) data.getSerializableExtra("LuckRecord");
      nameText.setText(luckRecord.name);
      noText.setText(luckRecord.no);
      announceTimeText.setText(luckRecord.kaijang_time);
      luckNoText.setText(luckRecord.kaijang_num);
      participationTimesText.setText(luckRecord.count);
      // The icon is always the same drawable, not an image taken from the record.
      iconImage.setBackgroundResource(R.drawable.icon_stampforhappy);
      // load remote data
      loadingDialog = showLoadingDialog(this, loadingDialog); // show dialog
      RequestParamsBean params = new RequestParamsBean();
      params.id_period = luckRecord.pid;
      params.uid = luckRecord.uid;
      params.context = context;
      // Asks for one page of up to 1000 entries, so the whole list is fetched in a single request.
      params.pageindex = "1";
      params.pagesize = "1000";
      // The presenter reports through the callback field below (ParticipationCallback).
      goodsPresenter = new GoodsDitailPresenter<>(callback);
      // callback is not null here, because field initializers run when the activity is built,
      // before any lifecycle call.
      goodsPresenter.getDataForGoodsRecord(params);
    }
  }

  @Override public void initEvents() {

  }

  void showRecords(List<GoodsDitailRecordBean> records) {
    // The first call creates the adapter and attaches it. Later calls only replace its items, so
    // the ListView keeps the same adapter.
    if (adapter == null) {
      adapter = new ExpandableRecordAdapter(this, records);
      listView.setAdapter(adapter);
    } else {
      adapter.setItems(records);
    }
  }

  IView callback = new ParticipationCallback(this);
}
