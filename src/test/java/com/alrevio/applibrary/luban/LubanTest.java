/*
 * Compresses images with Luban into a temporary folder and collects the listener's events in
 * order. It checks the output file's folder, size and width, and that a file refused by the filter
 * comes back as it was. The helper turns the asynchronous launch into a result by polling for two
 * events.
 */
package com.alrevio.applibrary.luban;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LubanTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sets the size threshold to 100, the target folder, and a filter that refuses paths ending in
     * .gif in any letter case. The listener appends "start" and then either the result file or the
     * error, so event 1 is the file or the Throwable.
     */
    private List<Object> compress(File image, File dir) throws Exception {
        List<Object> events = new ArrayList<>();
        Luban.with(RuntimeEnvironment.getApplication()).load(image).ignoreBy(100)
                .setTargetDir(dir.getPath())
                .filter(path -> !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override public void onStart() { events.add("start"); }
                    @Override public void onSuccess(File file) { events.add(file); }
                    @Override public void onError(Throwable e) { events.add(e); }
                }).launch();
        // Waits for two events, sleeping 10 ms and idling the main looper on each pass, and gives
        // up after 500 passes. On timeout fewer events come back and the callers' get(1) throws.
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    /** A large photo is scaled down into the target folder; one the filter refuses comes back as it is. */
    @Test public void compressesIntoTargetFolder() throws Exception {
        // Random pixels keep the PNG from compressing well, so the source is large. Seed 1 makes
        // it the same on every run.
        BufferedImage photo = new BufferedImage(2600, 1300, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 1300; y++) for (int x = 0; x < 2600; x++) photo.setRGB(x, y, random.nextInt());
        File source = tmp.newFile("photo.png");
        ImageIO.write(photo, "png", source);
        File out = tmp.newFolder("out");

        List<Object> events = compress(source, out);
        assertEquals("start", events.get(0));
        File result = (File) events.get(1);
        assertEquals(out, result.getParentFile());
        assertTrue(result.length() > 0 && result.length() < source.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.getPath(), bounds);
        // 650 is a quarter of the 2600-pixel source width.
        assertEquals(650, bounds.outWidth);

        File gif = tmp.newFile("anim.gif");
        // The content is 204800 zero bytes, not a valid GIF. The filter looks only at the path.
        java.nio.file.Files.write(gif.toPath(), new byte[200 * 1024]);
        // The listener gets back the very file that was loaded, left in place.
        assertEquals(gif, compress(gif, out).get(1));
    }
}
