/*
 * Gathers pictures and a text comment for an order review and uploads them. Camera results
 * (request 1) add photoUri and gallery results (request 2) add the returned Uri, as strings in
 * imagePaths, which the grid adapter shows. photoUri and the picture list are saved in
 * onSaveInstanceState and read back in onCreate. Publishing needs at least one picture and a
 * non-empty comment; it then shows the loading dialog and starts an UploadThread.
 * buildUploadParams turns each picture into a base64 data URI. updateOrderState sends state "103"
 * for the product, and on success a flag makes finish() return RESULT_OK with that state.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.UploadImagBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.OrderAddressPresenter;
import com.fenmenix.gameBao.presenter.UploadShowOrderPicPresenter;
import com.fenmenix.gameBao.util.BitmapUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.fenmenix.gameBao.view.adapter.PublishImageAdapter;
import com.fenmenix.gameBao.view.dialog.OrderConfirmDialog;
import com.fenmenix.gameBao.view.dialog.OrderIntroDialog;
import com.fenmenix.gameBao.view.dialog.SharedDialog;
import com.fenmenix.gameBao.view.dialog.UploadImgDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单评价
 */
public class PublishActivity extends BaseActivity {

    private GridView imageGrid;
    private PublishImageAdapter imageAdapter;
    private EditText commentInput;

    private Button publishButton;
    Context context;

    /**
     * Uri strings of the chosen pictures, in order; imageAdapter holds this same list, so an
     * addition only needs notifyDataSetChanged.
     */
    List<String> imagePaths;
    private SharedDialog sharedDialog;
    private OrderIntroDialog orderIntroDialog;
    private OrderConfirmDialog orderConfirmDialog;

    /**
     * Taken from the "pid" intent extra, null if absent; it is sent as the upload pid and as the
     * order whose state is updated.
     */
    private String productId;

