// Stand-in for ShareSDK's framework entry (cn.sharesdk.framework): sharing goes through Android's own chooser,
// which needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * The body is empty here, unlike ShareSDK's initSDK, which sets the SDK up before anything is
     * shared.
     */
    public static void initSDK(Context context) {
    }
}
