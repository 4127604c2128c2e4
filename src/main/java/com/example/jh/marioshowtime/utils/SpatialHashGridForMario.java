package com.example.jh.marioshowtime.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * World's broad phase: square cells over the level, a list of objects per kind and cell. The kinds
 * are 1 monsters, 2 tortoises, 3 shells, each put in again every frame, and 4 static objects, put
 * in once. Mario only asks; he is never in a cell.
 */
public class SpatialHashGridForMario {
    private static final int MONSTER = 1;
    private static final int TORTOISE = 2;
    private static final int SHELL = 3;
    private static final int STATIC = 4;

    /**
     * Indexed by kind, then by cell. Row 0 is unused, so the kind numbers index directly.
     */
    private final List<GameObject>[][] cells;
    private final int cellsPerRow;
    private final int cellsPerCol;
    private final float cellSize;
    private GameObject mario;

    @SuppressWarnings("unchecked")
    public SpatialHashGridForMario(float worldWidth, float worldHeight, float cellSize) {
        this.cellSize = cellSize;
        // Rounded up so a partial cell at the right or top edge still counts: width 10 with cell 3
        // gives 4 cells.
        this.cellsPerRow = (int) Math.ceil(worldWidth / cellSize);
        this.cellsPerCol = (int) Math.ceil(worldHeight / cellSize);
        // Cell id is x + y * cellsPerRow.
        cells = new List[STATIC + 1][cellsPerRow * cellsPerCol];
        for (int kind = MONSTER; kind <= STATIC; kind++) {
            for (int i = 0; i < cells[kind].length; i++) {
                cells[kind][i] = new ArrayList<>();
            }
        }
    }

    public void setMario(GameObject mario) {
        this.mario = mario;
    }

    public void insertStaticObject(GameObject obj) {
        insert(STATIC, obj);
    }

    public void insertMonster(GameObject obj) {
        insert(MONSTER, obj);
    }

    public void insertShell(GameObject obj) {
        insert(SHELL, obj);
    }

    public void insertTortoise(GameObject obj) {
        insert(TORTOISE, obj);
    }

    private void insert(int kind, GameObject obj) {
        // An object that spans several cells is put in each of them.
        for (int cell : cellIds(obj)) {
            cells[kind][cell].add(obj);
        }
    }

    /**
     * Tries every kind, so the caller need not say which. Works on the cells the bounds touch now,
     * so an object must be removed before its bounds move.
     */
    public void removeObject(GameObject obj) {
        for (int kind = MONSTER; kind <= STATIC; kind++) {
            for (int cell : cellIds(obj)) {
                cells[kind][cell].remove(obj);
            }
        }
    }

    public void clearDynamicCells() {
        // Static objects stay from their single insert.
        for (int kind = MONSTER; kind < STATIC; kind++) {
            for (List<GameObject> cell : cells[kind]) {
                cell.clear();
            }
        }
    }

    /**
     * The objects of the kinds asked that share a cell with obj, each once and never obj itself
     * or Mario.
     */
    public List<GameObject> getPotentialColliders(GameObject obj, int... kinds) {
        List<GameObject> found = new ArrayList<>();
        for (int cell : cellIds(obj)) {
            for (int kind : kinds) {
                for (GameObject other : cells[kind][cell]) {
                    if (other != obj && other != mario && !found.contains(other)) {
                        found.add(other);
                    }
                }
            }
        }
        return found;
    }

    /**
     * The cells that obj's bounds touch; parts outside the level count to the nearest cells.
     */
    private List<Integer> cellIds(GameObject obj) {
        int x1 = cellIndex(obj.bounds.lowerLeft.x, cellsPerRow);
        int y1 = cellIndex(obj.bounds.lowerLeft.y, cellsPerCol);
        int x2 = cellIndex(obj.bounds.lowerLeft.x + obj.bounds.width, cellsPerRow);
        int y2 = cellIndex(obj.bounds.lowerLeft.y + obj.bounds.height, cellsPerCol);
        List<Integer> ids = new ArrayList<>();
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                // With cellsPerRow 4, x 1 and y 2 give cell 9.
                ids.add(x + y * cellsPerRow);
            }
        }
        return ids;
    }

    private int cellIndex(float coordinate, int count) {
        // floor, not a cast, so -0.5 gives -1 and is clamped to 0; anything past the end clamps to
        // count - 1.
        return Math.max(0, Math.min(count - 1, (int) Math.floor(coordinate / cellSize)));
    }
}
