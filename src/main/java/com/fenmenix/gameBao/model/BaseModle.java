/*
 * Adapts ResponseCallback to the model layer: onSuccess and requestError are forwarded unchanged
 * to the abstract reuqestSucess and reuqestFailer, and serverError is left to subclasses.
 */
package com.fenmenix.gameBao.model;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.net.ApiClient;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.ResponseCallback;

public abstract class BaseModle<T extends ApiResult> implements ResponseCallback<T> {
	public ApiClient RequestManager;

	{
		// Runs before every subclass constructor body, so RequestManager is already set there.
		RequestManager = ApiClient.getInstance();
	}

	@Override
	public void onSuccess(T result) {
		reuqestSucess(result);
	}

	@Override
	public void requestError(VolleyError error) {
		reuqestFailer(error);
	}

	public abstract void reuqestFailer(VolleyError error);
	
	public abstract void reuqestSucess(T data);
}
