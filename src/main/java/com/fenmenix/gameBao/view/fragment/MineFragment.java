/*
 * Draws the signed-in user's profile page from the UserInfoBean held by the GTApplication
 * singleton: name, avatar, gold, points, and a login button when no info is cached. onCreateView
 * builds the views, draws them once and registers this fragment with the application as its
 * IRefurbishMineCallBack. lazyLoad fetches fresh info only when a token exists but no info is
 * cached; UserInfoCallback stores the result in the application and redraws. Taps open record,
 * points, settings and support screens, and most of them send a signed-out user to the quick
 * register screen instead. onResume redraws from the cached info each time.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IRefurbishMineCallBack;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.UserInfoPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.activity.InformationActivity;
import com.fenmenix.gameBao.view.activity.MyIntegralActivity;
import com.fenmenix.gameBao.view.activity.MyJoinRecordActivity;
import com.fenmenix.gameBao.view.activity.MyLuckRecordActivity;
import com.fenmenix.gameBao.view.activity.PersonInformationActivity;
import com.fenmenix.gameBao.view.activity.PersonSetActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.activity.WebactivityForNoCommunication;
import com.fenmenix.gameBao.view.widget.CircleTransformation;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener, IRefurbishMineCallBack {

    // 登录
    private TextView loginButton;
    // 说明
    private TextView tipText;
    // 名字
    private TextView nameText;
    // 签名
    private TextView signatureText;
    // 全部订单
    private TextView allOrderText;
    // 待收货
    private TextView receiveText;
    // 已完成
    private TextView finishedText;
    // 设置
    private RelativeLayout setLayout;
    // 头像
    private ImageView headImage;
    // 可领取气泡
    private TextView goodsBubble;
    // 幸运夺宝
    private RelativeLayout luckOrderLayout;
    // 晒单分享
    private RelativeLayout showOrderLayout;
    // 我的积分
    private RelativeLayout integralLayout;
    // 客服中心
    private RelativeLayout callCenterLayout;
    // 金币
    private TextView goldText;
    // 积分
    private TextView integralText;
    private TextView badgeText;
    // 上下文对象
    private Context context;
    // 消息小图标
    private ImageView notifyIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context has to be set before initData, because showUserInfo hands it to Glide when info
        // is cached.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Views are looked up before initData draws into them and before bindListeners attaches
        // this fragment to them.
        initViews(view);
        initData();
        bindListeners();

        Log.d("lazyLoad", "onCreateView");

        // Hands this fragment to the application object, through which refurbishUserInfo can be
        // called from outside.
        GTApplication.getInstance().setRefurbishMineCallBack(this);

        return view;
    }

    @Override
    protected void lazyLoad() {
        Log.d("lazyLoad", "befor lazyLoad");

        // There are three cases. A token with no cached info shows the dialog and fetches. A token
        // with cached info just redraws. No token also redraws, which shows the signed-out layout
        // only if no info is cached.
        if (!TextUtils.isEmpty(GTApplication.getInstance().getTokenId())) {
            UserInfoBean info = GTApplication.getInstance().getUserInfo();

            if (info == null) {
                // Each of UserInfoCallback's three methods hides this dialog, so it closes on
                // success, on network failure and on server error alike.
                loadingDialog = showLoadingDialog(getActivity(), loadingDialog);
                refurbishUserInfo();
            } else {
                showUserInfo();
            }
        } else {
            showUserInfo();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        // 登录
        loginButton = (TextView) view.findViewById(R.id.textview_minepage_login);
        tipText = (TextView) view.findViewById(R.id.textview_minepage_tip);
        nameText = (TextView) view.findViewById(R.id.textview_minepage_name);
        signatureText = (TextView) view.findViewById(R.id.textview_minepage_signature);
        allOrderText = (TextView) view.findViewById(R.id.textview_minepage_all);
        receiveText = (TextView) view.findViewById(R.id.textview_minepage_receive);
        finishedText = (TextView) view.findViewById(R.id.textview_minepage_finished);
        setLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_minepage_set);
        headImage = (ImageView) view.findViewById(R.id.imageview_minepage_headimg);
        goodsBubble = (TextView) view.findViewById(R.id.textview_bubble_receivegoods);
        luckOrderLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_minepage_luckorder);
        showOrderLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_minepage_showorder);
        integralLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_minepage_integral);
        callCenterLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_minepage_callcenter);
        notifyIcon = (ImageView) view.findViewById(R.id.iv_personpage_notify);
        goldText = (TextView) view.findViewById(R.id.tv_gold);
        integralText = (TextView) view.findViewById(R.id.tv_integral);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        showUserInfo();
    }

    /**
     * 监听器绑定
     */
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        allOrderText.setOnClickListener(this);
        receiveText.setOnClickListener(this);
        finishedText.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        luckOrderLayout.setOnClickListener(this);
        showOrderLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        callCenterLayout.setOnClickListener(this);
        notifyIcon.setOnClickListener(this);
    }

    /*
     * 用户信息的获取回掉
     */

    private class UserInfoCallback implements IView {

        /**
         * Every outcome hides the loading dialog and then redraws, so the page always ends in a
         * drawn state; on failure it redraws from whatever info was cached before.
         */
        @Override
        public void onSucess(ApiResult result) {
            hideLoadingDialog(loadingDialog);
            // Assumes the presenter delivers a UserInfoBean, as the
            // UserInfoPresenter<UserInfoBean> in refurbishUserInfo declares.
            UserInfoBean userInfo = (UserInfoBean) result;
            // The info is stored in the application first, because showUserInfo reads it from
            // there and not from this result.
            GTApplication.getInstance().setUserInfo(userInfo);
            GeneralUtils.restoreLoginState(context);
            showUserInfo();
        }

        @Override
        public void onFailer(VolleyError error) {
            hideLoadingDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            showUserInfo();
        }

        @Override
        public void serverError(Map map) {
            hideLoadingDialog(loadingDialog);
            // Expects the server's map to hold a "msg" entry for the toast text.
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
            showUserInfo();
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 头像
            case R.id.imageview_minepage_headimg:
                // 已经登陆
                if (GeneralUtils.isLoggedIn()) {
                    GeneralUtils.startActivity(context, PersonInformationActivity.class);
                } else {
                    // 未登录
                    GeneralUtils.startActivity(context, PhoneQuickRegisterActivity.class);
                }
                break;

            // 立即登录
            case R.id.textview_minepage_login:
                // Uses request code 1, the same code openJoinRecord uses when it sends a user to
                // sign in.
                GeneralUtils.startActivityForResult(getActivity(), PhoneQuickRegisterActivity.class, 1);
                break;
            // 消息通知图标
            case R.id.iv_personpage_notify:
                GeneralUtils.startActivity(context, InformationActivity.class);
                break;

            // 全部订单
            case R.id.textview_minepage_all:
                // Indices 0, 1 and 2 reach MyJoinRecordActivity as its initIndex extra for all,
                // to-receive and finished orders.
                openJoinRecord(0);
                break;
            // 待收货
            case R.id.textview_minepage_receive:
                openJoinRecord(1);
                break;
            // 已完成
            case R.id.textview_minepage_finished:
                openJoinRecord(2);
                break;
            // 幸运夺宝
            case R.id.relativelayout_minepage_luckorder:
                if (GeneralUtils.isLoggedIn()) {
                    GeneralUtils.startActivity(context, MyLuckRecordActivity.class);
                } else {
                    GeneralUtils.startActivity(context, PhoneQuickRegisterActivity.class);
                }
                break;
            // 晒单分享
            case R.id.relativelayout_minepage_showorder:
                if (GeneralUtils.isLoggedIn()) {

                    GeneralUtils.startShowOrder(context, 2, "");

                } else {
                    GeneralUtils.startActivity(context, PhoneQuickRegisterActivity.class);
                }
                break;
            // 我的积分
            case R.id.relativelayout_minepage_integral:
                if (GeneralUtils.isLoggedIn()) {
                    // A signed-in user whose total points are empty gets no response from this
                    // tap.
                    if (!TextUtils.isEmpty(GTApplication.getInstance().getUserInfo().getTotalpoint())) {
                        GeneralUtils.startActivity(context, MyIntegralActivity.class);
                    }
                } else {
                    GeneralUtils.startActivity(context, PhoneQuickRegisterActivity.class);
                }
                break;
            // 客服中心
            case R.id.relativelayout_minepage_callcenter:
                // The support page opens in a web activity, with the URL and title passed as the
                // weburl and webtitle extras and no sign-in check.
                Intent intent = new Intent(getActivity(), WebactivityForNoCommunication.class);
                intent.putExtra("weburl", AppConfig.WebUrl.callCenter);
                intent.putExtra("webtitle", "客服中心");
                startActivity(intent);
                break;
            // 设置
            case R.id.relativelayout_minepage_set:
                // Settings open whether or not the user is signed in.
                openActivity(context, PersonSetActivity.class);
                break;
            default:
                break;
        }
    }

    // 我的参与记录
    public void openJoinRecord(int index) {
        // Gates on cached user info, unlike the luck, share and points entries, which use
        // GeneralUtils.isLoggedIn; with no info it asks for sign-in with request code 1.
        if (GTApplication.getInstance().getUserInfo() == null) {
            GeneralUtils.startActivityForResult(getActivity(), PhoneQuickRegisterActivity.class, 1);
        } else {
            Intent i = new Intent(context, MyJoinRecordActivity.class);
            i.putExtra("initIndex", index);
            getActivity().startActivity(i);
        }
    }

    /**
     * 网络，本地缓存获取成功后显示用户信息
     */
    public void showUserInfo() {
        // Reads the shared info on every call, so the page follows changes made elsewhere once
        // this runs again.
        UserInfoBean userInfo = GTApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            nameText.setVisibility(View.VISIBLE);
            // The signature text is filled in but stays hidden.
            signatureText.setVisibility(View.GONE);
            signatureText.setText(userInfo.getSignature());
            // Empty values show as "0": a gold value of "" shows "0" and "35" shows "35". Total
            // points work the same way.
            goldText.setText(TextUtils.isEmpty(userInfo.getGold()) ? "0" : userInfo.getGold());
            integralText.setText(TextUtils.isEmpty(userInfo.getTotalpoint()) ? "0" : userInfo.getTotalpoint());
            String nickName = userInfo.getNickname();
            // An empty nickname falls back to the third-party name.
            if (TextUtils.isEmpty(nickName)) {
                nameText.setText(userInfo.getName_third());
            } else {
                nameText.setText(nickName);
            }
            // The avatar URL is used first, and the third-party head image when it is empty. Both
            // are cropped by CircleTransformation, with the default icon as placeholder and error
            // image.
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                Glide.with(context).load(userInfo.getHeadimg_third()).placeholder(R.drawable.icon_personpage_headimg)
                        .error(R.drawable.icon_personpage_headimg).transform(new CircleTransformation(context)).into(headImage);
            } else {
                Glide.with(context).load(userInfo.getAvatar()).placeholder(R.drawable.icon_personpage_headimg)
                        .error(R.drawable.icon_personpage_headimg).transform(new CircleTransformation(context)).into(headImage);
            }
            loginButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        } else {
            // Signed-out layout: zero balances, name and bubble hidden, login button shown and the
            // default head icon.
            goldText.setText("0");
            integralText.setText("0");
            nameText.setVisibility(View.GONE);
            signatureText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            goodsBubble.setVisibility(View.INVISIBLE);
            headImage.setImageResource(R.drawable.icon_personpage_headimg);
        }
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void refurbishUserInfo() {
        // Builds a new presenter and callback on each call, so each refresh runs with its own
        // callback.
        UserInfoPresenter<UserInfoBean> presenter = new UserInfoPresenter<>(new UserInfoCallback());
        presenter.getUserInfoRequest(getActivity());
    }

    /**
     * 设置气泡
     */
    public void setBadgeCount(TextView textView, String number) {
        // Hidden for empty text or anything GeneralUtils.isDecimal rejects. For example "3" shows
        // 3, while "0" is parsed and then hidden, because only counts above zero are shown.
        if (TextUtils.isEmpty(number) || !GeneralUtils.isDecimal(number)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            int count = Integer.parseInt(number);
            if (count > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(count + "");
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page time covers only the span the
        // page is visible.
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment");
        // Redraws on every resume, so sign-in or profile changes made in other screens show up on
        // return.
        showUserInfo();
    }

}
