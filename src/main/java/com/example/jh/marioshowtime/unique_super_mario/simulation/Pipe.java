/*
 * A pipe made of `number` 1.7-high body segments under a 3.75-high cap. Its collision box covers
 * the whole stack, with the cap's wider 5.625 width.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.StaticGameObject;

public class Pipe extends StaticGameObject
{
    public static final float PIPE_TOP_WIDTH = 5.625f;
    public static final float PIPE_TOP_HEIGHT = 3.75f;

    public static final float PIPE_BOTTOM_WIDTH = 5.4f;
    public static final float PIPE_BOTTOM_HEIGHT = 1.7f;

    //在这个游戏下,只能用设置pipe中的个数来调节pipe高度
    public final int number; //所谓的几个bottom, 用来表示管道的高度, 就比如五个bottom的管道设为number=5, 以此类推

    /**
     * With number 3, the bounds are 3 * 1.7 + 3.75 = 8.85 high. With number 0 the pipe is just the
     * cap.
     */
    public Pipe(int number, float x, float y) {
        super(x, y, PIPE_TOP_WIDTH, number * PIPE_BOTTOM_HEIGHT + PIPE_TOP_HEIGHT);
        this.number = number;
    }
}
