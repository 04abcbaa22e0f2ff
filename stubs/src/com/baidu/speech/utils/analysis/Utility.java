// Stands in for the Baidu speech SDK's Utility (com.baidu.speech.utils.analysis), which no registry here serves.
package com.baidu.speech.utils.analysis;

import android.content.Context;

public class Utility {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
