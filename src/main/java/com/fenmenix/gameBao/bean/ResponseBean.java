/*
 * The base for every response bean here, holding the server status code and message read through
 * the ApiResult methods.
 */
package com.fenmenix.gameBao.bean;

import com.fenmenix.gameBao.net.ApiResult;

import java.io.Serializable;

public class ResponseBean implements ApiResult,Serializable {

    private int code;
    private String msg;
    private long response_time;

    @Override
    public void setResult(int result) {
        code = result;
    }

    @Override
    public boolean isSuccess() {
        // Any other code, including the default 0 before setResult runs, counts as failure.
        return code == 200;
    }

    @Override
    public String getReason() {
        return msg;
    }

    public void setReason(String reason){
        msg = reason;
    }


}
