package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.google.iab.entity.R2PayResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Resends the stored pay results that the order server has not answered yet, and deletes each one it
 * answers. One pass runs at a time; a start during a pass queues the next.
 */
public class GoogleIabOrdersHandler {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "r2-iab-orders");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void start(final Context context) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                PayResultDbHelper dbHelper = new PayResultDbHelper(context);
                for (R2PayResult payResult : dbHelper.getAllPayResults()) {
                    if (PayResultSender.notifySdkServer(payResult, context)) {
                        R2Logger.i("stored pay result answered, deleting it: " + payResult);
                        dbHelper.deletePayResult(payResult);
                    }
                }
            }
        });
    }
}
