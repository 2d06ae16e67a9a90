// Stand-in for support-v4's ActivityCompat: 19.1.0 has the class without the runtime-permission members,
// so this one replaces it (project classes come first on the classpath). Only the members the app calls;
// checkSelfPermission comes from ContextCompat, as in support-v4.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
