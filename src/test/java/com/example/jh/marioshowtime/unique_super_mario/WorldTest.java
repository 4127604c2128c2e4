/*
 * Tests of the level rules on the full level that World builds: scoring coins, bumping coin
 * bricks, stomping monsters and tortoises, kicking and stopping shells, shells killing enemies,
 * and the ways Mario dies. Each test places Mario or adds enemies by hand, then steps World.update
 * at 60 frames a second until a condition holds. A listener records the sound and event callbacks
 * by name, so the tests can count them.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jh.marioshowtime.unique_super_mario.simulation.Coin;
import com.example.jh.marioshowtime.unique_super_mario.simulation.CoinBrick;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Mario;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Monster;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Shell;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Tortoise;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The level's rules, on the level World builds, stepped at 60 frames a second.
 */
public class WorldTest {
    /**
     * Names of the listener callbacks in the order World made them, including repeats.
     */
    private final List<String> heard = new ArrayList<>();
    private World world;

    @Before
    public void newWorld() {
        Settings.soundEnabled = false;
        // The listener only records, so the tests can count calls such as "coin" or "coinCartoon".
        world = new World(new World.WorldListener() {
            public void jump() { heard.add("jump"); }
            public void bump() { heard.add("bump"); }
            public void kickEnemy() { heard.add("kickEnemy"); }
            public void hitHard() { heard.add("hitHard"); }
            public void coin() { heard.add("coin"); }
            public void coinCartoon(float x, float y) { heard.add("coinCartoon"); }
            public void gameOver() { heard.add("gameOver"); }
        });
    }

    /** Steps up to a second, until the condition holds; says whether it did. */
    private boolean stepUntil(float accelX, BooleanSupplier condition) {
        // Stops at most 60 steps in, one second, and passes the given horizontal input on every
        // step.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++)
            world.update(1 / 60f, accelX, true);
        return condition.getAsBoolean();
    }

    private void putMario(float x, float y, boolean onGround) {
        world.mario.position.set(x, y);
        world.mario.onGround = onGround;
    }

    private Coin lastCoinOnTheGround(int fromTheEnd) {
        List<Coin> onGround = new ArrayList<>();
        // Coins whose y is exactly the ground height, in the order World keeps them. fromTheEnd 0
        // picks the last such coin.
        for (Coin coin : world.coins)
            if (coin.position.y == 4.125f)
                onGround.add(coin);
        return onGround.get(onGround.size() - 1 - fromTheEnd);
    }

    @Test
    public void aCoinTouchedFromTheSideOrFromAboveScoresOnceAndLeaves() {
        Coin side = lastCoinOnTheGround(0);
        // Mario starts 3 units to the right of the coin and walks left into it. The extra second
        // of steps with score still 1 shows that a taken coin leaves and is not counted again.
        putMario(side.position.x + 3, 4.125f, true);
        assertTrue(stepUntil(-20, () -> world.score > 0));
        assertFalse(world.coins.contains(side));
        stepUntil(0, () -> false);
        assertEquals(1, world.score);

        Coin below = lastCoinOnTheGround(1);
        // Mario starts 2.5 units above the coin with no speed and falls onto it. That makes two
        // coin callbacks in total.
        putMario(below.position.x, below.position.y + 2.5f, false);
        world.mario.velocity.set(0, 0);
        assertTrue(stepUntil(0, () -> world.score > 1));
        assertFalse(world.coins.contains(below));
        assertEquals(2, Collections.frequency(heard, "coin"));
    }

    @Test
    public void aCoinBrickHitFromBelowGivesItsCoinOnlyOnce() {
        CoinBrick brick = world.coinBricks.get(0);
        // Mario jumps from directly under the brick. After landing he jumps again, but the
        // coin-cartoon callback must still have fired only once, and the game must still be on.
        putMario(brick.position.x, 4.125f, true);
        world.mario.jump();
        assertTrue(stepUntil(0, () -> brick.bumped));
        assertTrue(stepUntil(0, () -> world.mario.onGround));
        world.mario.jump();
        stepUntil(0, () -> false);
        assertEquals(1, Collections.frequency(heard, "coinCartoon"));
        assertEquals(World.State.GAMING, world.state);
    }

