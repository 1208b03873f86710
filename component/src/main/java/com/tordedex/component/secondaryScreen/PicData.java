/*
 * Immutable holder: the constructor stores all five values as given, without checking them, and
 * the getters only return them, so a placed picture keeps its path, corner and size for its whole
 * life.
 */
package com.tordedex.component.secondaryScreen;

/**
 * A picture placed inside a shown view: its file path, its top-left corner and its size in pixels.
 */
public class PicData {

    private final String path;
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;

    public PicData(String path, int startX, int startY, int width, int height) {
        this.path = path;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
