/*
 * Starts the line-up and Twitter test servers and launches the app as the launcher would. It
 * prints every visible text of the home window, one per line, and draws the window into a bitmap
 * saved as a PNG. It checks nothing. The NATIVE graphics mode makes Robolectric really draw, so
 * the picture is not blank.
 */
package com.velroto.bestival;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import lineup.LineUpServer;

import twitter.TwitterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Clock;

/**
 * The app's start, run by the README with -Dtest=StartExample: plays the phone's part, starting
 * the launcher activity as Android does with the stand-ins of stubs/ running, prints the texts
 * the screen shows and saves its screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        LineUpServer lineUp = new LineUpServer(80, Clock.systemUTC());
        TwitterServer twitter = new TwitterServer(8089);
        Activity home = Phone.launch();
        View screen = home.getWindow().getDecorView();
        // Splitting on "|" puts each text on its own line; a text that itself holds "|" is split
        // as well.
        System.out.println(Phone.texts(screen).replace("|", "\n"));

        // createBitmap fails when the window has zero width or height, so this relies on the
        // window having been laid out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream fails if the target folder does not exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
        lineUp.close();
        twitter.close();
    }
}
