package com.telvozo.pos.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Makes button images of a fixed size: the image is scaled to fit, keeping its proportions, and
 * centred on a transparent background. A default image stands in for a missing one.
 */
public class ThumbNailBuilder {

    private final int width;
    private final int height;
    private Image defaultImage;

    public ThumbNailBuilder(int width, int height, String defaultImageResource) {
        this.width = width;
        this.height = height;
        try {
            defaultImage = ImageIO.read(ThumbNailBuilder.class.getClassLoader().getResource(defaultImageResource));
        } catch (IOException e) {
            defaultImage = null;
        }
    }

    public Image getThumbNail(Image img) {
        if (img == null) {
            img = defaultImage;
        }
        // The smaller ratio makes the image fit both ways: 200×100 into 100×100 scales by 0.5 to
        // 100×50.
        double scale = Math.min((double) width / img.getWidth(null), (double) height / img.getHeight(null));
        int w = (int) Math.round(img.getWidth(null) * scale);
        int h = (int) Math.round(img.getHeight(null) * scale);

        // ARGB keeps the unpainted margins transparent.
        BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Centres the image: 100×50 in 100×100 is drawn at (0, 25), leaving transparent bands
        // above and below.
        g.drawImage(img, (width - w) / 2, (height - h) / 2, w, h, null);
        g.dispose();
        return thumb;
    }
}
