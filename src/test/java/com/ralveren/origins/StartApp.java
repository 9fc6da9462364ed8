/*
 * Builds MainActivity and waits until its first tab holds rows. It prints each row's name and
 * role, or [ad] for ad rows, then draws the window into a PNG. Unlike the other tests it starts no
 * ContentServer, so MyApplication.serverUrl keeps the value read at startup, and the waits depend
 * on that server answering.
 */
package com.ralveren.origins;

import static com.ralveren.origins.ContentServer.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.model.AddonItem;
import app.tabs.AddonsFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): MainActivity under Robolectric, its host, against the content
 * server of the server_url setting. Prints the first tab's rows and saves target/screenshot.png.
 * Its name keeps it out of the normal test run: `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager attaches fragments after setup returns, so the first wait is for any fragment
        // to exist. get(0) below expects that first fragment to be the addons tab.
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        AddonsFragment addons = (AddonsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Rows arrive from an asynchronous download, so this waits for the adapter to hold any.
        waitFor(() -> !addons.adapter.items.isEmpty());
        for (Object row : addons.adapter.items) {
            System.out.println(row instanceof AddonItem ? ((AddonItem) row).name + " - " + ((AddonItem) row).role : "[ad]");
        }
        // A fixed extra second after the rows appear, giving row images time to load before
        // drawing. waitFor keeps the looper turning in the meantime.
        long imagesLoaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > imagesLoaded);
        View screen = activity.getWindow().getDecorView();
        // The class's NATIVE graphics mode is what lets draw put real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
