/*
 * Drives MainActivity under Robolectric by setting text on its package-visible fields and reading
 * labels, scores, colors and visibility straight back, so the activity must recalculate
 * synchronously on each text change. Robolectric gives each test a fresh application, so
 * preferences and the start count begin empty. A row's score is weight / 100 × scale × right /
 * count, shown with two decimals.
 */
package com.melrizo.scorecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, scoring, settings, clearing the answers and About, and the scoring rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity act;

    @Before
    public void start() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Dialog button clicks reach their listeners through a message on the main looper, which
        // Robolectric's paused looper holds until it is idled; without this call, the old state
        // would still show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int color(int intColor) {
        return act.getResources().getColor(intColor);
    }

    /** Opens the settings, checks the given buttons and accepts (or cancels). */
    AlertDialog setting(boolean blnAccept, int... intButtons) {
        // Setting checked on a RadioButton updates its group the same way a tap does. With no ids
        // given, the dialog just opens and closes, which lets callers read its initial checks.
        // NEUTRAL, not NEGATIVE, is the settings dialog's cancel.
        act.imbnSetting.performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        for (int intButton : intButtons)
            ((RadioButton) dlg.findViewById(intButton)).setChecked(true);
        dlg.getButton(blnAccept ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        return dlg;
    }

    @Test
    public void startShowsEmptySheet() {
        assertEquals(act.getString(R.string.app_name), act.getSupportActionBar().getTitle());
        assertEquals(act.getString(R.string.creator_info), act.getSupportActionBar().getSubtitle());
        // The default sheet shows six rows: row 6 is visible and row 7 is GONE.
        assertEquals(View.VISIBLE, act.tbrnRow6.getVisibility());
        assertEquals(View.GONE, act.tbrnRow7.getVisibility());
        assertEquals(act.getString(R.string.frase_correct_cant), act.txvnCorrect.getText().toString());
        assertEquals(color(R.color.colorGreen), ((ColorDrawable) act.txvnCorrect.getBackground()).getColor());
        assertEquals("0%", act.txvnTotalPercent.getText().toString());
        assertTrue(act.findViewById(R.id.adsBanner) instanceof AdView);
        // The name bar is INVISIBLE, which keeps its space, until the sheet has a name.
        assertEquals(View.INVISIBLE, act.tblnName.getVisibility());
        // this start was the first
        assertEquals(2, new clsSharedPreferences(act).fncAumentUseTime());
    }

    @Test
    public void scoresPaper() {
        act.edtnPercent1.setText("60");
        act.edtnCount1.setText("10");
        act.edtnCorrect1.setText("7");
        act.edtnPercent2.setText("40");
        act.edtnCount2.setText("5");
        act.edtnCorrect2.setText("5");
        // Weighted rows are lettered in order. On the 10-point scale, 60/100 × 10 × 7/10 = 4.20
        // and 40/100 × 10 × 5/5 = 4.00, for a total of 8.20.
        assertEquals("A", act.txvnNumber1.getText().toString());
        assertEquals("B", act.txvnNumber2.getText().toString());
        assertEquals("4.20", act.txvnScore1.getText().toString());
        assertEquals("4.00", act.txvnScore2.getText().toString());
        assertEquals("8.20", act.txvnTotalScore.getText().toString());
        assertEquals("100%", act.txvnTotalPercent.getText().toString());
        // Weights that sum to exactly 100% turn the total percent dark green.
        assertEquals(color(R.color.colorDarkGreenX11), act.txvnTotalPercent.getCurrentTextColor());

        act.edtnCorrect1.setText("12");
        // 12 right out of 10 questions is an error, and one row in error turns the whole total
        // into ERROR instead of a partial sum.
        assertEquals("ERROR", act.txvnScore1.getText().toString());
        assertEquals("ERROR", act.txvnTotalScore.getText().toString());

        // NEXT from a count field moves to the next row's weight. Row 10's count, even while that
        // row is hidden, wraps to row 1's answer column.
        act.edtnCount1.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(act.edtnPercent2.hasFocus());
        act.edtnCount10.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(act.edtnCorrect1.hasFocus());
    }

    @Test
    public void scoringRules() {
        // full marks give the weight itself
        act.edtnPercent1.setText("60");
        act.edtnCount1.setText("10");
        act.edtnCorrect1.setText("10");
        assertEquals("6.00", act.txvnScore1.getText().toString());
        // A row with every answer right is shown in dark green.
        assertEquals(color(R.color.colorDarkGreenX11), act.txvnScore1.getCurrentTextColor());
        // a lone "." reads as 0 right, which is a score and not an error
        act.edtnCorrect1.setText(".");
        assertEquals("0.00", act.txvnScore1.getText().toString());
        // answers on a row with no count, or no weight, are an error
        act.edtnCorrect2.setText("3");
        assertEquals("ERROR", act.txvnScore2.getText().toString());
        act.edtnCorrect2.setText("");
        act.edtnCorrect1.setText("7");

        // the total is green only at the full scale
        act.edtnPercent2.setText("40");
        act.edtnCount2.setText("4");
        act.edtnCorrect2.setText("4");
        // 4.20 + 40/100 × 10 × 4/4 = 8.20, which is below the scale, so the total is brown; 10
        // right on row 1 gives 6.00 + 4.00 = 10.00, the full scale.
        assertEquals("8.20", act.txvnTotalScore.getText().toString());
        assertEquals(color(R.color.colorCocoaBrown), act.txvnTotalScore.getCurrentTextColor());
        act.edtnCorrect1.setText("10");
        assertEquals(color(R.color.colorDarkGreenX11), act.txvnTotalScore.getCurrentTextColor());
        act.edtnCorrect1.setText("7");

        // 100-point scale and wrong-answer mode: 7 wrong of 10 leave 3 right
        setting(true, R.id.rbn100Score, R.id.rbnWrong);
        assertEquals(act.getString(R.string.frase_wrong_cant), act.txvnCorrect.getText().toString());
        assertEquals(color(R.color.colorRed), ((ColorDrawable) act.txvnCorrect.getBackground()).getColor());
        // Row 1 now reads 7 as wrong: 3 right gives 60/100 × 100 × 3/10 = 18.00. For row 2, 4
        // wrong of 4 gives 0.00, 0 wrong gives 40.00, and 5 wrong of 4 is an error.
        assertEquals("18.00", act.txvnScore1.getText().toString());
        assertEquals("0.00", act.txvnScore2.getText().toString());
        act.edtnCorrect2.setText("0");
        assertEquals("40.00", act.txvnScore2.getText().toString());
        act.edtnCorrect2.setText("5");
        assertEquals("ERROR", act.txvnScore2.getText().toString());
    }

    @Test
    public void weightsOverHundredVoidTheTotal() {
        act.edtnPercent1.setText("60");
        act.edtnCount1.setText("10");
        act.edtnCorrect1.setText("10");
        act.edtnPercent2.setText("60");
        // 60 + 60 = 120% is over 100, so the total percent turns red and the total score is forced
        // to 0.00, though row 1 alone would give 6.00.
        assertEquals("120%", act.txvnTotalPercent.getText().toString());
        assertEquals(color(R.color.colorRed), act.txvnTotalPercent.getCurrentTextColor());
        assertEquals("0.00", act.txvnTotalScore.getText().toString());
        assertEquals(act.getString(R.string.frase_none_more_hundred_percent), ShadowToast.getTextOfLatestToast());
        // the toast shows only when the total first passes 100%
        ShadowToast.reset();
        act.edtnPercent3.setText("5");
        assertNull(ShadowToast.getLatestToast());
        act.edtnPercent2.setText("35");
        // 60 + 35 + 5 = 100% restores the total of 6.00; rows 2 and 3 have weights but no answers.
        assertEquals("6.00", act.txvnTotalScore.getText().toString());
    }

    @Test
    public void labelsAndRowsFollowSettings() {
        act.edtnPercent1.setText("20");
        act.edtnPercent3.setText("30");
        act.edtnPercent7.setText("50");
        act.edtnCount7.setText("5");
        act.edtnCorrect7.setText("5");
        // rows with no weight, and hidden rows, get no label and no share of the total
        assertEquals("A", act.txvnNumber1.getText().toString());
        assertEquals("", act.txvnNumber2.getText().toString());
        assertEquals("B", act.txvnNumber3.getText().toString());
        // Row 7 is hidden at six rows, so its 50 is left out of the labels and of the 20 + 30 =
        // 50% total.
        assertEquals("", act.txvnNumber7.getText().toString());
        assertEquals("50%", act.txvnTotalPercent.getText().toString());
        act.edtnPercent1.setText("0");
        // With row 1 unweighted, the letters shift and row 3 becomes A.
        assertEquals("", act.txvnNumber1.getText().toString());
        assertEquals("A", act.txvnNumber3.getText().toString());
        act.edtnPercent1.setText("20");

        // Cancel changes nothing
        setting(false, R.id.rbn8Row, R.id.rbnChinesse);
        assertEquals(View.GONE, act.tbrnRow7.getVisibility());
        assertEquals("A", act.txvnNumber1.getText().toString());

        // At eight rows, row 7 shows and counts: 20 + 30 + 50 = 100%, and row 7 scores 50/100 × 10
        // × 5/5 = 5.00.
        setting(true, R.id.rbn8Row, R.id.rbnChinesse);
        assertEquals(View.VISIBLE, act.tbrnRow8.getVisibility());
        assertEquals("一", act.txvnNumber1.getText().toString());
        assertEquals("三", act.txvnNumber7.getText().toString());
        assertEquals("100%", act.txvnTotalPercent.getText().toString());
        assertEquals("5.00", act.txvnScore7.getText().toString());

        // the dialog opens on the current values
        AlertDialog dlg = setting(false);
        // The dialog opens on the accepted 8 rows and Chinese labels, and on the 10-point scale
        // that was never changed.
        assertTrue(((RadioButton) dlg.findViewById(R.id.rbn8Row)).isChecked());
        assertTrue(((RadioButton) dlg.findViewById(R.id.rbnChinesse)).isChecked());
        assertTrue(((RadioButton) dlg.findViewById(R.id.rbn10Score)).isChecked());
        assertFalse(((RadioButton) dlg.findViewById(R.id.rbn6Row)).isChecked());

        setting(true, R.id.rbn4Row);
        // Back at four rows, rows 5 and up are hidden; row 7's weight stays entered but is
        // dropped, which leaves 50% and no score for row 7.
        assertEquals(View.GONE, act.tbrnRow5.getVisibility());
        assertEquals("50%", act.txvnTotalPercent.getText().toString());
        assertEquals("", act.txvnScore7.getText().toString());
    }

    @Test
    public void clearEmptiesAnswersOnly() {
        act.edtnPercent1.setText("100");
        act.edtnCount1.setText("10");
        act.edtnCorrect1.setText("7");
        // Clear acts at once, without a question, and empties only the answers and scores; weights
        // and counts stay.
        act.imbnClear.performClick();
        assertEquals("", act.edtnCorrect1.getText().toString());
        assertEquals("", act.txvnScore1.getText().toString());
        assertEquals("100", act.edtnPercent1.getText().toString());
        assertEquals("10", act.edtnCount1.getText().toString());
        assertEquals(act.getString(R.string.frase_clear_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensWithSlide() {
        // clickMenuItem calls the activity's item handler directly; no menu is shown.
        shadowOf(act).clickMenuItem(R.id.itmAbout);
        Intent itt = shadowOf(act).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), itt.getComponent().getClassName());
        assertEquals(android.R.anim.slide_in_left, shadowOf(act).getPendingTransitionEnterAnimationResourceId());
        AboutActivity actAbout = Robolectric.buildActivity(AboutActivity.class, itt).setup().get();
        ArrayList<View> arlViews = new ArrayList<>();
        // findViewsWithText matches contained text case-insensitively, so each string must be
        // found in exactly one view for the count to reach 2.
        for (int intText : new int[] { R.string.app_name, R.string.creator_info })
            actAbout.findViewById(android.R.id.content).findViewsWithText(arlViews, act.getString(intText), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, arlViews.size());
    }
}
