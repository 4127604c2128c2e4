/*
 * Checks overlapGameObjects on boxes whose centres and sizes give known overlaps. The result holds
 * the side of the other object that was hit, the part of the frame left after the crossing, and
 * the object hit, or no side and no object when nothing overlaps. Against a moving object, the
 * speed that counts is the difference between the two speeds.
 */
package com.example.jh.marioshowtime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.example.jh.marioshowtime.utils.OverlapTesterForMario.Direction;
import com.example.jh.marioshowtime.utils.OverlapTesterForMario.Pair;

import org.junit.Test;

/**
 * A 2x2 mover overlapping by 0.1 at speed 10: it crossed 0.01 s ago, so 0.09 of the 0.1 s frame
 * is left.
 */
public class OverlapTesterForMarioTest {
    /**
     * Half sizes of 1.4 and 1 add to 2.4, so a mover 2.3 from the centre overlaps by 0.1. At speed
     * 10 that is 0.01 s, and 0.1 - 0.01 = 0.09 of the frame is left.
     */
    private final StaticGameObject block = new StaticGameObject(10, 10, 2.8f, 2.8f);

    private static DynamicGameObject mover(float x, float y, float velocityX, float velocityY) {
        DynamicGameObject mover = new DynamicGameObject(x, y, 2, 2);
        mover.velocity.set(velocityX, velocityY);
        return mover;
    }

    private static void assertHit(Direction direction, GameObject other, Pair pair) {
        assertEquals(direction, pair.direction);
        assertEquals(0.09f, pair.time, 1e-4f);
        assertSame(other, pair.obj);
    }

    @Test
    public void aStaticObjectIsLandedOnHitFromBelowOrMetOnEitherSide() {
        assertHit(Direction.TOP, block, OverlapTesterForMario.overlapGameObjects(mover(10, 12.3f, 0, -10), block, 0.1f));
        assertHit(Direction.BOTTOM, block, OverlapTesterForMario.overlapGameObjects(mover(10, 7.7f, 0, 10), block, 0.1f));
        assertHit(Direction.LEFT_BORDER, block, OverlapTesterForMario.overlapGameObjects(mover(7.7f, 10, 10, 0), block, 0.1f));
        assertHit(Direction.RIGHT_BORDER, block, OverlapTesterForMario.overlapGameObjects(mover(12.3f, 10, -10, 0), block, 0.1f));
    }

    @Test
    public void walkingAlongTheTopOfABlockIsNoSideHit() {
        // At height 12.4 the gap equals 2.4, so the boxes only touch. Moving sideways along the
        // top still counts as TOP, not as a side hit.
        Pair pair = OverlapTesterForMario.overlapGameObjects(mover(9, 12.4f, 10, 0), block, 0.1f);
        assertEquals(Direction.TOP, pair.direction);
    }

    @Test
    public void noOverlapGivesNoDirectionAndTheWholeFrame() {
        Pair pair = OverlapTesterForMario.overlapGameObjects(mover(20, 20, 10, 0), block, 0.1f);
        assertNull(pair.direction);
        // With no overlap, the whole frame time of 0.1 comes back unchanged.
        assertEquals(0.1f, pair.time, 0);
        assertNull(pair.obj);
    }

    @Test
    public void againstAMovingObjectTheirRelativeSpeedCounts() {
        DynamicGameObject enemy = mover(10, 10, -10, 0);
        // Two 2x2 boxes need a centre distance under 2. At 8.1 the overlap is 0.1, and the enemy's
        // -10 against a still mover is a speed difference of 10, giving 0.09. At 13 the distance
        // is 3, so there is no hit.
        assertHit(Direction.LEFT_BORDER, enemy, OverlapTesterForMario.overlapGameObjects(mover(8.1f, 10, 0, 0), enemy, 0.1f));
        DynamicGameObject still = mover(10, 10, 0, 0);
        assertHit(Direction.TOP, still, OverlapTesterForMario.overlapGameObjects(mover(10, 11.9f, 0, -10), still, 0.1f));
        assertNull(OverlapTesterForMario.overlapGameObjects(mover(13, 10, 0, 0), still, 0.1f).direction);
    }
}
