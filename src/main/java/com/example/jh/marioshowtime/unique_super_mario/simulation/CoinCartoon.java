/*
 * A short-lived coin that flies straight up out of a coin brick at a constant speed, with bounds
 * moved to match each frame.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.utils.DynamicGameObject;

//这里是金币砖块爆发的动画,只要上升一段就消失了
public class CoinCartoon extends DynamicGameObject
{
    public static final float COIN_CARTOON_VELOCITY = 10f; //秒速10米
    /**
     * At 10 units per second, the coin rises 2 units over this 0.2 s span.
     */
    public static final float LAST_TIME = 0.2f; //0.2s的时间

    public float stateTime;

    public CoinCartoon(float x, float y) {
        super(x, y, Coin.COIN_WIDTH, Coin.COIN_HEIGHT);
        stateTime = 0.0f;
        velocity.set(0, COIN_CARTOON_VELOCITY);
        accel.set(0, 0);
    }

    /**
     * Only velocity is integrated and accel is ignored, so the rise never slows down. The bounds
     * follow position here so hit tests see the new place.
     */
    public void update(float deltaTime) {
        position.add(velocity.x * deltaTime, velocity.y * deltaTime);
        this.boundsUpdate();
        stateTime += deltaTime;
    }
}
