package com.example.jh.marioshowtime.utils;

/**
 * An axis-aligned rectangle kept by its lower-left corner.
 */
public class Rectangle {
    public final Vector2 lowerLeft;
    /**
     * Measured from lowerLeft towards the right and up.
     */
    public float width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.lowerLeft = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
