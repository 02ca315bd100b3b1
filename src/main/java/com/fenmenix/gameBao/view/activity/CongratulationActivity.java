/*
 * Plain Activity that inflates activity_congratulation, then calls its three init methods in
 * order; each is empty, so the screen shows only its layout.
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenmenix.gameBao.R;

public class CongratulationActivity extends Activity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulation);
        initIntentData();
        initViews();
        initListeners();
    }

    public void initIntentData() {

    }

    public void initViews() {

    }

    public void initListeners() {
    }
}
