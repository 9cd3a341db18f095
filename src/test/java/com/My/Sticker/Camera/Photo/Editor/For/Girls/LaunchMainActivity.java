/*
 * Builds MainActivity through its full start-up and walks its window's views depth first, printing
 * those that respond to clicks. It then draws the whole window into a bitmap of the window's size
 * and writes that bitmap as a PNG.
 */
package com.My.Sticker.Camera.Photo.Editor.For.Girls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, Robolectric: prints the controls of the launcher's screen and saves
 * a screenshot of it to target/main_activity.png. The README's start command runs it; the normal
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMainActivity {

    @Test
    public void start() throws IOException {
        // setup runs the activity through resume and makes it visible, so its views are laid out
        // before they are measured or drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();

        printControls(screen);

        // The bitmap takes the decor view's laid-out size, so the whole window fits in it.
        Bitmap screenshot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(screenshot));
        // The path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/main_activity.png");
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/main_activity.png");
    }

    private static void printControls(View view) {
        if (view.hasOnClickListeners()) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Each clickable view needs a resource id, since its entry name is looked up. The
            // position is on screen and the size is in pixels.
            System.out.println("Control " + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ") at " + at[0] + "," + at[1]
                    + ", " + view.getWidth() + "x" + view.getHeight());
        }
        // Children are visited in order, so the controls print in the order they appear in the
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printControls(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
