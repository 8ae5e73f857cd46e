// Stands in for androidx.core.app.ActivityCompat of the androidx core library (an AAR, which Maven
// leaves off the class path). It does the work through the platform, as the library does on API 23+.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * Runtime permission checks and requests on an Activity.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // The library rejects a null permission before this check, while the stub passes it
        // straight to the platform.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * The answer arrives in the Activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
