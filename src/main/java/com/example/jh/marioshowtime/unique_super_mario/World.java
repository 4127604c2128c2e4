/*
 * Builds one fixed level and runs its simulation one frame at a time. The constructor fills typed
 * lists through generateLevel, then registers every non-moving piece in a spatial hash grid once.
 * Each update first advances coins, coin animations, Mario, shells, monsters and tortoises. It
 * then inserts the live moving objects into the grid, resolves collisions for Mario, then shells,
 * then monsters, then tortoises, and clears the grid's dynamic cells again. Mario's pass runs
 * first, so an enemy he stomps is already removed or turned into a shell before the later passes
 * see it.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.unique_super_mario.simulation.Coin;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Coin2;
import com.example.jh.marioshowtime.unique_super_mario.simulation.CoinBrick;
import com.example.jh.marioshowtime.unique_super_mario.simulation.CoinCartoon;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Ground;
import com.example.jh.marioshowtime.unique_super_mario.simulation.HardBrick;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Mario;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Monster;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Pipe;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Shell;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Tortoise;
import com.example.jh.marioshowtime.unique_super_mario.simulation.WoodenBrick;
import com.example.jh.marioshowtime.utils.DynamicGameObject;
import com.example.jh.marioshowtime.utils.GameObject;
import com.example.jh.marioshowtime.utils.OverlapTesterForMario;
import com.example.jh.marioshowtime.utils.SpatialHashGridForMario;
import com.example.jh.marioshowtime.utils.StaticGameObject;
import com.example.jh.marioshowtime.utils.Vector2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The entity lists are final and public: the list objects never change, only their contents, as
 * coins are collected and tortoises become shells.
 */
public class World {
    public static final float WORLD_HEIGHT = 33.75f;
    public static final float WORLD_WIDTH = 600f;
    public static final float WORLD_WIDTH_PER_SCREEN = 60f;
    /**
     * Magnitude of downward acceleration; a coin-brick bump resets Mario's vertical acceleration
     * to its negative so he starts falling at once.
     */
    public static final float GRAVITY = 60.0f;
    public static final Vector2 gravity = new Vector2(0, -GRAVITY);
    private Random rand;
    public final Mario mario;
    public final List<Ground> grounds;
    public final List<Shell> shells;
    public final List<HardBrick> hardBricks;
    public final List<Coin> coins;
    public final List<Coin2> coin2s;
    public final List<CoinBrick> coinBricks;
    public final List<Monster> monsters;
    public final List<Pipe> pipes;
    public final WorldListener listener;
    public final List<Tortoise> tortoises;
    public final List<WoodenBrick> woodenBricks;
    public final List<CoinCartoon> coinCartoons;
    /**
     * Static pieces are inserted once in the constructor. Monsters, tortoises and shells are
     * re-inserted at the start of each collision pass and cleared at its end, so their cells
     * follow the positions reached that frame.
     */
    private SpatialHashGridForMario grid;

    public final Cartoon cartoon;

    /**
     * Set to GAMING on construction, CARTOONING by checkCartooning and GAME_OVER by checkGameOver.
     */
    public State state;
    /**
     * Counts collected coins: each coin Mario touches, on either axis, adds one.
     */
    public int score;

    enum State {
        GAMING, GAME_OVER, CARTOONING, PAUSING
    }

    public World(WorldListener listener) {
        // Mario starts at x = 20, on the opening run of thirteen ground tiles.
        this.mario = new Mario(20f, 4.125f);
        this.grounds = new ArrayList<>();
        this.shells = new ArrayList<>();
        this.hardBricks = new ArrayList<>();
        this.coins = new ArrayList<>();
        this.coin2s = new ArrayList<>();
        this.coinBricks = new ArrayList<>();
        this.monsters = new ArrayList<>();
        this.pipes = new ArrayList<>();
        this.tortoises = new ArrayList<>();
        this.woodenBricks = new ArrayList<>();
        this.coinCartoons = new ArrayList<>();
        this.listener = listener;
        this.cartoon = new Cartoon(this);
        // The lists must be filled before the grid loops below run, because static objects are
        // registered only here; anything added to these lists later is not in the grid.
        generateLevel();
        state = State.GAMING;
        score = 0;
        rand = new Random();

        // 把所有的物体加入到空间索引类中
        grid = new SpatialHashGridForMario(WORLD_WIDTH, WORLD_HEIGHT, 22);
        grid.setMario(mario);
        // Only pieces that do not move go in as static; shells, monsters and tortoises are
        // inserted per frame in checkCollisions.
        for(Ground o : grounds){
            grid.insertStaticObject(o);
        }
        for (HardBrick h : hardBricks) {
            grid.insertStaticObject(h);
        }
        for(CoinBrick c : coinBricks){
            grid.insertStaticObject(c);
        }
        for(Coin c : coins){
            grid.insertStaticObject(c);
        }
        for(WoodenBrick w : woodenBricks){
            grid.insertStaticObject(w);
        }
        for(Pipe p : pipes){
            grid.insertStaticObject(p);
        }


    }

