/*
 * Shows a registration-complete screen whose button opens LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenmenix.gameBao.R;

/**
 * 注册完成
 */
public class RegisterFinishActivity extends BaseActivity {

    private Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerfinish);
        // titleText is used right after setContentView, so BaseActivity must have bound it by
        // then.
        titleText.setText("注册完成");
    }

    @Override
    public void initViews() {
        finishButton = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_finish:
                Intent intent = new Intent(this,LoginActivity.class);
                // CLEAR_TOP brings a LoginActivity already in this task to the top by closing the
                // activities above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
