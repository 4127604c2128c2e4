/*
 * A solid 2.8-unit square brick. Its side length is reused by CoinBrick and WoodenBrick.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;

//硬砖块,和WoodenBrick感觉重复了.但是还是设计上出于拓展性独立单独拎出来
public class HardBrick extends StaticGameObject
{
    public static final float HARD_BRICK_LENGTH = 2.8f;

    public HardBrick(float x, float y) {
        super(x, y, HARD_BRICK_LENGTH, HARD_BRICK_LENGTH);
    }
}