    @Test
    public void aStompKillsAMonsterAndBouncesMario() {
        Monster monster = new Monster(30, 4.125f);
        world.monsters.add(monster);
        // Mario starts above the monster and falls onto it. He must bounce up (positive vertical
        // speed) and trigger the kick callback.
        putMario(30, 7, false);
        assertTrue(stepUntil(0, () -> monster.isDead));
        assertTrue(world.mario.velocity.y > 0);
        assertTrue(heard.contains("kickEnemy"));
    }

    @Test
    public void aStompedTortoiseBecomesAShell() {
        Tortoise tortoise = new Tortoise(30, 4.5f);
        world.tortoises.add(tortoise);
        putMario(30, 7.5f, false);
        // The stomped tortoise is removed from its list and one shell is added in its place.
        assertTrue(stepUntil(0, () -> !world.tortoises.contains(tortoise)));
        assertEquals(1, world.shells.size());
        assertTrue(world.mario.velocity.y > 0);
    }

    @Test
    public void stompingAShellStartsItAndStompingAgainStopsIt() {
        Shell shell = new Shell(30, 4.17f);
        // The shell starts still, so the first stomp must set its speed to 20 in one direction.
        // The second stomp, on a moving shell, stops it and leaves Mario bouncing in JUMP.
        shell.velocity.x = 0;
        world.shells.add(shell);
        putMario(30, 7.2f, false);
        assertTrue(stepUntil(0, () -> shell.velocity.x != 0));
        assertEquals(20, Math.abs(shell.velocity.x), 0);

        putMario(shell.position.x, 7.2f, false);
        world.mario.velocity.set(0, 0);
        assertTrue(stepUntil(0, () -> shell.velocity.x == 0));
        assertEquals(Mario.State.JUMP, world.mario.lifeState);
    }

    @Test
    public void aSlidingShellKillsTheEnemiesItMeets() {
        Shell shell = new Shell(25, 4.17f);
        // The shell slides right into a monster at 32 and then a tortoise at 38. It kills both,
        // keeps moving right, and never reaches Mario standing at 20.
        shell.velocity.x = 20;
        Monster monster = new Monster(32, 4.125f);
        Tortoise tortoise = new Tortoise(38, 4.5f);
        world.shells.add(shell);
        world.monsters.add(monster);
        world.tortoises.add(tortoise);
        assertTrue(stepUntil(0, () -> monster.isDead && tortoise.isDead));
        assertTrue(shell.velocity.x > 0);
        assertEquals(Mario.State.STAND, world.mario.lifeState);
    }

    @Test
    public void anEnemyMetFromTheSideKillsMarioAndEndsTheGame() {
        // A monster 4 units to Mario's side reaches him on the ground, ending the game with Mario
        // DEAD and the gameOver callback fired.
        world.monsters.add(new Monster(24, 4.125f));
        assertTrue(stepUntil(0, () -> world.state == World.State.GAME_OVER));
        assertEquals(Mario.State.DEAD, world.mario.lifeState);
        assertTrue(heard.contains("gameOver"));
    }

    @Test
    public void anEnemyFallingOnMariosHeadKillsHim() {
        // A monster dropping onto Mario's head from directly above kills Mario and survives
        // itself, unlike a stomp.
        Monster monster = new Monster(20, 7.5f);
        monster.onGround = false;
        world.monsters.add(monster);
        assertTrue(stepUntil(0, () -> world.mario.lifeState == Mario.State.DEAD));
        assertFalse(monster.isDead);
    }

    @Test
    public void fallingBelowTheLevelKillsMario() {
        // The test depends on the level having nothing under x 79 to land on, so Mario falls until
        // he is below half his height and the game ends.
        putMario(79, 4.125f, false);
        assertTrue(stepUntil(0, () -> world.state == World.State.GAME_OVER));
        assertTrue(world.mario.position.y < Mario.MARIO_HEIGHT / 2);
    }
}
