/*
 * Checks that PrinterHelper.getResizedBitmap scales a decodable image file to the requested width
 * and height, and returns null for a file it cannot decode. Robolectric's native graphics mode is
 * used so that Bitmap decoding actually runs.
 */
package com.telvozo.pos.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTest {

    @Test
    public void resizedBitmapTakesTargetSizeOrNullWhenUndecodable() throws Exception {
        File png = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB), "png", png);
        // A 1024x768 PNG requested at 200x100 comes back exactly 200x100, so the source aspect
        // ratio is not kept.
        Bitmap b = PrinterHelper.getResizedBitmap(200, 100, png.getPath());
        assertEquals(200, b.getWidth());
        assertEquals(100, b.getHeight());

        File bad = File.createTempFile("bad", ".png");
        Files.writeString(bad.toPath(), "pas une image");
        // The file has a .png name but holds plain text, so decoding fails and null is returned
        // instead of an exception.
        assertNull(PrinterHelper.getResizedBitmap(200, 100, bad.getPath()));
    }
}
