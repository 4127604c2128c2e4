/*
 * Draws one frame of the Mario scene by reading World and never changing it. render() first moves
 * the camera after Mario, then draws the background layer: parallax clouds through the blend
 * batcher, then the rainbow and the ending cake through the plain batcher. After that it draws
 * every world object in one batch over the items texture. The cloud layout is random and fixed
 * once in the constructor, so it differs per renderer instance but stays stable during play.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.bottom.GLGraphics;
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
import com.example.jh.marioshowtime.utils.Animation;
import com.example.jh.marioshowtime.utils.BlendSpriteBatcher;
import com.example.jh.marioshowtime.utils.Camera2D;
import com.example.jh.marioshowtime.utils.SpriteBatcher;
import com.example.jh.marioshowtime.utils.TextureRegion;
import com.example.jh.marioshowtime.utils.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class WorldRenderer
{
    /**
     * The camera shows one screen's worth of world width and the full world height, so it only
     * ever scrolls horizontally.
     */
    private static final float CAMERA_WIDTH = World.WORLD_WIDTH_PER_SCREEN;
    private static final float CAMERA_HEIGHT = World.WORLD_HEIGHT;

    private Camera2D cam;
    private SpriteBatcher batcher;
    private BlendSpriteBatcher blendBatcher;
    private World world;
    /**
     * Cloud x values are offsets, not world positions; renderBackGrounds adds half the camera's
     * left edge to each.
     */
    private List<Cloud> cloudList;

    private Random rand;

    private GLGraphics glGraphics;

    /**
     * All collaborators are stored as given, and the camera is created here. The clouds are
     * generated once, so calling render() repeatedly does not reshuffle them.
     */
    public WorldRenderer(GLGraphics glGraphics, SpriteBatcher batcher, BlendSpriteBatcher blendBatcher,
                         World world) {
        this.glGraphics = glGraphics;
        this.world = world;
        this.batcher = batcher;
        this.blendBatcher = blendBatcher;
        this.cam = new Camera2D(glGraphics, CAMERA_WIDTH, CAMERA_HEIGHT);

        this.rand = new Random();

        cloudList = new ArrayList<Cloud>();
        float x = 0;
        // Each step adds 10 to 50 to x until x passes 118.5. A cloud is kept only if x is still
        // within 110, so the last step may add nothing. For example, steps of 30, 45, 20 and 40
        // give clouds at 30, 75 and 95, and the step to 135 ends the loop. At least one step
        // always runs, so the list can still be empty if the first step exceeds 110.
        while(x <= (120f - 1.5f)) {
            x += (10 + 40 * rand.nextFloat()); //间距在10~50的随机值
            // Each cloud gets a height from 7.75 up to 27.75 and a kind of 0, 1 or 2, which
            // selects its sprite and size.
            if(x <= 120f - 10f)
                cloudList.add(new Cloud(x, 7.75f + 20 * rand.nextFloat(), rand.nextInt(3)));

        }
    }

    public void render() {
        //脱离开始的第一屏和超过最后一屏时,相机的x坐标才和主角保持一致
        if (world.mario.position.x > 30.0f
                && world.mario.position.x < World.WORLD_WIDTH - 30f
                && !(world.state == World.State.CARTOONING
                && world.cartoon.state == Cartoon.State.CODAING)) {
            // Outside those bounds cam.position.x keeps its last value, so the camera freezes near
            // both world ends and during that cartoon state while Mario keeps moving.
            cam.position.x = world.mario.position.x;
        }

        // This must run after the camera x is updated and before any batch is drawn, or the frame
        // would use the previous frame's view.
        cam.setViewportAndMatrices();

        // The background is drawn first so every object sprite is painted over it.
        renderBackGrounds();
        renderObjects();
    }


    private void renderObjects() {
        GL10 gl = glGraphics.getGL();
        gl.glEnable(GL10.GL_BLEND);
        // Premultiplied-alpha blending: the source colour is added as is and the destination is
        // scaled by one minus source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // All object kinds share one batch over Assets.items. Later draws overlap earlier ones, so
        // static blocks come before monsters and Mario comes last.
        batcher.beginBatch(Assets.items);
        {
            renderCoin();
            renderCoin2();
            renderCoinBrick();
            renderGround();
            renderHardBrick();
            renderPipe();
            renderWoodenBrick();
            renderCoinCartoon();

            renderMonster();
            renderTortoise();
            renderShell();
            renderMario();
            //勿忘render.mario应该在最后渲染
        }
        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Uses Coin2's smaller size (0.8125 by 0.9375). A coin with animation disabled shows the still
     * frame icon1, and otherwise its stateTime picks a looping frame.
     */
    private void renderCoin2() {
        for(Coin2 coin: world.coin2s) {
            batcher.drawSprite(coin.position.x, coin.position.y,
                    Coin2.COIN_WIDTH2, Coin2.COIN_HEIGHT2,
                    coin.enableAnimation ? Assets.icon.getKeyFrame(coin.stateTime, Animation.Mode.ANIMATION_LOOPING) : Assets.icon1);
        }
    }

    /**
     * The burst coins use the full Coin size and always animate, driven by their own stateTime.
     */
    private void renderCoinCartoon() {
        for(CoinCartoon coinCartoon: world.coinCartoons) {
            batcher.drawSprite(coinCartoon.position.x, coinCartoon.position.y, Coin.COIN_WIDTH, Coin.COIN_HEIGHT,
                    Assets.icon.getKeyFrame(coinCartoon.stateTime, Animation.Mode.ANIMATION_LOOPING));
        }
    }

    private void renderWoodenBrick() {
        for(WoodenBrick woodenBrick: world.woodenBricks) {
            batcher.drawSprite(woodenBrick.position.x, woodenBrick.position.y,
                    WoodenBrick.WOODEN_BRICK_LENGTH, WoodenBrick.WOODEN_BRICK_LENGTH,
                    Assets.brick5);
        }
    }

    /**
     * side multiplies the width, so side -1 passes a negative width to drawSprite. The same
     * pattern is used for Shell, Monster, Ground edges and Mario.
     */
    private void renderTortoise() {
        for(Tortoise tortoise: world.tortoises) {
            batcher.drawSprite(tortoise.position.x, tortoise.position.y,
                    tortoise.side * Tortoise.TORTOISE_WIDTH, Tortoise.TORTOISE_HEIGHT,
                    Assets.tortoise.getKeyFrame(tortoise.stateTime, Animation.Mode.ANIMATION_LOOPING));
        }
    }

    private void renderShell() {
        for(Shell shell: world.shells) {
            batcher.drawSprite(shell.position.x, shell.position.y,
                    shell.side * Shell.SHELL_WIDTH, Shell.SHELL_HEIGHT,
                    Assets.shell);
        }
    }

    /**
     * A pipe is drawn bottom-up: `number` body segments stacked from the bounds' lower edge, then
     * one cap above them. drawSprite takes centre coordinates, which is why each y adds half a
     * height.
     */
    private void renderPipe() {
        for(Pipe pipe: world.pipes) {
            for(int i = 0; i < pipe.number; i++) {
                // Segment i is centred at lowerLeft.y + 1.7 i + 0.85. With number 2, the centres
                // are at +0.85 and +2.55, and the body ends at +3.4.
                batcher.drawSprite(pipe.position.x, pipe.bounds.lowerLeft.y + i * Pipe.PIPE_BOTTOM_HEIGHT + Pipe.PIPE_BOTTOM_HEIGHT / 2f,
                        Pipe.PIPE_BOTTOM_WIDTH, Pipe.PIPE_BOTTOM_HEIGHT,
                        Assets.pipeBottom);
            }
            // The cap's centre is at the body top plus 1.875. For number 2 that is +5.275, so its
            // upper edge meets the bounds height of 7.15.
            batcher.drawSprite(pipe.position.x, pipe.bounds.lowerLeft.y + pipe.number * Pipe.PIPE_BOTTOM_HEIGHT + Pipe.PIPE_TOP_HEIGHT / 2f,
                    Pipe.PIPE_TOP_WIDTH, Pipe.PIPE_TOP_HEIGHT,
                    Assets.pipeTop);
        }
    }

    private void renderMonster() {
        for(Monster monster: world.monsters) {
            batcher.drawSprite(monster.position.x, monster.position.y,
                    monster.side * Monster.MONSTER_LENGTH, Monster.MONSTER_LENGTH,
                    monster.isDead? Assets.monsterDie : Assets.monster.getKeyFrame(monster.stateTime, Animation.Mode.ANIMATION_LOOPING));
        }
    }

    private void renderHardBrick() {
        for(HardBrick hardBrick: world.hardBricks) {
            batcher.drawSprite(hardBrick.position.x, hardBrick.position.y,
                    HardBrick.HARD_BRICK_LENGTH, HardBrick.HARD_BRICK_LENGTH,
                    Assets.brick2);
        }
    }

    private void renderGround() {
        for(Ground ground: world.grounds) {
            // The extra 0.01 in width makes neighbouring ground tiles overlap slightly. For edge
            // tiles, side chooses the mirrored left or right edge.
            batcher.drawSprite(ground.position.x, ground.position.y,
                    ground.type == Ground.GROUND_CENTER ? Ground.GROUND_CENTRE_WIDTH + 0.01f: ground.side * (Ground.GROUND_EDGE_WIDTH + 0.01f), Ground.GROUND_HEIGHT, //中间的缝隙遮掩
                    ground.type == Ground.GROUND_CENTER ? Assets.groundCenter : Assets.groundEdge);
        }
    }

    /**
     * A bumped coin brick switches from brick3 to brick4.
     */
    private void renderCoinBrick() {
        for(CoinBrick coinBrick: world.coinBricks) {
            batcher.drawSprite(coinBrick.position.x, coinBrick.position.y,
                    CoinBrick.ICON_BRICK_LENGTH, CoinBrick.ICON_BRICK_LENGTH,
                    coinBrick.bumped ? Assets.brick4 : Assets.brick3);
        }
    }

    private void renderCoin() {
        for(Coin coin: world.coins) {
            batcher.drawSprite(coin.position.x, coin.position.y, Coin.COIN_WIDTH, Coin.COIN_HEIGHT,
                    coin.enableAnimation ? Assets.icon.getKeyFrame(coin.stateTime, Animation.Mode.ANIMATION_LOOPING) : Assets.icon1);
        }
    }

    /**
     * Picks one frame from lifeState. Only WALK and RUN animate, using Mario's stateTime.
     */
    private void renderMario() {
        TextureRegion keyFrame;
        switch(world.mario.lifeState) {
            case DEAD:
                keyFrame = Assets.marioDie;
                break;
            case STAND:
                keyFrame = Assets.marioStand;
                break;
            case WALK:
                keyFrame = Assets.marioWalking.getKeyFrame(world.mario.stateTime, Animation.Mode.ANIMATION_LOOPING);
                break;
            case JUMP:
                keyFrame = Assets.marioJump;
                break;
            case RUN:
                keyFrame = Assets.marioRunning.getKeyFrame(world.mario.stateTime, Animation.Mode.ANIMATION_LOOPING);
                break;
            case HOLDING:
                keyFrame = Assets.marioHolding;
                break;
            case PLACING_ICON:
                keyFrame = Assets.marioPlacingIcon;
                break;
            // LOOKING has no case of its own and reaches this default.
            default:
                keyFrame = Assets.marioLooking;
                break;
        }

        // Mario is last in the batch, so he is drawn over pipes, bricks and enemies that share his
        // position.
        batcher.drawSprite(world.mario.position.x, world.mario.position.y,
                world.mario.side * Mario.MARIO_WIDTH, Mario.MARIO_HEIGHT,
                keyFrame);
    }

    /**
     * Draws the background in two batches: the clouds through blendBatcher on Assets.items, then
     * the rainbow and the cake through batcher on Assets.addItems.
     */
    private void renderBackGrounds() {
        // This is the camera's left edge in world units. Adding half of it to each cloud's offset
        // means that when the camera moves 10 units, the clouds move 5 on screen relative to the
        // scene.
        float startCameraPositionX = cam.position.x - CAMERA_WIDTH / 2f;

        GL10 gl = glGraphics.getGL();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        //云按一半的相机速度移动
        blendBatcher.beginBatch(Assets.items);
        for(Cloud cloud: cloudList) {
            switch (cloud.kind) {
                case 0:
                    // The three cloud kinds differ only in sprite and size. The fifth argument,
                    // 1.0f, is passed the same for all of them. Any kind outside 0 to 2 would draw
                    // nothing, but the constructor only produces 0 to 2.
                    blendBatcher.drawSprite(cloud.position.x + startCameraPositionX / 2f, cloud.position.y,
                            11.2f, 7.03f, 1.0f,
                            Assets.cloud1);
                    break;
                case 1:
                    blendBatcher.drawSprite(cloud.position.x + startCameraPositionX / 2f, cloud.position.y,
                            7.45f, 5.297f, 1.0f,
                            Assets.cloud2);
                    break;
                case 2:
                    blendBatcher.drawSprite(cloud.position.x + startCameraPositionX / 2f, cloud.position.y,
                            9.375f, 8.81f, 1.0f,
                            Assets.cloud3);
                    break;
            }

        }
        blendBatcher.endBatch();

        batcher.beginBatch(Assets.addItems);
        // The rainbow has a fixed world position. Its height is 62 * 15 / 30 = 31 units by 26.09
        // wide.
        batcher.drawSprite(507.2f, 18.25f, 26.09f, 62f * 15f / 30f, Assets.rainbow);

        //祝贺的时候
        if(world.state == World.State.CARTOONING && world.cartoon.state == Cartoon.State.CODAING) {
            // The cake appears only once the cartoon's stateTime has passed the blank,
            // text-entrance and text-stay times combined.
            if(!(world.cartoon.stateTime <= world.cartoon.INIT_BLANK_LAST_TIME +
                    world.cartoon.TEXT_ENTRANCE_LAST_TIME +
                    world.cartoon.TEXT_STAY_LAST_TIME)) {
                //显示蛋糕
                if(world.cartoon.stateTime <= world.cartoon.INIT_BLANK_LAST_TIME +
                        world.cartoon.TEXT_ENTRANCE_LAST_TIME +
                        world.cartoon.TEXT_STAY_LAST_TIME +
                        world.cartoon.CAKE_ENTRANCE_LAST_TIME) {
                    // While stateTime is still within the cake-entrance time as well, the cake
                    // (417/50 = 8.34 by 475/50 = 9.5) is placed 3.1 units left of Mario's left
                    // edge. After that it is drawn at the fixed x 478.68997.
                    batcher.drawSprite(world.mario.position.x - Mario.MARIO_WIDTH / 2f - 3.1f, 7.5f,
                            417f / 50f, 475f / 50f,
                            Assets.cake);
                } else {
                    //显示在pipe上的蛋糕
                    batcher.drawSprite(478.68997f, 7.5f,
                            417f / 50f, 475f / 50f,
                            Assets.cake);
                }
            }
        }
        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Position here is a screen-relative offset; renderBackGrounds turns it into a drawing
     * position every frame.
     */
    private class Cloud {
        public Vector2 position; //这里的position是背景的相对位置,就是说实际上面是0...
        public int kind;
        public Cloud(float x, float y, int kind) {
            this.position = new Vector2(x, y);
            this.kind = kind;
        }
    }
}
