package com.example.jh.marioshowtime.utils;

import com.example.jh.marioshowtime.bottom.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a frustumWidth x frustumHeight part of the world, centred on position, over the whole
 * view.
 */
public class Camera2D {
    public final Vector2 position;
    private final float frustumWidth;
    private final float frustumHeight;
    private final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        // The view starts with its lower left corner at world 0, 0.
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        // The viewport is the whole view, so the frustum stretches when its aspect differs from
        // the view's.
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(position.x - frustumWidth / 2, position.x + frustumWidth / 2,
                position.y - frustumHeight / 2, position.y + frustumHeight / 2, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Turns a point in view pixels, y downwards, into world units, y upwards.
     */
    public void touchToWorld(Vector2 touch) {
        // View 480 wide, frustum 15, camera x 7.5: touch x 240 gives 240 / 480 * 15 + 0 = 7.5.
        touch.x = touch.x / glGraphics.getWidth() * frustumWidth + position.x - frustumWidth / 2;
        // View 320 high, frustum 10, camera y 5: touch y 0 at the top gives 1 * 10 + 0 = 10.
        touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight + position.y - frustumHeight / 2;
    }
}
