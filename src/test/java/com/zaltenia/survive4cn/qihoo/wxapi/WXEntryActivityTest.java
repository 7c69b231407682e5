/*
 * Runs both WXEntryActivity classes under Robolectric and reads the Matrix stub's log to tell
 * whether Matrix.execute was reached. A WeChat result intent must lead to execute with
 * function_code 2070 and a finished activity. Extras that cannot be unparcelled must still finish
 * the activity, with no Matrix call.
 */
package com.zaltenia.survive4cn.qihoo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void bothHandWeChatsResultToMatrixAndFinish() {
        for (Class<? extends Activity> entry : List.of(WXEntryActivity.class,
                org.cocos2dx.plugin.wxapi.WXEntryActivity.class)) {
            // Cleared on each pass, so get(0) below reads this class's Matrix line and not one
            // left by the class before.
            ShadowLog.clear();
            Intent intent = new Intent().putExtra("_wxapi_baseresp_errcode", 0);
            Activity activity = Robolectric.buildActivity(entry, intent).create().get();
            assertTrue(activity.isFinishing());
            // The stub logs the intent's function_code int extra, with 0 as the default, so 2070
            // here shows that the activity set that code itself.
            assertEquals("execute function_code=2070", ShadowLog.getLogsForTag("Matrix").get(0).msg);
        }
    }

    @Test
    public void unreadableExtrasFinishWithoutMatrix() {
        // A parcelled bundle whose one value has a type code that no reader knows.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(16);
        parcel.writeInt(0x4C444E42);
        parcel.writeInt(1);
        parcel.writeString("k");
        parcel.writeInt(-99);
        parcel.setDataPosition(0);
        // readBundle keeps the values parcelled, so the unknown type code only fails once the
        // activity reads an extra.
        Intent intent = new Intent().replaceExtras(parcel.readBundle());
        ShadowLog.clear();
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // An empty Matrix log shows that execute was never reached on this path.
        assertTrue(ShadowLog.getLogsForTag("Matrix").isEmpty());
    }
}
