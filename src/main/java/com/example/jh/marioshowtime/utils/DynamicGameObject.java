package com.example.jh.marioshowtime.utils;

// object that moves: its bounds follow its position only when boundsUpdate is called
public class DynamicGameObject extends GameObject {
    public final Vector2 velocity;
    public final Vector2 accel;

    public DynamicGameObject(float x, float y, float width, float height) {
        super(x, y, width, height);
        velocity = new Vector2();
        accel = new Vector2();
    }

    /**
     * Width and height stay; the bounds move so that position is their centre again.
     */
    public void boundsUpdate() {
        bounds.lowerLeft.set(position.x - bounds.width / 2, position.y - bounds.height / 2);
    }
}
