package com.example.jh.marioshowtime.utils;

/**
 * position is the centre of the object; bounds are placed around it.
 */
public class GameObject {
    public final Vector2 position;
    public final Rectangle bounds;

    public GameObject(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        // A 2 x 2 object at 5, 3 has its lower left corner at 4, 2.
        this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
    }
}