    /**
     * 设置怪物，砖头的位置，类型等。
     */
    private void generateLevel() {
        // Positions given to constructors are centres, as adjustBounds treats them; tiles are
        // placed 5.5 apart, so the first centre, 2.75, is half a step from 0.
        float x = 2.75f;
        // 首段
        for (int i = 0; i < 13; i++) {
            grounds.add(new Ground(x, 1.375f, Ground.GROUND_CENTER, 1));  // 标准
            x += 5.5f;
        }
        // After the 13 full tiles, x sits at 74.25. Stepping back half a tile and forward one
        // eighth gives 72.1875, the centre of the narrow edge piece before the hole.
        x = x - 2.75f + 5.5f / 8f;
        grounds.add(new Ground(x, 1.375f, Ground.GROUND_EDGE, -1));   // 洞

        // 第一部分：怪物与砖头
        float centreX = 40f;
        monsters.add(new Monster(63f, 4.125f));
        woodenBricks.add(new WoodenBrick(centreX - 2.8f, 3.5f * 3f));
        coinBricks.add(new CoinBrick(centreX, 3.5f * 3f));
        woodenBricks.add(new WoodenBrick(centreX + 2.8f, 3.5f * 3f));

        coins.add(new Coin(centreX, 3.5f * 3f + 2.775f, true));
        coins.add(new Coin(centreX - 1.53f, 3.5f * 3f + 2.775f, true));
        coins.add(new Coin(centreX - 1.53f * 2f, 3.5f * 3f + 2.775f, true));
        coins.add(new Coin(centreX + 1.53f, 3.5f * 3f + 2.775f, true));
        coins.add(new Coin(centreX + 1.53f * 2f, 3.5f * 3f + 2.775f, true));
        coins.add(new Coin(centreX, 3.5f * 3f + 2.775f + 2.25f, true));
        coins.add(new Coin(centreX - 1.53f, 3.5f * 3f + 2.775f + 2.25f, true));
        coins.add(new Coin(centreX - 1.53f * 2f, 3.5f * 3f + 2.775f + 2.25f, true));
        coins.add(new Coin(centreX + 1.53f, 3.5f * 3f + 2.775f + 2.25f, true));
        coins.add(new Coin(centreX + 1.53f * 2f, 3.5f * 3f + 2.775f + 2.25f, true));


        // Skips a 13-unit hole: 72.1875 + 13 + 0.6875 gives 85.875, which addGrounds takes as the
        // left boundary of the next run.
        x += 13f + 5.5f / 8f;
        // 第二部分：标准&洞
        addGrounds(x, 1.375f, 6);
        // 第三部分：管道
        pipes.add(new Pipe(3, x + 2.8125f + 10f, 2f + 5.175f));
        // 第四部分：怪物构成区域
        monsters.add(new Monster(x + 5.625f + 10f + 3f, 4.125f));
        // 第五部分：砖头
        float itemX = x + 5.625f + 20f + 4 * 0.35f;
        // Column i holds i bricks stacked 2.8 apart from height 4.15. This gives one brick at
        // 112.9, two at 115.7 and three at 118.5, the top one at 9.75; itemX ends at about 121.3.
        for (int i = 1; i <= 3; i++) {
            for (int j = 0; j < i; j++) {
                hardBricks.add(new HardBrick(itemX, 2.75f + 2.8f * j + 2.8f * 0.5f));
            }
            itemX += 2.8f;
        }
        // A raised ground run at height 17.525, starting about 119.9, which is 1.4 right of the
        // last stair column's centre. Its returned end, about 155.65, becomes x.
        x = addGrounds(itemX - 4 * 0.35f, 17.525f, 6);
        // 第六部分：
        float arc = x - 16.5f - 1.375f;
        coins.add(new Coin(arc-5.5f+2.5f, 28f, true));
        coins.add(new Coin(arc+5.5f-2.5f, 28f, true));
        // Places coins on an ellipse centred at (arc, 25) with horizontal radius 6 and vertical
        // radius 5, stepping the angle by pi/12 across the fixed range; the angle is kept as a
        // double and only the results are cast to float.
        for(double i = 3.665191429188092; i <= 5.759586531581287; i += Math.PI * 2 / 24) {
            coins.add(new Coin(arc + (float)(6f * Math.cos(i)), 25f + (float)(5f * Math.sin(i)), false));
        }

        // 第七部分：
        for (int i = 0; i < 6; i++) {
            x += 8f;
            x = addGrounds(x, 1.375f, 2);
        }

        // A 15-unit hole, so x is about 301.15, the left boundary of the long run below.
        x += 15f;
        // Eleven ground-level coins start at about 305.52 and are spaced 2.53 apart.
        itemX = x + 2.8f + 0.765f + 0.8075f;
        for (int i = 0; i < 11; i++) {
            coins.add(new Coin(itemX, 4.125f, true));
            itemX += 1.53f + 1f;
        }

        // 第八部分：
        hardBricks.add(new HardBrick(x + 0.5f + 1.4f, 4.15f));
        // x becomes about 364.4, the end of this run; the sections below count backwards from it.
        x = addGrounds(x, 1.375f, 11);

        // 第九部分
        itemX = x - 30f + 2.8125f + 0.05875f + 0.765f;
        for (int i = 0; i < 9; i++) {
            coins.add(new Coin(itemX, 4.125f, true));
            itemX += 1.53f + 1f;
        }
        pipes.add(new Pipe(2, x - 30f, 2f + 4.325f));

        // 第十部分

        monsters.add(new Monster(x - 40f, 4.125f));
        tortoises.add(new Tortoise(x - 33f + 13f, 4.5f));
        monsters.add(new Monster(x - 33f + 23f, 4.125f));

        // 第十一部分
        itemX = x - 0.5f - 2.8f * 0.5f;
        hardBricks.add(new HardBrick(itemX, 4.15f));
        hardBricks.add(new HardBrick(itemX, 4.15f + 2.8f));
        for(int i = 0; i < 6; i++){
            itemX += 2.8f;
            hardBricks.add(new HardBrick(itemX,  4.15f + 2.8f));
        }
        hardBricks.add(new HardBrick(itemX, 4.15f));


        // Five coins after the gate, starting at about 383.47.
        float coinX = itemX + 2.8f * 0.5f + 2f + 1.53f * 0.5f;
        for(int i = 0; i < 5; i++){
            coins.add(new Coin(coinX, 4.125f, true));
            coinX += 1.53f + 1f;
        }

        // 第十二部分为终点


        x = itemX - 0.5f - 2.8f * 0.5f;
        addGrounds(x, 1.375f, 50);
    }

