/*
 * The player character: a kinematic body whose update(deltaTime, maxVelocity) turns input
 * direction into acceleration. It then adds gravity, integrates motion, clamps Mario to the ground
 * and world edges, and sets lifeState for the renderer. onGround and jump together decide whether
 * the body is grounded or airborne. jump() and jumpWithoutJudge() only set the upward speed and
 * the jump flag, and the next update then applies gravity. Falling below y 0 marks Mario DEAD.
 */
package com.example.jh.marioshowtime.unique_super_mario.simulation;

import com.example.jh.marioshowtime.unique_super_mario.Assets;
import com.example.jh.marioshowtime.unique_super_mario.World;
import com.example.jh.marioshowtime.utils.DynamicGameObject;

public class Mario extends DynamicGameObject
{
    public static final float MARIO_WIDTH = 2.34f;
    public static final float MARIO_HEIGHT = 2.75f;

    public static final float MARIO_JUMP_SPEED = 35f;
    public static final float MARIO_HORIZONTAL_MAX_SPEED = 20f;
    public static final float MARIO_HORIZONTAL_ACCEL = 100f;

    public boolean onGround = true;
    public boolean jump = false;

    public float stateTime; //这是一个动画时间,以方便我们选取小马的动画帧... 但这个时间实在update的时候控制增长,而不是render的时候...
    public int side; //表示小马的方向,1是右边, -1是左边

    public State lifeState;

    public Mario(float x, float y) {
        super(x, y, MARIO_WIDTH, MARIO_HEIGHT);
        stateTime = 0;
        this.side = 1;
        velocity.set(0, 0);
        accel.set(0, 0);
        this.lifeState = State.STAND;
    }

    /**
     * The sign of maxVelocity sets the direction and its size caps the speed. With maxVelocity 20
     * and deltaTime 0.05, each frame adds 5, so the cap is reached after four frames. Zero stops
     * Mario at once.
     */
    public void update(float deltaTime, float maxVelocity) {
        //角色活着，就检查移动和是否能跳起来
        if (this.lifeState != State.DEAD) {

            if(maxVelocity > 0) {
                accel.x = MARIO_HORIZONTAL_ACCEL;
            } else if(maxVelocity < 0) {
                accel.x = -MARIO_HORIZONTAL_ACCEL;
            } else { //没有输入时立即停下
                accel.x = 0;
                velocity.x = 0;
            }

            // Grounded means onGround with no jump pending. While jump is true, this branch is
            // skipped even on the ground, so a fresh jump is not zeroed.
            if(onGround && !jump) {
                velocity.y = 0;
                accel.y = 0;
                if(velocity.x == 0) lifeState = State.STAND;
                else lifeState = State.WALK;
            } else {
                lifeState = State.JUMP; //起跳或者下落了
                accel.y = -World.GRAVITY; //恒定的加速度,似乎不是很理想，一开始就影响了velocity和displacement
            }
        }

        // Velocity is updated before position, so this frame's acceleration already moves Mario
        // this frame. When DEAD, the earlier block is skipped and the last accel keeps acting.
        velocity.add(accel.x * deltaTime, accel.y * deltaTime);

        // The cap only applies in the direction of input. At maxVelocity 0 nothing is capped,
        // since velocity.x was already set to 0 for a live Mario.
        if((maxVelocity < 0 && velocity.x < maxVelocity) || (maxVelocity > 0 && velocity.x > maxVelocity)) {
            velocity.x = maxVelocity;
        }

        position.add(velocity.x * deltaTime, velocity.y * deltaTime);
        this.boundsUpdate();

        //设置小马的side
        if(velocity.x > 0) this.side = 1;
        // At zero horizontal speed side keeps its old value, so Mario stays facing his last
        // direction.
        if(velocity.x < 0) this.side = -1;

        //站在地面上时,不让小马陷到地面以下
        if(onGround && !jump && position.y < Ground.GROUND_HEIGHT + Mario.MARIO_HEIGHT / 2) {
            // This rests Mario's centre at 2.75 + 1.375 = 4.125, with his feet on the ground top.
            position.y = Ground.GROUND_HEIGHT + Mario.MARIO_HEIGHT / 2; //压稳小马
        }

        //防止小马离开地图
        if(position.x - Mario.MARIO_WIDTH / 2 <= 0) {
            velocity.x = 0;
            position.x = Mario.MARIO_WIDTH / 2;
        }
        if(position.x + Mario.MARIO_WIDTH / 2 >= World.WORLD_WIDTH) {
            velocity.x = 0;
            position.x = World.WORLD_WIDTH - Mario.MARIO_WIDTH / 2;
        }

        //掉出地图底部就死亡
        if(position.y - MARIO_HEIGHT / 2 < 0) this.lifeState = State.DEAD;

        stateTime += deltaTime;
    }
    /**
     * The jump sound and speed of 35 apply only when onGround. Otherwise the call does nothing.
     */
    public void jump() {
        //只有在地面上才能起跳
        if(onGround) {
            Assets.playSound(Assets.jump);
            this.lifeState = State.JUMP;
            velocity.y = MARIO_JUMP_SPEED;
            jump = true;
        }
    }
    /**
     * Unlike jump(), this ignores onGround, plays no sound and gives half the speed (17.5).
     */
    public void jumpWithoutJudge() {
        this.lifeState = State.JUMP; //变相强制弹跳
        //强制弹跳是不是jump,所以onGround不变,于是jump把它变掉!
        velocity.y = MARIO_JUMP_SPEED / 2f;
        jump = true;
    }

    public enum State {
        DEAD, STAND, WALK, RUN, JUMP, HOLDING, LOOKING, PLACING_ICON
    }
}
