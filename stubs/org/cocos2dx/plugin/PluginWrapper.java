// Stand-in for the Cocos2d-x plugin framework, which no registry serves: holds the game activity
// that the host starts it with, and checks and asks Android for permissions on it.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PluginWrapper {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static boolean lacksPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (sActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void startRequestPermissionsActivity(String[] permissions) {
        sActivity.requestPermissions(permissions, 0);
    }
}
