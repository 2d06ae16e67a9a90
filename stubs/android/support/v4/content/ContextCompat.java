// Stand-in for support-v4's ContextCompat: 19.1.0 has the class without checkSelfPermission, so this one replaces it;
// only the permission check the app calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
