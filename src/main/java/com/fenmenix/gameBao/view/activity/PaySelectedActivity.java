/*
 * Lets the user pay an order with gold balance, a third-party channel, or both. initData takes the
 * order, quantity and price from the intent and the gold balance from the application's user info,
 * then splits the price into usedGold and cashAmount; tapping the gold icon redoes the split
 * through updateGoldSplit. requestPayment sends the split and channel through a PingPayPresenter
 * that reports to payOrderView, launchPaymentActivity opens the Ping++ payment screen, and
 * onActivityResult stores its result and asks for the order detail through a second presenter.
 * Leaving always returns RESULT_OK, with payResult attached only for payStep values 5 to 8.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.OrderBean;
import com.fenmenix.gameBao.bean.PayOrderBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.presenter.PingPayPresenter;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.dialog.PayResultDialog;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

/**
 * 支付列表
 */
public class PaySelectedActivity extends BaseActivity {

    /**
     * 微信支付布局
     */
    private RelativeLayout weixinLayout;

    /**
     * 支付宝布局
     */
    private RelativeLayout alipayLayout;
    /**
     * 易宝布局
     */
    private RelativeLayout yibaoLayout;
    /**
     * 支付金额
     */
    private TextView payMoneyText;
    /**
     * 订单编号
     */
    private TextView orderCodeText;
    /**
     * 金币余额
     */
    private TextView goldBalanceText;
    /**
     * 使用金币的数量
     */
    private TextView goldOrderBalanceText;
    /**
     * 其他支付方式的支付余额
     */
    private TextView otherPayBalanceText;
    /**
     * 其他支付布局
     */
    private LinearLayout otherPayLayout;
    /**
     * 是否使用金币
     */
    private boolean useGold = true;
    /**
     * 金币支付布局
     */
    private RelativeLayout goldLayout;
    /**
     * 微信选择图标
     */
    private ImageView weixinCheckIcon;
    /**
     * 支付宝选择图标
     */
    private ImageView alipayCheckIcon;
    /**
     * 易宝选择图标
     */
    private ImageView yibaoCheckIcon;

    /**
     * 金币选择图标
     */
    private ImageView goldCheckIcon;

    /**
     * Starts requestPayment when tapped.
     */
    private Button payButton;

    /**
     * onBackClick attaches payResult to the returned intent only while this is 5, 6, 7 or 8; any
     * other value returns a bare RESULT_OK.
     */
    private int payStep = 0;
    private boolean loading = false;

    /**
     * Sent as pay_channel. requestPayment sends "gold" instead when gold is on and the gold balance
     * alone covers the price.
     */
    private String payChannel = "wx";

    Context context;

    /**
     * Replaced by a new dialog on every showPayResultDialog call.
     */
    private PayResultDialog payResultDialog;

    /**
     * 是否选中易宝支付
     */
    private boolean yibaoSelected = false;

    /**
     * 支付结果
     */
    private String payResult;

    private String payErrorMessage;
    private String payMessage;
    /**
     * Created anew by each requestPayment call; its results go to payOrderView.
     */
    private PingPayPresenter payPresenter;
    private OrderBean orderBean;
    /**
     * quantity is the "num" extra and is sent as pay_price; totalPrice is the "totalprice" extra
     * that is shown and split. Both are 0 when the extra is missing.
     */
    int quantity, totalPrice;

    /**
     * Separate presenter for the order-detail lookup made after the payment screen returns; its
     * results go to orderDetailView.
     */
    private PingPayPresenter orderDetailPresenter;

    /**
     * Attached to each result dialog built by showPayResultDialog.
     */
    DialogInterface.OnCancelListener cancelListener = new PaySelectedCancelListener(this);

    /**
     * Callbacks handed to the two presenters; each holds this activity.
     */
    IView<PayOrderBean> payOrderView = new PayResultCallback(this);
    IView orderDetailView = new OrderDetailCallback(this);

