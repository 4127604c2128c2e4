/*
 * Marks a GameObject whose instances the overlap tester sends to its static-obstacle check.
 */
package com.example.jh.marioshowtime.utils;

// object without changing position
public class StaticGameObject extends GameObject{
    public StaticGameObject (float x, float y, float width, float height) {
        super(x, y, width, height);
    }

}
