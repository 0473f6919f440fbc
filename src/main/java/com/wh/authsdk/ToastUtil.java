package com.wh.authsdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Both methods build a new toast on each call; neither cancels one already showing.
 */
public class ToastUtil {

    /** A form tip, shown briefly. */
    public static void showTip(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A message from the service, shown longer. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
