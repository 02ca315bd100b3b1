/*
 * Receives the participation-record result for ParticipationDetailsActivity. Every outcome first
 * dismisses the activity's loading dialog. A success with at least one record hands the list to
 * showRecords, and both error paths only show a short toast.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailRecordListBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.LogUtils;

import java.util.Map;

/**
 * 参与记录回调
 */
class ParticipationCallback implements IView {
    final ParticipationDetailsActivity activity;

    ParticipationCallback(ParticipationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucess(ApiResult result) {
        // The cast expects the request to have produced a GoodsDitailRecordListBean.
        handleRecords((GoodsDitailRecordListBean) result);
    }

    public void handleRecords(GoodsDitailRecordListBean result) {
        activity.loadingDialog.dismiss();

        // A null or empty list shows nothing new, leaving whatever the page already displays.
        if (result.data != null && result.data.size() > 0) {
            activity.showRecords(result.data);
        }
    }

    @Override
    public void onFailer(VolleyError error) {
        activity.loadingDialog.dismiss();
        // Both error paths toast a fixed label instead of the error details.
        LogUtils.showToast(activity.context, "onFailer", Toast.LENGTH_SHORT);
    }

    @Override
    public void serverError(Map error) {
        activity.loadingDialog.dismiss();
        LogUtils.showToast(activity.context, "serverError", Toast.LENGTH_SHORT);
    }
}
