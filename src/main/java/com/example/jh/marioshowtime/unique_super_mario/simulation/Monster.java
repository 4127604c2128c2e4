/*
 * A walking enemy that starts moving left at 5 units per second. Each update it adds gravity
 * unless onGround, moves, sets its facing side, and turns back near either world edge while alive.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.unique_super_mario.World;
import com.example.jh.marioshowtime.utils.DynamicGameObject;

public class Monster extends DynamicGameObject
{
    public static final float MONSTER_LENGTH = 2.75f;
    public static final float MONSTER_VELOCITY = 5f;

    public boolean onGround = true;
    public boolean isDead = false;

    public float stateTime;
    public int side;


    public Monster(float x, float y) {
        super(x, y, MONSTER_LENGTH, MONSTER_LENGTH);
        velocity.set(-MONSTER_VELOCITY, 0);
        this.side = -1;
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

        //设置怪物的side
        if(velocity.x > 0) this.side = 1;
        if(velocity.x < 0) this.side = -1;

        //防止怪物自己走出世界了
        if(!isDead && (position.x - Ground.GROUND_EDGE_WIDTH <= 0 || position.x + Ground.GROUND_EDGE_WIDTH >= World.WORLD_WIDTH)) {
            velocity.x = -velocity.x;
        }

        stateTime += deltaTime;
    }
}
