/*
 * Runs a timed, scripted scene of Mario and a swarm of coins as a state machine advanced by
 * update(delta). Each call runs the current state's step and then its check; when a check's time
 * limit is reached it switches state and resets stateTime, so every timing counts from the start
 * of its own state. The sequence is: Mario walks, then looks; coins burst from Mario to random
 * points; they fly to a fixed pattern of 149 points, are snapped onto it and held; then a caption,
 * and a coda of alternating move and pause phases. The class shares state with World: it moves
 * Mario through world.update, sets mario.lifeState and rebuilds world.coin2s, while coin motion is
 * kept in maps from a per-second velocity to its coin.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.unique_super_mario.simulation.Coin2;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Mario;
import com.example.jh.marioshowtime.utils.Vector2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Cartoon {
    public enum State {
        WALKING, LOOKING, PLACING_COIN1, PLACING_COIN2, HOLDING_FLOWER, CAPTION, CODAING
    }

    /**
     * Durations in seconds, all compared against stateTime. A coin state switches at coin1Time +
     * coin1To2 = 5.5 s, and because its update step skips the first second, coins move for 5.5 - 1
     * = 4.5 s, which is exactly the coin1Time or coin2Time used to derive their velocities.
     */
    private final float walkToLook = 0.5f;
    private final float lookTime = 2.2f;
    private final float lookToCoin1 = 1.0f;
    private final float coin1Time = 4.5f;
    private final float coin1To2 = 1.0f;
    private final float coin2Time = 4.5f;
    private final float musicTime = 18.8f;
    public final float captionTime = 15.0f;
    public final float captionPause = 2.0f;
    public final float pauseTime0 = 0.5f;
    /**
     * The coda phases in the order updateCodaing runs them are: pause codaPause2, move codaTime1,
     * pause codaPause1, move codaTime2, pause codaPause2 again, move codaTime3. The total is 0.5 +
     * 3 + 1 + 6.8 + 0.5 + 0.3 = 12.1 s.
     */
    public final float codaTime1 = 3.0f;
    public final float codaPause1 = 1.0f;
    public final float codaTime2 = 6.8f;
    public final float codaPause2 = 0.5f;
    public final float codaTime3 = 0.3f;
    // The coda as WorldRenderer draws it: the cake shows after the first pause, walk and pause,
    // goes along with Mario's walk back, then stays on the pipe.
    public final float INIT_BLANK_LAST_TIME = codaPause2;
    public final float TEXT_ENTRANCE_LAST_TIME = codaTime1;
    public final float TEXT_STAY_LAST_TIME = codaPause1;
    public final float CAKE_ENTRANCE_LAST_TIME = codaTime2;

    private final World world;
    /**
     * Seconds spent in the current state; public, like state, so other code can read or set both.
     */
    public float stateTime;
    public State state;

    /**
     * Both maps use a coin's per-second velocity as the key and the coin as the value. coinMap2
     * holds the same Coin2 objects as coinMap1 under new velocities, so moving them also changes
     * what coinMap1 refers to.
     */
    private Map<Vector2, Coin2> coinMap1;
    private Map<Vector2, Coin2> coinMap2;
    private Random rand;

    /**
     * Pattern targets relative to a pattern origin. They are only read through cpy(), so the
     * stored vectors keep their values across both uses.
     */
    private Vector2[] positionList;


    public Cartoon(World world) {
        this.world = world;
        stateTime = 0;
        state = State.WALKING;
        coinMap1 = new HashMap<>();
        coinMap2 = new HashMap<>();
        rand = new Random();
        // The length 149 is tied to fillPositionList, which must set every slot.
        positionList = new Vector2[149];
        fillPositionList();
    }

    /**
     * The check runs after the step, so a state can switch in the same call. stateTime += delta
     * comes after any switch, so a new state starts at delta rather than 0. For example, with
     * delta 0.016, a transition leaves stateTime at 0.016.
     */
    public void update(float delta) {
        switch (state) {
            case WALKING:
                updateWalking(delta);
                checkLooking();
                break;
            case LOOKING:
                updateLooking();
                checkPlacingCoin1();
                break;
            case PLACING_COIN1:
                updatePlacingCoin1(delta);
                checkPlacingCoin2();
                break;
            case PLACING_COIN2:
                updatePlacingCoin2(delta);
                checkHoldingFlower();
                break;
            case HOLDING_FLOWER:
                updateHoldingFlower();
                checkCaption();
                break;
            case CAPTION:
                updateCaption();
                checkCodaing();
                break;
            case CODAING:
                updateCodaing(delta);
                break;
        }
        stateTime += delta;
    }

    /**
     * Picks the phase by comparing stateTime with running sums of the coda durations, so stateTime
     * must count from the coda's start. For example, at 4.0 s the tests against 0.5 and 3.5 fail
     * and the test against 4.5 holds, so Mario is frozen. Pauses zero his velocity and
     * acceleration and skip world.update. Moving phases call world.update with 16, or with -8 in
     * the middle one. After 12.1 s only lifeState changes.
     */
    private void updateCodaing(float delta) {
        if (stateTime <= codaPause2) {
            world.mario.velocity.set(0, 0);
            world.mario.accel.set(0, 0);
        } else if (stateTime <= codaPause2 + codaTime1) {
            world.update(delta, 16, false);
        } else if (stateTime <= codaPause2 + codaTime1 + codaPause1) {
            world.mario.velocity.set(0, 0);
            world.mario.accel.set(0, 0);
        } else if (stateTime <= codaPause2 + codaTime1 + codaPause1 + codaTime2) {
            world.update(delta, -8, false);
        } else if (stateTime <= codaPause2 + codaTime1 + codaPause1 + codaTime2 + codaPause2) {
            world.mario.velocity.set(0, 0);
            world.mario.accel.set(0, 0);
        } else if (stateTime <= codaPause2 + codaTime1 + codaPause1 + codaTime2 + codaPause2 + codaTime3) {
            world.update(delta, 16, false);
        } else {
            // Written only when different, so the frames after the coda leave an already HOLDING
            // Mario untouched.
            if (world.mario.lifeState != Mario.State.HOLDING) {
                world.mario.lifeState = Mario.State.HOLDING;
            }
        }
    }

    /**
     * No method of this class assigns CODAING, so CAPTION lasts until other code sets the public
     * state. That code must also set stateTime back to 0, because updateCodaing measures its
     * phases from zero.
     */
    private void checkCodaing() {
        //DO NOTHING
    }

    private void updateCaption() {
    }

    /**
     * HOLDING_FLOWER lasts musicTime. The test is strictly greater, so a frame landing exactly on
     * 18.8 s does not yet move on.
     */
    private void checkCaption() {
        if (stateTime > musicTime) {
            state = State.CAPTION;
            stateTime = 0;
        }
    }

    /**
     * Same motion step as updatePlacingCoin1, but with velocities aimed at the pattern. During the
     * first second world.coin2s is left alone. It still shows the coins where PLACING_COIN1
     * stopped them, since they are the same objects.
     */
    private void updatePlacingCoin2(float delta) {
        if (stateTime < 1) {
            return;
        }

        for (Vector2 velocity : coinMap2.keySet()) {
            // Each frame adds velocity * delta to a coin's position. Over 4.5 s these steps sum to
            // the displacement only up to the rounding of frame deltas.
            coinMap2.get(velocity).position.add(velocity.x * delta, velocity.y * delta);
        }

        world.coin2s.clear();
        world.coin2s.addAll(coinMap2.values());
    }

    private void checkPlacingCoin2() {
        // Reached 5.5 s into PLACING_COIN1, when the coins have finished moving toward their
        // random points.
        if (stateTime >= coin1Time + coin1To2) {
            state = State.PLACING_COIN2;


            int cursor = 0;
            // key is the velocity that moves each coin to its target within 4.5 seconds
            for (Coin2 coin : coinMap1.values()) {
                // The target is a pattern point shifted so the pattern origin sits 30 units left
                // of Mario's current x. cursor never passes the array end: coinMap1 got one put
                // per slot, so it holds at most positionList.length entries. For example, a coin
                // at (500, 100) with target (520, 10) gets velocity (20, -90) / 4.5, about (4.44,
                // -20) per second.
                coinMap2.put(positionList[cursor++].cpy().add(world.mario.position.x - 30, 0)
                        .sub(coin.position).mul(1 / coin2Time), coin);
            }

            stateTime = 0;
        }
    }

    private void updateWalking(float delta) {
        // Mario is advanced only while his x is at most 490 (1360 - 870). Past that the walk
        // stops, but the state still waits for stateTime to reach 4.5 s.
        if (world.mario.position.x <= 1360 - 870) {
            world.update(delta, 20, false);
        }
    }

    private void checkLooking() {
        if (stateTime >= 4.5f) {
            state = State.LOOKING;
            world.mario.lifeState = Mario.State.LOOKING;
            stateTime = 0;
        }
    }

    private void updateLooking() {
    }

    private void checkPlacingCoin1() {
        if (stateTime > lookTime) {
            state = State.PLACING_COIN1;
            // Set once on entry; Mario keeps this lifeState through both coin states until
            // checkHoldingFlower replaces it.
            world.mario.lifeState = Mario.State.PLACING_ICON;
            // One coin for each slot of positionList leaves Mario for a random point in view; key
            // is the velocity that takes it there within coin1Time
            for (int i = 0; i < positionList.length; i++) {
                // x is drawn uniformly from [mario.x - 30, mario.x + 30) and y from [0,
                // WORLD_HEIGHT). Subtracting Mario's position and scaling by 1/4.5 gives the
                // velocity, and every coin starts at Mario's position. For example, with Mario at
                // (490, 20) and target (505, 65), (15, 45) / 4.5 gives about (3.33, 10) per
                // second.
                coinMap1.put(new Vector2(world.mario.position.x - 30 + 60 * rand.nextFloat(),
                        World.WORLD_HEIGHT * rand.nextFloat()).sub(world.mario.position)
                        .mul(1 / coin1Time), new Coin2(world.mario.position, false));
            }
            stateTime = 0;
        }

    }

    private void updatePlacingCoin1(float delta) {
        // The coins neither move nor enter world.coin2s until one second has passed. They first
        // appear on the first frame past that point.
        if (stateTime < 1) {
            return;
        }

        for (Vector2 velocity : coinMap1.keySet()) {
            coinMap1.get(velocity).position.add(velocity.x * delta, velocity.y * delta);
        }

        // world.coin2s is cleared and refilled from the map on every moving frame, so it holds
        // exactly the coins of this state.
        world.coin2s.clear();
        world.coin2s.addAll(coinMap1.values());
    }

    private void checkHoldingFlower() {
        if (stateTime >= coin1Time + coin1To2) {
            state = State.HOLDING_FLOWER;
            world.mario.lifeState = Mario.State.HOLDING;
            // The moving coins are replaced by 149 new ones placed exactly on the pattern. This
            // removes any drift left by frame-step integration.
            world.coin2s.clear();
            for (int i = 0; i < positionList.length; i++) {
                // Same target formula as checkPlacingCoin2, using Mario's x at the moment of the
                // switch.
                world.coin2s.add(new Coin2(
                        positionList[i].cpy().add(world.mario.position.x - 30, 0),
                        false));
            }
            stateTime = 0;
        }
    }

    private void updateHoldingFlower() {

    }

    // converts layout coordinates of the coin pattern into world coordinates
    private Vector2 mapToWorld(double layoutX, double layoutY) {
        // layoutX is scaled by 0.09 screen widths per unit. layoutY counts downward from the top,
        // giving y = (1 - 0.16 * layoutY) of WORLD_HEIGHT. For example, (0.64, 0.38) maps to x =
        // 0.0576 screen widths and y = 0.9392 of the height. Across the table, layoutX lies in
        // [0.54, 10.195] and layoutY in [0.35, 4.735]. So every point falls within about 0.05 to
        // 0.92 of one screen width and 0.24 to 0.94 of the height.
        double posX = 0.09 * layoutX * World.WORLD_WIDTH_PER_SCREEN;
        double posY = (1.0 - 0.16 * layoutY) * World.WORLD_HEIGHT;
        return new Vector2((float) posX, (float) posY);
    }

    /**
     * Fills slots 0 to 148 in order with no gap, one mapToWorld call each. By layoutY the points
     * fall in three bands: slots 0 to 49 lie between 0.35 and 1.59, slots 50 to 115 between 2.06
     * and 3.37, and slots 116 to 148 between 3.85 and 4.735.
     */
    private void fillPositionList() {
        this.positionList[0] = mapToWorld(0.64, 0.38);
        this.positionList[1] = mapToWorld(0.61, 0.67);
        this.positionList[2] = mapToWorld(0.58, 0.91);
        this.positionList[3] = mapToWorld(0.54, 1.17);
        this.positionList[4] = mapToWorld(1.30, 0.35);
        this.positionList[5] = mapToWorld(1.26, 0.64);
        this.positionList[6] = mapToWorld(1.22, 0.91);
        this.positionList[7] = mapToWorld(1.20, 1.17);
        this.positionList[8] = mapToWorld(0.78, 0.79);
        this.positionList[9] = mapToWorld(1.02, 0.79);
        this.positionList[10] = mapToWorld(2.08, 0.69);
        this.positionList[11] = mapToWorld(1.88, 0.60);
        this.positionList[12] = mapToWorld(1.68, 0.67);
        this.positionList[13] = mapToWorld(1.56, 0.87);
        this.positionList[14] = mapToWorld(1.60, 1.09);
        this.positionList[15] = mapToWorld(1.85, 1.09);
        this.positionList[16] = mapToWorld(2.02, 0.95);
        this.positionList[17] = mapToWorld(2.14, 1.17);
        this.positionList[18] = mapToWorld(2.52, 0.62);
        this.positionList[19] = mapToWorld(2.50, 0.87);
        this.positionList[20] = mapToWorld(2.47, 1.11);
        this.positionList[21] = mapToWorld(2.42, 1.35);
        this.positionList[22] = mapToWorld(2.38, 1.59);
        this.positionList[23] = mapToWorld(2.70, 0.73);
        this.positionList[24] = mapToWorld(2.85, 0.58);
        this.positionList[25] = mapToWorld(3.05, 0.71);
        this.positionList[26] = mapToWorld(3.00, 0.93);
        this.positionList[27] = mapToWorld(2.87, 1.10);
        this.positionList[28] = mapToWorld(2.67, 1.17);
        this.positionList[29] = mapToWorld(3.365, 0.62);
        this.positionList[30] = mapToWorld(3.3449999999999998, 0.87);
        this.positionList[31] = mapToWorld(3.3150000000000004, 1.11);
        this.positionList[32] = mapToWorld(3.2649999999999997, 1.35);
        this.positionList[33] = mapToWorld(3.2249999999999996, 1.59);
        this.positionList[34] = mapToWorld(3.545, 0.73);
        this.positionList[35] = mapToWorld(3.6950000000000003, 0.58);
        this.positionList[36] = mapToWorld(3.8949999999999996, 0.71);
        this.positionList[37] = mapToWorld(3.8449999999999998, 0.93);
        this.positionList[38] = mapToWorld(3.715, 1.10);
        this.positionList[39] = mapToWorld(3.5149999999999997, 1.17);
        this.positionList[40] = mapToWorld(4.31, 0.67);
        this.positionList[41] = mapToWorld(4.24, 0.88);
        this.positionList[42] = mapToWorld(4.25, 1.09);
        this.positionList[43] = mapToWorld(4.49, 1.07);
        this.positionList[44] = mapToWorld(4.69, 0.91);
        this.positionList[45] = mapToWorld(4.70, 0.66);
        this.positionList[46] = mapToWorld(4.66, 1.16);
        this.positionList[47] = mapToWorld(4.59, 1.41);
        this.positionList[48] = mapToWorld(4.42, 1.55);
        this.positionList[49] = mapToWorld(4.19, 1.46);
        this.positionList[50] = mapToWorld(4.14, 2.26);
        this.positionList[51] = mapToWorld(4.11, 2.50);
        this.positionList[52] = mapToWorld(4.07, 2.75);
        this.positionList[53] = mapToWorld(4.05, 2.99);
        this.positionList[54] = mapToWorld(4.34, 2.19);
        this.positionList[55] = mapToWorld(4.54, 2.19);
        this.positionList[56] = mapToWorld(4.62, 2.38);
        this.positionList[57] = mapToWorld(4.48, 2.57);
        this.positionList[58] = mapToWorld(4.29, 2.62);
        this.positionList[59] = mapToWorld(4.68, 2.77);
        this.positionList[60] = mapToWorld(4.53, 2.97);
        this.positionList[61] = mapToWorld(4.24, 3.06);
        this.positionList[62] = mapToWorld(5.09, 2.49);
        this.positionList[63] = mapToWorld(5.05, 2.73);
        this.positionList[64] = mapToWorld(5.03, 2.99);
        this.positionList[65] = mapToWorld(5.20, 2.11);
        this.positionList[66] = mapToWorld(5.47, 2.48);
        this.positionList[67] = mapToWorld(5.44, 2.74);
        this.positionList[68] = mapToWorld(5.41, 3.00);
        this.positionList[69] = mapToWorld(5.59, 2.79);
        this.positionList[70] = mapToWorld(5.73, 2.59);
        this.positionList[71] = mapToWorld(5.89, 2.45);
        this.positionList[72] = mapToWorld(6.22, 2.49);
        this.positionList[73] = mapToWorld(6.44, 2.48);
        this.positionList[74] = mapToWorld(6.70, 2.48);
        this.positionList[75] = mapToWorld(6.49, 2.23);
        this.positionList[76] = mapToWorld(6.37, 2.74);
        this.positionList[77] = mapToWorld(6.39, 2.97);
        this.positionList[78] = mapToWorld(6.59, 3.06);
        this.positionList[79] = mapToWorld(6.76, 2.89);
        this.positionList[80] = mapToWorld(7.23, 2.14);
        this.positionList[81] = mapToWorld(7.17, 2.42);
        this.positionList[82] = mapToWorld(7.13, 2.70);
        this.positionList[83] = mapToWorld(7.09, 2.99);
        this.positionList[84] = mapToWorld(7.31, 2.72);
        this.positionList[85] = mapToWorld(7.51, 2.52);
        this.positionList[86] = mapToWorld(7.60, 2.76);
        this.positionList[87] = mapToWorld(7.67, 2.99);
        this.positionList[88] = mapToWorld(8.30, 2.49);
        this.positionList[89] = mapToWorld(8.10, 2.57);
        this.positionList[90] = mapToWorld(7.99, 2.80);
        this.positionList[91] = mapToWorld(8.08, 3.00);
        this.positionList[92] = mapToWorld(8.32, 2.99);
        this.positionList[93] = mapToWorld(8.62, 2.06);
        this.positionList[94] = mapToWorld(8.54, 2.32);
        this.positionList[95] = mapToWorld(8.48, 2.59);
        this.positionList[96] = mapToWorld(8.48, 2.82);
        this.positionList[97] = mapToWorld(8.57, 3.03);
        this.positionList[98] = mapToWorld(9.370000000000001, 2.57);
        this.positionList[99] = mapToWorld(9.17, 2.48);
        this.positionList[100] = mapToWorld(8.97, 2.55);
        this.positionList[101] = mapToWorld(8.85, 2.75);
        this.positionList[102] = mapToWorld(8.89, 2.9699999999999998);
        this.positionList[103] = mapToWorld(9.14, 2.9699999999999998);
        this.positionList[104] = mapToWorld(9.31, 2.83);
        this.positionList[105] = mapToWorld(9.43, 3.05);
        this.positionList[106] = mapToWorld(9.805, 2.49);
        this.positionList[107] = mapToWorld(9.735, 2.7);
        this.positionList[108] = mapToWorld(9.745000000000001, 2.91);
        this.positionList[109] = mapToWorld(9.985, 2.89);
        this.positionList[110] = mapToWorld(10.185, 2.73);
        this.positionList[111] = mapToWorld(10.195, 2.48);
        this.positionList[112] = mapToWorld(10.155000000000001, 2.98);
        this.positionList[113] = mapToWorld(10.085, 3.23);
        this.positionList[114] = mapToWorld(9.915, 3.37);
        this.positionList[115] = mapToWorld(9.685, 3.2800000000000002);
        this.positionList[116] = mapToWorld(6.53, 3.85);
        this.positionList[117] = mapToWorld(6.52, 4.13);
        this.positionList[118] = mapToWorld(6.50, 4.39);
        this.positionList[119] = mapToWorld(6.48, 4.65);
        this.positionList[120] = mapToWorld(7.04, 3.90);
        this.positionList[121] = mapToWorld(6.86, 4.10);
        this.positionList[122] = mapToWorld(6.68, 4.29);
        this.positionList[123] = mapToWorld(6.90, 4.48);
        this.positionList[124] = mapToWorld(7.13, 4.65);
        this.positionList[125] = mapToWorld(7.913, 4.163);
        this.positionList[126] = mapToWorld(7.713, 4.0729999999999995);
        this.positionList[127] = mapToWorld(7.513, 4.143);
        this.positionList[128] = mapToWorld(7.393000000000001, 4.343);
        this.positionList[129] = mapToWorld(7.433, 4.563);
        this.positionList[130] = mapToWorld(7.683, 4.563);
        this.positionList[131] = mapToWorld(7.853, 4.423);
        this.positionList[132] = mapToWorld(7.973000000000001, 4.643);
        this.positionList[133] = mapToWorld(8.265, 4.165);
        this.positionList[134] = mapToWorld(8.485, 4.155);
        this.positionList[135] = mapToWorld(8.745000000000001, 4.155);
        this.positionList[136] = mapToWorld(8.535, 3.9050000000000002);
        this.positionList[137] = mapToWorld(8.415, 4.415);
        this.positionList[138] = mapToWorld(8.434999999999999, 4.6450000000000005);
        this.positionList[139] = mapToWorld(8.635, 4.735);
        this.positionList[140] = mapToWorld(8.805, 4.565);
        this.positionList[141] = mapToWorld(9.39, 4.37);
        this.positionList[142] = mapToWorld(9.57, 4.20);
        this.positionList[143] = mapToWorld(9.39, 4.07);
        this.positionList[144] = mapToWorld(9.20, 4.21);
        this.positionList[145] = mapToWorld(9.13, 4.44);
        this.positionList[146] = mapToWorld(9.21, 4.66);
        this.positionList[147] = mapToWorld(9.45, 4.65);
        this.positionList[148] = mapToWorld(9.64, 4.50);
    }

}
