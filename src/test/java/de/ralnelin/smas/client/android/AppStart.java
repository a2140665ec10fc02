package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part as Android would. Starts the stand-in servers, launches the launcher
 * activity main, prints the texts on screen and writes target/screen-N.png; -Dtaps="A,B" then taps the
 * views showing those texts one after another, following each screen the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
        Activity screen = TestApp.start(main.class);
        show(screen, 0);
        String taps = System.getProperty("taps", "");
        int n = 0;
        // An empty property means no taps, because splitting "" would yield one empty text to tap.
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            TestApp.tap(screen, text.trim());
            TestApp.quiet();
            // This is null when the tap started no activity; the same screen is then shown again
            // in its new state.
            Intent next = TestApp.nextStarted();
            if (next != null) {
                screen = TestApp.start(next);
                TestApp.quiet();
            }
            // screen-0 is the start screen, and tap k writes screen-k.
            show(screen, ++n);
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + TestApp.texts(root));
        // The root must already be laid out, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