    /**
     * 添加标准模块和洞模块
     *
     * @param startX 指在生成此部分草地时左边起始地块的左边界位置
     * @param y      草地所在的高度
     * @param number 中间标准地块的数量
     */
    private float addGrounds(float startX, float y, int number) {
        // Example: startX 85.875 with number 6 puts the opening edge at 86.5625, centre tiles at
        // 90 through 117.5, and the closing edge at 120.9375.
        grounds.add(new Ground(startX + 5.5f / 8f /* 0.6875 */, y, Ground.GROUND_EDGE, 1));  // 起始的标准
        float x = startX + 1.375f + 2.75f;  // 2.75经过上一块
        for (int i = 0; i < number; i++) {
            grounds.add(new Ground(x, y, Ground.GROUND_CENTER, 1));
            x += 5.5f;
        }
        // x - 2.75 is the right boundary of the last centre tile; adding 0.6875 mirrors the
        // opening edge's offset from startX.
        x = x - 2.75f + 5.5f / 8f;
        grounds.add(new Ground(x, y, Ground.GROUND_EDGE, -1));

        // Returns startX + 5.5·number + 2.75, the closing edge's centre plus 0.6875; for startX
        // 85.875 and six tiles that is 121.625. Callers that chain sections add their next gap to
        // it.
        return number * 5.5f + startX + 2.75f;
    }


