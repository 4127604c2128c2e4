/*
 * Holds a float x and y and provides set, add, subtract, scale and squared distance. Every
 * changing method alters this instance, so cpy is the only way to get an independent vector before
 * changing one that must stay as it is.
 */
package com.example.jh.marioshowtime.utils;

/**
 * A 2D point or direction. The changing methods work in place and return this, so calls chain.
 */
public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 cpy() {
        return new Vector2(x, y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 sub(Vector2 other) {
        x -= other.x;
        y -= other.y;
        return this;
    }

    public Vector2 mul(float scalar) {
        x *= scalar;
        y *= scalar;
        return this;
    }

    public float distSquared(Vector2 other) {
        return distSquared(other.x, other.y);
    }

    /**
     * Skips the square root. Compare the result with a squared radius: (0,0) to (3,4) gives 9 + 16
     * = 25, which is within radius 5 because 25 <= 5 * 5.
     */
    public float distSquared(float x, float y) {
        float distX = this.x - x;
        float distY = this.y - y;
        return distX * distX + distY * distY;
    }
}
