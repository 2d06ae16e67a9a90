// Stand-in for Vitamio's io.vov.vitamio.utils.Log: logs the formatted message under Vitamio's tag through android.util.Log.
package io.vov.vitamio.utils;

public class Log {

    public static final String TAG = "Vitamio[Player]";

    public static void e(String msg, Object... args) {
        android.util.Log.e(TAG, String.format(msg, args));
    }
}
