package com.welnedor.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs callbacks on the main thread, or on the one background "user thread" that the app's jobs
 * (database, files) share, so those jobs run one after another.
 */
public class AsynchronousHandler {

    public interface AsynchroCallback {
        void run(int what, int arg1, int arg2, Object obj);
    }

    private static Handler sMainHandler;
    private static Handler sUserHandler;

    public static synchronized Handler handlerMainThread() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static synchronized Handler handlerUserThread() {
        if (sUserHandler == null) {
            HandlerThread thread = new HandlerThread("user thread");
            thread.start();
            sUserHandler = new Handler(thread.getLooper());
        }
        return sUserHandler;
    }

    public static void doMainThreadAsynchronousJob(AsynchroCallback callback, int what) {
        doMainThreadAsynchronousJob(callback, what, 0, 0, null);
    }

    public static void doMainThreadAsynchronousJob(AsynchroCallback callback, int what, Object obj) {
        doMainThreadAsynchronousJob(callback, what, 0, 0, obj);
    }

    public static void doMainThreadAsynchronousJob(AsynchroCallback callback, int what, int arg1, int arg2) {
        doMainThreadAsynchronousJob(callback, what, arg1, arg2, null);
    }

    public static void doMainThreadAsynchronousJob(AsynchroCallback callback, int what, int arg1, int arg2, Object obj) {
        handlerMainThread().post(() -> callback.run(what, arg1, arg2, obj));
    }

    public static void doUserThreadAsynchronousJob(AsynchroCallback callback, int what) {
        doUserThreadAsynchronousJob(callback, what, 0, 0, null);
    }

    public static void doUserThreadAsynchronousJob(AsynchroCallback callback, int what, Object obj) {
        doUserThreadAsynchronousJob(callback, what, 0, 0, obj);
    }

    public static void doUserThreadAsynchronousJob(AsynchroCallback callback, int what, int arg1, int arg2) {
        doUserThreadAsynchronousJob(callback, what, arg1, arg2, null);
    }

    public static void doUserThreadAsynchronousJob(AsynchroCallback callback, int what, int arg1, int arg2, Object obj) {
        handlerUserThread().post(() -> callback.run(what, arg1, arg2, obj));
    }
}