    /**
     * Each entity's own update runs before the collision checks, so collisions act on the
     * positions just reached. The cartoon trigger is checked only when gaming is true, and game
     * over is checked last, after this step's collisions may have killed Mario.
     */
    public void update(float deltaTime, float maxVelocity, boolean gaming) {

        updateCoin(deltaTime);
        updateCoinCartoon(deltaTime);
        updateMario(deltaTime, maxVelocity);
        updateShell(deltaTime);
        updateMonster(deltaTime);
        updateTortoise(deltaTime);
        checkCollisions(deltaTime);
        if (gaming) {
            checkCartooning();
        }
        checkGameOver();
    }

    /**
     * 更新金币动画对象，超时的动画被移除
     */
    private void updateCoinCartoon(float deltaTime) {
        // The iterator's remove lets finished animations be dropped during the walk; one is
        // removed only once its stateTime is strictly greater than LAST_TIME.
        Iterator<CoinCartoon> iterator = coinCartoons.iterator();
        while (iterator.hasNext()) {
            CoinCartoon coinCartoon = iterator.next();
            coinCartoon.update(deltaTime);
            if(coinCartoon.stateTime > CoinCartoon.LAST_TIME){
                iterator.remove();
            }
        }
    }

    /**
     * 更新金币各个对象位置等属性值
     */
    private void updateCoin(float deltaTime) {
        for (Coin coin : coins) {
            coin.update(deltaTime);
        }
    }

    /**
     * 更新Mario对象位置等属性值
     */
    private void updateMario(float deltaTime, float maxVelocity) {
        mario.update(deltaTime, maxVelocity);
    }

    /**
     * 更新贝壳对象位置等属性值
     */
    private void updateShell(float deltaTime) {
        for (Shell shell : shells) {
            shell.update(deltaTime);
        }
    }

    /**
     * 更新怪物对象位置等属性值
     */
    private void updateMonster(float deltaTime) {
        for (Monster monster : monsters) {
            monster.update(deltaTime);
        }
    }

    /**
     * 更新乌龟对象位置等属性值
     */
    private void updateTortoise(float deltaTime) {
        for (Tortoise tortoise : tortoises) {
            tortoise.update(deltaTime);
        }
    }

    /**
     * 进行碰撞检测，一旦检测到碰撞，就进行一系列操作，包括给对象新的位置赋值，调整速度等属性
     */
    private void checkCollisions(float deltaTime) {
        /*
        将动态物体插入空间索引类中
         */
        for(Monster monster : monsters){
            // Dead enemies are left out, so every collision query this frame misses them, even
            // though they stay in their lists and keep being updated.
            if(!monster.isDead){
                grid.insertMonster(monster);
            }
        }
        // Shells have no dead flag and are inserted every frame.
        for(Shell shell: shells){
            grid.insertShell(shell);
        }
        for(Tortoise tortoise : tortoises){
            if(!tortoise.isDead){
                grid.insertTortoise(tortoise);
            }
        }


        // Order matters: Mario's pass can remove enemies, mark them dead or add a new shell, which
        // goes into the grid at once. The later passes see those changes in the same frame.
        checkMarioCollisions(deltaTime);
        checkShellCollisions(deltaTime);
        checkMonsterCollisions(deltaTime);
        checkTortoiseCollisions(deltaTime);

        // Clears only the dynamic entries, so the next frame's insertions start from fresh
        // positions; static pieces stay registered.
        grid.clearDynamicCells();
    }

