package com.example.jh.marioshowtime.utils;

import com.example.jh.marioshowtime.bottom.GLGraphics;

/**
 * A SpriteBatcher whose sprites each carry an alpha, for fading.
 */
public class BlendSpriteBatcher extends SpriteBatcher {
    public BlendSpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        // A colour on every vertex: 8 floats each, white with the sprite's alpha.
        super(glGraphics, maxSprites, true);
    }

    /**
     * Like drawSprite, with alpha from 0, transparent, to 1, opaque.
     */
    public void drawSprite(float x, float y, float width, float height, float alpha, TextureRegion region) {
        addSprite(x, y, width, height, alpha, region);
    }
}
