/*
 * Common type the response listeners cast parsed replies to before passing them to onSuccess.
 */
package com.fenmenix.gameBao.net;

/**
 * 基础返回实体
 */
public interface ApiResult {

    public String getReason();

    public void setResult(int result);

    public boolean isSuccess();
}
