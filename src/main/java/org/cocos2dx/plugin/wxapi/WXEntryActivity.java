/*
 * Hands the incoming intent, marked with function code 2070, to the Qihoo Matrix SDK and finishes
 * straight away, showing nothing.
 */
package org.cocos2dx.plugin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window features are requested before super.onCreate, because a window feature must
        // be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // close if the intent extras cannot be read
        try {
            intent.getStringExtra("try");
        } catch (Throwable e) {
            finish();
            return;
        }
        intent.putExtra("function_code", 2070);
        Matrix.execute(this, intent, null);
        finish();

    }
}
