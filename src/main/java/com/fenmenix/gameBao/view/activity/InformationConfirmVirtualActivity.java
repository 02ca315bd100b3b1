/*
 * Shows the details of a won virtual card (number, password, face value) passed in as a serialized
 * MyLuckRecordBean, and lets the user confirm receipt, publish or view a share post, copy card
 * fields and open a phone-recharge dialog. initData fills the views that initViews looked up, so
 * initViews must run first, and it calls showOrderStatus to map the numeric order_status string
 * onto the timeline text and the share buttons. Confirming receipt sends state "102" through
 * OrderAddressPresenter, and OrderStateCallback then updates order_status locally and sets
 * stateChanged. The publish page's returned state is stored the same way, and finish hands the
 * latest order_status back to the caller when stateChanged is set.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AddressBean;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.OrderAddressPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.dialog.RechargePhoneDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息确认页(虚拟物品)
 */
public class InformationConfirmVirtualActivity extends BaseActivity {
    private ImageView productPicView;
    private TextView periodNameView;
    private TextView periodNumView;
    private TextView surplusNumView;
    private TextView participateView;
    private TextView luckNumView;
    private TextView announcedTimeView;
    private ImageView greyDots1View;
    /**
     * Switched to the green dot drawable once the order reaches status 102.
     */
    private ImageView greyDots4View;
    /**
     * Shown only for status 102, where it opens the publish page; hidden again at 103.
     */
    private Button shaidanButton;
    /**
     * Hidden at 102; at 103 it shows the formatted share time instead of the button.
     */
    private TextView shaidanTextView;
    /**
     * Shows the first entry of orderStatusTimes, formatted or raw depending on the status code.
     */
    private TextView orderTimeView;
    /**
     * Made visible only for status 103, when a share post exists to be viewed.
     */
    private Button seeOrderButton;
    private Button telephoneRateButton;
    private TextView copyCodeView;
    private TextView copyPwdView;
    private TextView explainView;
    private TextView noView;
    /**
     * Tapping it re-checks the card code and, if it is "200", reveals the password in the normal
     * text colour.
     */
    private TextView pwdView;
    private TextView cardMoneyView;

    private ArrayList<AddressBean> addressList;

    /**
     * Set to the activity itself in onCreate; the inner callback class uses it for toasts, and it
     * is also used for Glide and intents.
     */
    private Context context;

    /**
     * Timestamps taken from the record, one per order stage: index 0 is the order time and index 4
     * the share time.
     */
    private List<String> orderStatusTimes;

