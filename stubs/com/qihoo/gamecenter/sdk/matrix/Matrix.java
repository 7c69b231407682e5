// Stand-in for the 360 game-centre SDK, a sign-in and payment service that no registry serves:
// it only logs the function_code of the intent it is handed.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Matrix {
    public static void execute(Context context, Intent intent, Object callback) {
        Log.i("Matrix", "execute function_code=" + intent.getIntExtra("function_code", 0));
    }
}
