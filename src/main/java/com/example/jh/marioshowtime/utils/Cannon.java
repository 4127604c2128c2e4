/*
 * Holds a game object's rectangle plus an angle that starts at zero.
 */
package com.example.jh.marioshowtime.utils;

public class Cannon extends GameObject {
    public float angle = 0;

    public Cannon (float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
