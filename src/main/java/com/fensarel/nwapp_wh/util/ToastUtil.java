/*
 * Shows short, centred toasts using the application context. One static Toast is created on first
 * use and reused afterwards, so a new message replaces the text of the current toast.
 */
package com.fensarel.nwapp_wh.util;

import android.view.Gravity;
import android.widget.Toast;

import com.fensarel.nwapp_wh.MyApplication;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Looks up the string resource and fills its format placeholders with args before showing it.
     */
    public static void showToast(int resId,Object... args) {
        showToast(String.format(MyApplication.getContext().getResources().getString(resId), args));
    }
}
