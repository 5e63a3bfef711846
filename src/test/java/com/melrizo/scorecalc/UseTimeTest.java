/*
 * Moves the stored start counter forward directly, then builds MainActivity, whose start adds one
 * and shows the share/rate dialog only on a threshold count. Each test begins from a zero count
 * because Robolectric gives each test fresh preferences; within a test, the count carries across
 * activity builds.
 */
package com.melrizo.scorecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The share / rate dialog on the 100th, 1000th and 10000th start.
 */
@RunWith(RobolectricTestRunner.class)
public class UseTimeTest {

    static final String STORE = "https://play.google.com/store/apps/details?id=com.melrizo.scorecalc";

    /** Counts starts until the next start is number intStart. */
    static void startsBefore(int intStart) {
        clsSharedPreferences objCount = new clsSharedPreferences(RuntimeEnvironment.getApplication());
        while (objCount.fncAumentUseTime() < intStart - 1) ;
    }

    static AlertDialog startAndDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void hundredthStartOffersShareAndRate() {
        startsBefore(100);
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());

        // Share opens a chooser around an intent whose text is para_about_share_app followed
        // directly by the store page.
        dlg.findViewById(R.id.btnShare).performClick();
        Intent ittChooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ittChooser.getAction());
        Intent ittShare = ittChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(act.getString(R.string.para_about_share_app) + STORE, ittShare.getStringExtra(Intent.EXTRA_TEXT));

        // Rate views the store page and leaves the dialog open; only Cancel closes it.
        dlg.findViewById(R.id.btnRate).performClick();
        Intent ittRate = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ittRate.getAction());
        assertEquals(STORE, ittRate.getDataString());
        assertTrue(dlg.isShowing());

        dlg.findViewById(R.id.btnCancel).performClick();
        assertFalse(dlg.isShowing());
    }

    @Test
    public void onlyThresholdStartsShowDialog() {
        startsBefore(99);
        // 99 is not a threshold, but the next start, 100, is.
        assertNull(startAndDialog());
        assertTrue(startAndDialog() != null);
        // Forgets the 100th start's dialog, so the null below shows that the 101st start showed
        // none.
        ShadowAlertDialog.reset();
        assertNull(startAndDialog());
        // Advances the count from 101 to 999.
        startsBefore(1000);
        assertTrue(startAndDialog() != null);
    }
}
