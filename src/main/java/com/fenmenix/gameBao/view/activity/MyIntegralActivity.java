/*
 * Shows a point total. initData asks an IntegralPresenter for it with this activity as the IView,
 * and the presenter answers through onSucess, onFailer or serverError. initData and initEvents
 * both use the views found in initViews, so initViews has to run first. Both click listeners are
 * given the activity itself.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.IntegralBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.IntegralPresenter;

import java.util.Map;

public class MyIntegralActivity extends BaseActivity implements IView {

    Context context;
    private RelativeLayout detailLayout;
    private TextView pointsText;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_integral);
    }

    @Override
    public void initViews() {
        detailLayout = (RelativeLayout) findViewById(R.id.relative_integral_detail);
        pointsText = (TextView) findViewById(R.id.tv_integral);
        descriptionText = (TextView) findViewById(R.id.tv_integral_description);
    }

    @Override
    public void initData() {
        titleText.setText("我的积分");
        // The presenter is not kept in a field. The request carries the context that was set in
        // onCreate.
        new IntegralPresenter<>(this).getIntegralRequest(context);
    }

    @Override
    public void initEvents() {
        detailLayout.setOnClickListener(new MyIntegralDetailClickListener(this));
        descriptionText.setOnClickListener(new MyIntegralWebClickListener(this));
    }

    IntegralBean integralBean;

    @Override
    public void onSucess(ApiResult result) {
        // The result is cast to IntegralBean, and a null result is skipped. Only getTotalPoint()
        // is shown on screen.
        integralBean = (IntegralBean) result;
        if (integralBean != null) {
            integralBean.getPoints();
            pointsText.setText(integralBean.getTotalPoint());
        }
    }

    @Override
    public void onFailer(VolleyError error) {
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverError(Map errorMap) {
        // Shows the "msg" entry of the map the server returned.
        Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
    }
}
