package com.dataeye.sdk.identity;

import android.content.Context;

import com.dataeye.sdk.base.identity.Uploader;

/**
 * Sends the pending records when the app goes to the background, off the main thread.
 */
public class PauseTask extends Thread {

    private final Context context;

    private PauseTask(Context context) {
        super("DCPauseUpload");
        // Holding the application context keeps this thread from keeping the paused activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Only builds the thread; the caller has to start() it.
     */
    public static PauseTask create(Context context) {
        return new PauseTask(context);
    }

    @Override
    public void run() {
        // Waits on the upload lock if an upload is already running.
        Uploader.uploadPending(context);
    }
}
