/*
 * Runs Splash against the file named by firebase.database, or the stub's default sample, and hosts
 * MainActivity from the intent Splash starts. It then gives image loads a second to finish, prints
 * the view tree's texts and draws the decor view into a PNG. NATIVE graphics mode makes draw
 * produce real pixels rather than an empty bitmap.
 */
package com.ralsafen.lpl2020;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric hosts the app as a device would. Splash reads the database
 * that firebase.database names, MainActivity opens from its intent, and the texts on that screen
 * are printed and the screen saved as target/start.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // A null intent means the read failed and Splash stayed open.
        assertNotNull("Splash stays: the database could not be read", intent);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // About one second of real time in 50 ms steps. Each step idles the main looper so that
        // Glide's background loads can post their images before the capture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        print(screen);
        // The size is taken from the decor view after layout, and a width or height of zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, which it does under Maven by the time the tests
        // run.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the screen as target/start.png");
    }

    private static void print(View view) {
        // Walks the tree depth first, parent before children, and skips empty texts.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
