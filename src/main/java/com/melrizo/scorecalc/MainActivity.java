/*
 * Computes a weighted score sheet of up to ten rows, each with a weight in percent, an item count
 * and a number of correct or, in the other mode, wrong answers. Weight edits run setAllNumber,
 * which labels rows with a non-zero weight and sums the weights. Every watched edit then runs
 * getAllCalcule, which scores each row and totals them on a 10 or 100 scale. Sheets are saved as
 * SharedPreferences files named with the "(LA)" prefix; they hold weights, counts and four
 * settings but not answers. blnSaved, cleared by each edit, decides whether New and Open ask
 * before discarding the sheet.
 */
package com.melrizo.scorecalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the sheet in parallel per-row fields numbered 1 to 10, and every step below handles the
 * ten rows one by one, so changing the row count touches each of those lists.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Weight input of each row, read as a whole number of percent; only rows with a non-zero
     * weight get a label.
     */
    EditText edtnPercent1, edtnPercent2, edtnPercent3, edtnPercent4, edtnPercent5,
             edtnPercent6, edtnPercent7, edtnPercent8, edtnPercent9, edtnPercent10;
    /**
     * Item count of each row, the divisor when a row's answers are turned into a share of its
     * weight.
     */
    EditText edtnCount1, edtnCount2, edtnCount3, edtnCount4, edtnCount5,
             edtnCount6, edtnCount7, edtnCount8, edtnCount9, edtnCount10;
    /**
     * Row labels filled by setNumber; subHasContent treats the sheet as non-empty only when one of
     * these shows text.
     */
    TextView txvnNumber1, txvnNumber2, txvnNumber3, txvnNumber4, txvnNumber5,
             txvnNumber6, txvnNumber7, txvnNumber8, txvnNumber9, txvnNumber10;
    /**
     * Answer input of each row: correct answers while blnCorrect is true, wrong answers otherwise;
     * the text is parsed as a double, so values such as 2.5 are accepted.
     */
    EditText edtnCorrect1, edtnCorrect2, edtnCorrect3, edtnCorrect4, edtnCorrect5,
             edtnCorrect6, edtnCorrect7, edtnCorrect8, edtnCorrect9, edtnCorrect10;
    /**
     * Per-row result shown with two decimals, as ERROR in red, or empty when the row has no answer
     * or is hidden.
     */
    TextView txvnScore1, txvnScore2, txvnScore3, txvnScore4, txvnScore5,
             txvnScore6, txvnScore7, txvnScore8, txvnScore9, txvnScore10;
    /**
     * Sum of the weights with a percent sign, and sum of the row scores.
     */
    TextView txvnTotalPercent, txvnTotalScore;

    /**
     * Clears only the answer column.
     */
    ImageButton imbnClear;
    /**
     * New sheet, open a saved sheet and save the current one; all three go through lvwnOnClick.
     */
    ImageButton imbnFile, imbnOpen, imbnSave;
    ImageButton imbnSetting;
    TextView txvnCorrect;
    /**
     * Shows the current sheet name without the prefix; tblnName wraps it and is made visible only
     * while the sheet has a name.
     */
    TextView txvnFileName;
    EditText edtnWFileName;
    TableLayout tblnName;
    TableRow tbrnRow1, tbrnRow2, tbrnRow3, tbrnRow4, tbrnRow5,
             tbrnRow6, tbrnRow7, tbrnRow8, tbrnRow9, tbrnRow10;

    /**
     * Set false by any change to a weight, count or answer field, including the changes setInit
     * and readSetting make themselves, so code that marks a sheet saved must set this after those
     * calls.
     */
    boolean blnSaved = false;
    /**
     * strLAPrefix marks the preference files that are sheets; strFileName is the prefixed name of
     * the open sheet, empty when the sheet was never saved or was reset.
     */
    String strLAPrefix = "(LA)", strFileName = "";
    /**
     * blnMax100 is set by setAllNumber when the weights sum above 100 and then forces the total to
     * 0.00. bln100Score picks the 100 scale over the 10 scale, blnChinese the numeral labels over
     * letters, and blnCorrect whether answers count correct or wrong items.
     */
    boolean blnMax100 = false, bln100Score = false, blnChinese = false, blnCorrect = true;
    /**
     * Number of rows shown and scored; the setting dialog offers 4, 6, 8 or 10, and rows 1 to 4
     * are never hidden.
     */
    int intRowCount = 6;
    /**
     * Ten labels per set, enough because setNumber runs at most once per row between resets of
     * intNumberIndex.
     */
    String[] strEnglish = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
    String[] strChinesse = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
    /**
     * Next label position; reset in setAllNumber so labels run without gaps over weighted rows,
     * e.g. weights on rows 1 and 3 only give A and B.
     */
    int intNumberIndex = 0;
    /**
     * Parsed weights, rebuilt by setAllNumber; hidden or empty rows hold 0.
     */
    int intPercent1, intPercent2, intPercent3, intPercent4, intPercent5,
        intPercent6, intPercent7, intPercent8, intPercent9, intPercent10;
    /**
     * Parsed counts, rebuilt by textWatcherCount on every count edit; these are not zeroed for
     * hidden rows.
     */
    int intCount1, intCount2, intCount3, intCount4, intCount5,
        intCount6, intCount7, intCount8, intCount9, intCount10;
    /**
     * Only set to zero by setInit and textWatcherCorrect; getCalcule parses the answer text into
     * its own parameter each time.
     */
    double dblCorrect1, dblCorrect2, dblCorrect3, dblCorrect4, dblCorrect5,
           dblCorrect6, dblCorrect7, dblCorrect8, dblCorrect9, dblCorrect10;
    /**
     * Row results from getCalcule; -1 marks a row in error, which getScoreTotal checks before
     * summing.
     */
    double dblScore1, dblScore2, dblScore3, dblScore4, dblScore5,
           dblScore6, dblScore7, dblScore8, dblScore9, dblScore10;
    double dblTotalScore = 0;

    /**
     * Preferences of the sheet last read or written; fetched again by name on each read and write.
     */
    SharedPreferences spfSettings;
    /**
     * Folder where the platform keeps SharedPreferences files; subGetListFile scans it to find
     * saved sheets.
     */
    String strPreferencePath = "";

    boolean blnSpinnerInit = false;

    /**
     * Builds the screen, counts this launch for the share prompt, makes sure the preference folder
     * exists, then binds views, attaches listeners and resets the sheet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ActionBar ab = getSupportActionBar();
        ab.setLogo(R.mipmap.ic_launcher);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setSubtitle(getString(R.string.creator_info));

        //API de cor e barra
        if (Build.VERSION.SDK_INT >= 21) {
            // The navigation bar color can be set only from API 21, hence the guard; the status
            // bar color below has the same limit.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.MelriZo));
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAzure)));
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorAzure));

        // Counts app uses to show the share/rate alert
        UserUseTime();

        // The preference folder may not exist before the first commit; without it listFiles yields
        // null and the open list stays empty.
        strPreferencePath = getApplicationInfo().dataDir + "/shared_prefs/";
        File folder = new File(strPreferencePath);
        if (!folder.exists())
            folder.mkdirs();

        // Definição de objetos, eventos e filtros
        getAllAclaration();
        // Order matters: views must be bound before listeners and setInit use them, and listeners
        // go on first so the clearing in setInit runs the watchers and fills the total labels with
        // 0% and 0.00.
        setListener();
        setInit(false);
    }

    /**
     * Requests a banner ad each time the activity comes back to the front.
     */
    @Override
    protected void onResume() {
        ShowAds();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The About item opens AboutActivity through clsFunctions.fncStartActivitySlide; any other
     * item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case R.id.itmAbout:{
                clsFunctions.fncStartActivitySlide(this, AboutActivity.class);

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Initializes the ads library and loads the banner; any exception is swallowed, so a missing
     * banner view or a failed load leaves the calculator working.
     */
    private void ShowAds() {
        try {
            // Chama controle de propaganda e a inicializa
            final AdView adsAdView = findViewById(R.id.adsBanner);
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            adsAdView.loadAd(new AdRequest.Builder().build());

        } catch (Exception err) {
        }
    }

    /**
     * Asks clsSharedPreferences.fncAumentUseTime for a use count and shows the share and rate
     * prompt only when it returns exactly 100, 1000 or 10000; every other count shows nothing.
     */
    private void UserUseTime() {
        // Start one count
        clsSharedPreferences objClsSharedPreferences = new clsSharedPreferences(this.getApplicationContext());
        // Set One count and return the result count
        int intAumentUseTime = objClsSharedPreferences.fncAumentUseTime();

        switch (intAumentUseTime) {
            case 100: // 1st time
            case 1000: // 2nd time ...
            {
                UseTimeAlert();

                break;
            }
            case 10000:
                UseTimeAlert();
                break;
        }
    }

    /**
     * Shows a custom dialog with share, rate and cancel buttons. Share and Rate leave the dialog
     * open; Cancel, the back key or a touch outside close it. Listeners are attached after show,
     * which works because clicks arrive later on the main thread.
     */
    private void UseTimeAlert() {
        // Inicializa o Alert de dialogo
        AlertDialog.Builder aldUseTime = new AlertDialog.Builder(this);
        aldUseTime.setCancelable(true);
        // "Infila" o view personalizado
        View alnvForm = LayoutInflater.from(this).inflate(R.layout.dialog_usetime_showmessagepnn, null);
        // Define e inicializa os botões no Alert dialog
        final Button btnnShare = alnvForm.findViewById(R.id.btnShare);
        Button btnnRate = alnvForm.findViewById(R.id.btnRate);
        Button btnnCancel = alnvForm.findViewById(R.id.btnCancel);
        // Define o conteudo do alert
        aldUseTime.setView(alnvForm);
        // Mostra o alert de dialogo
        final AlertDialog aldNotifyDetail = aldUseTime.create();
        aldNotifyDetail.setCanceledOnTouchOutside(true);
        aldNotifyDetail.show();

        // Evento do compartilhar
        btnnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chama método de compartilhamento
                ShareApp();
            }
        });

        // Evento do menu avaliação
        btnnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inicializa a activity da loja de aplicativo
                Intent intncStoreAPP = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melrizo.scorecalc"));
                // Faz a chamada da activity
                startActivity(intncStoreAPP);
            }
        });

        // Evento de clique no botão de cancelar
        btnnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fecha o Alert dialog
                aldNotifyDetail.cancel();
            }
        });
    }

    /**
     * Sends a plain text share with the app name as subject and a promotion text followed by the
     * store address, through a chooser; any failure is ignored.
     */
    private void ShareApp() {
        try {
            // Inicializa intenção de compartilhamento
            Intent intncCompartilhar = new Intent(Intent.ACTION_SEND);
            // passa o conteudo que será compartilhado
            intncCompartilhar.setType("text/plain");
            intncCompartilhar.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intncCompartilhar.putExtra(Intent.EXTRA_TEXT, getString(R.string.para_about_share_app) + "https://play.google.com/store/apps/details?id=com.melrizo.scorecalc");
            // Chama a intenção de compartilhamento
            startActivity(Intent.createChooser(intncCompartilhar, getString(R.string.frase_choose_app)));
        }
        catch (Exception ex){
        }
    }

    /**
     * Binds every view field; must run before any method that reads or writes those fields.
     */
    private void getAllAclaration() {

        edtnPercent1 = findViewById(R.id.edtPercent1);
        edtnCount1 = findViewById(R.id.edtCount1);
        txvnNumber1 = findViewById(R.id.txvNumber1);
        edtnCorrect1 = findViewById(R.id.edtCorrect1);
        txvnScore1 = findViewById(R.id.txvScore1);

        edtnPercent2 = findViewById(R.id.edtPercent2);
        edtnCount2 = findViewById(R.id.edtCount2);
        txvnNumber2 = findViewById(R.id.txvNumber2);
        edtnCorrect2 = findViewById(R.id.edtCorrect2);
        txvnScore2 = findViewById(R.id.txvScore2);

        edtnPercent3 = findViewById(R.id.edtPercent3);
        edtnCount3 = findViewById(R.id.edtCount3);
        txvnNumber3 = findViewById(R.id.txvNumber3);
        edtnCorrect3 = findViewById(R.id.edtCorrect3);
        txvnScore3 = findViewById(R.id.txvScore3);

        edtnPercent4 = findViewById(R.id.edtPercent4);
        edtnCount4 = findViewById(R.id.edtCount4);
        txvnNumber4 = findViewById(R.id.txvNumber4);
        edtnCorrect4 = findViewById(R.id.edtCorrect4);
        txvnScore4 = findViewById(R.id.txvScore4);

        edtnPercent5 = findViewById(R.id.edtPercent5);
        edtnCount5 = findViewById(R.id.edtCount5);
        txvnNumber5 = findViewById(R.id.txvNumber5);
        edtnCorrect5 = findViewById(R.id.edtCorrect5);
        txvnScore5 = findViewById(R.id.txvScore5);

        edtnPercent6 = findViewById(R.id.edtPercent6);
        edtnCount6 = findViewById(R.id.edtCount6);
        txvnNumber6 = findViewById(R.id.txvNumber6);
        edtnCorrect6 = findViewById(R.id.edtCorrect6);
        txvnScore6 = findViewById(R.id.txvScore6);

        edtnPercent7 = findViewById(R.id.edtPercent7);
        edtnCount7 = findViewById(R.id.edtCount7);
        txvnNumber7 = findViewById(R.id.txvNumber7);
        edtnCorrect7 = findViewById(R.id.edtCorrect7);
        txvnScore7 = findViewById(R.id.txvScore7);

        edtnPercent8 = findViewById(R.id.edtPercent8);
        edtnCount8 = findViewById(R.id.edtCount8);
        txvnNumber8 = findViewById(R.id.txvNumber8);
        edtnCorrect8 = findViewById(R.id.edtCorrect8);
        txvnScore8 = findViewById(R.id.txvScore8);

        edtnPercent9 = findViewById(R.id.edtPercent9);
        edtnCount9 = findViewById(R.id.edtCount9);
        txvnNumber9 = findViewById(R.id.txvNumber9);
        edtnCorrect9 = findViewById(R.id.edtCorrect9);
        txvnScore9 = findViewById(R.id.txvScore9);

        edtnPercent10 = findViewById(R.id.edtPercent10);
        edtnCount10 = findViewById(R.id.edtCount10);
        txvnNumber10 = findViewById(R.id.txvNumber10);
        edtnCorrect10 = findViewById(R.id.edtCorrect10);
        txvnScore10 = findViewById(R.id.txvScore10);

        txvnTotalPercent = findViewById(R.id.txvTotalPercent);
        txvnTotalScore = findViewById(R.id.txvTotalScore);

        imbnClear = findViewById(R.id.imbClear);
        imbnFile = findViewById(R.id.imbFile);
        imbnOpen = findViewById(R.id.imbOpen);
        imbnSave = findViewById(R.id.imbSave);
        imbnSetting = findViewById(R.id.imbSetting);

        txvnCorrect = findViewById(R.id.txvCorrect);
        txvnFileName = findViewById(R.id.txvFileName);
        tblnName = findViewById(R.id.tblName);

        tbrnRow1 = findViewById(R.id.tbrRow1);
        tbrnRow2 = findViewById(R.id.tbrRow2);
        tbrnRow3 = findViewById(R.id.tbrRow3);
        tbrnRow4 = findViewById(R.id.tbrRow4);
        tbrnRow5 = findViewById(R.id.tbrRow5);
        tbrnRow6 = findViewById(R.id.tbrRow6);
        tbrnRow7 = findViewById(R.id.tbrRow7);
        tbrnRow8 = findViewById(R.id.tbrRow8);
        tbrnRow9 = findViewById(R.id.tbrRow9);
        tbrnRow10 = findViewById(R.id.tbrRow10);

    }

    /**
     * Resets weights, counts, answers and scores, then the four settings to their defaults: 10
     * scale, letters, correct mode and 6 rows. Each setText here fires the watchers, so blnSaved
     * becomes false and totals are recomputed, still under the settings in force before the reset.
     * blnShow only controls the new-sheet toast.
     */
    private void setInit(boolean blnShow) {

        intPercent1 = 0;
        intPercent2 = 0;
        intPercent3 = 0;
        intPercent4 = 0;
        intPercent5 = 0;
        intPercent6 = 0;
        intPercent7 = 0;
        intPercent8 = 0;
        intPercent9 = 0;
        intPercent10 = 0;

        edtnPercent1.setText("");
        edtnPercent2.setText("");
        edtnPercent3.setText("");
        edtnPercent4.setText("");
        edtnPercent5.setText("");
        edtnPercent6.setText("");
        edtnPercent7.setText("");
        edtnPercent8.setText("");
        edtnPercent9.setText("");
        edtnPercent10.setText("");

        intCount1 = 0;
        intCount2 = 0;
        intCount3 = 0;
        intCount4 = 0;
        intCount5 = 0;
        intCount6 = 0;
        intCount7 = 0;
        intCount8 = 0;
        intCount9 = 0;
        intCount10 = 0;

        edtnCount1.setText("");
        edtnCount2.setText("");
        edtnCount3.setText("");
        edtnCount4.setText("");
        edtnCount5.setText("");
        edtnCount6.setText("");
        edtnCount7.setText("");
        edtnCount8.setText("");
        edtnCount9.setText("");
        edtnCount10.setText("");

        dblCorrect1 = 0;
        dblCorrect2 = 0;
        dblCorrect3 = 0;
        dblCorrect4 = 0;
        dblCorrect5 = 0;
        dblCorrect6 = 0;
        dblCorrect7 = 0;
        dblCorrect8 = 0;
        dblCorrect9 = 0;
        dblCorrect10 = 0;

        edtnCorrect1.setText("");
        edtnCorrect2.setText("");
        edtnCorrect3.setText("");
        edtnCorrect4.setText("");
        edtnCorrect5.setText("");
        edtnCorrect6.setText("");
        edtnCorrect7.setText("");
        edtnCorrect8.setText("");
        edtnCorrect9.setText("");
        edtnCorrect10.setText("");

        dblScore1 = 0;
        dblScore2 = 0;
        dblScore3 = 0;
        dblScore4 = 0;
        dblScore5 = 0;
        dblScore6 = 0;
        dblScore7 = 0;
        dblScore8 = 0;
        dblScore9 = 0;
        dblScore10 = 0;

        txvnScore1.setText("");
        txvnScore2.setText("");
        txvnScore3.setText("");
        txvnScore4.setText("");
        txvnScore5.setText("");
        txvnScore6.setText("");
        txvnScore7.setText("");
        txvnScore8.setText("");
        txvnScore9.setText("");
        txvnScore10.setText("");

        // Focus returns to the first weight so a new sheet starts from the top.
        edtnPercent1.requestFocus();

        // Settings revert only after the fields are emptied; the answer header and row visibility
        // are then redrawn for the defaults.
        blnMax100 = false;
        bln100Score = false;
        blnChinese = false;
        blnCorrect = true;
        intRowCount = 6;

        SetModeCorrect();
        subShowRowsCount();

        if (blnShow)
            Toast.makeText(this, getResources().getString(R.string.frase_create_new_file), Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns the saved sheet names: each file in the preference folder whose name contains the
     * prefix, cut at its last dot and with the prefix removed, e.g. "(LA)Math_1.xml" gives
     * "Math_1". An exception during the scan, such as a null listing when the folder is missing,
     * is printed and the names found so far are still returned.
     */
    private ArrayList<String> subGetListFile() {

        ArrayList<String> arlFiles = new ArrayList<String>();

        // Variavel
        File dir= null;
        try
        {

            // caminho
            dir = new File(strPreferencePath);
            // Lista de arquivos no caminho
            File[] filelist = dir.listFiles();

            // insere o nome dos arquivos na lista de itens
            for (File file : filelist)
            {
                // Preference files without the prefix are not sheets and are skipped.
                if(file.getName().contains(strLAPrefix)){

                    int intPosition = file.getName().lastIndexOf('.');

                    arlFiles.add(file.getName().substring(0, intPosition).replace(strLAPrefix, ""));
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Sorted in String order, so upper-case names come before lower-case ones.
        Collections.sort(arlFiles);

        return arlFiles;
    }

    /**
     * Loads a sheet: clears everything, reads the settings and applies row visibility and mode,
     * then writes weights and counts into the fields. The settings must be in place before the
     * setText calls, because each call fires a watcher that labels and scores rows using
     * intRowCount and the other flags. Answers are not stored, so they stay empty and focus goes
     * to the first answer.
     */
    private void readSetting(String strName) {

        setInit(false);

        spfSettings = this.getSharedPreferences(strName, Context.MODE_PRIVATE);

        // Missing keys fall back to the same defaults setInit uses.
        bln100Score = spfSettings.getBoolean("Centesima", false);
        blnChinese = spfSettings.getBoolean("Chinesse", false);
        blnCorrect = spfSettings.getBoolean("Correct", true);
        intRowCount = spfSettings.getInt("RowCount", 6);
        SetModeCorrect();
        subShowRowsCount();

        // Stored zeros come back as empty fields through convert2Str.
        edtnPercent1.setText(convert2Str(spfSettings.getInt("Percent1", 0)));
        edtnCount1.setText(convert2Str(spfSettings.getInt("Count1", 0)));

        edtnPercent2.setText(convert2Str(spfSettings.getInt("Percent2", 0)));
        edtnCount2.setText(convert2Str(spfSettings.getInt("Count2", 0)));

        edtnPercent3.setText(convert2Str(spfSettings.getInt("Percent3", 0)));
        edtnCount3.setText(convert2Str(spfSettings.getInt("Count3", 0)));

        edtnPercent4.setText(convert2Str(spfSettings.getInt("Percent4", 0)));
        edtnCount4.setText(convert2Str(spfSettings.getInt("Count4", 0)));

        edtnPercent5.setText(convert2Str(spfSettings.getInt("Percent5", 0)));
        edtnCount5.setText(convert2Str(spfSettings.getInt("Count5", 0)));

        edtnPercent6.setText(convert2Str(spfSettings.getInt("Percent6", 0)));
        edtnCount6.setText(convert2Str(spfSettings.getInt("Count6", 0)));

        edtnPercent7.setText(convert2Str(spfSettings.getInt("Percent7", 0)));
        edtnCount7.setText(convert2Str(spfSettings.getInt("Count7", 0)));

        edtnPercent8.setText(convert2Str(spfSettings.getInt("Percent8", 0)));
        edtnCount8.setText(convert2Str(spfSettings.getInt("Count8", 0)));

        edtnPercent9.setText(convert2Str(spfSettings.getInt("Percent9", 0)));
        edtnCount9.setText(convert2Str(spfSettings.getInt("Count9", 0)));

        edtnPercent10.setText(convert2Str(spfSettings.getInt("Percent10", 0)));
        edtnCount10.setText(convert2Str(spfSettings.getInt("Count10", 0)));

        edtnCorrect1.requestFocus();

    }

    /**
     * Writes weights, counts and the four settings into the preference file named strName,
     * replacing the values stored there before; answers are not saved. commit writes
     * synchronously, before the save toast shows. Hidden rows keep and save their weights and
     * counts.
     */
    private void writeSetting(String strName) {

        spfSettings = this.getSharedPreferences(strName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prfEditer = spfSettings.edit();

        // convert2Int throws NumberFormatException on text that is not a whole number, which ends
        // the save before commit.
        prfEditer.putInt("Percent1", convert2Int(edtnPercent1));
        prfEditer.putInt("Count1", convert2Int(edtnCount1));

        prfEditer.putInt("Percent2", convert2Int(edtnPercent2));
        prfEditer.putInt("Count2", convert2Int(edtnCount2));

        prfEditer.putInt("Percent3", convert2Int(edtnPercent3));
        prfEditer.putInt("Count3", convert2Int(edtnCount3));

        prfEditer.putInt("Percent4", convert2Int(edtnPercent4));
        prfEditer.putInt("Count4", convert2Int(edtnCount4));

        prfEditer.putInt("Percent5", convert2Int(edtnPercent5));
        prfEditer.putInt("Count5", convert2Int(edtnCount5));

        prfEditer.putInt("Percent6", convert2Int(edtnPercent6));
        prfEditer.putInt("Count6", convert2Int(edtnCount6));

        prfEditer.putInt("Percent7", convert2Int(edtnPercent7));
        prfEditer.putInt("Count7", convert2Int(edtnCount7));

        prfEditer.putInt("Percent8", convert2Int(edtnPercent8));
        prfEditer.putInt("Count8", convert2Int(edtnCount8));

        prfEditer.putInt("Percent9", convert2Int(edtnPercent9));
        prfEditer.putInt("Count9", convert2Int(edtnCount9));

        prfEditer.putInt("Percent10", convert2Int(edtnPercent10));
        prfEditer.putInt("Count10", convert2Int(edtnCount10));

        prfEditer.putBoolean("Centesima", bln100Score);
        prfEditer.putBoolean("Chinesse", blnChinese);
        prfEditer.putBoolean("Correct", blnCorrect);
        prfEditer.putInt("RowCount", intRowCount);
        prfEditer.commit();

    }

    /**
     * An empty field gives 0; otherwise Integer.parseInt, which throws on non-digits or on values
     * past the int range.
     */
    private int convert2Int(EditText edtn){

        int intReturn = 0;

        if (!TextUtils.isEmpty(edtn.getText())) {
            intReturn = Integer.parseInt(edtn.getText().toString());
        }

        return intReturn;
    }

    /**
     * Inverse of convert2Int for display: 0 maps to an empty field, so a typed 0 and an empty
     * field save alike and both reload empty.
     */
    private String convert2Str(int value){

        String strReturn = "";

        if (value != 0)
            strReturn = String.valueOf(value);

        return strReturn;
    }

    /**
     * Routes the five toolbar buttons by view id.
     */
    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // New sheet: reset at once when nothing would be lost, meaning the sheet is saved
                // or has no labeled row; otherwise confirm through subAskClear.
                case R.id.imbFile: {
                    if (blnSaved || !subHasContent()) {
                        setInit(true);
                        strFileName = "";
                        txvnFileName.setText("");
                        tblnName.setVisibility(View.INVISIBLE);
                    } else
                        subAskClear(false);
                    break;
                }
                // Open: same guard as New, then the sheet list; after a confirmed clear
                // subAskClear shows the list itself.
                case R.id.imbOpen : {
                    if (blnSaved || !subHasContent()) {
                        subAskOpenFile();
                    }
                    else
                        subAskClear(true);
                    break;
                }
                // Save: a sheet without a name asks for one, but only when some row has a weight;
                // a named sheet is overwritten in place without a prompt.
                case R.id.imbSave: {
                    if (TextUtils.isEmpty(strFileName)){
                        if (subHasContent())
                            subAskSaveFile();
                        else
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.frase_empty_file), Toast.LENGTH_SHORT).show();
                    }
                    else
                        subSaveFile();
                    break;
                }
                // Clears just the answers, keeping weights and counts for the next paper, and
                // keeps the keyboard up for entering answers again.
                case R.id.imbClear: {
                    setCorrectClear();
                    MainActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.frase_clear_complete), Toast.LENGTH_SHORT).show();
                    ShowAds();
                    break;
                }
                case R.id.imbSetting: {
                    subAskSetting();
                    break;
                }
            }
        }
    };

    /**
     * The sheet has content when any row label is set, that is a shown row with a non-zero weight.
     * Counts or answers alone do not count, so such a sheet can be replaced without a prompt and
     * cannot be saved.
     */
    private boolean subHasContent() {

        if (!TextUtils.isEmpty(txvnNumber1.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber2.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber3.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber4.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber5.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber6.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber7.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber8.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber9.getText()))
            return true;
        if (!TextUtils.isEmpty(txvnNumber10.getText()))
            return true;

        return false;

    }

    /**
     * Writes under the current prefixed name and marks the sheet saved; callers must set
     * strFileName first.
     */
    private void subSaveFile() {

        writeSetting(strFileName);
        blnSaved = true;
        Toast.makeText(MainActivity.this, getResources().getString(R.string.frase_save_complete), Toast.LENGTH_SHORT).show();

    }

    /**
     * Asks for a sheet name. An empty name shows a toast and the dialog still closes, since dialog
     * buttons dismiss it. The name is cleaned by NameCheck, prefixed to form the file name, and
     * saved at once; a name already in use writes into that sheet.
     */
    private void subAskSaveFile() {

        final EditText edtnFileName;

        AlertDialog.Builder aldSaveScript = new AlertDialog.Builder(this);
        // Infila o view personalizado
        View alnvForm = getLayoutInflater().inflate(R.layout.alert_save, null);
        edtnFileName = alnvForm.findViewById(R.id.edtFileName);

        DialogInterface.OnClickListener dlgInterface = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (which == DialogInterface.BUTTON_POSITIVE){
                    if (TextUtils.isEmpty(edtnFileName.getText()))
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.para_cannot_save), Toast.LENGTH_SHORT).show();
                    else {
                        String strFileNameOld = NameCheck(edtnFileName.getText().toString());
                        strFileName = strLAPrefix + strFileNameOld;
                        txvnFileName.setText(strFileNameOld);
                        tblnName.setVisibility(View.VISIBLE);
                        subSaveFile();
                    }
                }
            }
        };
        aldSaveScript.setView(alnvForm);
        aldSaveScript.setPositiveButton(getResources().getString(R.string.char_save), dlgInterface);
        aldSaveScript.setNeutralButton(getResources().getString(R.string.char_cancel), dlgInterface);

        final AlertDialog dlgShow = aldSaveScript.create();
        dlgShow.show();

        // Dialog buttons exist only after show, so the styling follows it, limited to API 21 and
        // up like the other color calls.
        if (Build.VERSION.SDK_INT >= 21) {
            dlgShow.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.MelriZo)));
            dlgShow.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorGreen));
            dlgShow.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorGreen));
        }

        // Focus goes to the name field so typing can start right away.
        edtnFileName.requestFocus();

    }

    /**
     * Opens a saved sheet by its unprefixed name. blnSaved is set last because the setText calls
     * in readSetting fire the watchers, which clear it.
     */
    private void subReadFile(String strFile) {

        strFileName = strLAPrefix + strFile;
        txvnFileName.setText(strFile);
        tblnName.setVisibility(View.VISIBLE);
        readSetting(strFileName);
        blnSaved = true;

    }

    /**
     * Shows the settings dialog with the current values preselected and applies them only on
     * accept.
     */
    private void subAskSetting() {

        final RadioButton rbn100Score, rbn10Score;
        final RadioButton rbnChinesse, rbnEnglish;
        final RadioButton rbnCorrect, rbnWrong;
        final RadioButton rbn4Row, rbn6Row, rbn8Row, rbn10Row;

        AlertDialog.Builder aldSetting = new AlertDialog.Builder(this);
        // Infila o view personalizado
        View alnvForm = getLayoutInflater().inflate(R.layout.alert_setting, null);
        rbn100Score = alnvForm.findViewById(R.id.rbn100Score);
        rbn10Score = alnvForm.findViewById(R.id.rbn10Score);
        rbnChinesse = alnvForm.findViewById(R.id.rbnChinesse);
        rbnEnglish = alnvForm.findViewById(R.id.rbnEnglish);
        rbnCorrect = alnvForm.findViewById(R.id.rbnCorrect);
        rbnWrong = alnvForm.findViewById(R.id.rbnWrong);
        rbn4Row = alnvForm.findViewById(R.id.rbn4Row);
        rbn6Row = alnvForm.findViewById(R.id.rbn6Row);
        rbn8Row = alnvForm.findViewById(R.id.rbn8Row);
        rbn10Row = alnvForm.findViewById(R.id.rbn10Row);

        if (bln100Score){
            rbn100Score.setChecked(true);
            rbn10Score.setChecked(false);
        }
        else{
            rbn100Score.setChecked(false);
            rbn10Score.setChecked(true);
        }

        if (blnChinese){
            rbnChinesse.setChecked(true);
            rbnEnglish.setChecked(false);
        }
        else{
            rbnChinesse.setChecked(false);
            rbnEnglish.setChecked(true);
        }

        if (blnCorrect){
            rbnCorrect.setChecked(true);
            rbnWrong.setChecked(false);
        }
        else{
            rbnCorrect.setChecked(false);
            rbnWrong.setChecked(true);
        }

        // No branch handles 6 rows, so for 6 the 6-row button keeps the state the alert_setting
        // layout gives it.
        if (intRowCount == 4) {
            rbn4Row.setChecked(true);
            rbn6Row.setChecked(false);
            rbn8Row.setChecked(false);
            rbn10Row.setChecked(false);
        }

        if (intRowCount == 8) {
            rbn4Row.setChecked(false);
            rbn6Row.setChecked(false);
            rbn8Row.setChecked(true);
            rbn10Row.setChecked(false);
        }

        if (intRowCount == 10) {
            rbn4Row.setChecked(false);
            rbn6Row.setChecked(false);
            rbn8Row.setChecked(false);
            rbn10Row.setChecked(true);
        }

        DialogInterface.OnClickListener dlgInterface = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (which == DialogInterface.BUTTON_POSITIVE){

                    bln100Score = rbn100Score.isChecked();
                    blnChinese = rbnChinesse.isChecked();
                    blnCorrect = rbnCorrect.isChecked();
                    // If several row buttons were checked the last one wins; if none is checked
                    // intRowCount keeps its value.
                    if (rbn4Row.isChecked()) intRowCount = 4;
                    if (rbn6Row.isChecked()) intRowCount = 6;
                    if (rbn8Row.isChecked()) intRowCount = 8;
                    if (rbn10Row.isChecked()) intRowCount = 10;
                    // Visibility, answer header, row labels and scores are all rebuilt, since the
                    // row count and label set change which rows get which labels and the scale or
                    // mode changes every score. None of this touches blnSaved.
                    subShowRowsCount();

                    SetModeCorrect();
                    setAllNumber();
                    getAllCalcule();
                }
            }
        };
        aldSetting.setView(alnvForm);
        aldSetting.setPositiveButton(getResources().getString(R.string.char_accept), dlgInterface);
        aldSetting.setNeutralButton(getResources().getString(R.string.char_cancel), dlgInterface);

        final AlertDialog dlgShow = aldSetting.create();
        dlgShow.show();

        if (Build.VERSION.SDK_INT >= 21) {
            dlgShow.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.MelriZo)));
            dlgShow.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorGreen));
            dlgShow.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorGreen));
        }

    }

    /**
     * Only rows 5 to 10 are toggled; rows 1 to 4 are always shown.
     */
    private void subShowRowsCount(){
        subSetShowRowsCount(5, tbrnRow5);
        subSetShowRowsCount(6, tbrnRow6);
        subSetShowRowsCount(7, tbrnRow7);
        subSetShowRowsCount(8, tbrnRow8);
        subSetShowRowsCount(9, tbrnRow9);
        subSetShowRowsCount(10, tbrnRow10);
    }

    /**
     * Row intCount stays visible while it is within intRowCount, else it is GONE and takes no
     * space; with 6 rows, rows 5 and 6 show and rows 7 to 10 vanish.
     */
    private void subSetShowRowsCount(int intCount, TableRow tbrnRow){
        if (intCount <= intRowCount)
            tbrnRow.setVisibility(View.VISIBLE);
        else
            tbrnRow.setVisibility(View.GONE);
    }

    /**
     * Lists saved sheets in a dialog, or only shows a toast when there are none. Tapping an entry
     * loads it by its list position and closes the dialog.
     */
    private void subAskOpenFile() {

        final ArrayList<String> arlFilesItem = subGetListFile();

        if (arlFilesItem.size() <= 0){

            Toast.makeText(this, getResources().getString(R.string.para_not_have_script), Toast.LENGTH_SHORT).show();
            return;

        }

        AlertDialog.Builder aldItem = new AlertDialog.Builder(this);
        // Infila o view personalizado
        View alnvForm = getLayoutInflater().inflate(R.layout.alert_open, null);
        // Define o conteudo do alert
        aldItem.setView(alnvForm);
        // Mostra o alert de dialogo
        final AlertDialog aldShow = aldItem.create();
        aldShow.show();

        if (Build.VERSION.SDK_INT >= 21) {
            aldShow.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.MelriZo)));
        }

        // Inicializa o adapter da lista de arquivos
        rcvaFilesAdapter rcvaFilesAdapter = new rcvaFilesAdapter(MainActivity.this, arlFilesItem);

        rcvaFilesAdapter.setOnClickReturnListener(new rcvaFilesAdapter.OnClickReturnListener() {
            @Override
            public void OnClickReturn(int position) {
                subReadFile(arlFilesItem.get(position));
                aldShow.dismiss();
            }
        });

        RecyclerView rcvFiles = alnvForm.findViewById(R.id.rcvFiles);

        // The list does not change size while the dialog is open.
        rcvFiles.setHasFixedSize(true);

        rcvFiles.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false));

        rcvFiles.setAdapter(rcvaFilesAdapter);

    }

    /**
     * Confirms discarding unsaved work through clsFunctions.fncShowAskMessage. On yes it resets
     * the sheet, drops its name and sets blnSaved after setInit, whose field clearing set it
     * false. With pblnOpen it then shows the open list, so cancelling that list leaves an empty
     * unnamed sheet.
     */
    private void subAskClear(final boolean pblnOpen) {

        DialogInterface.OnClickListener dlgInterface = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (which == DialogInterface.BUTTON_POSITIVE){
                    setInit(true);
                    strFileName = "";
                    blnSaved = true;
                    if (pblnOpen)
                        subAskOpenFile();
                    else {
                        txvnFileName.setText("");
                        tblnName.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        clsFunctions.fncShowAskMessage(this, getResources().getString(R.string.char_ask), getResources().getString(R.string.para_clear_script), dlgInterface);

    }

    /**
     * Colors and words the answer column header: green for correct-answer mode, red for
     * wrong-answer mode.
     */
    private void SetModeCorrect() {
        if (blnCorrect) {
            txvnCorrect.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            txvnCorrect.setText(getResources().getString(R.string.frase_correct_cant));
        }
        else {
            txvnCorrect.setBackgroundColor(getResources().getColor(R.color.colorRed));
            txvnCorrect.setText(getResources().getString(R.string.frase_wrong_cant));
        }
    }

    /**
     * Scores every row in order and then totals them. It reads the intPercent fields, so after a
     * weight edit setAllNumber must run first, as the weight watcher does.
     */
    private void getAllCalcule(){

        dblTotalScore = 0;

        dblScore1 = getCalcule(1, edtnCorrect1, dblCorrect1, intCount1, dblScore1, txvnScore1, intPercent1);
        dblScore2 = getCalcule(2, edtnCorrect2, dblCorrect2, intCount2, dblScore2, txvnScore2, intPercent2);
        dblScore3 = getCalcule(3, edtnCorrect3, dblCorrect3, intCount3, dblScore3, txvnScore3, intPercent3);
        dblScore4 = getCalcule(4, edtnCorrect4, dblCorrect4, intCount4, dblScore4, txvnScore4, intPercent4);
        dblScore5 = getCalcule(5, edtnCorrect5, dblCorrect5, intCount5, dblScore5, txvnScore5, intPercent5);
        dblScore6 = getCalcule(6, edtnCorrect6, dblCorrect6, intCount6, dblScore6, txvnScore6, intPercent6);
        dblScore7 = getCalcule(7, edtnCorrect7, dblCorrect7, intCount7, dblScore7, txvnScore7, intPercent7);
        dblScore8 = getCalcule(8, edtnCorrect8, dblCorrect8, intCount8, dblScore8, txvnScore8, intPercent8);
        dblScore9 = getCalcule(9, edtnCorrect9, dblCorrect9, intCount9, dblScore9, txvnScore9, intPercent9);
        dblScore10 = getCalcule(10, edtnCorrect10, dblCorrect10, intCount10, dblScore10, txvnScore10, intPercent10);

        getScoreTotal();

    }

    /**
     * Total rules in order: weights above 100 force 0.00; any row at -1 shows ERROR; otherwise the
     * sum prints with two decimals, green when it equals the full scale. Example on the 10 scale:
     * weights 60 and 40 with both rows fully right give 6.0 + 4.0 = 10, shown green as 10.00.
     */
    private void getScoreTotal() {

        if (blnMax100){
            dblTotalScore = 0D;
            txvnTotalScore.setText("0.00");
            txvnTotalScore.setTextColor(getResources().getColor(R.color.colorCocoaBrown));
            return;
        }

        if (dblScore1 == -1 || dblScore2 == -1 || dblScore3 == -1 ||
                dblScore4 == -1 || dblScore5 == -1 || dblScore6 == -1 ||
                dblScore7 == -1 || dblScore8 == -1 || dblScore9 == -1 ||
                dblScore10 == -1){
            txvnTotalScore.setTextColor(getResources().getColor(R.color.colorRed));
            txvnTotalScore.setText("ERROR");
            return;
        }

        dblTotalScore = dblScore1 + dblScore2 + dblScore3 + dblScore4 +
                dblScore5 + dblScore6 + dblScore7 + dblScore8 +
                dblScore9 + dblScore10;

        // The match is exact double equality; a sum made only of full-credit rows, each returning
        // its weight as is, is sure to hit it.
        if (bln100Score){
            if (dblTotalScore == 100)
                txvnTotalScore.setTextColor(getResources().getColor(R.color.colorDarkGreenX11));
            else
                txvnTotalScore.setTextColor(getResources().getColor(R.color.colorCocoaBrown));
        }
        else{
            if (dblTotalScore == 10)
                txvnTotalScore.setTextColor(getResources().getColor(R.color.colorDarkGreenX11));
            else
                txvnTotalScore.setTextColor(getResources().getColor(R.color.colorCocoaBrown));
        }

        txvnTotalScore.setText(String.format("%.2f", dblTotalScore));

    }

    /**
     * Scores one row. Rows with no answer or beyond intRowCount return 0 and blank the score. A
     * zero weight or count marks the row ERROR and returns -1. In correct mode the score is weight
     * / count * correct, in wrong mode weight / count * (count - wrong), and a full match returns
     * the weight directly. Results on the 10 scale are divided by 10. The dblCorrect and dblScore
     * arguments are overwritten before use.
     */
    private double getCalcule(int intRow, EditText edtnCorrect, double dblCorrect, int intCount, double dblScore, TextView txvnScore, int intPercent) {

        dblScore = 0;

        if (!TextUtils.isEmpty(edtnCorrect.getText()) && intRow <= intRowCount){

            // A leading dot gets a 0 prepended, e.g. ".5" becomes "0.5"; other text that is not a
            // number makes parseDouble throw.
            if (edtnCorrect.getText().toString().startsWith("."))
                dblCorrect = Double.parseDouble("0" + edtnCorrect.getText().toString());
            else
                dblCorrect = Double.parseDouble(edtnCorrect.getText().toString());

            // An answer on a row without a weight or count cannot be scored and blocks the total,
            // since getScoreTotal shows ERROR for any -1.
            if (intPercent == 0 || intCount == 0){

                txvnScore.setText("ERROR");
                txvnScore.setTextColor(getResources().getColor(R.color.colorRed));

                dblScore = -1;

                return dblScore;
            }

            if (blnCorrect) {
                if (dblCorrect == intCount) {
                    if (bln100Score)
                        dblScore = intPercent;
                    else
                        dblScore = intPercent / 10D;
                    txvnScore.setText(String.format("%.2f", dblScore));
                    txvnScore.setTextColor(getResources().getColor(R.color.colorDarkGreenX11));

                    return dblScore;
                }
                else {
                    // Example: weight 30, count 12, correct 9 gives 30 / 12 * 9 = 22.5, shown as
                    // 22.50 on the 100 scale or 2.25 on the 10 scale.
                    dblScore = (intPercent / (double) intCount) * dblCorrect;
                    // A zero score shows in blue as 0.00 and skips the range check.
                    if (dblScore == 0){
                        txvnScore.setText("0.00");
                        txvnScore.setTextColor(getResources().getColor(R.color.colorMediumBlue));

                        return dblScore;
                    }
                    // More correct answers than items, e.g. 15 of 12 giving 37.5 above a weight of
                    // 30, or a negative entry, is an error; the check runs before the 10-scale
                    // division, against the unscaled weight.
                    if (dblScore > intPercent || dblScore < 0) {

                        txvnScore.setText("ERROR");
                        txvnScore.setTextColor(getResources().getColor(R.color.colorRed));

                        dblScore = -1;

                        return dblScore;
                    }
                    if (!bln100Score)
                        dblScore /= 10D;
                    txvnScore.setText(String.format("%.2f", dblScore));
                    txvnScore.setTextColor(getResources().getColor(R.color.colorMediumBlue));

                    return dblScore;
                }
            }
            else{
                if (dblCorrect == 0) {
                    if (bln100Score)
                        dblScore = intPercent;
                    else
                        dblScore = intPercent / 10D;
                    txvnScore.setText(String.format("%.2f", dblScore));
                    txvnScore.setTextColor(getResources().getColor(R.color.colorDarkGreenX11));

                    return dblScore;
                }
                else {
                    // Example: weight 30, count 12, wrong 3 gives 30 / 12 * 9 = 22.5; wrong 14
                    // gives -5 and falls into ERROR below.
                    dblScore = (intPercent / (double) intCount) * (intCount - dblCorrect);
                    if (dblScore == 0){
                        txvnScore.setText("0.00");
                        txvnScore.setTextColor(getResources().getColor(R.color.colorMediumBlue));

                        return dblScore;
                    }
                    if (dblScore > intPercent || dblScore < 0) {
                        txvnScore.setText("ERROR");
                        txvnScore.setTextColor(getResources().getColor(R.color.colorRed));

                        dblScore = -1;

                        return dblScore;
                    }
                    if (!bln100Score)
                        dblScore /= 10D;
                    txvnScore.setText(String.format("%.2f", dblScore));
                    txvnScore.setTextColor(getResources().getColor(R.color.colorMediumBlue));

                    return dblScore;
                }
            }
        }
        else{
            txvnScore.setText("");
        }

        return dblScore;

    }

    /**
     * Relabels and sums the weights. The percentage total is green at exactly 100, brown below and
     * red above. The over-100 toast shows only when blnMax100 was false, so typing 60 then 50
     * warns once at 110 and later edits that stay above 100 stay silent.
     */
    private void setAllNumber(){
        intNumberIndex = 0;

        intPercent1 = setPercent(1, edtnPercent1, intPercent1, txvnNumber1);
        intPercent2 = setPercent(2, edtnPercent2, intPercent2, txvnNumber2);
        intPercent3 = setPercent(3, edtnPercent3, intPercent3, txvnNumber3);
        intPercent4 = setPercent(4, edtnPercent4, intPercent4, txvnNumber4);
        intPercent5 = setPercent(5, edtnPercent5, intPercent5, txvnNumber5);
        intPercent6 = setPercent(6, edtnPercent6, intPercent6, txvnNumber6);
        intPercent7 = setPercent(7, edtnPercent7, intPercent7, txvnNumber7);
        intPercent8 = setPercent(8, edtnPercent8, intPercent8, txvnNumber8);
        intPercent9 = setPercent(9, edtnPercent9, intPercent9, txvnNumber9);
        intPercent10 = setPercent(10, edtnPercent10, intPercent10, txvnNumber10);

        int intTotalPercent = intPercent1 + intPercent2 + intPercent3 + intPercent4 + intPercent5 +
                              intPercent6 + intPercent7 + intPercent8 + intPercent9 + intPercent10;

        txvnTotalPercent.setText(intTotalPercent + "%");

        if (intTotalPercent > 100){
            txvnTotalPercent.setTextColor(getResources().getColor(R.color.colorRed));
            if (!blnMax100)
                Toast.makeText(MainActivity.this, getResources().getString(R.string.frase_none_more_hundred_percent), Toast.LENGTH_SHORT).show();
            blnMax100 = true;
        }
        else{
            if (intTotalPercent == 100)
                txvnTotalPercent.setTextColor(getResources().getColor(R.color.colorDarkGreenX11));
            else
                txvnTotalPercent.setTextColor(getResources().getColor(R.color.colorCocoaBrown));
            blnMax100 = false;
        }

    }

    /**
     * Returns the row weight, or 0 when the field is empty or the row is beyond intRowCount. A
     * hidden, empty or zero-weight row gets its label cleared, so it also drops out of
     * subHasContent. Text that is not a whole number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int setPercent(int intRow, EditText edtnPercent, int intPercent, TextView txvnNumber) {

        intPercent = 0;

        if (!TextUtils.isEmpty(edtnPercent.getText()) && intRow <= intRowCount){

            intPercent = Integer.parseInt(edtnPercent.getText().toString());

            // A zero weight gets no label and does not advance intNumberIndex.
            if (intPercent != 0){
                setNumber(txvnNumber);
            }
            else
                txvnNumber.setText("");
        }
        else{
            txvnNumber.setText("");
        }

        return intPercent;

    }

    /**
     * Writes the next label of the chosen set and advances the shared index; only setPercent calls
     * it, once per weighted row, after setAllNumber has reset the index.
     */
    private void setNumber(TextView txvnNumber) {
        if (blnChinese)
            txvnNumber.setText(strChinesse[intNumberIndex]);
        else
            txvnNumber.setText(strEnglish[intNumberIndex]);

        intNumberIndex += 1;
    }

    /**
     * Each cleared field fires textWatcherCorrect, so scores are recomputed ten times and the last
     * pass leaves every row blank and blnSaved false.
     */
    private void setCorrectClear() {
        edtnCorrect1.setText("");
        edtnCorrect2.setText("");
        edtnCorrect3.setText("");
        edtnCorrect4.setText("");
        edtnCorrect5.setText("");
        edtnCorrect6.setText("");
        edtnCorrect7.setText("");
        edtnCorrect8.setText("");
        edtnCorrect9.setText("");
        edtnCorrect10.setText("");

        edtnCorrect1.requestFocus();
    }

    /**
     * Java's \W matches any character outside ASCII letters, digits and underscore, and each run
     * becomes one underscore: "Test #2 (final)" becomes "Test_2_final_". Chinese or accented
     * letters are replaced too, and the brackets of the prefix can never appear in a cleaned name.
     */
    private String NameCheck(String strTexto) {

        return strTexto.replaceAll("\\W+", "_");

    }

    /**
     * Shared by all ten weight fields, so it reparses them all rather than only the one edited.
     */
    TextWatcher textWatcherPercent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            blnSaved = false;

            intPercent1 = 0;
            intPercent2 = 0;
            intPercent3 = 0;
            intPercent4 = 0;
            intPercent5 = 0;
            intPercent6 = 0;
            intPercent7 = 0;
            intPercent8 = 0;
            intPercent9 = 0;
            intPercent10 = 0;

            // setAllNumber refills the intPercent fields before getAllCalcule reads them.
            setAllNumber();
            getAllCalcule();

        }
    };

    /**
     * Shared by the ten count fields; it reparses every count, hidden rows included, then
     * rescores. Text that is not a whole number makes Integer.parseInt throw. Labels and the
     * weight total are left alone, since counts do not affect them.
     */
    TextWatcher textWatcherCount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            blnSaved = false;

            intCount1 = 0;
            intCount2 = 0;
            intCount3 = 0;
            intCount4 = 0;
            intCount5 = 0;
            intCount6 = 0;
            intCount7 = 0;
            intCount8 = 0;
            intCount9 = 0;
            intCount10 = 0;

            if (!TextUtils.isEmpty(edtnCount1.getText()))
                intCount1 = Integer.parseInt(edtnCount1.getText().toString());
            if (!TextUtils.isEmpty(edtnCount2.getText()))
                intCount2 = Integer.parseInt(edtnCount2.getText().toString());
            if (!TextUtils.isEmpty(edtnCount3.getText()))
                intCount3 = Integer.parseInt(edtnCount3.getText().toString());
            if (!TextUtils.isEmpty(edtnCount4.getText()))
                intCount4 = Integer.parseInt(edtnCount4.getText().toString());
            if (!TextUtils.isEmpty(edtnCount5.getText()))
                intCount5 = Integer.parseInt(edtnCount5.getText().toString());
            if (!TextUtils.isEmpty(edtnCount6.getText()))
                intCount6 = Integer.parseInt(edtnCount6.getText().toString());
            if (!TextUtils.isEmpty(edtnCount7.getText()))
                intCount7 = Integer.parseInt(edtnCount7.getText().toString());
            if (!TextUtils.isEmpty(edtnCount8.getText()))
                intCount8 = Integer.parseInt(edtnCount8.getText().toString());
            if (!TextUtils.isEmpty(edtnCount9.getText()))
                intCount9 = Integer.parseInt(edtnCount9.getText().toString());
            if (!TextUtils.isEmpty(edtnCount10.getText()))
                intCount10 = Integer.parseInt(edtnCount10.getText().toString());

            getAllCalcule();

        }
    };

    /**
     * Shared by the ten answer fields; zeroes the stored answers and scores, then rescores every
     * row from the field text.
     */
    TextWatcher textWatcherCorrect = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            blnSaved = false;

            dblCorrect1 = 0;
            dblCorrect2 = 0;
            dblCorrect3 = 0;
            dblCorrect4 = 0;
            dblCorrect5 = 0;
            dblCorrect6 = 0;
            dblCorrect7 = 0;
            dblCorrect8 = 0;
            dblCorrect9 = 0;
            dblCorrect10 = 0;

            dblScore1 = 0;
            dblScore2 = 0;
            dblScore3 = 0;
            dblScore4 = 0;
            dblScore5 = 0;
            dblScore6 = 0;
            dblScore7 = 0;
            dblScore8 = 0;
            dblScore9 = 0;
            dblScore10 = 0;

            getAllCalcule();

        }
    };

    /**
     * Handles the keyboard action key or Enter on weight and count fields. Returning true consumes
     * the action, so the keyboard's own focus move does not also run; other actions return false
     * and proceed as usual.
     */
    TextView.OnEditorActionListener txvNextFocus = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // && binds tighter than ||, so the null check only guards the Enter test; a matching
            // action id alone is enough.
            if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                event != null &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Focus moves weight, count, next weight, and from the last shown count to the
                // first answer.
                switch (v.getId()) {
                    case R.id.edtPercent1: {
                        edtnCount1.requestFocus();
                        break;
                    }
                    case R.id.edtCount1: {
                        edtnPercent2.requestFocus();
                        break;
                    }
                    case R.id.edtPercent2: {
                        edtnCount2.requestFocus();
                        break;
                    }
                    case R.id.edtCount2: {
                        edtnPercent3.requestFocus();
                        break;
                    }
                    case R.id.edtPercent3: {
                        edtnCount3.requestFocus();
                        break;
                    }
                    case R.id.edtCount3: {
                        edtnPercent4.requestFocus();
                        break;
                    }
                    case R.id.edtPercent4: {
                        edtnCount4.requestFocus();
                        break;
                    }
                    case R.id.edtCount4: {
                        if (intRowCount > 4) edtnPercent5.requestFocus();
                        else edtnCorrect1.requestFocus();
                        break;
                    }
                    case R.id.edtPercent5: {
                        edtnCount5.requestFocus();
                        break;
                    }
                    case R.id.edtCount5: {
                        edtnPercent6.requestFocus();
                        break;
                    }
                    case R.id.edtPercent6: {
                        edtnCount6.requestFocus();
                        break;
                    }
                    case R.id.edtCount6: {
                        if (intRowCount > 6) edtnPercent7.requestFocus();
                        else edtnCorrect1.requestFocus();
                        break;
                    }
                    case R.id.edtPercent7: {
                        edtnCount7.requestFocus();
                        break;
                    }
                    case R.id.edtCount7: {
                        edtnPercent8.requestFocus();
                        break;
                    }
                    case R.id.edtPercent8: {
                        edtnCount8.requestFocus();
                        break;
                    }
                    case R.id.edtCount8: {
                        if (intRowCount > 8) edtnPercent9.requestFocus();
                        else edtnCorrect1.requestFocus();
                        break;
                    }
                    case R.id.edtPercent9: {
                        edtnCount9.requestFocus();
                        break;
                    }
                    case R.id.edtCount9: {
                        edtnPercent10.requestFocus();
                        break;
                    }
                    case R.id.edtPercent10: {
                        edtnCount10.requestFocus();
                        break;
                    }
                    // Count 10 is the last field in any row setting, so it always moves to the
                    // first answer.
                    case R.id.edtCount10: {
                        edtnCorrect1.requestFocus();
                        break;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Attaches one shared watcher per column to its ten fields and the focus handler to weights
     * and counts; answer fields get no action handler. Must follow getAllAclaration.
     */
    private void setListener() {

        edtnPercent1.addTextChangedListener(textWatcherPercent);
        edtnPercent2.addTextChangedListener(textWatcherPercent);
        edtnPercent3.addTextChangedListener(textWatcherPercent);
        edtnPercent4.addTextChangedListener(textWatcherPercent);
        edtnPercent5.addTextChangedListener(textWatcherPercent);
        edtnPercent6.addTextChangedListener(textWatcherPercent);
        edtnPercent7.addTextChangedListener(textWatcherPercent);
        edtnPercent8.addTextChangedListener(textWatcherPercent);
        edtnPercent9.addTextChangedListener(textWatcherPercent);
        edtnPercent10.addTextChangedListener(textWatcherPercent);

        edtnCount1.addTextChangedListener(textWatcherCount);
        edtnCount2.addTextChangedListener(textWatcherCount);
        edtnCount3.addTextChangedListener(textWatcherCount);
        edtnCount4.addTextChangedListener(textWatcherCount);
        edtnCount5.addTextChangedListener(textWatcherCount);
        edtnCount6.addTextChangedListener(textWatcherCount);
        edtnCount7.addTextChangedListener(textWatcherCount);
        edtnCount8.addTextChangedListener(textWatcherCount);
        edtnCount9.addTextChangedListener(textWatcherCount);
        edtnCount10.addTextChangedListener(textWatcherCount);

        edtnCorrect1.addTextChangedListener(textWatcherCorrect);
        edtnCorrect2.addTextChangedListener(textWatcherCorrect);
        edtnCorrect3.addTextChangedListener(textWatcherCorrect);
        edtnCorrect4.addTextChangedListener(textWatcherCorrect);
        edtnCorrect5.addTextChangedListener(textWatcherCorrect);
        edtnCorrect6.addTextChangedListener(textWatcherCorrect);
        edtnCorrect7.addTextChangedListener(textWatcherCorrect);
        edtnCorrect8.addTextChangedListener(textWatcherCorrect);
        edtnCorrect9.addTextChangedListener(textWatcherCorrect);
        edtnCorrect10.addTextChangedListener(textWatcherCorrect);

        edtnPercent1.setOnEditorActionListener(txvNextFocus);
        edtnPercent2.setOnEditorActionListener(txvNextFocus);
        edtnPercent3.setOnEditorActionListener(txvNextFocus);
        edtnPercent4.setOnEditorActionListener(txvNextFocus);
        edtnPercent5.setOnEditorActionListener(txvNextFocus);
        edtnPercent6.setOnEditorActionListener(txvNextFocus);
        edtnPercent7.setOnEditorActionListener(txvNextFocus);
        edtnPercent8.setOnEditorActionListener(txvNextFocus);
        edtnPercent9.setOnEditorActionListener(txvNextFocus);
        edtnPercent10.setOnEditorActionListener(txvNextFocus);

        edtnCount1.setOnEditorActionListener(txvNextFocus);
        edtnCount2.setOnEditorActionListener(txvNextFocus);
        edtnCount3.setOnEditorActionListener(txvNextFocus);
        edtnCount4.setOnEditorActionListener(txvNextFocus);
        edtnCount5.setOnEditorActionListener(txvNextFocus);
        edtnCount6.setOnEditorActionListener(txvNextFocus);
        edtnCount7.setOnEditorActionListener(txvNextFocus);
        edtnCount8.setOnEditorActionListener(txvNextFocus);
        edtnCount9.setOnEditorActionListener(txvNextFocus);
        edtnCount10.setOnEditorActionListener(txvNextFocus);

        imbnClear.setOnClickListener(lvwnOnClick);

        imbnFile.setOnClickListener(lvwnOnClick);
        imbnOpen.setOnClickListener(lvwnOnClick);
        imbnSave.setOnClickListener(lvwnOnClick);

        imbnSetting.setOnClickListener(lvwnOnClick);
    }

}
