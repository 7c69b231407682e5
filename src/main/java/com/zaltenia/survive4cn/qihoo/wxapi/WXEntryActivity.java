/*
 * Receives a launch intent, adds a function code to it, passes it to the Qihoo Matrix SDK and then
 * closes without showing any UI of its own.
 */
package com.zaltenia.survive4cn.qihoo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去除title栏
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

        // The extra is written into the received intent itself, so Matrix.execute gets the
        // original extras plus function_code 2070.
        intent.putExtra("function_code", 2070);
        Matrix.execute(this, intent, null);
        finish();
    }
}
