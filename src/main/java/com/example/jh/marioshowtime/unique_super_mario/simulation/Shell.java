/*
 * A kicked shell that slides at 20 units per second in a random direction. It falls under gravity
 * when not onGround and sets its facing from its motion; unlike Monster and Tortoise, it never
 * turns at world edges.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.unique_super_mario.World;
import com.example.jh.marioshowtime.utils.DynamicGameObject;

import java.util.Random;

public class Shell extends DynamicGameObject
{
    public static final float SHELL_WIDTH = 2.75f;
    public static final float SHELL_HEIGHT = 2.84f;

    public static final float SHELL_VELOCITY = 20f;

    public boolean onGround = true;

    private Random rand;

    float stateTime;
    public int side;

    public Shell(float x, float y) {
        super(x, y, SHELL_WIDTH, SHELL_HEIGHT);
        rand = new Random();
        // nextFloat() greater than 0.5 picks right, otherwise left, so both directions are about
        // equally likely. side starts at 1 and is corrected on the first update.
        velocity.set(rand.nextFloat() > 0.5? SHELL_VELOCITY : -SHELL_VELOCITY, 0);
        this.side = 1;
        accel.set(0, 0);
    }

    public void update(float deltaTime) {
        if(onGround) {
            velocity.y = 0;
            accel.y = 0;
        } else {
            accel.y = -World.GRAVITY; //恒定的加速度,似乎不是很理想，一开始就影响了velocity和displacement
        }

        velocity.add(accel.x * deltaTime, accel.y * deltaTime);
        position.add(velocity.x * deltaTime, velocity.y * deltaTime);
        this.boundsUpdate();

        //设置龟壳的side
        if(velocity.x > 0) this.side = 1;
        if(velocity.x < 0) this.side = -1;

        stateTime += deltaTime;
    }
}
