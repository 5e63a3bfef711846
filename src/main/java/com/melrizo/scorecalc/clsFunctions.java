/*
 * Static helpers with no state: one shows a two-button confirmation dialog that sends both buttons
 * to a single listener, the other starts an activity and then swaps in the framework slide
 * animations.
 */
package com.melrizo.scorecalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Helpers shared by the screens.
 */
public class clsFunctions {

    /**
     * A yes/no question. Both buttons call dlgInterface, which acts on BUTTON_POSITIVE alone.
     */
    public static void fncShowAskMessage(Context ctxContext, String strTitle, String strMessage, DialogInterface.OnClickListener dlgInterface) {
        // Cancel sends BUTTON_NEGATIVE to this same listener, so a listener that ignores its which
        // argument would treat Cancel as Accept.
        new AlertDialog.Builder(ctxContext)
                .setTitle(strTitle)
                .setMessage(strMessage)
                .setPositiveButton(ctxContext.getString(R.string.char_accept), dlgInterface)
                .setNegativeButton(ctxContext.getString(R.string.char_cancel), dlgInterface)
                .show();
    }

    /**
     * Starts clsActivity with the framework's slide animations.
     */
    public static void fncStartActivitySlide(Activity actActivity, Class<?> clsActivity) {
        actActivity.startActivity(new Intent(actActivity, clsActivity));
        // This works only right after startActivity, because it applies to the transition just
        // requested.
        actActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
