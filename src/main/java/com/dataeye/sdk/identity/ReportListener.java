package com.dataeye.sdk.identity;

/**
 * Gives the SDK the state it reports with each new session (the interface-usage flags).
 */
public interface ReportListener {
    /**
     * Asked once per new session; its value goes into session_start as apiState.
     */
    String getState();
}
