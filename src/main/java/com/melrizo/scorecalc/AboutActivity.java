/*
 * Inflates activity_about and nothing else; the main screen's About menu item opens it with the
 * slide transition from clsFunctions.
 */
package com.melrizo.scorecalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and the creator line.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
