/*
 * Tests of SuperMario's Android-side parts without running game frames: loading and saving the
 * sound setting through the game's FileIO, the camera's view-to-world conversion, and how raw
 * touches and the back key reach the game's input queues. The activity is built and taken through
 * its start-up by Robolectric. A Phone is used only to inject events into it.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jh.marioshowtime.interfaces.FileIO;
import com.example.jh.marioshowtime.interfaces.Input;
import com.example.jh.marioshowtime.phone.Phone;
import com.example.jh.marioshowtime.utils.Camera2D;
import com.example.jh.marioshowtime.utils.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.util.List;

/**
 * SuperMario's Android parts on a laid-out 1920x1080 activity, with no GL thread drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndInputTest {
    /**
     * setup() takes the activity through create, start and resume, so file access, graphics and
     * input exist before any test uses them.
     */
    private final SuperMario game = Robolectric.buildActivity(SuperMario.class).setup().get();

    private void write(FileIO files, String content) throws Exception {
        try (OutputStream out = files.writeFile(".supermario")) {
            out.write(content.getBytes());
        }
    }

    @Test
    public void settingsLoadTheStoredValueKeepTheirOwnWithoutAFileAndSave() throws Exception {
        FileIO files = game.getFileIO();
        write(files, "false");
        // Set to the opposite of the stored text, so only load can make it false.
        Settings.soundEnabled = true;
        Settings.load(files);
        assertFalse(Settings.soundEnabled);
        write(files, "true");
        Settings.load(files);
        assertTrue(Settings.soundEnabled);

        // Deleting through getFileStreamPath shows that writeFile stores in the app's private
        // files directory. With no file, load must leave the value it finds, false here.
        assertTrue(game.getFileStreamPath(".supermario").delete());
        Settings.soundEnabled = false;
        Settings.load(files);
        assertFalse(Settings.soundEnabled);

        Settings.save(files);
        assertEquals("false", new String(files.readFile(".supermario").readAllBytes()));
    }

    @Test
    public void theCameraTurnsViewPixelsIntoWorldUnits() {
        // A 60 x 33.75 world view shown on 1920 x 1080 pixels is 32 pixels per unit. The expected
        // values fit x = position.x - 30 + px / 32 and y = position.y + 16.875 - py / 32. With
        // position (100, 16.875), the pixel (1440, 810) gives 100 - 30 + 45 = 115 and 16.875 +
        // 16.875 - 25.3125 = 8.4375.
        Camera2D camera = new Camera2D(game.getGLGraphics(), 60, 33.75f);
        Vector2 point = new Vector2(0, 0);
        camera.touchToWorld(point);
        assertEquals(0, point.x, 1e-4f);
        assertEquals(33.75f, point.y, 1e-4f);
        camera.position.x = 100;
        point.set(1440, 810);
        camera.touchToWorld(point);
        assertEquals(115, point.x, 1e-4f);
        assertEquals(8.4375f, point.y, 1e-4f);
    }

    @Test
    public void touchesKeepTheirFingersAndBackReachesTheGame() throws Exception {
        Phone phone = new Phone();
        // The Phone is pointed at this activity instead of launching its own game.
        phone.game = game;
        phone.run("down 200 930 0");
        phone.run("down 1720 930 1");
        phone.run("drag 1700 900 1");
        phone.run("up 200 930 0");
        phone.run("back");

        List<Input.TouchEvent> touches = game.getInput().getTouchEvents();
        // Types 0, 2 and 1 are down, drag and up. A move of finger 1 also reports finger 0 at its
        // unchanged spot, so one drag gives two events, one for each finger down, in pointer
        // order.
        int[][] expected = {{0, 200, 930, 0}, {0, 1720, 930, 1}, {2, 200, 930, 0}, {2, 1700, 900, 1}, {1, 200, 930, 0}};
        assertEquals(expected.length, touches.size());
        for (int i = 0; i < expected.length; i++) {
            Input.TouchEvent touch = touches.get(i);
            assertEquals(expected[i][0], touch.type);
            assertEquals(expected[i][1], touch.x);
            assertEquals(expected[i][2], touch.y);
            assertEquals(expected[i][3], touch.pointer);
        }
        // Reading the touch events empties the queue, so a second read returns none.
        assertTrue(game.getInput().getTouchEvents().isEmpty());

        List<Input.KeyEvent> keys = game.getInput().getKeyEvents();
        assertEquals(2, keys.size());
        // Back arrives as a key-down then a key-up with Android's back key code, 4. The activity
        // is not finishing, so the game received the key instead of the activity closing.
        assertEquals(4, keys.get(1).keyCode);
        assertEquals(Input.KeyEvent.KEY_DOWN, keys.get(0).type);
        assertEquals(Input.KeyEvent.KEY_UP, keys.get(1).type);
        assertFalse(game.isFinishing());
    }
}
