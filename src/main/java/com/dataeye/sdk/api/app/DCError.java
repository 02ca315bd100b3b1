package com.dataeye.sdk.api.app;

import android.text.TextUtils;

import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.device.CommonUtils;
import com.dataeye.sdk.device.ConfigReader;
import com.dataeye.sdk.base.identity.EventReporter;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.base.stats.ActionRecorder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * DCError
 */
public class DCError {

    /**
     * Every value is URL-encoded. The only caller rejects an empty title, so the stack-trace
     * fallback runs only if that check changes.
     */
    private static Map buildErrorMap(String title, Throwable e) {
        Map events = new HashMap();
        events.put("errorTime", "" + CommonUtils.currentTimeSeconds());
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        StringBuffer errorInfo = sw.getBuffer();

        if (!TextUtils.isEmpty(title)) {
            events.put("title", CommonUtils.urlEncode(title));
        } else {
            // without a title, the first line of the stack trace is used
            int n = errorInfo.toString().indexOf("\n");

            // The first line of a stack trace is the exception's own description. For example,
            // "java.lang.IllegalStateException: bad" becomes the title.
            if (n > 0) {
                events.put("title", CommonUtils.urlEncode(errorInfo.substring(0, n)));
            } else {
                // no line break, the exception message is used
                events.put("title", CommonUtils.urlEncode(e.getMessage()));
            }

        }

        events.put("content", CommonUtils.urlEncode(errorInfo.toString()));
        return events;
    }

    /**
     * report mistakes to exception information
     * 
     * @param title error title
     * @param error error info
     */
    public static void reportError(String title, String error) {

        // Checks run in order: initialized, then non-empty title, then the config switch. Each
        // failure returns without reporting.
        if (!DataEyeSdk.initialized) {
            Logger
                .warn("Invoke DCError.reportError() fail , DataEye SDK need init first!");
            return;
        } else if (TextUtils.isEmpty(title)) {
            Logger.warn("Invoke DCError.reportError() fail , title is null!");
            return;
        }

        // config switch that forbids error reports, default false
        boolean forbidReportError =
                ConfigReader.getBoolean("DESelf_Key_ForBidReportError", false);
        if (forbidReportError) {
            Logger
                .debug("Invoke DCError.reportError() fail  , forbid report error to webserver ");
            return;
        }

        Map events = new HashMap();
        events.put("errorTime", "" + CommonUtils.currentTimeSeconds());
        events.put("title", CommonUtils.urlEncode(title));

        // The content is optional. Without it, only the time and the title are sent.
        if (!TextUtils.isEmpty(error)) {
            events.put("content", CommonUtils.urlEncode(error));
        }

        EventReporter.reportEvent("_DESelf_UserDefined_ErrorReport", events);
        ActionRecorder.recordInvoke("DCError_reportError");
    }

    /**
     * report mistakes to exception information
     * 
     * @param title error title
     * @param e to capture exceptions
     */
    public static void reportError(String title, Throwable e) {

        // The same gates as the string overload. The map is built from the throwable only after
        // they pass.
        if (!DataEyeSdk.initialized) {
            Logger
                .warn("Invoke DCError.reportError() fail , DataEye SDK need init first!");
            return;
        } else if (TextUtils.isEmpty(title)) {
            Logger.warn("Invoke DCError.reportError() fail , title is null!");
            return;
        }

        // config switch that forbids error reports, default false
        boolean forbidReportError =
                ConfigReader.getBoolean("DESelf_Key_ForBidReportError", false);
        if (forbidReportError) {
            Logger
                .debug("Invoke DCError.reportError() fail  , forbid report error to webserver ");
            return;
        }


        EventReporter.reportEvent("_DESelf_UserDefined_ErrorReport", buildErrorMap(title, e));
        ActionRecorder.recordInvoke("DCError_reportError");
    }
}
