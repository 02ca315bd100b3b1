/*
 * Shows one won record passed in the "LuckRecord" extra and moves its order through numbered
 * statuses: 0, 100 once an address is submitted, 101, 102 after receipt is confirmed, and 103
 * after a post is published. initData loads the record, draws the stage timeline with
 * showOrderStatus and requests the address list. The address callback fills the address views and
 * keeps the first address for submission. The submit and receipt callbacks change order_status
 * locally and redraw without reloading, while any RESULT_OK from a launched screen reruns
 * initData. finish returns the current status to the caller when orderUpdated is set.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.AddressBean;
import com.fenmenix.gameBao.bean.AddressResponseBean;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.AddressPresenter;
import com.fenmenix.gameBao.presenter.OrderAddressPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationConfirmActivity extends BaseActivity {

    private Button addAddressButton;
    private Button okButton;
    private Button otherButton;

    private LinearLayout addressLayout;
    //自己地址
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    //用户地址
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView userAddressView;

    /**
     * Holds this activity so the inner callbacks and presenters can be given a Context.
     */
    private Context context;
    /**
     * The address list from the last successful address request; only index 0 is ever read.
     */
    private ArrayList<AddressBean> addressBeans;
    //用户项信息
    private ImageView productPicView;
    private TextView periodNameView;
    private TextView periodNumView;
    private TextView periodSurplusNumView;
    private TextView participateView;
    private TextView luckNumView;
    private TextView announcedTimeView;
    private TextView confirmAddressView;
    //关联自己的layout
    private LinearLayout addressDisplayLayout;
    private LinearLayout userAddressLayout;

    private TextView paifaTimeView;
    private TextView waitView;
    private Button receiptButton;
    private TextView goodsTimeView;
    private Button shaidanButton;
    private TextView goodsShaidanView;

    //显示时间的textview
    private TextView orderTime1View;
    private TextView orderTime2View;

    private ImageView greyDots1View;
    private ImageView greyDots2View;
    private ImageView greyDots3View;
    private ImageView greyDots4View;

    private Button seeOrderButton;
    /**
     * Read from the launching intent. Its order_status string selects the case in showOrderStatus
     * and is sent back by finish.
     */
    MyLuckRecordBean luckRecord;
    /**
     * Stage timestamps in stage order: index i fills the i-th time view of the timeline, from
     * orderTime1View (0) to goodsShaidanView (4).
     */
    private List<String> orderStatusTimes;

    /**
     * Taken from the first address by AddressCallback and sent by submitOrderAddress; they stay
     * null until a non-empty list arrives.
     */
    String nickname;
    String phone;
    String fullAddress;
    /**
     * Set when order_status changes here or comes back from PublishActivity; finish returns a
     * result only when it is true.
     */
    boolean orderUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_information_confirmation);
    }

    /**
     * Must run before initData, which writes into these views and changes their visibility.
     */
    @Override
    public void initViews() {
        titleText.setText("信息确认");
        addAddressButton = (Button) findViewById(R.id.btn_add_address);
        okButton = (Button) findViewById(R.id.btn_ok);
        otherButton = (Button) findViewById(R.id.btn_other);
        addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);

        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
        userAddressView = (TextView) findViewById(R.id.tv_user_address);


        productPicView = (ImageView) findViewById(R.id.iv_product_pic);
        periodNameView = (TextView) findViewById(R.id.tv_period_name);
        periodNumView = (TextView) findViewById(R.id.tv_period_num);
        periodSurplusNumView = (TextView) findViewById(R.id.tv_period_surplus_num);
        participateView = (TextView) findViewById(R.id.tv_participate_in);
        luckNumView = (TextView) findViewById(R.id.tv_luck_num);
        announcedTimeView = (TextView) findViewById(R.id.tv_announced_time);

        //指示文字
        confirmAddressView = (TextView) findViewById(R.id.tv_confirm_address);

        greyDots1View = (ImageView) findViewById(R.id.iv_grey_dots1);
        greyDots2View = (ImageView) findViewById(R.id.iv_grey_dots2);
        greyDots3View = (ImageView) findViewById(R.id.iv_grey_dots3);
        greyDots4View = (ImageView) findViewById(R.id.iv_grey_dots4);
        paifaTimeView = (TextView) findViewById(R.id.tv_paifa_time);
        waitView = (TextView) findViewById(R.id.tv_wait);
        receiptButton = (Button) findViewById(R.id.btn_goods_receipt);
        goodsTimeView = (TextView) findViewById(R.id.tv_goods_time);
        shaidanButton = (Button) findViewById(R.id.btn_goods_shaidan);
        goodsShaidanView = (TextView) findViewById(R.id.tv_goods_shaidan);

        //自己布局
        addressDisplayLayout = (LinearLayout) findViewById(R.id.layout_address_display);
        orderTime1View = (TextView) findViewById(R.id.tv_order_time1);
        orderTime2View = (TextView) findViewById(R.id.tv_order_time2);

        userAddressLayout = (LinearLayout) findViewById(R.id.layout_user_address);
        seeOrderButton = (Button) findViewById(R.id.btn_see_order);
        // All six buttons share the overridden onClick below, which dispatches on the view id.
        addAddressButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        receiptButton.setOnClickListener(this);
        seeOrderButton.setOnClickListener(this);
        shaidanButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            luckRecord = (MyLuckRecordBean) intent.getSerializableExtra("LuckRecord");
            // The times are read before showOrderStatus, which indexes into them.
            orderStatusTimes = luckRecord.order_status_time;
            showOrderStatus();

            Glide.with(context)
                    .load(luckRecord.path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(productPicView);
            periodNameView.setText(luckRecord.name);
            periodNumView.setText(luckRecord.no);
            periodSurplusNumView.setText(luckRecord.price);
            participateView.setText(luckRecord.count);
            luckNumView.setText(luckRecord.kaijang_num);
            announcedTimeView.setText(TimeUtils.formatTimestamp(luckRecord.end_time));
            // The reply arrives in AddressCallback, which decides whether the own-address block or
            // the add-address button is shown.
            AddressPresenter<AddressResponseBean> presenter = new AddressPresenter<AddressResponseBean>(new AddressCallback());
            presenter.getAddressRequest(context);
        }
    }


    /**
     * 按订单状态显示各阶段的时间和状态点
     * */
    private void showOrderStatus() {
        // Each status needs as many timestamps as the stages it shows; index 0 is always read, and
        // status 101 also reads index 1 without a size check.
        int timeSize = orderStatusTimes.size();
        // An empty or null status skips the timeline. A non-numeric one makes Integer.parseInt
        // throw NumberFormatException, and a number with no case leaves the views as laid out.
        String status = luckRecord.order_status;
        if (!TextUtils.isEmpty(status)) {

            // Each case only shows views and turns one dot green; nothing here greys an earlier
            // dot, so callers that redraw after a status change grey the previous dot themselves.
            // Status 0 greens dot 1, 100 dot 2, 101 dot 3, 102 dot 4, and 103 changes no dot.
            switch (Integer.parseInt(status)) {
                case 0:
                    orderTime1View.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    //绿色点
                    greyDots1View.setImageResource(R.drawable.icon_green_dots);
                    break;
                case 100:
                    //填好了地址
                    orderTime1View.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    orderTime2View.setVisibility(View.VISIBLE);
                    // With times [t0, t1], both time views are filled; with only [t0], the second
                    // view gets formatTimestamp of an empty string.
                    orderTime2View.setText(TimeUtils.formatTimestamp((timeSize > 1) ? orderStatusTimes.get(1) : ""));

                    //绿色点
                    greyDots2View.setImageResource(R.drawable.icon_green_dots);
                    paifaTimeView.setVisibility(View.GONE);
                    // At 100, waitView is shown in place of paifaTimeView.
                    waitView.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    orderTime1View.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    orderTime2View.setVisibility(View.VISIBLE);
                    paifaTimeView.setVisibility(View.VISIBLE);

                    orderTime2View.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(1)));
                    paifaTimeView.setText(TimeUtils.formatTimestamp((timeSize > 2) ? orderStatusTimes.get(2) : ""));
                    //绿色点
                    greyDots3View.setImageResource(R.drawable.icon_green_dots);
                    goodsTimeView.setVisibility(View.GONE);
                    // The receipt button appears only at 101; tapping it runs confirmReceipt.
                    receiptButton.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    //点击了确认收货
                    orderTime1View.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    orderTime2View.setVisibility(View.VISIBLE);
                    paifaTimeView.setVisibility(View.VISIBLE);
                    goodsTimeView.setVisibility(View.VISIBLE);

                    orderTime2View.setText(TimeUtils.formatTimestamp((timeSize > 1) ? orderStatusTimes.get(1) : ""));
                    paifaTimeView.setText(TimeUtils.formatTimestamp((timeSize > 2) ? orderStatusTimes.get(2) : ""));
                    goodsTimeView.setText(TimeUtils.formatTimestamp((timeSize > 3) ? orderStatusTimes.get(3) : ""));
                    //绿色点
                    greyDots4View.setImageResource(R.drawable.icon_green_dots);
                    goodsShaidanView.setVisibility(View.GONE);
                    // At 102 the shaidan button is offered, which opens PublishActivity with
                    // request code 400.
                    shaidanButton.setVisibility(View.VISIBLE);
                    break;
                case 103:
                    //点击了去晒单
                    orderTime1View.setText(TimeUtils.formatTimestamp(orderStatusTimes.get(0)));
                    orderTime2View.setVisibility(View.VISIBLE);
                    paifaTimeView.setVisibility(View.VISIBLE);
                    goodsTimeView.setVisibility(View.VISIBLE);
                    goodsShaidanView.setVisibility(View.VISIBLE);

                    // At 103 all five times are shown and the shaidan button is swapped for the
                    // see-order button.
                    seeOrderButton.setVisibility(View.VISIBLE);
                    shaidanButton.setVisibility(View.GONE);

                    orderTime2View.setText(TimeUtils.formatTimestamp((timeSize > 1) ? orderStatusTimes.get(1) : ""));
                    paifaTimeView.setText(TimeUtils.formatTimestamp((timeSize > 2) ? orderStatusTimes.get(2) : ""));
                    goodsTimeView.setText(TimeUtils.formatTimestamp((timeSize > 3) ? orderStatusTimes.get(3) : ""));
                    goodsShaidanView.setText(TimeUtils.formatTimestamp((timeSize > 4) ? orderStatusTimes.get(4) : ""));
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
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_add_address:
                // Codes 200 and 300 have no case in onActivityResult, but a RESULT_OK from either
                // still reruns initData, which requests the address list again.
                startActivityForResult(new Intent(context, AddAddressActivity.class), 200);
                break;
            case R.id.btn_ok:
                submitOrderAddress();
                break;
            case R.id.btn_other:
                startActivityForResult(new Intent(context, GoodsAddressActivity.class), 300);
                break;
            case R.id.btn_goods_receipt:
                /**确认收货*/
                confirmReceipt();
                break;
            case R.id.btn_goods_shaidan:
                /**去晒单*/
                intent = new Intent(this, PublishActivity.class);
                // The pid tells PublishActivity which record the post is for; the 400 result
                // carries the new status back.
                intent.putExtra("pid", luckRecord.pid);
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_see_order:
                /**查看晒单*/
                GeneralUtils.startShowOrder(context, 2, luckRecord.sid);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 400:
                    //晒单成功
                    if (data != null) {
                        // The returned "state" becomes the local status, so finish passes it on to
                        // this screen's caller.
                        String state = data.getStringExtra("state");
                        luckRecord.order_status = state;
                        orderUpdated = true;
                    }
                    break;
            }
            // Runs for every RESULT_OK request code, redrawing the timeline and starting a new
            // address request.
            initData();
        }
    }

    private void submitOrderAddress() {
        OrderAddressPresenter presenter = new OrderAddressPresenter<>(new OrderAddressCallback());
        // Sends the first address saved by AddressCallback. If that callback has not yet succeeded
        // with a non-empty list, nickname, fullAddress and phone are still null.
        presenter.orderAddressRequest(context, luckRecord.pid, nickname, fullAddress, phone);
    }

    /**
     * 修改状态，状态变为102时表示已经收货
     */
    private void confirmReceipt() {
        // The reply goes to UpdateStateCallback, which sets the status locally on success.
        OrderAddressPresenter presenter = new OrderAddressPresenter<>(new UpdateStateCallback());
        // The string "102" must match the case in showOrderStatus and the value UpdateStateCallback
        // sets on success.
        presenter.updateStateRequest(context, luckRecord.pid, "102");
    }

    /**
     * 点击了填写地址
     */
    private class OrderAddressCallback implements IView {
        @Override
        public void onSucess(ApiResult rsp) {
            // Each callback path closes loadingDialog first, on success and on both failure
            // routes.
            dismissDialog(loadingDialog);
            // The local status is moved to "100" without reloading, then showOrderStatus redraws the
            // stages from the times held now.
            luckRecord.order_status = "100";
            orderUpdated = true;
            // The first dot is set back to grey because showOrderStatus for 100 only turns the
            // second dot green.
            greyDots1View.setImageResource(R.drawable.icon_grey_dots);
            // Hides the own-address block and changes the prompt text from the red it got at
            // status 0 back to the normal color.
            addressDisplayLayout.setVisibility(View.GONE);
            confirmAddressView.setTextColor(getResources().getColor(R.color.text_color_normal));
            showOrderStatus();
        }

        @Override
        public void onFailer(VolleyError volleyError) {
            dismissDialog(loadingDialog);
            // A failure leaves order_status and the views unchanged, so the user can tap again.
            Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            // A server error is expected to carry a "msg" entry; without it, toString on null
            // throws.
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 点击了确认收货
     */
    private class UpdateStateCallback implements IView {
        @Override
        public void onSucess(ApiResult rsp) {
            dismissDialog(loadingDialog);
            // Matches the "102" sent in confirmReceipt, so the redraw below takes that case.
            luckRecord.order_status = "102";
            orderUpdated = true;
            // The third dot goes grey because showOrderStatus for 102 only makes the fourth dot
            // green.
            greyDots3View.setImageResource(R.drawable.icon_grey_dots);
            // showOrderStatus for 102 shows goodsTimeView as well. Hiding receiptButton here
            // matters because that case never hides it.
            goodsTimeView.setVisibility(View.VISIBLE);
            receiptButton.setVisibility(View.GONE);
            showOrderStatus();
        }

        @Override
        public void onFailer(VolleyError volleyError) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取地址列表
     */
    private class AddressCallback implements IView {
        @Override
        public void onSucess(ApiResult rsp) {
            dismissDialog(loadingDialog);
            // The cast relies on the presenter being built with AddressResponseBean in initData.
            AddressResponseBean addrRsp = (AddressResponseBean) rsp;
            addressBeans = addrRsp.getData();
            // With no addresses, only the add-address button shows, and nickname, phone and
            // fullAddress keep their previous values.
            if (addressBeans == null || addressBeans.isEmpty()) {
                addAddressButton.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                userAddressLayout.setVisibility(View.GONE);
            } else {
                // Only the first address is used. For province A, city B, dist C and address D the
                // result is "A-B-CD", with no dash before the street part.
                AddressBean bean = addressBeans.get(0);
                nickname = bean.getNickname();
                phone = bean.getTel();
                fullAddress = bean.getProvince() + "-" + bean.getCity() + "-" + bean.getDist() + bean.getAddress();

                // The own-address block and the red prompt appear only while the order is at
                // status "0"; other statuses only fill the user address views below.
                if (luckRecord.order_status.equals("0")) {
                    if (addressBeans == null || addressBeans.isEmpty()) {
                        addAddressButton.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.GONE);
                    } else {
                        addAddressButton.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);

                        addressDisplayLayout.setVisibility(View.VISIBLE);
                        userAddressLayout.setVisibility(View.VISIBLE);

                        nameView.setText(bean.getNickname());
                        phoneView.setText(phone);
                        addressView.setText(fullAddress);

                    }
                    confirmAddressView.setTextColor(Color.parseColor("#FF3342"));
                }
                // Filled for every status once at least one address exists, from the same first
                // address.
                userNameView.setText(bean.getNickname());
                userPhoneView.setText(phone);
                userAddressView.setText(fullAddress);
            }

        }

        @Override
        public void onFailer(VolleyError volleyError) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        // With no status change no result is set, so the caller gets RESULT_CANCELED. After
        // confirmReceipt succeeds, for example, the caller gets RESULT_OK with state "102".
        if (orderUpdated) {
            Intent intent = new Intent();
            intent.putExtra("state", luckRecord.order_status);
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }
}