    /**
     * Shells bounce off static objects and knock out monsters and tortoises they hit on either
     * axis.
     */
    private void checkShellCollisions(float deltaTime) {
        for (Shell shell : shells) {
            boolean landed = false;

            // Candidates come from the grid; the numeric arguments are passed as given and differ
            // from the ones the Mario and enemy passes use.
            List<GameObject> potentials = grid.getPotentialColliders(shell, 1, 2, 4);
            List<OverlapTesterForMario.Pair> collisions = new ArrayList<>();
            OverlapTesterForMario.Pair collision = null;
            OverlapTesterForMario.Pair horizontalCollision = null;
            for (GameObject potential : potentials) {
                collisions.add(OverlapTesterForMario.overlapGameObjects(shell, potential, deltaTime));
            }

            /*
             就近选择一个碰撞
             */
            for(OverlapTesterForMario.Pair pair: collisions){
                // Keeps at most one vertical and one horizontal contact, each the one with the
                // smallest time; pairs with other directions are ignored. Both are handled in the
                // same frame, so a shell can land and bounce off a wall at once.
                if (pair.direction == OverlapTesterForMario.Direction.TOP || pair.direction == OverlapTesterForMario.Direction.BOTTOM) {
                    if (collision == null || pair.time < collision.time) {
                        collision = pair;
                    }
                }
                if (pair.direction == OverlapTesterForMario.Direction.LEFT_BORDER || pair.direction == OverlapTesterForMario.Direction.RIGHT_BORDER) {
                    if (horizontalCollision == null || pair.time < horizontalCollision.time) {
                        horizontalCollision = pair;
                    }
                }
            }

            // Coins are skipped, so shells pass through them with no response.
            if (horizontalCollision != null && !(horizontalCollision.obj instanceof Coin)) {
                if (horizontalCollision.obj instanceof StaticGameObject) {
                    listener.hitHard();
                    // Reversing x turns the shell around, and adjustBounds also pushes it 0.01
                    // clear of the wall.
                    shell.velocity.x = -shell.velocity.x;
                    adjustBounds(shell, horizontalCollision);
                } else if (horizontalCollision.obj instanceof Monster) {
                    listener.kickEnemy();
                    adjustBounds(shell, horizontalCollision);
                    ((Monster) horizontalCollision.obj).isDead = true;
                    // Setting isDead and removing the enemy from the grid keep it out of later
                    // queries this frame and out of future insertions.
                    grid.removeObject(horizontalCollision.obj);
                } else if (horizontalCollision.obj instanceof Tortoise) {
                    listener.kickEnemy();
                    adjustBounds(shell, horizontalCollision);
                    ((Tortoise) horizontalCollision.obj).isDead = true;
                    grid.removeObject(horizontalCollision.obj);
                }
            }
            if (collision != null && !(collision.obj instanceof Coin)) {
                if (collision.obj instanceof StaticGameObject) {
                    adjustBounds(shell, collision);

                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        shell.velocity.y = 0;
                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        shell.velocity.y = 0;
                        shell.accel.y = 0;
                        landed = true;
                    }
                } else if (collision.obj instanceof Monster) {
                    listener.kickEnemy();
                    adjustBounds(shell, collision);
                    ((Monster) collision.obj).isDead = true;
                    grid.removeObject(collision.obj);
                } else if (collision.obj instanceof Tortoise) {
                    listener.kickEnemy();
                    adjustBounds(shell, collision);
                    ((Tortoise) collision.obj).isDead = true;
                    grid.removeObject(collision.obj);
                }
            }
            // onGround is recomputed every frame, so a shell that lands on nothing this frame
            // counts as airborne.
            shell.onGround = landed;
        }

    }

    private void checkTortoiseCollisions(float deltaTime) {
        for (Tortoise tortoise : tortoises) {
            boolean landed = false;

            // Dead tortoises skip all collision work and end with onGround false.
            if (!tortoise.isDead) {
                List<GameObject> potentials = grid.getPotentialColliders(tortoise, 4);
                List<OverlapTesterForMario.Pair> collisions = new ArrayList<>();
                OverlapTesterForMario.Pair collision = null;
                OverlapTesterForMario.Pair horizontalCollision = null;
                for (GameObject potential : potentials) {
                    collisions.add(OverlapTesterForMario.overlapGameObjects(tortoise, potential, deltaTime));
                }

/*
         就近选择一个碰撞
         */
                for(OverlapTesterForMario.Pair pair: collisions){
                    if (pair.direction == OverlapTesterForMario.Direction.TOP || pair.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        if (collision == null || pair.time < collision.time) {
                            collision = pair;
                        }
                    }
                    if (pair.direction == OverlapTesterForMario.Direction.LEFT_BORDER || pair.direction == OverlapTesterForMario.Direction.RIGHT_BORDER) {
                        if (horizontalCollision == null || pair.time < horizontalCollision.time) {
                            horizontalCollision = pair;
                        }
                    }
                }

                // Tortoises turn around on any horizontal contact the grid returns other than a
                // coin.
                if (horizontalCollision != null && !(horizontalCollision.obj instanceof Coin)) {
                    adjustBounds(tortoise, horizontalCollision);
                    tortoise.velocity.x = -tortoise.velocity.x;
                }
                if (collision != null && !(collision.obj instanceof Coin)) {
                    adjustBounds(tortoise, collision);
                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        tortoise.velocity.y = 0;

                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        landed = true;

                        tortoise.velocity.y = 0;
                        tortoise.accel.y = 0;
                    }
                }

            }
            tortoise.onGround = landed;
        }
    }

    /**
     * Same logic as the tortoise pass; whether contact kills Mario is decided only in the Mario
     * pass.
     */
    private void checkMonsterCollisions(float deltaTime) {
        for (Monster monster : monsters) {
            boolean landed = false;

            // A stomped monster stays in the list but skips this block, so on every later frame
            // its onGround ends false.
            if (!monster.isDead) {
                List<GameObject> potentials = grid.getPotentialColliders(monster, 4);
                List<OverlapTesterForMario.Pair> collisions = new ArrayList<>();
                OverlapTesterForMario.Pair collision = null;
                OverlapTesterForMario.Pair horizontalCollision = null;
                for (GameObject potential : potentials) {
                    collisions.add(OverlapTesterForMario.overlapGameObjects(monster, potential, deltaTime));
                }

/*
         就近选择一个碰撞
         */
                for(OverlapTesterForMario.Pair pair: collisions){
                    if (pair.direction == OverlapTesterForMario.Direction.TOP || pair.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        if (collision == null || pair.time < collision.time) {
                            collision = pair;
                        }
                    }
                    if (pair.direction == OverlapTesterForMario.Direction.LEFT_BORDER || pair.direction == OverlapTesterForMario.Direction.RIGHT_BORDER) {
                        if (horizontalCollision == null || pair.time < horizontalCollision.time) {
                            horizontalCollision = pair;
                        }
                    }
                }

                if (horizontalCollision != null && !(horizontalCollision.obj instanceof Coin)) {
                    adjustBounds(monster, horizontalCollision);
                    monster.velocity.x = -monster.velocity.x;
                }
                if (collision != null && !(collision.obj instanceof Coin)) {
                    adjustBounds(monster, collision);
                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        monster.velocity.y = 0;

                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        landed = true;

                        monster.velocity.y = 0;
                        monster.accel.y = 0;
                    }
                }
            }
            monster.onGround = landed;
        }
    }

    /**
     * 对马里奥的碰撞检测：可能会有三种检测结果，水平方向碰撞，和垂直方向碰撞，和没有碰撞。
     */
    private void checkMarioCollisions(float deltaTime) {
        boolean landed = false;
        mario.jump = false;
        // For a dead Mario no contacts are resolved, and onGround ends false.
        if (mario.lifeState != Mario.State.DEAD) {
            // Mario's query passes one more category than the shell query does.
            List<GameObject> potentials = grid.getPotentialColliders(mario, 1, 2, 3, 4);
            List<OverlapTesterForMario.Pair> collisions = new ArrayList<>();
            OverlapTesterForMario.Pair collision = null;
            OverlapTesterForMario.Pair horizontalCollision = null;
            for (GameObject potential : potentials) {
                collisions.add(OverlapTesterForMario.overlapGameObjects(mario, potential, deltaTime));
            }

    /*
         就近选择一个碰撞
         */
            for(OverlapTesterForMario.Pair pair: collisions){
                if (pair.direction == OverlapTesterForMario.Direction.TOP || pair.direction == OverlapTesterForMario.Direction.BOTTOM) {
                    if (collision == null || pair.time < collision.time) {
                        collision = pair;
                    }
                }
                if (pair.direction == OverlapTesterForMario.Direction.LEFT_BORDER || pair.direction == OverlapTesterForMario.Direction.RIGHT_BORDER) {
                    if (horizontalCollision == null || pair.time < horizontalCollision.time) {
                        horizontalCollision = pair;
                    }
                }
            }
            /*
             处理水平方向上的碰撞
             */


            // 有三种情况：碰到金币，碰到静态物体，碰到动态物体
            // 1. 碰到金币：通知监听，移除金币，金币数量加一
            // 2. 碰到静态物体：将水平方向的加速度和速度置为0，并调整位置
            // 3. 碰到动态物体：调整位置，马里奥死亡
            if (horizontalCollision != null) {
                // The coin leaves both the list and the grid, so it cannot be collected twice. The
                // Coin test comes before the static test, so a coin never acts as a wall.
                if (horizontalCollision.obj instanceof Coin) {
                    listener.coin();
                    coins.remove(horizontalCollision.obj);
                    grid.removeObject(horizontalCollision.obj);
                    score += 1;
                } else if (horizontalCollision.obj instanceof StaticGameObject) {
                    mario.accel.x = 0;
                    mario.velocity.x = 0;

                    adjustBounds(mario, horizontalCollision);
                } else if (horizontalCollision.obj instanceof DynamicGameObject) {
                    adjustBounds(mario, horizontalCollision);
                    mario.lifeState = Mario.State.DEAD;
                    grid.removeObject(horizontalCollision.obj);
                }
            }


            // 垂直方向上的碰撞：
            // 1. 碰到金币：通知监听，移除金币，金币数量加一
            // 2. 碰到金币砖：从上方落下时站在砖上；从下方顶到时第一次弹出金币动画，并开始下落
            // 3. 从下方碰到管道：不做处理
            // 4. 碰到其他静态物体：垂直速度置为0，调整位置，从上方落下时站在物体上
            // 5. 碰到怪物或乌龟：从下方碰到时马里奥死亡；踩到时消灭敌人并弹起，乌龟变成贝壳
            // 6. 碰到贝壳：从下方碰到时马里奥死亡；踩到时贝壳在静止与滑动之间切换
            if (collision != null) {
                if (collision.obj instanceof Coin) {
                    listener.coin();
                    coins.remove(collision.obj);
                    grid.removeObject(collision.obj);
                    score += 1;
                }
                else if(collision.obj instanceof CoinBrick){
                    // Tested before the generic static branch, so coin bricks get this handling;
                    // Mario is snapped to the brick's edge in both directions.
                    adjustBounds(mario, collision);
                    CoinBrick coinBrick = (CoinBrick) collision.obj;
                    if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        landed = true;
                    } else if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        // bumped lets the coin animation appear only on the first hit from below;
                        // later hits only stop Mario's rise. The animation is requested 1.4 above
                        // the brick's centre.
                        if(!coinBrick.bumped){
                            listener.coinCartoon(coinBrick.position.x, coinBrick.position.y + 7f * 2 / 10f);
                        }
                        mario.velocity.y = 0;
                        // Zeroing vertical speed and restoring full downward acceleration sends
                        // Mario straight back down from the brick.
                        mario.accel.y = -GRAVITY;
                        coinBrick.bumped = true;
                    }
                } else if (collision.obj instanceof Pipe
                        && collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                    // 从下方碰到管道时不做处理
                } else if (collision.obj instanceof StaticGameObject) {
                    // Vertical speed is zeroed for a static contact from either side; only a
                    // landing sets onGround.
                    mario.velocity.y = 0;
                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        adjustBounds(mario, collision);
                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        adjustBounds(mario, collision);
                        landed = true;
                    }
                } else if (collision.obj instanceof Monster) {
                    adjustBounds(mario, collision);
                    // Meeting the monster from below kills Mario; a stomp from above kills the
                    // monster and bounces Mario through jumpWithoutJudge.
                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        mario.lifeState = Mario.State.DEAD;
                        grid.removeObject(collision.obj);
                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        listener.kickEnemy();
                        mario.jumpWithoutJudge();
                        // The stomped monster stays in monsters with isDead set, so later passes
                        // skip it, and its onGround is cleared.
                        grid.removeObject(collision.obj);
                        ((Monster) collision.obj).isDead = true;
                        ((Monster) collision.obj).onGround = false;
                    }
                } else if (collision.obj instanceof Tortoise) {
                    adjustBounds(mario, collision);
                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        mario.lifeState = Mario.State.DEAD;
                        grid.removeObject(collision.obj);
                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        listener.kickEnemy();
                        mario.jumpWithoutJudge();
                        // The tortoise list is not being iterated during Mario's pass, so removing
                        // from it here does not disturb a loop.
                        tortoises.remove(collision.obj);
                        grid.removeObject(collision.obj);
                        // The shell takes the tortoise's x and sits 1.42 above the tortoise's
                        // bottom edge.
                        Shell shell = new Shell(collision.obj.position.x, collision.obj.bounds.lowerLeft.y + 1.42f);
                        shells.add(shell);
                        // Inserted into the grid at once, so checkShellCollisions handles the new
                        // shell in this same frame; clearDynamicCells removes it with the rest at
                        // the end.
                        grid.insertShell(shell);
                    }
                } else if (collision.obj instanceof Shell) {
                    adjustBounds(mario, collision);
                    if (collision.direction == OverlapTesterForMario.Direction.BOTTOM) {
                        // Unlike the monster and tortoise cases, the shell is not removed from the
                        // grid here.
                        mario.lifeState = Mario.State.DEAD;
                    } else if (collision.direction == OverlapTesterForMario.Direction.TOP) {
                        listener.bump();
                        mario.jumpWithoutJudge();
                        Shell shell = (Shell) collision.obj;
                        // A stomp toggles the shell. A still shell is sent left or right at
                        // random, about half the time each way, and a moving one is stopped.
                        if (shell.velocity.x == 0) {
                            shell.velocity.x = (rand.nextFloat() > 0.5) ? Shell.SHELL_VELOCITY : -Shell.SHELL_VELOCITY;
                        } else {
                            shell.velocity.x = 0;
                        }
                    }
                }
            }
        }

        // Recomputed every frame: Mario is on the ground only if this frame's vertical contact was
        // a landing.
        mario.onGround = landed;
    }

    /**
     * 游戏结束条件：Mario死亡
     */
    public void checkGameOver() {
        // Fires listener.gameOver on every call while Mario is dead, not only on the frame he
        // dies.
        if (mario.lifeState == Mario.State.DEAD) {
            listener.gameOver();
            state = State.GAME_OVER;
        }
    }

    /**
     * 马里奥到达特定位置时，进入动画状态
     */
    public void checkCartooning() {
        // The threshold is x = 410. Besides this world's state, it switches the shared
        // Settings.state, so any code reading Settings sees the change.
        if (mario.position.x >= 530f - 120f) {
            Settings.state = Settings.States.VIDEOING;
            state = State.CARTOONING;
        }
    }

    /**
     * 根据碰撞方向，把物体移到被碰撞物体的边缘
     */
    private void adjustBounds(DynamicGameObject obj, OverlapTesterForMario.Pair collision) {
        // Snaps the mover so it just touches the other object, using half the extents of both.
        // Example: another object centred at y 1.375 with height 2.75 and a mover of height 2 give
        // TOP a new y of 1.375 + 1.375 + 1 = 3.75. Only position changes; callers handle velocity.
        switch (collision.direction) {
            case TOP:
                obj.position.y = collision.obj.position.y + collision.obj.bounds.height / 2 + obj.bounds.height / 2;
                break;
            case BOTTOM:
                obj.position.y = collision.obj.position.y - (collision.obj.bounds.height / 2 + obj.bounds.height / 2);
                break;
            case LEFT_BORDER:
                // Horizontal snaps add a 0.01 gap so the mover ends just outside the other object;
                // vertical snaps are exactly flush.
                obj.position.x = collision.obj.position.x - (collision.obj.bounds.width / 2 + obj.bounds.width / 2) - 1 / 100f;
                break;
            case RIGHT_BORDER:
                obj.position.x = collision.obj.position.x + collision.obj.bounds.width / 2 + obj.bounds.width / 2 + 1 / 100f;
                break;
        }
    }


    /**
     * Callbacks fired by the simulation: bump on a shell stomp, kickEnemy on each kill, hitHard
     * when a shell hits a static object, coin per collected coin, coinCartoon with the animation's
     * position, and gameOver while Mario is dead.
     */
    public interface WorldListener {
        void jump();

        void bump();

        void kickEnemy();

        void hitHard();

        void coin();

        void coinCartoon(float x, float y);

        void gameOver();
    }

    /**
     * Steps only the cartoon; none of update's entity updates or collision checks run here.
     */
    public void updateCartooning(float deltaTime) {
        cartoon.update(deltaTime);
    }

}
