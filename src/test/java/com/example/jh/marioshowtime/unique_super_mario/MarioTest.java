/*
 * Unit tests of Mario alone: horizontal speed and facing from the input, stopping, the jump rule
 * and clamping to the level's two edges. Mario.update is called directly at 60 steps a second,
 * with sound off so jumping needs no audio.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jh.marioshowtime.unique_super_mario.simulation.Mario;

import org.junit.Before;
import org.junit.Test;

public class MarioTest {
    /**
     * Starts at x 20 and y 4.125, the height WorldTest uses for things standing on the ground.
     */
    private final Mario mario = new Mario(20, 4.125f);

    @Before
    public void quiet() {
        Settings.soundEnabled = false;
    }

    /**
     * seconds * 60 steps of 1/60 s each, so 1 second is 60 steps and 0.5 second is 30.
     */
    private void run(float input, float seconds) {
        for (int i = 0; i < seconds * 60; i++)
            mario.update(1 / 60f, input);
    }

    @Test
    public void theInputsSignGivesTheDirectionAndItsSizeTheTopSpeed() {
        run(10, 1);
        // After a second the speed equals the input exactly (tolerance 0), so the input's size is
        // the top speed and its sign sets side.
        assertEquals(10, mario.velocity.x, 0);
        assertEquals(1, mario.side);
        assertEquals(Mario.State.WALK, mario.lifeState);
        run(-5, 1);
        assertEquals(-5, mario.velocity.x, 0);
        assertEquals(-1, mario.side);
    }

    @Test
    public void noInputStopsMarioAtOnce() {
        run(20, 0.5f);
        // A single step with zero input must bring the speed to 0 and the state to STAND.
        mario.update(1 / 60f, 0);
        assertEquals(0, mario.velocity.x, 0);
        assertEquals(Mario.State.STAND, mario.lifeState);
    }

    @Test
    public void marioJumpsOnlyFromTheGround() {
        mario.onGround = false;
        mario.jump();
        assertFalse(mario.jump);
        assertEquals(0, mario.velocity.y, 0);
        mario.onGround = true;
        mario.jump();
        assertTrue(mario.jump);
        assertEquals(Mario.MARIO_JUMP_SPEED, mario.velocity.y, 0);
    }

    @Test
    public void marioStaysInsideTheLevelsTwoEdges() {
        mario.position.x = 1;
        run(-20, 0.2f);
        // Mario is held half his width inside the left edge at 0 and the right edge at 600, and
        // pushing into the edge leaves him with speed 0.
        assertEquals(Mario.MARIO_WIDTH / 2, mario.position.x, 0);
        assertEquals(0, mario.velocity.x, 0);
        mario.position.x = 599;
        run(20, 0.2f);
        assertEquals(600 - Mario.MARIO_WIDTH / 2, mario.position.x, 0);
    }
}
