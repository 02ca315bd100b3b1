/*
 * Lets a caller hide a progress dialog and ask whether it is still showing.
 */
package com.fenmenix.gameBao.net;

/**
 * 用以代理对话框的显示与隐藏（由具体实现类完成）
 */
public interface ProgressHandler {

	public void dismiss();

	public boolean isShowing();
}
