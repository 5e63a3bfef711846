/*
 * Starts the app headlessly, as a launcher would. It resolves the launcher activity from the
 * manifest, drives it through Robolectric's full lifecycle, draws the window's decor view into a
 * bitmap and writes that bitmap as a PNG. NATIVE graphics mode is what makes the drawing produce
 * real pixels.
 */
package com.melrizo.scorecalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, not a test: launches the package's launch intent under Robolectric, as a
 * launcher does, and draws the screen to target/screen.png. Its name keeps it out of the test run;
 * mvn test -Dtest=Launch runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context ctxContext = RuntimeEnvironment.getApplication();
        Intent ittLaunch = ctxContext.getPackageManager().getLaunchIntentForPackage(ctxContext.getPackageName());
        Class<? extends Activity> clsActivity = Class.forName(ittLaunch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs through resume, so the decor view is attached and measured; createBitmap
        // throws if its width or height is 0.
        View vewScreen = Robolectric.buildActivity(clsActivity, ittLaunch).setup().get().getWindow().getDecorView();
        Bitmap bmpScreen = Bitmap.createBitmap(vewScreen.getWidth(), vewScreen.getHeight(), Bitmap.Config.ARGB_8888);
        vewScreen.draw(new Canvas(bmpScreen));
        try (FileOutputStream fosScreen = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bmpScreen.compress(Bitmap.CompressFormat.PNG, 100, fosScreen);
        }
    }
}
