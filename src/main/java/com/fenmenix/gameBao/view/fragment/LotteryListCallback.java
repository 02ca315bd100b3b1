/*
 * Handles the pending lottery list for LotteryFragment and chains into a historyPresenter request.
 * An empty first load requests history with isRefreshing false. A non-empty first load adds the
 * pending items, sets isRefreshing true, requests history once and clears isFirstLoad. Every path
 * finishes the pull-refresh view; the error paths also dismiss the dialog and show a fixed toast.
 */
package com.fenmenix.gameBao.view.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.LotteryListBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.Map;

class LotteryListCallback implements IView {
    final LotteryFragment lotteryFragment;

    LotteryListCallback(LotteryFragment lotteryFragment) {
        this.lotteryFragment=lotteryFragment;
    }

    @Override
    public void onSucess(ApiResult result) {
        handleLotteryResult((LotteryListBean) result);
    }

    public void handleLotteryResult(LotteryListBean result) {

        // 判断请求下来的数据是否为空
        if(result == null){
            // History is requested only while pageIndex is 1 and isFirstLoad is still set; later
            // empty results just end the refresh.
            if (lotteryFragment.pageIndex == 1&&lotteryFragment.isFirstLoad)// 当请求下来页面为1并且是第一次加载
            {
                lotteryFragment.isRefreshing=false;
                // buildRequestParams gets "", no end time and false, whereas LotteryPullUpListener
                // passes the last item's end_time and true.
                lotteryFragment.historyPresenter.getLotteryList(lotteryFragment.buildRequestParams("",null,false));
            }
            lotteryFragment.refreshView.finishRefresh();
            return;
        }

        // Null data and an empty list take the same path as a null result.
        if (result.data == null)
        {
            // 判断是否为首页加载并且是第一次加载
            if (lotteryFragment.pageIndex == 1&&lotteryFragment.isFirstLoad) {
                lotteryFragment.isRefreshing=false;
                lotteryFragment.historyPresenter.getLotteryList(lotteryFragment.buildRequestParams("",null,false));
            }
            lotteryFragment.refreshView.finishRefresh();
        } else if(result != null && result.data != null&&result.data.size() == 0){
            // 判断是否为首页加载并且是第一次加载
            if (lotteryFragment.pageIndex == 1&&lotteryFragment.isFirstLoad) {
                lotteryFragment.isRefreshing=false;
                lotteryFragment.historyPresenter.getLotteryList(lotteryFragment.buildRequestParams("",null,false));
            }
            lotteryFragment.refreshView.finishRefresh();
        }
        // 判断返回数据不为空
        else {

            // 隐藏数据对话框
            lotteryFragment.loadingDialog.dismiss();
            // Pending items are always added with false as the second argument.
            lotteryFragment.gridAdapter.addPendingItems(result.data, false);
            // After the first load, a non-empty result only adds pending items and ends the
            // refresh.
            if (!lotteryFragment.isFirstLoad) {
                lotteryFragment.refreshView.finishRefresh();
                return;
            }
            //第一次加载
            lotteryFragment.isRefreshing = true;
            lotteryFragment.historyPresenter.getLotteryList(lotteryFragment.buildRequestParams("",null,false));
            // Clearing isFirstLoad after the request means this chain runs only once.
            lotteryFragment.isFirstLoad = false;
            lotteryFragment.refreshView.finishRefresh();
        }

    }

    @Override
    public void onFailer(VolleyError error) {
        // 隐藏数据对话框
        lotteryFragment.loadingDialog.dismiss();
        lotteryFragment.refreshView.finishRefresh();
        LogUtils.showToast(lotteryFragment.context, "onFailer", Toast.LENGTH_SHORT);
    }

    @Override
    public void serverError(Map map) {
        // 隐藏数据对话框
        lotteryFragment.loadingDialog.dismiss();
        lotteryFragment.refreshView.finishRefresh();
        LogUtils.showToast(lotteryFragment.context, "serverError", Toast.LENGTH_SHORT);
    }
}