    UploadShowOrderPicPresenter uploadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_publish);
        // uploadCallback is set by a field initializer, so it already exists here even though it
        // is declared at the end of the class.
        uploadPresenter = new UploadShowOrderPicPresenter<>(uploadCallback);
        if (savedInstanceState != null) {
            // Recreated while the camera ran: its photo's Uri and the pictures chosen so far come back.
            photoUri = savedInstanceState.getParcelable("photoUri");
            imagePaths.addAll(savedInstanceState.getStringArrayList("imagePaths"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        // Copied because putStringArrayList takes an ArrayList, not any List.
        outState.putStringArrayList("imagePaths", new ArrayList<>(imagePaths));
    }

    @Override
    public void initViews() {
        commentInput = (EditText) findViewById(R.id.edittext_publish);
        imageGrid = (GridView) findViewById(R.id.gridview_publish);
        publishButton = (Button) findViewById(R.id.btn_publish);
    }

    @Override
    public void initData() {

        productId = getIntent().getStringExtra("pid");

        titleText.setText(getResources().getString(R.string.str_publish_title));

        // Created empty; the adapter keeps this reference, so replacing the list later would leave
        // the grid showing the old one.
        imagePaths = new ArrayList<>();

        imageAdapter = new PublishImageAdapter(this,imagePaths);
        imageGrid.setAdapter(imageAdapter);

        // The intro dialog shows whenever the "isShowOrderIntroduction" preference is missing or
        // false; nothing in this class sets it.
        if(!PreferenceUtils.getBoolean(context,"isShowOrderIntroduction",false)){
            orderIntroDialog = new OrderIntroDialog(this);
            orderIntroDialog.show();
        }
    }

    @Override
    public void initEvents() {
        publishButton.setOnClickListener(this);
        imageGrid.setOnItemClickListener(imageClickListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_publish:
                // An empty list stops publishing with a toast; a null list skips this check and
                // goes on to the comment check.
                if(imagePaths!=null && imagePaths.size() ==0){
                    Toast.makeText(context, "您还没有选择图片!", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(commentInput.getText().toString())){
                    Toast.makeText(context, "您还没有输入评价", Toast.LENGTH_SHORT).show();
                }else{
                    // The loading dialog stays open for the upload; OrderStateCallback dismisses
                    // it once the state update answers.
                    loadingDialog = showLoadingDialog(context,loadingDialog);
                    new UploadThread(this).start();
                }
                break;
        }
    }

    /**
     * Builds the upload request from the URL-encoded comment, the product id, the token id and one
     * base64 entry for each picture in imagePaths.
     */
    public RequestParamsBean buildUploadParams(){
        RequestParamsBean params = new RequestParamsBean();
        try {
            // Java platforms must support UTF-8, so the catch branch leaving comment null is not
            // expected to run.
            params.comment = URLEncoder.encode(commentInput.getText().toString(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.pid = productId;

        List<UploadImagBean> uploadShowOrderParams = new ArrayList<>();
        Bitmap bitmap;
        UploadImagBean bean;
        for(int i=0;i<imagePaths.size();i++) {
            bitmap = BitmapUtils.getBitmapFromUri(Uri.parse(imagePaths.get(i)),this);
            bean = new UploadImagBean();
            // Each entry is the literal data-URI prefix followed by the encoded bytes;
            // Base64.DEFAULT breaks the text into lines of 76 characters.
            bean.picture = "data:image/png;base64, "+ Base64.encodeToString(ImageLoader.bitmapToBytes(bitmap), Base64.DEFAULT);
            uploadShowOrderParams.add(bean);
        }

        params.pic = uploadShowOrderParams;
        // The same list serves as both pic and thumbpic, so both fields carry the full images.
        params.thumbpic = uploadShowOrderParams;
        params.tokenid = GTApplication.getInstance().getTokenId();

        return params;
    }

    /**
     * Uri of the current picture: the camera and crop results read it, the gallery result replaces
     * it, and it is kept in saved state.
     */
    Uri photoUri;

    UploadImgDialog uploadImgDialog;
    /**
     * Listener for the photo source dialog; its actions live in PublishPhotoDialogCallback.
     */
    UploadImgDialog.UploadListener photoDialogCallback = new PublishPhotoDialogCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled pick leaves imagePaths unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 adds photoUri, which must already be set; if the activity was
                    // recreated meanwhile, onCreate brings it back from saved state.
                    LogUtils.log("photoUri", photoUri.toString());
                    imagePaths.add(photoUri.toString());
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A gallery result must carry a Uri in getData(); both failure paths show a
                    // toast and return without changing the list.
                    if (data == null) {
                        Toast.makeText(PublishActivity.this, "选择图片文件出错", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    photoUri = data.getData();
                    if (photoUri == null) {
                        Toast.makeText(PublishActivity.this, "选择图片文件出错", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    imagePaths.add(photoUri.toString());
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // 从剪切图片返回的数据
                    Bitmap bitmap = BitmapUtils.getBitmapFromUri(photoUri,
                            PublishActivity.this);
                    break;
            }
        }
    }

    // 更新订单状态
    final void updateOrderState() {

        // Sets the order for productId to state "103"; OrderStateCallback handles the answer.
        OrderAddressPresenter<ApiResult> presenter = new OrderAddressPresenter<>(new OrderStateCallback());
        presenter.updateStateRequest(context, productId, "103");

    }

    /**
     * Set only by OrderStateCallback on success; finish() reads it to decide whether to attach a
     * result.
     */
    boolean shouldSetResult = false;
    @Override
    public void finish() {
        // Every finish goes through here, so the "state" extra is attached only after a successful
        // update; otherwise the caller gets RESULT_CANCELED unless a result was set elsewhere.
        if(shouldSetResult){
            Intent result = new Intent();
            result.putExtra("state","103");
            setResult(RESULT_OK,result);
        }
        super.finish();
    }

    private class OrderStateCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            shouldSetResult = true;
            finish();
        }

        @Override
        public void onFailer(VolleyError error) {
            // Failures only close the dialog and leave the screen open, with no message.
            dismissDialog(loadingDialog);
        }

        @Override
        public void serverError(Map jsonmap) {
            dismissDialog(loadingDialog);
        }
    }

    /**
     * Grid item taps are handled by PublishItemClickListener, which is built with this activity.
     */
    AdapterView.OnItemClickListener imageClickListener = new PublishItemClickListener(this);

    IView uploadCallback = new PublishUploadCallback(this);
}
