/*
 * One ground tile, either a 1.375-wide edge or a 5.5-wide centre piece, both 2.75 high. The type
 * fixes the collision width, and side tells the renderer which way to mirror an edge.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;

//地面, 分为边界方块和中间方块两种
public class Ground extends StaticGameObject
{
    public static final float GROUND_HEIGHT = 2.75f;

    public static final int GROUND_EDGE = 0;
    public static final float GROUND_EDGE_WIDTH = 1.375f;

    public static final int GROUND_CENTER = 1;
    public static final float GROUND_CENTRE_WIDTH = 5.5f;

    public final int type; //边界类型为0,中间类型为1

    public int side; //如果是边界类型,side可以用来决定边界类型是左侧还是右侧的边界

    /**
     * Any type other than GROUND_EDGE gets the centre width.
     */
    public Ground(float x, float y, int type, int side)
    {
        super(x, y,
                type == GROUND_EDGE ? GROUND_EDGE_WIDTH : GROUND_CENTRE_WIDTH,
                GROUND_HEIGHT);
        this.type = type;
        this.side = side;
    }
}
