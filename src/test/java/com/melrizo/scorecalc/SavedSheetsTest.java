/*
 * Exercises save, open and new against real preferences files. A sheet is stored in a file named
 * "(LA)" plus its cleaned name, and Open lists every such file. Dialog steps go through
 * latestDialog and click, which idle the main looper so that listeners have run. A second activity
 * built within one test still sees the files, which imitates reopening the app.
 */
package com.melrizo.scorecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Save, open and new sheet, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSheetsTest {

    MainActivity act;

    @Before
    public void start() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles first, so a dialog shown from another dialog's listener is already up.
     */
    AlertDialog latestDialog() {
        MainActivityTest.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog dlg, int intButton) {
        dlg.getButton(intButton).performClick();
        MainActivityTest.idle();
    }

    void saveAs(String strName) {
        act.imbnSave.performClick();
        AlertDialog dlg = latestDialog();
        ((EditText) dlg.findViewById(R.id.edtFileName)).setText(strName);
        click(dlg, AlertDialog.BUTTON_POSITIVE);
    }

    void fillMath() {
        act.edtnPercent1.setText("60");
        act.edtnCount1.setText("10");
        act.edtnCorrect1.setText("7");
    }

    RecyclerView openList() {
        act.imbnOpen.performClick();
        return latestDialog().findViewById(R.id.rcvFiles);
    }

    @Test
    public void savesUnderCleanName() {
        fillMath();
        saveAs("Math test #2");
        // Spaces become underscores and "#" is dropped, so the file is "(LA)Math_test_2".
        SharedPreferences spf = act.getSharedPreferences("(LA)Math_test_2", Context.MODE_PRIVATE);
        assertEquals(60, spf.getInt("Percent1", 0));
        assertEquals(10, spf.getInt("Count1", 0));
        // Only weights and counts are stored; answers are not.
        assertFalse(spf.contains("Correct1"));
        assertEquals("Math_test_2", act.txvnFileName.getText().toString());
        assertEquals(View.VISIBLE, act.tblnName.getVisibility());
        assertEquals(act.getString(R.string.frase_save_complete), ShadowToast.getTextOfLatestToast());

        // with a name already, Save writes over it without asking
        act.edtnPercent1.setText("50");
        // If Save asked for a name again, a newer dialog would be the latest one.
        AlertDialog dlgBefore = latestDialog();
        act.imbnSave.performClick();
        assertTrue(dlgBefore == latestDialog());
        // spf was fetched before the overwrite and still sees it, because within one process the
        // same file name yields the same SharedPreferences instance.
        assertEquals(50, spf.getInt("Percent1", 0));
    }

    @Test
    public void saveRefusesEmptyNameAndEmptySheet() {
        // An empty sheet is refused with a toast before any name dialog appears.
        act.imbnSave.performClick();
        assertEquals(act.getString(R.string.frase_empty_file), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        fillMath();
        saveAs("");
        // An empty name is refused and leaves the sheet unnamed.
        assertEquals(act.getString(R.string.para_cannot_save), ShadowToast.getTextOfLatestToast());
        assertEquals("", act.strFileName);
        // Open first asks about the unsaved entries; after Accept it reports that there are no
        // saved sheets, which proves nothing was written.
        act.imbnOpen.performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(act.getString(R.string.para_not_have_script), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensSavedSheet() {
        fillMath();
        act.imbnSetting.performClick();
        AlertDialog dlg = latestDialog();
        dlg.findViewById(R.id.rbn8Row).performClick();
        dlg.findViewById(R.id.rbnChinesse).performClick();
        dlg.findViewById(R.id.rbn100Score).performClick();
        dlg.findViewById(R.id.rbnWrong).performClick();
        click(dlg, AlertDialog.BUTTON_POSITIVE);
        // Weights 60 + 15 + 25 = 100% fall on rows 1, 7 and 8, all shown by the 8-row setting.
        act.edtnPercent7.setText("15");
        act.edtnCount7.setText("3");
        act.edtnPercent8.setText("25");
        saveAs("Physics");
        act.imbnFile.performClick();
        fillMath();
        saveAs("Math test #2");

        // a fresh start, as after the app was closed
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rcv = openList();
        assertEquals(2, rcv.getAdapter().getItemCount());
        assertEquals("Math_test_2", ((TextView) rcv.getChildAt(0)).getText().toString());
        assertEquals("Physics", ((TextView) rcv.getChildAt(1)).getText().toString());
        // Idling runs whatever the tap posted before the loaded sheet is read.
        rcv.getChildAt(1).performClick();
        MainActivityTest.idle();

        // Opening restores the name, weights, counts and settings but no answers; row 8 is the
        // third weighted row (rows 1, 7, 8), hence 三.
        assertEquals("Physics", act.txvnFileName.getText().toString());
        assertEquals("60", act.edtnPercent1.getText().toString());
        assertEquals("", act.edtnCorrect1.getText().toString());
        assertEquals(View.VISIBLE, act.tbrnRow8.getVisibility());
        assertEquals("三", act.txvnNumber8.getText().toString());
        assertEquals("100%", act.txvnTotalPercent.getText().toString());
        assertEquals(act.getString(R.string.frase_wrong_cant), act.txvnCorrect.getText().toString());

        // an opened sheet counts as saved: New asks nothing
        act.imbnFile.performClick();
        assertEquals("", act.edtnPercent1.getText().toString());
        assertEquals(View.INVISIBLE, act.tblnName.getVisibility());
        assertEquals("", act.strFileName);

        openList().getChildAt(1).performClick();
        act.edtnCorrect7.setText("1");
        // The reopened Physics keeps the 100-point scale and wrong mode: 1 wrong of 3 leaves 2
        // right, and 15/100 × 100 × 2/3 = 10.00.
        assertEquals("10.00", act.txvnScore7.getText().toString());

        // saved again with 4 rows and a weight left in hidden row 5: opening it warns of nothing
        act.edtnPercent5.setText("50");
        act.imbnSetting.performClick();
        dlg = latestDialog();
        dlg.findViewById(R.id.rbn4Row).performClick();
        click(dlg, AlertDialog.BUTTON_POSITIVE);
        // The sheet has a name, so Save writes over Physics without asking.
        act.imbnSave.performClick();
        // Clears the toast from the 150% edit, so the count below covers only the reopen.
        ShadowToast.reset();
        openList().getChildAt(1).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // At four rows only row 1 is visible, so the total is 60%.
        assertEquals("60%", act.txvnTotalPercent.getText().toString());
    }

    @Test
    public void unsavedChangesAskFirst() {
        // an empty sheet needs no question
        act.imbnFile.performClick();
        assertEquals(act.getString(R.string.frase_create_new_file), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        fillMath();
        saveAs("Math");
        // Editing after a save makes the sheet unsaved, so New asks first.
        act.edtnPercent1.setText("70");
        act.imbnFile.performClick();
        AlertDialog dlg = latestDialog();
        assertEquals(act.getString(R.string.para_clear_script), shadowOf(dlg).getMessage().toString());
        click(dlg, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("70", act.edtnPercent1.getText().toString());
        assertEquals("Math", act.txvnFileName.getText().toString());

        act.imbnFile.performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", act.edtnPercent1.getText().toString());
        assertEquals(View.INVISIBLE, act.tblnName.getVisibility());

        // Open asks too, then lists the sheets
        fillMath();
        act.imbnOpen.performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // After Accept, the list dialog shows the one saved file.
        assertEquals(1, ((RecyclerView) latestDialog().findViewById(R.id.rcvFiles)).getAdapter().getItemCount());
    }
}