    /**
     * The record received under the "LuckRecord" extra; its order_status is overwritten by the
     * publish result and by a successful receipt, and finish returns it to the caller.
     */
    MyLuckRecordBean luckRecord;
    String pendingState;
    String pendingOrderId;
    String pendingKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_information_confirmation_virtual);
    }

    @Override
    public void initViews() {
        titleText.setText("信息确认");
        productPicView = (ImageView) findViewById(R.id.iv_product_pic);
        periodNameView = (TextView) findViewById(R.id.tv_period_name);
        periodNumView = (TextView) findViewById(R.id.tv_period_num);
        surplusNumView = (TextView) findViewById(R.id.tv_period_surplus_num);
        participateView = (TextView) findViewById(R.id.tv_participate_in);
        luckNumView = (TextView) findViewById(R.id.tv_luck_num);
        announcedTimeView = (TextView) findViewById(R.id.tv_announced_time);
        greyDots1View = (ImageView) findViewById(R.id.iv_grey_dots1);
        greyDots4View = (ImageView) findViewById(R.id.iv_grey_dots4);
        shaidanButton = (Button) findViewById(R.id.btn_goods_shaidan);
        shaidanTextView = (TextView) findViewById(R.id.tv_goods_shaidan);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time1);
        seeOrderButton = (Button) findViewById(R.id.btn_see_order);
        telephoneRateButton = (Button) findViewById(R.id.btn_telephone_rate);

        copyCodeView = (TextView) findViewById(R.id.tv_copy_code);
        copyPwdView = (TextView) findViewById(R.id.tv_copy_pwd);
        explainView = (TextView) findViewById(R.id.tv_explain);
        noView = (TextView) findViewById(R.id.tv_no);
        pwdView = (TextView) findViewById(R.id.tv_pwd);
        cardMoneyView = (TextView) findViewById(R.id.tv_card_money);

        seeOrderButton.setOnClickListener(this);
        shaidanButton.setOnClickListener(this);
        telephoneRateButton.setOnClickListener(this);
        copyCodeView.setOnClickListener(this);
        copyPwdView.setOnClickListener(this);
        explainView.setOnClickListener(this);
        pwdView.setOnClickListener(this);
        // The receipt button is not kept in a field; only its click is routed to onClick.
        findViewById(R.id.btn_goods_receipt).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            luckRecord = (MyLuckRecordBean) intent.getSerializableExtra("LuckRecord");
            // Must be assigned before showOrderStatus runs, because that method reads its size and
            // entries.
            orderStatusTimes = luckRecord.order_status_time;
            showOrderStatus();

            // DiskCacheStrategy.ALL caches both the original download and the resized image on
            // disk.
            Glide.with(context).load(luckRecord.path).diskCacheStrategy(DiskCacheStrategy.ALL).into(productPicView);
            periodNameView.setText(luckRecord.name);
            periodNumView.setText(luckRecord.no);
            surplusNumView.setText(luckRecord.price);
            participateView.setText(luckRecord.count);
            luckNumView.setText(luckRecord.kaijang_num);
            announcedTimeView.setText(TimeUtils.formatTimestamp(luckRecord.end_time));

            // Only a card code of "200" puts the card number in the number slot; any other code
            // shows the card's msg there and clears the password text.
            if ("200".equals(luckRecord.card.code)) {
                noView.setText(luckRecord.card.no);
            } else {
                noView.setText(luckRecord.card.msg);
                pwdView.setText("");
            }

            // The face value is shown whatever the card code is.
            cardMoneyView.setText(luckRecord.card.parvalue);
        }
    }

    /**
     * Parses order_status as an int and updates only the views for that stage; an empty or null
     * status, or a code other than 0, 100, 101, 102 or 103, leaves every view unchanged.
     */
    private void showOrderStatus() {
        int size = orderStatusTimes.size();
        if (!TextUtils.isEmpty(luckRecord.order_status)) {
            switch (Integer.parseInt(luckRecord.order_status)) {
                // Codes 100 and 101 show the first timestamp as raw text, without going through
                // TimeUtils.
                case 100:
                    orderTimeView.setText(orderStatusTimes.get(0));
                    break;
                case 101:
                    orderTimeView.setText(orderStatusTimes.get(0));
                    break;
                case 0:
                    orderTimeView.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    break;
                // Status 102 is the state that confirmReceipt sets, so this branch is what the
                // screen shows right after a successful receipt.
                case 102:
                    orderTimeView.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    shaidanTextView.setVisibility(View.GONE);
                    shaidanButton.setVisibility(View.VISIBLE);
                    greyDots4View.setImageResource(R.drawable.icon_green_dots);
                    break;
                case 103:// 已经晒单
                    orderTimeView.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    shaidanTextView.setVisibility(View.VISIBLE);
                    // The share time is read only if the list has more than four entries; with
                    // five entries get(4) is shown, and with four an empty string is passed to
                    // formatTimestamp.
                    shaidanTextView.setText(TimeUtils.formatTimestamp(size > 4 ? orderStatusTimes.get(4) : ""));
                    shaidanButton.setVisibility(View.GONE);
                    seeOrderButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goods_receipt:
                //确认收货
                confirmReceipt();
                break;
            case R.id.btn_goods_shaidan:
                //晒单
                Intent intent = new Intent(this, PublishActivity.class);
                intent.putExtra("pid", luckRecord.pid);
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_see_order:
                //查看晒单
                GeneralUtils.startShowOrder(context, 2, luckRecord.sid);
                break;
            case R.id.tv_explain:
                //说明
                intent = new Intent(context, WebactivityForNoCommunication.class);
                intent.putExtra("weburl", AppConfig.WebUrl.INSTRUCTIONS_URL);
                intent.putExtra("webtitle", "使用说明");
                startActivity(intent);
                break;
            case R.id.tv_copy_code:
                //复制卡号
                GeneralUtils.copyToClipboard(luckRecord.card.no, context);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_pwd:
                //查看密码
                if ("200".equals(luckRecord.card.code)) {
                    noView.setText(luckRecord.card.no);
                    pwdView.setTextColor(getResources().getColor(R.color.text_color_normal));
                    pwdView.setText(luckRecord.card.password);
                } else {
                    noView.setText(luckRecord.card.msg);
                    pwdView.setText("");
                }
                break;
            case R.id.tv_copy_pwd:
                //复制密码
                GeneralUtils.copyToClipboard(luckRecord.card.password, context);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_telephone_rate:
                //充话费
                RechargePhoneDialog phoneDialog = new RechargePhoneDialog(context);
                phoneDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the screen; only request 400 with non-null data also updates
        // order_status and marks stateChanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 400:
                     if (data != null) {
                        String state = data.getStringExtra("state");
                        luckRecord.order_status = state;
                        stateChanged = true;
                     }
                     break;
            }
            // Re-runs initData, which reads the record from the intent again and redraws the
            // header, card fields and status views.
            initData();
        }
    }

    private void confirmReceipt() {
        OrderAddressPresenter presenter = new OrderAddressPresenter<>(new OrderStateCallback());
        // The result goes to OrderStateCallback, which closes loadingDialog and, on success, moves
        // the local status to "102".
        presenter.updateStateRequest(context, luckRecord.pid, "102");
    }

    //标记最外层Activity中信息是否发生更改
    boolean stateChanged = false;

    @Override
    public void finish() {
        // When nothing changed, no result is set here, so the caller gets no "state" extra.
        if (stateChanged) {
            Intent data = new Intent();
            data.putExtra("state", luckRecord.order_status);
            setResult(RESULT_OK, data);
        }

        super.finish();
    }

    //更新订单状态回调
    private class OrderStateCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            // Mirrors the state that was just requested so showOrderStatus can redraw the screen
            // without reloading the record.
            luckRecord.order_status = "102";
            showOrderStatus();
            //标记最外层Activity中信息是否发生更改
            stateChanged = true;
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            // Network failures show the Volley error message; the local status stays as it was.
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            // A server-side error shows the "msg" entry of the returned map.
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
