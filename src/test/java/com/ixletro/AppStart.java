/*
 * Launches MainActivity under Robolectric, with the same playback service setup as the tests. It
 * prints the text of each row that the list has laid out and writes a PNG of the whole window.
 * Native graphics mode lets the draw produce real pixels.
 */
package com.ixletro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asmr.serenity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): launches MainActivity under Robolectric, prints the rows of its song
 * list and writes the screen to target/start.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The service must be registered before setup, because the activity binds to it while it
        // is being set up.
        TestHost.playbackService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listView_songs);
        // Only rows laid out as children of the list are printed, which can be fewer than the
        // adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("track " + i + ": " + ((TextView) list.getChildAt(i)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes its size from the decor view, which setup has already measured and laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws. The quality of 100
        // makes no difference to a lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }
}
