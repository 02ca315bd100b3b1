/*
 * Hands a non-empty script to the host's JsCallback when run; empty strings are skipped.
 */
package com.fenmenix.gameBao.web;

class JsCallTask implements Runnable {

	private final String script;
	final WebViewHelper host;
	JsCallTask(WebViewHelper host, String script) {
		this.host = host;
		this.script = script;
	}

	@Override
	public void run() {
		if (script.length() > 0) {
			host.callback.handleScript(script);
		}
	}

}
