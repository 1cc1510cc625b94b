package utils;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True when a permission request returned results and every one of them was granted.
     */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