    /**
     * The user's gold balance, 0 when the stored value is empty.
     */
    private double goldAmount;
    /**
     * totalPrice as a double, the value every split comparison uses.
     */
    private double totalPriceValue;
    /**
     * usedGold and cashAmount are sent as pay_gold and pay_cash; initData and updateGoldSplit keep
     * them in step with the screen.
     */
    private double usedGold;
    private double cashAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_payselected);
    }

    @Override
    public void initViews() {
        weixinLayout = (RelativeLayout) findViewById(R.id.relativewlayout_weixin);
        alipayLayout = (RelativeLayout) findViewById(R.id.relativewlayout_alipay);
        payMoneyText = (TextView) findViewById(R.id.textview_paypage_money);
        yibaoLayout = (RelativeLayout) findViewById(R.id.relativewlayout_yibao);
        orderCodeText = (TextView) findViewById(R.id.tv_order_code);
        goldBalanceText = (TextView) findViewById(R.id.tv_gold_balance);
        goldOrderBalanceText = (TextView) findViewById(R.id.tv_gold_orderbalance);
        otherPayBalanceText = (TextView) findViewById(R.id.tv_other_paybalance);
        otherPayLayout = (LinearLayout) findViewById(R.id.layout_other_pay);
        goldLayout = (RelativeLayout) findViewById(R.id.relative_gold);
        weixinCheckIcon = (ImageView) findViewById(R.id.iv_payselected_weixin);
        alipayCheckIcon = (ImageView) findViewById(R.id.iv_payselected_alipay);
        yibaoCheckIcon = (ImageView) findViewById(R.id.iv_payselected_yibao);
        goldCheckIcon = (ImageView) findViewById(R.id.iv_gold_checked);
        payButton = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The "orderbean" extra is required: its trade number is read next, and requestPayment and
        // requestOrderDetail read its fields too.
        orderBean = (OrderBean) intent.getSerializableExtra("orderbean");
        quantity = intent.getIntExtra("num", 0);
        totalPrice = intent.getIntExtra("totalprice", 0);
        titleText.setText(R.string.str_paypage_title);

        orderCodeText.setText(orderBean.getMch_tradeno());

        // The red span runs from index 6 to the amount's length plus 7, so with a 5-character
        // amount it colours indices 6 to 11, the amount and the character after it.
        GeneralUtils.setFormattedHighlightText(payMoneyText, context, R.string.str_paypage_paymoney, Color.parseColor("#fe3442"), new String[] { CalcUtil.formatAmount(totalPrice) }, 6, CalcUtil.formatAmount(totalPrice).length() + 6 + 1);
        UserInfoBean userInfoBean = GTApplication.getInstance().getUserInfo();
        // A non-numeric gold value makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(userInfoBean.getGold())) {
            goldAmount = Double.parseDouble(userInfoBean.getGold());
        } else {
            goldAmount = 0.0;
        }
        totalPriceValue = totalPrice;
        // Under 1 gold the gold row is hidden and the whole price is cash, e.g. gold 0.5 with
        // price 10 gives cash 10; usedGold stays 0 while useGold stays true.
        if (goldAmount < 1) {
            goldLayout.setVisibility(View.GONE);
            otherPayLayout.setVisibility(View.VISIBLE);
            otherPayBalanceText.setText(CalcUtil.formatAmount(totalPriceValue) + "元");
            cashAmount = totalPriceValue;
        } else {
            // Gold covers part of the price, e.g. gold 3 with price 10 gives usedGold 3 and cash
            // 7, and both rows are shown.
            if (goldAmount > 0 && goldAmount < totalPriceValue) {
                goldBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
                goldOrderBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
                usedGold = goldAmount;
                otherPayBalanceText.setText(CalcUtil.formatAmount(totalPriceValue - goldAmount) + "元");
                cashAmount = totalPriceValue - goldAmount;
                goldLayout.setVisibility(View.VISIBLE);
                otherPayLayout.setVisibility(View.VISIBLE);
            } else {
                // Gold covers the whole price, so usedGold is the price and the cash layout is
                // hidden.
                if (goldAmount >= totalPriceValue) {
                    goldBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
                    goldOrderBalanceText.setText(CalcUtil.formatAmount(totalPriceValue) + "");
                    usedGold = totalPriceValue;
                    goldLayout.setVisibility(View.VISIBLE);
                    // cashAmount is not set in this branch and keeps its default 0.
                    otherPayLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void initEvents() {
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        yibaoLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Gold is toggled by tapping its check icon, not its row.
        goldCheckIcon.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

        case R.id.iv_gold_checked:
            // Toggling gold recomputes usedGold and cashAmount through updateGoldSplit, so the request
            // always sends the current split.
            if (useGold) {
                useGold = false;
                goldCheckIcon.setImageResource(R.drawable.icon_pay_gold_unchecked);
            } else {
                useGold = true;
                goldCheckIcon.setImageResource(R.drawable.icon_pay_gold_checked);
            }
            updateGoldSplit();
            break;

        case R.id.relativewlayout_weixin:// 微信支付
            // Channel taps change only payChannel, yibaoSelected and the check icons; the gold
            // split is left as it is.
            yibaoSelected = false;
            payChannel = "wx";
            weixinCheckIcon.setVisibility(View.VISIBLE);
            alipayCheckIcon.setVisibility(View.GONE);
            yibaoCheckIcon.setVisibility(View.GONE);
            break;
        case R.id.relativewlayout_alipay:// 支付宝支付
            yibaoSelected = false;
            payChannel = "alipay";
            weixinCheckIcon.setVisibility(View.GONE);
            alipayCheckIcon.setVisibility(View.VISIBLE);
            yibaoCheckIcon.setVisibility(View.GONE);
            break;
        case R.id.relativewlayout_yibao:// 易宝支付
            yibaoSelected = true;
            payChannel = "yeepay_wap";
            weixinCheckIcon.setVisibility(View.GONE);
            alipayCheckIcon.setVisibility(View.GONE);
            yibaoCheckIcon.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_pay:// 支付
            requestPayment();
            break;
        }
    }

    /**
     * Re-applies the gold/cash split for the current useGold. With gold on it repeats initData's
     * partial and full-cover branches, this time also zeroing cashAmount on full cover; with gold
     * off it charges the whole price in cash and shows both rows. If gold is on but the balance is
     * 0 or less and below the price, neither branch runs and the previous split stays, e.g.
     * balance 0 with price 10.
     */
    private void updateGoldSplit() {
        if (useGold) {
            if (goldAmount > 0 && goldAmount < totalPriceValue) {
                goldBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
                goldOrderBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
                usedGold = goldAmount;
                otherPayBalanceText.setText(CalcUtil.formatAmount(totalPriceValue - goldAmount) + "元");
                cashAmount = totalPriceValue - goldAmount;
                goldLayout.setVisibility(View.VISIBLE);
                otherPayLayout.setVisibility(View.VISIBLE);
            } else {
                if (goldAmount >= totalPriceValue) {
                    goldBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
                    goldOrderBalanceText.setText(CalcUtil.formatAmount(totalPriceValue) + "");
                    usedGold = totalPriceValue;
                    cashAmount = 0;
                    goldLayout.setVisibility(View.VISIBLE);
                    otherPayLayout.setVisibility(View.GONE);
                }
            }
        } else {
            goldBalanceText.setText(CalcUtil.formatAmount(goldAmount) + "");
            goldOrderBalanceText.setText("0");
            usedGold = 0;
            otherPayBalanceText.setText(CalcUtil.formatAmount(totalPriceValue) + "元");
            cashAmount = totalPriceValue;
            goldLayout.setVisibility(View.VISIBLE);
            otherPayLayout.setVisibility(View.VISIBLE);
        }
    }

    public void requestPayment() {
        // Shows the loading dialog, then builds a new presenter and request for each tap.
        loadingDialog = showLoadingDialog(PaySelectedActivity.this, loadingDialog);
        payPresenter = new PingPayPresenter<PayOrderBean>(payOrderView);
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        String channel = payChannel;
        if (useGold) {
            // "gold" replaces the selected channel only when gold is on and covers the price.
            // The selected channel is kept, so turning gold off later pays by it again.
            if (goldAmount >= totalPriceValue) {
                channel = "gold";
            }
        }
        requestParamsBean.context = this;
        requestParamsBean.pay_pid = orderBean.pid;
        // pay_price carries the quantity extra as a string, e.g. 3 becomes "3".
        requestParamsBean.pay_price = quantity + "";
        requestParamsBean.pay_channel = channel;// 支付渠道
        requestParamsBean.pay_mch_tradeno = orderBean.mch_tradeno;// 商户订单号
        requestParamsBean.pay_md5key = orderBean.md5key;// 密钥
        requestParamsBean.pay_shopname = orderBean.shopname;
        // Doubles are turned into strings by concatenation, e.g. usedGold 3 sends "3.0" and
        // cashAmount 7 sends "7.0".
        requestParamsBean.pay_gold = usedGold + "";
        requestParamsBean.pay_cash = cashAmount + "";
        // The response reaches payOrderView.
        payPresenter.getData(requestParamsBean);
    }

    public void showPayResultDialog(boolean paySuccess) {
        payResultDialog = null;
        // Each call builds a fresh dialog whose cancel goes to cancelListener.
        payResultDialog = new PayResultDialog(this);
        payResultDialog.setPaySuccess(paySuccess);
        payResultDialog.setOnCancelListener(cancelListener);
        payResultDialog.show();
    }

    public void launchPaymentActivity(String chargeJson) {
        Intent intent = new Intent(PaySelectedActivity.this, PaymentActivity.class);
        // The charge JSON travels in the extra key the Ping++ PaymentActivity reads;
        // onActivityResult acts only when the request code equals Pingpp.REQUEST_CODE_PAYMENT.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJson);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 支付页面返回处理 */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // On RESULT_OK the data intent and its extras must be non-null, as they are read
            // without a check.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // Stored for every result string so onBackClick can return it.
                payResult = result;
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
                 */
                if ("success".equals(result)) {
                    // Success and fail take the same path: look up the order detail, then ask the
                    // mine and home screens, through the application's callbacks, to reload user
                    // info and products.
                    requestOrderDetail();
                    GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
                    GTApplication.getInstance().getRefurbishHomeCallBack().refurbishHomeProduct();
                } else if ("fail".equals(result)) {
                    requestOrderDetail();
                    GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
                    GTApplication.getInstance().getRefurbishHomeCallBack().refurbishHomeProduct();
                } else if ("cancel".equals(result)) {
                    // Cancel and invalid only show a toast; no order lookup is made.
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                } else if ("invalid".equals(result)) {
                    Toast.makeText(this, "未安装客户端", Toast.LENGTH_SHORT).show();
                }

                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            }
        }
    }

    public void requestOrderDetail() {
        // A new presenter per call; the order is looked up by its merchant trade number and the
        // response reaches orderDetailView.
        orderDetailPresenter = new PingPayPresenter(orderDetailView);
        RequestParamsBean requestParamsBean = new RequestParamsBean();
        requestParamsBean.orderid = orderBean.mch_tradeno;
        orderDetailPresenter.getDataForOrderDitail(requestParamsBean);
    }

    @Override
    public void onBackClick() {
        // Steps 5 to 8 attach a non-empty payResult; an empty or null one gives a bare RESULT_OK,
        // as does any other step. Every path ends in finish.
        switch (payStep) {
        case 5:
        case 6:
        case 7:
        case 8:
            if (!TextUtils.isEmpty(payResult)) {
                Intent data = new Intent();
                data.putExtra("payResult", payResult);
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_OK);
            }
            break;
        default:
            setResult(RESULT_OK);
            break;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key takes the same path, so the result is always set before finishing.
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
