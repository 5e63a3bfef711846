/*
 * Holds one start counter in a private preferences file that persists between starts; each
 * MainActivity start adds one, and the new count is compared against the prompt thresholds.
 */
package com.melrizo.scorecalc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's starts. The file name must not contain "(LA)": the Open dialog lists every
 * such file as a saved sheet.
 */
public class clsSharedPreferences {

    SharedPreferences spfUseTime;

    public clsSharedPreferences(Context ctxContext) {
        spfUseTime = ctxContext.getSharedPreferences("UseTime", Context.MODE_PRIVATE);
    }

    /**
     * Adds one start to the count and returns the new count.
     */
    public int fncAumentUseTime() {
        // A missing key reads as 0, so the first call returns 1.
        int intUseTime = spfUseTime.getInt("UseTime", 0) + 1;
        spfUseTime.edit().putInt("UseTime", intUseTime).commit();
        return intUseTime;
    }
}
