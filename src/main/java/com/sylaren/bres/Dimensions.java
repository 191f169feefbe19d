package com.sylaren.bres;

/**
 * A Syriatel balance category: width is its id, height the category and depth its price.
 */
public class Dimensions {
    private int width;
    private int height;
    private int depth;

    public Dimensions() {
    }

    public Dimensions(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
