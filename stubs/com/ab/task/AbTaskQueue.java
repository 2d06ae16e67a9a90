// Stand-in for andbase's AbTaskQueue (com.ab.task): one worker thread runs the items in order,
// each item's get() there, then its update() on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbTaskQueue {

    private static AbTaskQueue instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AbTaskQueue");
        t.setDaemon(true);
        return t;
    });

    public static synchronized AbTaskQueue getInstance() {
        if (instance == null) {
            instance = new AbTaskQueue();
        }
        return instance;
    }

    public void execute(final AbTaskItem item) {
        worker.execute(() -> {
            final AbTaskListener listener = item.listener;
            if (listener == null) {
                return;
            }
            try {
                listener.get();
            } catch (Exception e) {
                Log.e("AbTaskQueue", "task failed", e);
            }
            new Handler(Looper.getMainLooper()).post(listener::update);
        });
    }
}
