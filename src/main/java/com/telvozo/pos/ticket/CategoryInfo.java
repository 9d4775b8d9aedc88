/*
 * Holds one immutable category record, set once through the constructor and only read through the
 * getters. The image is kept by reference, so every caller of getImage shares the same
 * BufferedImage object.
 */
package com.telvozo.pos.ticket;

import java.awt.image.BufferedImage;

/**
 * A category shown as a button: id, name, tooltip text and image.
 */
public class CategoryInfo {
    private int id;
    private String name;
    private String textTip;
    private BufferedImage image;

    public CategoryInfo(int id, String name, String textTip, BufferedImage image) {
        this.id = id;
        this.name = name;
        this.textTip = textTip;
        this.image = image;
    }
    public int getID() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getTextTip() {
        return textTip;
    }
    public BufferedImage getImage() {
        return image;
    }
}
