/*
 * A plain breakable-style brick, the same 2.8 size as HardBrick, drawn with the brick5 sprite.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;

//普通砖块
public class WoodenBrick extends StaticGameObject
{
    public static final float WOODEN_BRICK_LENGTH = HardBrick.HARD_BRICK_LENGTH;

    public WoodenBrick(float x, float y) {
        super(x, y, WOODEN_BRICK_LENGTH, WOODEN_BRICK_LENGTH);
    }
}
