// Plays the phone for SuperMario under Robolectric, the Android host here: it launches the
// activity, runs its GL thread with the GL10 stand-in, and delivers a person's touches, keys and
// comings and goings from a script. Not a test: mvn test runs it only when asked, as
//   mvn -q test -Dtest=Phone -Dscript=stubs/sample.script
// The tests use its pieces through run(line) and show().
package com.example.jh.marioshowtime.phone;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.example.jh.marioshowtime.bottom.GLGame;
import com.example.jh.marioshowtime.interfaces.Screen;
import com.example.jh.marioshowtime.unique_super_mario.Assets;
import com.example.jh.marioshowtime.unique_super_mario.GameScreen;
import com.example.jh.marioshowtime.unique_super_mario.Settings;
import com.example.jh.marioshowtime.unique_super_mario.SuperMario;
import com.example.jh.marioshowtime.unique_super_mario.World;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    /** What System.exit throws here instead of ending the JVM. */
    static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    public ActivityController<SuperMario> controller;
    public SuperMario game;
    /** Set when the game called System.exit. */
    public volatile Integer exitStatus;
    private final GL10 gl = NoGL.create();
    /** Held while a frame is drawn: whoever holds it sees the game between two frames. */
    public final Object frameLock = new Object();
    private final Map<Integer, float[]> fingers = new LinkedHashMap<>();
    private Thread glThread;
    private volatile boolean surface;
    private volatile Throwable failure;
    private long frames;
    private long downTime;

    @Test
    public void play() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            System.out.println("Phone: give a script, -Dscript=FILE");
            return;
        }
        launch();
        System.out.println("view " + game.getGLGraphics().getWidth() + "x" + game.getGLGraphics().getHeight());
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty())
                continue;
            System.out.println("> " + line);
            run(line);
            if (exitStatus != null)
                break;
        }
    }

    /** Starts SuperMario as Android does, then its first surface. */
    public void launch() throws InterruptedException {
        // Every data source reports a 60000 ms duration and no preparation delay, whatever file
        // the game opens, where a real MediaPlayer reports each file's own length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Where the JVM's own System.exit never returns, this makes the call throw Exit.
                // Only the GL thread catches it, storing exitStatus and ending its loop. An exit
                // raised while run delivers a key or touch propagates out of run as an exception
                // instead.
                throw new Exit(status);
            }
        });
        controller = Robolectric.buildActivity(SuperMario.class).setup();
        game = controller.get();
        newSurface();
    }

    /** Ends the GL thread, and lets the JVM exit again. */
    @After
    public void close() throws InterruptedException {
        surface = false;
        if (glThread != null)
            glThread.join();
        System.setSecurityManager(null);
    }

    /** Runs one line of a script; see the README for the lines. */
    public void run(String line) throws Exception {
        String[] word = line.trim().split("\\s+");
        int finger = word.length > 3 ? Integer.parseInt(word[3]) : 0;
        switch (word[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, word, 0);
                touch(MotionEvent.ACTION_UP, word, 0);
                break;
            case "down":
                touch(MotionEvent.ACTION_DOWN, word, finger);
                break;
            case "drag":
                touch(MotionEvent.ACTION_MOVE, word, finger);
                break;
            case "up":
                touch(MotionEvent.ACTION_UP, word, finger);
                break;
            case "back":
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                long end = System.nanoTime() + (long) (Double.parseDouble(word[1]) * 1e9);
                while (System.nanoTime() < end && exitStatus == null && failure == null)
                    Thread.sleep(5);
                break;
            case "leave":
                // The GL thread draws on while onPause waits for it to pause the screen.
                controller.pause();
                surface = false;
                glThread.join();
                controller.stop();
                break;
            case "return":
                controller.restart().resume();
                newSurface();
                break;
            case "show":
                System.out.println(show());
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
        settle();
        if (exitStatus != null) {
            System.out.println("exit status " + exitStatus);
            System.out.println(".supermario: " + saved());
        }
    }

    private void touch(int action, String[] word, int finger) {
        float[] point = {Float.parseFloat(word[1]), Float.parseFloat(word[2])};
        if (action == MotionEvent.ACTION_DOWN ? fingers.containsKey(finger) : !fingers.containsKey(finger))
            throw new IllegalArgumentException("finger " + finger + (action == MotionEvent.ACTION_DOWN
                    ? " is down already" : " is not down"));
        fingers.put(finger, point);
        List<Integer> ids = new ArrayList<>(fingers.keySet());
        int index = ids.indexOf(finger);
        long now = android.os.SystemClock.uptimeMillis();
        if (fingers.size() == 1 && action == MotionEvent.ACTION_DOWN)
            downTime = now;
        // A finger that goes down or up beside others is a pointer action with its index.
        if (fingers.size() > 1 && action != MotionEvent.ACTION_MOVE)
            action = (action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                    | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.size()];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids.get(i);
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers.get(ids.get(i))[0];
            coords[i].y = fingers.get(ids.get(i))[1];
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, ids.size(), properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
        int masked = action & MotionEvent.ACTION_MASK;
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP)
            fingers.remove(finger);
    }

    /** A new surface and a GL thread that draws about 60 frames a second on it. */
    private void newSurface() throws InterruptedException {
        surface = true;
        glThread = new Thread(() -> {
            try {
                // The EGLConfig passed is null, whereas a real GLSurfaceView passes the config it
                // chose. Any GL work the game does here reaches NoGL, which draws nothing.
                game.onSurfaceCreated(gl, null);
                // The size comes from the game's own GLGraphics instead of a real surface, so it
                // is whatever that object reports under Robolectric.
                game.onSurfaceChanged(gl, game.getGLGraphics().getWidth(), game.getGLGraphics().getHeight());
                while (surface) {
                    synchronized (frameLock) {
                        game.onDrawFrame(gl);
                        frames++;
                        frameLock.notifyAll();
                    }
                    Thread.sleep(16);
                }
            } catch (Exit e) {
                exitStatus = e.status;
            } catch (Throwable e) {
                failure = e;
            }
            surface = false;
        }, "GLThread");
        glThread.start();
        settle();
    }

    /** Waits for two frames, so that what was delivered has been seen. */
    private void settle() throws InterruptedException {
        synchronized (frameLock) {
            long until = frames + 2;
            while (surface && frames < until)
                frameLock.wait(100);
        }
        if (failure != null)
            throw new AssertionError("the GL thread failed", failure);
    }

    /** What the screen shows, read between two frames. */
    public String show() throws Exception {
        synchronized (frameLock) {
            Screen screen = (Screen) field(game, GLGame.class, "screen");
            StringBuilder out = new StringBuilder("screen " + screen.getClass().getSimpleName()
                    + "; state " + Settings.state + "; sound " + Settings.soundEnabled
                    + "; music playing " + Assets.currentMusic.isPlaying() + "; .supermario " + saved());
            if (screen instanceof GameScreen) {
                World world = (World) field(screen, GameScreen.class, "world");
                out.append(String.format("%nworld %s; mario x %.2f y %.2f %s; score %d; monsters %d;"
                                + " tortoises %d; shells %d; coins left %d; bricks bumped %d",
                        world.state, world.mario.position.x, world.mario.position.y, world.mario.lifeState,
                        world.score, world.monsters.stream().filter(m -> !m.isDead).count(),
                        world.tortoises.stream().filter(t -> !t.isDead).count(), world.shells.size(),
                        world.coins.size(), world.coinBricks.stream().filter(b -> b.bumped).count()));
                if (String.valueOf((Object) world.state).equals("CARTOONING"))
                    out.append(String.format("%ncartoon %s %.2fs", world.cartoon.state, world.cartoon.stateTime));
            }
            return out.toString();
        }
    }

    /** The settings file as the game last wrote it. */
    public String saved() throws Exception {
        File file = game.getFileStreamPath(".supermario");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "(none)";
    }

    public static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
