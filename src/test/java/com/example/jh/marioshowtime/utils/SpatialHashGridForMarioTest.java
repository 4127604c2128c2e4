/*
 * Checks SpatialHashGridForMario's collision candidates on a 600 x 33.75 area with cells 22 wide.
 * Static objects and three kinds of moving object are added. A query names the wanted kinds by
 * number and must return each matching object once, without the object that asked. Removing an
 * object takes it out of the grid. Clearing the dynamic cells keeps static objects.
 */
package com.example.jh.marioshowtime.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Cells 22 wide, as World makes them; the objects stand across the line between cells 0 and 1.
 */
public class SpatialHashGridForMarioTest {
    private final SpatialHashGridForMario grid = new SpatialHashGridForMario(600, 33.75f, 22);
    private final GameObject wall = new StaticGameObject(22, 5, 4, 4);
    private final DynamicGameObject monster = new DynamicGameObject(21, 5, 2, 2);
    private final DynamicGameObject tortoise = new DynamicGameObject(23, 5, 2, 2);
    private final DynamicGameObject shell = new DynamicGameObject(22, 6, 2, 2);
    /**
     * Four wide and centred on 22, it spans x 20 to 24, so it lies in both cell 0 and cell 1, as
     * the other objects do.
     */
    private final DynamicGameObject asker = new DynamicGameObject(22, 5, 4, 2);

    private void fill() {
        grid.insertStaticObject(wall);
        grid.insertMonster(monster);
        grid.insertTortoise(tortoise);
        grid.insertShell(shell);
    }

    private void assertColliders(GameObject object, int[] kinds, GameObject... expected) {
        // The size check catches duplicates that the set comparison on the next line would hide.
        assertEquals(Arrays.asList(expected).size(), grid.getPotentialColliders(object, kinds).size());
        assertEquals(new HashSet<>(Arrays.asList(expected)), new HashSet<>(grid.getPotentialColliders(object, kinds)));
    }

    @Test
    public void onlyTheKindsAskedComeBackEachOnceAndNeverTheAsker() {
        fill();
        assertColliders(asker, new int[]{1, 2, 3, 4}, wall, monster, tortoise, shell);
        // Kinds 1 and 4 together select the wall and the monster. When the monster asks, it gets
        // only the wall, because the asker is left out.
        assertColliders(asker, new int[]{1, 4}, wall, monster);
        assertColliders(monster, new int[]{1, 4}, wall);
        assertColliders(new DynamicGameObject(100, 5, 2, 2), new int[]{1, 2, 3, 4});
    }

    @Test
    public void aRemovedObjectIsGoneAndTheDynamicCellsEmptyEachFrame() {
        fill();
        grid.removeObject(monster);
        grid.removeObject(wall);
        assertColliders(asker, new int[]{1, 4});
        grid.insertStaticObject(wall);
        // The wall was put back before the clear, so only the static wall survives clearing the
        // dynamic cells.
        grid.clearDynamicCells();
        assertColliders(asker, new int[]{1, 2, 3, 4}, wall);
    }
}
