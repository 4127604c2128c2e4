/*
 * End-to-end tests that start the whole game and drive it only through scripted touches, back
 * presses, waits and leave/return commands on a Phone. Between commands they read private state by
 * reflection: the current Screen, the World inside a GameScreen, and GL texture names. Where a
 * test writes into the running game (a story clock, Mario's position, a cut-scene clock), it holds
 * phone.frameLock so that no frame runs halfway through the change. Settings are static and
 * outlive a test, so they are reset before each one. The phone is closed after each one.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.example.jh.marioshowtime.bottom.GLGame;
import com.example.jh.marioshowtime.interfaces.Screen;
import com.example.jh.marioshowtime.phone.Phone;
import com.example.jh.marioshowtime.unique_super_mario.simulation.Mario;
import com.example.jh.marioshowtime.utils.Texture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * One test a job of the game: SuperMario launched under Robolectric, its GL thread and a person's
 * input played by the Phone in stubs/. Taps are screen pixels of the 1920x1080 view, y downwards.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Each test gets a new Phone. Its game stays null until launch, which lets enterLevel tell
     * whether it must launch first.
     */
    private final Phone phone = new Phone();

    @Before
    public void freshProcess() {
        // a new process on a phone: nothing in memory from the last test
        Settings.hasCreated = false;
        // Static Settings survive between tests in one JVM, so sound and game state are put back
        // to the values a fresh start would have.
        Settings.soundEnabled = true;
        Settings.state = Settings.States.MENUING;
    }

    @After
    public void close() throws Exception {
        phone.close();
    }

    /**
     * Writes the settings file into the app's private files (mode 0) before launching, so the game
     * reads this value at start-up.
     */
    private void launchWithSaved(String sound) throws Exception {
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(".supermario", 0)) {
            out.write(sound.getBytes());
        }
        phone.launch();
    }

    private Screen screen() throws Exception {
        // Reads GLGame's private screen field, the screen that receives the next frame.
        return (Screen) Phone.field(phone.game, GLGame.class, "screen");
    }

    private World world() throws Exception {
        return (World) Phone.field(screen(), GameScreen.class, "world");
    }

    /**
     * Checks up to 100 times with 0.05 s waits, about 5 s of game time, then asserts. A condition
     * that never holds fails the test instead of hanging.
     */
    private void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            phone.run("wait 0.05");
        assertTrue(condition.getAsBoolean());
    }

    /** From the main menu through the story (its clock put past the fade-in) into the level. */
    private World enterLevel() throws Exception {
        // Tests that enter the level several times reuse the running game, launching only the
        // first time.
        if (phone.game == null)
            phone.launch();
        // The Play button on the main menu opens the story screen.
        phone.run("tap 374 790");
        // The lock keeps the GL thread from drawing a frame while the clock is changed. Nine
        // seconds is past the point where a tap is accepted: the story test shows a tap at 3 s is
        // ignored and one at 9.5 s starts the level.
        synchronized (phone.frameLock) {
            Field time = PrepareScreen.class.getDeclaredField("time");
            time.setAccessible(true);
            time.setFloat(screen(), 9);
        }
        phone.run("tap 960 540");
        return world();
    }

    private void walkIntoMonster(World world) throws Exception {
        // Finger 0 pressed on the joystick and dragged right holds Mario walking right until he
        // meets an enemy. It is released only after game over, so no input is left pressed for the
        // next step.
        phone.run("down 200 930 0");
        phone.run("drag 350 930 0");
        waitFor(() -> world.state == World.State.GAME_OVER);
        phone.run("up 350 930 0");
    }

    @Test
    public void launchReadsSoundOnAndPlaysMenuMusic() throws Exception {
        // Set to the opposite of the saved value, so the assertion can only pass if launch loaded
        // the file.
        Settings.soundEnabled = false;
        launchWithSaved("true");
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(Settings.soundEnabled);
        assertTrue(Assets.currentMusic.isPlaying());
    }

    @Test
    public void launchReadsSoundOffAndStaysQuiet() throws Exception {
        launchWithSaved("false");
        assertTrue(screen() instanceof MainMenuScreen);
        assertFalse(Settings.soundEnabled);
        assertFalse(Assets.currentMusic.isPlaying());
    }

    @Test
    public void volumeButtonFlipsSoundAndMusicAndIsSavedOnLeaving() throws Exception {
        phone.launch();
        // The volume button at this spot turns sound and music off. The third tap turns them off
        // again, so leaving must save "false".
        phone.run("tap 135 945");
        assertFalse(Settings.soundEnabled);
        assertFalse(Assets.currentMusic.isPlaying());
        phone.run("tap 135 945");
        assertTrue(Settings.soundEnabled);
        assertTrue(Assets.currentMusic.isPlaying());
        phone.run("tap 135 945");
        phone.run("leave");
        assertEquals("false", phone.saved());
    }

    @Test
    public void helpOpensAndItsBackButtonAndBackReturn() throws Exception {
        phone.launch();
        phone.run("tap 960 790");
        assertTrue(screen() instanceof HelpScreen);
        // The help screen's own back button. Below it, the system back key returns as well, and
        // isFinishing shows that back was handled by the game, not by closing the activity.
        phone.run("tap 153 968");
        assertTrue(screen() instanceof MainMenuScreen);
        phone.run("tap 960 790");
        phone.run("back");
        assertTrue(screen() instanceof MainMenuScreen);
        assertFalse(phone.game.isFinishing());
    }

    @Test
    public void playShowsTheStoryThenATapAfterTheFadeStartsTheLevel() throws Exception {
        phone.launch();
        phone.run("tap 374 790");
        // Back on the story screen returns to the menu. After that, a tap 3 s in is still too
        // early, and one at 9.5 s in total starts the level in the PLAYING state.
        phone.run("back");
        assertTrue(screen() instanceof MainMenuScreen);
        phone.run("tap 374 790");
        phone.run("wait 3");
        phone.run("tap 960 540");
        assertTrue(screen() instanceof PrepareScreen);
        phone.run("wait 6.5");
        phone.run("tap 960 540");
        assertTrue(screen() instanceof GameScreen);
        assertEquals(Settings.States.PLAYING, Settings.state);
    }

    @Test
    public void quitSavesAndExits() throws Exception {
        phone.launch();
        // The Quit button exits with status 0 and saves the default sound value, "true".
        phone.run("tap 1546 790");
        assertEquals(Integer.valueOf(0), phone.exitStatus);
        assertEquals("true", phone.saved());
    }

    @Test
    public void backOnTheMainMenuSavesAndExits() throws Exception {
        phone.launch();
        // Sound is turned off first, so the saved "false" proves that back on the menu saved
        // before exiting.
        phone.run("tap 135 945");
        phone.run("back");
        assertEquals(Integer.valueOf(0), phone.exitStatus);
        assertEquals("false", phone.saved());
    }

    @Test
    public void joystickJumpAndPauseButtonsControlTheLevel() throws Exception {
        World world = enterLevel();
        float start = world.mario.position.x;
        // Dragging finger 0 from 200 to 350 tilts the joystick right; half a second must move
        // Mario more than 2 units. Dragging to 50 must bring him more than 2 units back.
        phone.run("down 200 930 0");
        phone.run("drag 350 930 0");
        phone.run("wait 0.5");
        float right = world.mario.position.x;
        assertTrue(right > start + 2);
        phone.run("drag 50 930 0");
        phone.run("wait 0.8");
        assertTrue(world.mario.position.x < right - 2);
        phone.run("up 50 930 0");

        float ground = world.mario.position.y;
        // The jump button uses a second finger (pointer 1), so it works while the joystick finger
        // could still be down; 0.1 s must lift Mario more than 1 unit.
        phone.run("down 1720 930 1");
        phone.run("wait 0.1");
        assertTrue(world.mario.position.y > ground + 1);
        phone.run("up 1720 930 1");

        // The pause button in the top-right corner.
        phone.run("tap 1820 100");
        assertEquals(World.State.PAUSING, world.state);

        // the joystick let go of while paused stays let go of after resuming
        phone.run("back");
        phone.run("down 200 930 0");
        phone.run("drag 350 930 0");
        phone.run("back");
        phone.run("up 350 930 0");
        phone.run("back");
        float resumed = world.mario.position.x;
        phone.run("wait 0.5");
        assertEquals(resumed, world.mario.position.x, 0.5f);
    }

    @Test
    public void pauseMenuResumesTurnsSoundOffAndGoesToTheMainMenu() throws Exception {
        World world = enterLevel();
        phone.run("back");
        assertEquals(World.State.PAUSING, world.state);
        // The pause menu's resume entry. After it, back pauses and back again resumes.
        phone.run("tap 960 360");
        assertEquals(World.State.GAMING, world.state);
        phone.run("back");
        phone.run("back");
        assertEquals(World.State.GAMING, world.state);
        phone.run("back");
        // The volume button also works in the pause menu and leaves the game paused. The entry at
        // 960 720 returns to the main menu and sets MENUING.
        phone.run("tap 135 945");
        assertFalse(Settings.soundEnabled);
        assertFalse(Assets.currentMusic.isPlaying());
        assertEquals(World.State.PAUSING, world.state);
        phone.run("tap 960 720");
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(Settings.States.MENUING, Settings.state);
    }

    @Test
    public void gameOverRestartsOrGoesToTheMainMenu() throws Exception {
        walkIntoMonster(enterLevel());
        // On the game-over screen, 960 852 restarts at the story screen, and Settings.state is
        // MENUING there. Back then leaves the story for the menu, so the next enterLevel starts
        // from the main menu.
        phone.run("tap 960 852");
        assertTrue(screen() instanceof PrepareScreen);
        assertEquals(Settings.States.MENUING, Settings.state);

        phone.run("back");
        walkIntoMonster(enterLevel());
        // The game-over entry that goes to the main menu. In the third round, back from game over
        // also reaches the menu with music playing.
        phone.run("tap 960 564");
        assertTrue(screen() instanceof MainMenuScreen);

        walkIntoMonster(enterLevel());
        phone.run("back");
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(Assets.currentMusic.isPlaying());
    }

    private World reachTheEnd() throws Exception {
        World world = enterLevel();
        synchronized (phone.frameLock) {
            // Set under the lock so the GL thread does not move Mario while x is written. From x
            // 405, walking right reaches the ending, which switches the world to CARTOONING and
            // Settings to VIDEOING.
            world.mario.position.x = 405;
        }
        phone.run("down 200 930 0");
        phone.run("drag 350 930 0");
        waitFor(() -> world.state == World.State.CARTOONING);
        phone.run("up 350 930 0");
        assertEquals(Settings.States.VIDEOING, Settings.state);
        return world;
    }

    /** Puts the cut-scene's clock just short of the end of its step, then waits for what follows. */
    private void skipTo(Cartoon cartoon, float time, BooleanSupplier next) throws Exception {
        synchronized (phone.frameLock) {
            // Written under the frame lock so no frame reads the clock halfway through the change.
            cartoon.stateTime = time;
        }
        waitFor(next);
    }

    @Test
    public void theEndingWalksLooksPlacesTheCoinsShowsTheCreditsAndReturnsToTheMenu() throws Exception {
        World world = reachTheEnd();
        Cartoon cartoon = world.cartoon;
        // x is read before the wait, so the assertion shows the walking step moves Mario right on
        // its own.
        float x = world.mario.position.x;
        phone.run("wait 0.3");
        assertEquals(Cartoon.State.WALKING, cartoon.state);
        assertTrue(world.mario.position.x > x);

        // Each time passed is just short of the end of the current step, so the test waits for the
        // cut-scene to move to its next state instead of waiting out its full length.
        skipTo(cartoon, 4.45f, () -> cartoon.state == Cartoon.State.LOOKING);
        assertEquals(Mario.State.LOOKING, world.mario.lifeState);
        skipTo(cartoon, 2.15f, () -> cartoon.state == Cartoon.State.PLACING_COIN1);
        assertEquals(Mario.State.PLACING_ICON, world.mario.lifeState);
        phone.run("wait 1.2");
        // The coin count is checked 1.2 s into each placing step and must be the same after both.
        assertEquals(149, world.coin2s.size());
        skipTo(cartoon, 5.45f, () -> cartoon.state == Cartoon.State.PLACING_COIN2);
        phone.run("wait 1.2");
        assertEquals(149, world.coin2s.size());
        skipTo(cartoon, 5.45f, () -> cartoon.state == Cartoon.State.HOLDING_FLOWER);
        assertEquals(Mario.State.HOLDING, world.mario.lifeState);
        skipTo(cartoon, 18.75f, () -> cartoon.state == Cartoon.State.CAPTION);
        // After the caption step, the game returns to MENUING and the main menu.
        skipTo(cartoon, 15.95f, () -> Settings.state == Settings.States.MENUING);
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void backDuringTheEndingSavesAndExits() throws Exception {
        reachTheEnd();
        // Back during the ending exits with status 0 and saves the sound setting, still "true".
        phone.run("back");
        assertEquals(Integer.valueOf(0), phone.exitStatus);
        assertEquals("true", phone.saved());
    }

    @Test
    public void leavingSavesAndPausesAndReturningReloadsAndGoesOn() throws Exception {
        phone.launch();
        Texture background = MainMenuScreen.homeBg;
        // The GL name from the first load of the items atlas, to compare with the one after
        // returning.
        Object items = Phone.field(Assets.items, Texture.class, "textureId");
        // Leaving saves the settings and pauses the music.
        phone.run("leave");
        assertEquals("true", phone.saved());
        assertFalse(Assets.currentMusic.isPlaying());

        // Returning restarts the music, replaces the menu background with a new Texture object and
        // gives the items atlas a new GL name through reload. The menu must still respond
        // afterwards.
        phone.run("return");
        assertTrue(Assets.currentMusic.isPlaying());
        assertNotSame(background, MainMenuScreen.homeBg);
        assertFalse(items.equals(Phone.field(Assets.items, Texture.class, "textureId")));
        phone.run("tap 960 790");
        assertTrue(screen() instanceof HelpScreen);
    }
}
