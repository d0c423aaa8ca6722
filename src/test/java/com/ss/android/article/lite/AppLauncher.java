package com.ss.android.article.lite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program (not a test of its own: surefire's patterns leave it out) and shows what the
 * main screen shows: prints the tabs and the feed rows and writes target/main-screen.png.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppStart {

    @Test
    public void launch() throws Exception {
        // frames come with the looper's clock, as in the tests (the feed's loading animation repeats)
        ShadowChoreographer.setPaused(true);
        Activity main = start();
        System.out.println("API server: " + server().baseUrl());
        System.out.println("Screen: " + main.getClass().getName());
        System.out.println("Tabs: " + tabNames(main));
        System.out.println("Feed:");
        for (String row : feedRows(main)) {
            System.out.println("  " + row);
        }
        View decor = main.getWindow().getDecorView();
        // The decor must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if target/ does
        // not exist.
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
