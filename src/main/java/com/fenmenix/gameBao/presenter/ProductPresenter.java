/*
 * Requests the product list from the server and relays the outcome to a view. getProduct builds a
 * RequestParams with the caller's headers, ProductList as the response class and status checking
 * switched off. It hands that RequestParams to a CommonModle that is created once and then reused.
 * That model is also the request callback, and it answers through requestSucess, requestFailer or
 * serverError, each of which passes its argument unchanged to the view.
 */
package com.fenmenix.gameBao.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.Map;

public class ProductPresenter<T extends ApiResult> implements IPresenter<T> {

    private IView<T> iview;

    /**
     * Created lazily on the first request with this presenter as its listener, so later requests
     * reuse the same model.
     */
    private CommonModle<T> modle;

    public ProductPresenter(IView iview){
        this.iview = iview;
    }

    public <T extends ApiResult> void getProduct(Context context, Map<String, String> headers) {
        if (modle == null) {
            modle = new CommonModle<>(this);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.context = context;
        requestParams.responseClass = ProductList.class;
        requestParams.url = AppConfig.ApiUrls.PRODUCT_LIST;
        requestParams.headers = headers;
        requestParams.callback = modle;
        // Status checking is switched off here, while the register, user info and validation code
        // requests leave this field unset.
        requestParams.checkStatus = false;
        modle.normalPostRequest(requestParams);
    }

    @Override
    public void requestSucess(T result) {
        iview.onSucess(result);
    }

    @Override
    public void requestFailer(VolleyError error) {
        iview.onFailer(error);
    }

    @Override
    public void serverError(Map<String, String> errorData) {
        iview.serverError(errorData);
    }
}
