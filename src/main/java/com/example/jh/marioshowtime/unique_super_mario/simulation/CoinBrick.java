/*
 * A square question-style block the size of a HardBrick (2.8), whose bumped flag switches its
 * sprite in WorldRenderer.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;

public class CoinBrick extends StaticGameObject
{
    public static final float ICON_BRICK_LENGTH = HardBrick.HARD_BRICK_LENGTH; //金币砖块是正方形的
    public boolean bumped = false; //默认是沉默的砖块

    public CoinBrick(float x, float y) {
        super(x, y, ICON_BRICK_LENGTH, ICON_BRICK_LENGTH);
    }
}
