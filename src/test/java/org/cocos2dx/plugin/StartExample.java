/*
 * Reads -Dcall and -Darg and takes one of two paths. For a WXEntryActivity it builds an intent
 * with a single String extra and prints whether the activity finished. Otherwise it calls the
 * named AppVersion method; if the call returned null after a permission request, it grants exactly
 * what was asked and calls once more. It then prints the result and the first activity started,
 * including any intent wrapped inside a chooser.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the plugin framework's part (AppVersion, by class name, on the game activity,
 * then the method named by -Dcall with -Darg when given) or Android's part (the WXEntryActivity
 * class named by -Dcall, started with the extra key=value given by -Darg), under Robolectric.
 * Not a test: run it as mvn -q test -Dtest=StartExample -Dcall=... [-Darg=...].
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * This is required, because start() calls endsWith on it at once.
     */
    private final String call = System.getProperty("call");
    /**
     * When absent, invoke looks up a method with no parameters. For a WXEntryActivity it must hold
     * an equals sign.
     */
    private final String arg = System.getProperty("arg");

    @Test
    public void start() throws Exception {
        // Sends Log output, including the Matrix stub's execute line, to the console.
        ShadowLog.stream = System.out;
        if (call.endsWith("WXEntryActivity")) {
            // Limit 2 splits at the first equals sign only, so a=b=c gives key a and value b=c.
            // The value is always put as a String extra.
            String[] extra = arg.split("=", 2);
            Intent intent = new Intent().putExtra(extra[0], extra[1]);
            Class<? extends Activity> entry = Class.forName(call).asSubclass(Activity.class);
            System.out.println("finished: " + Robolectric.buildActivity(entry, intent).create().get().isFinishing());
            return;
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(activity);
        Object plugin = Class.forName("org.cocos2dx.plugin.AppVersion")
                .getConstructor(Context.class).newInstance(activity);
        Object result = invoke(plugin);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A null result with no request recorded is printed as it is, without a retry.
        if (result == null && asked != null) {
            System.out.println("asked for permissions; the user allows them");
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            result = invoke(plugin);
        }
        System.out.println(call + " returned: " + result);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("started: " + started.toUri(0) + (inner == null ? "" : " around " + inner.toUri(0)));
        }
    }

    /**
     * Looks up a public method by name, with no parameters or one String. A mismatch throws
     * NoSuchMethodException.
     */
    private Object invoke(Object plugin) throws Exception {
        return arg == null ? plugin.getClass().getMethod(call).invoke(plugin)
                : plugin.getClass().getMethod(call, String.class).invoke(plugin, arg);
    }
}
