/*
 * Loads every texture region, animation, sound and music of the game into static fields and
 * chooses which music plays. load cuts the two atlases into 64 x 64 regions with cell, builds the
 * animations from consecutive cells, creates the sounds and the looping music from assets, and
 * starts the current music. reload must follow load, since it uses the textures and the current
 * music that load set. All playback goes through playSound and playMusic, which play nothing while
 * Settings.soundEnabled is false.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.bottom.AndroidAudio;
import com.example.jh.marioshowtime.bottom.GLGame;
import com.example.jh.marioshowtime.interfaces.Music;
import com.example.jh.marioshowtime.interfaces.Sound;
import com.example.jh.marioshowtime.utils.Animation;
import com.example.jh.marioshowtime.utils.Texture;
import com.example.jh.marioshowtime.utils.TextureRegion;

/**
 * Textures, regions, sounds and music, loaded once on the first surface. Every region has its own
 * 64 x 64 cell in its atlas, eight cells to a row.
 */
public class Assets {
    private static final int CELL = 64;

    public static Texture items;
    public static Texture addItems;

    public static TextureRegion brick2, brick3, brick4, brick5;
    public static TextureRegion button1Bottom, button1Top, button2Pressed, button2Unpressed;
    public static TextureRegion cloud1, cloud2, cloud3;
    public static TextureRegion gameOver, groundCenter, groundEdge;
    public static TextureRegion help, help2, helpBack, icon1, mainMenu, mainMenu2;
    public static TextureRegion marioDie, marioHolding, marioJump, marioLooking, marioPlacingIcon, marioStand;
    public static TextureRegion monsterDie, pause, pipeBottom, pipeTop, play, play2, quit, quit2;
    public static TextureRegion restart, restart2, resume, resume2, shell;
    public static TextureRegion story1, story2, story3, story4, story5, story6;
    public static TextureRegion volumeOff, volumeOff2, volumeOn, volumeOn2;
    public static Animation icon, monster, tortoise, marioWalking, marioRunning;

    public static TextureRegion rainbow, cake;
    public static TextureRegion credit1, credit2, credit3, credit4, credit5, credit6;

    public static Sound touch, jump, getCoin, kickEnemy, die;
    /**
     * Whichever of the menu or game music playMusic chose last; reload plays it again.
     */
    public static Music currentMusic;
    private static Music menuMusic, gameMusic;

    /**
     * Each call builds new objects and assigns every field again; the regions of items use cells 0
     * to 62.
     */
    public static void load(GLGame game) {
        items = new Texture(game, "items.png");
        brick2 = cell(items, 0);
        brick3 = cell(items, 1);
        brick4 = cell(items, 2);
        brick5 = cell(items, 3);
        button1Bottom = cell(items, 4);
        button1Top = cell(items, 5);
        button2Pressed = cell(items, 6);
        button2Unpressed = cell(items, 7);
        cloud1 = cell(items, 8);
        cloud2 = cell(items, 9);
        cloud3 = cell(items, 10);
        gameOver = cell(items, 11);
        groundCenter = cell(items, 12);
        groundEdge = cell(items, 13);
        help = cell(items, 14);
        help2 = cell(items, 15);
        helpBack = cell(items, 16);
        icon1 = cell(items, 17);
        mainMenu = cell(items, 18);
        mainMenu2 = cell(items, 19);
        marioDie = cell(items, 20);
        marioHolding = cell(items, 21);
        marioJump = cell(items, 22);
        marioLooking = cell(items, 23);
        marioPlacingIcon = cell(items, 24);
        marioStand = cell(items, 25);
        monsterDie = cell(items, 26);
        pause = cell(items, 27);
        pipeBottom = cell(items, 28);
        pipeTop = cell(items, 29);
        play = cell(items, 30);
        play2 = cell(items, 31);
        quit = cell(items, 32);
        quit2 = cell(items, 33);
        restart = cell(items, 34);
        restart2 = cell(items, 35);
        resume = cell(items, 36);
        resume2 = cell(items, 37);
        shell = cell(items, 38);
        story1 = cell(items, 39);
        story2 = cell(items, 40);
        story3 = cell(items, 41);
        story4 = cell(items, 42);
        story5 = cell(items, 43);
        story6 = cell(items, 44);
        volumeOff = cell(items, 45);
        volumeOff2 = cell(items, 46);
        volumeOn = cell(items, 47);
        volumeOn2 = cell(items, 48);
        // Animations take consecutive cells: icon shows cells 49 to 52 for 0.2 s each, so one
        // cycle lasts 0.8 s.
        icon = new Animation(0.2f, cell(items, 49), cell(items, 50), cell(items, 51), cell(items, 52));
        monster = new Animation(0.2f, cell(items, 53), cell(items, 54));
        tortoise = new Animation(0.2f, cell(items, 55), cell(items, 56));
        // Walking cycles through three frames in 0.3 s, and running through the next three in 0.15
        // s.
        marioWalking = new Animation(0.1f, cell(items, 57), cell(items, 58), cell(items, 59));
        marioRunning = new Animation(0.05f, cell(items, 60), cell(items, 61), cell(items, 62));

        // addItems has its own numbering, starting again at cell 0.
        addItems = new Texture(game, "addItems.png");
        rainbow = cell(addItems, 0);
        cake = cell(addItems, 1);
        credit1 = cell(addItems, 2);
        credit2 = cell(addItems, 3);
        credit3 = cell(addItems, 4);
        credit4 = cell(addItems, 5);
        credit5 = cell(addItems, 6);
        credit6 = cell(addItems, 7);

        // The audio back end comes from the game, so load needs a GLGame rather than any Game.
        AndroidAudio audio = game.getAudio();
        touch = audio.newSound("touch.ogg");
        jump = audio.newSound("jump.ogg");
        getCoin = audio.newSound("getCoin.ogg");
        kickEnemy = audio.newSound("kickEnemy.ogg");
        die = audio.newSound("die.ogg");
        menuMusic = audio.newMusic("menu.ogg");
        // Both musics loop, so they play on until paused or stopped.
        menuMusic.setLooping(true);
        gameMusic = audio.newMusic("game.ogg");
        gameMusic.setLooping(true);
        // The first music follows Settings.state as it is at loading time.
        playMusic();
    }

    private static TextureRegion cell(Texture atlas, int index) {
        // Index to pixel cell, eight to a row: index 13 is column 5, row 1, so its corner is at
        // 320, 64 and it spans 64 x 64.
        return new TextureRegion(atlas, index % 8 * CELL, index / 8 * CELL, CELL, CELL);
    }

    /**
     * On a later surface the textures are uploaded again, and the music paused on leaving goes on.
     */
    public static void reload() {
        items.reload();
        addItems.reload();
        // With sound off, nothing is played.
        if (Settings.soundEnabled)
            currentMusic.play();
    }

    public static void playSound(Sound sound) {
        if (Settings.soundEnabled)
            sound.play(1);
    }

    /**
     * Makes the music of Settings.state the current one, and plays it while sound is on.
     */
    public static void playMusic() {
        // Any state but PLAYING takes the menu music; the music that was current before is left as
        // it is.
        currentMusic = Settings.state == Settings.States.PLAYING ? gameMusic : menuMusic;
        if (Settings.soundEnabled)
            currentMusic.play();
    }
}
