/*
 * Receives page scripts from JsCallTask, which discards the returned boolean.
 */
package com.fenmenix.gameBao.web;

public interface JsCallback {

	public boolean handleScript(String script);
	
}
