/*
 * Hosts the game as an activity whose GL view renders through this class, and builds the graphics,
 * input, file and audio back ends that the screens use. onSurfaceCreated creates the start screen
 * once and resumes it, and onDrawFrame updates and presents it with the seconds since the last
 * frame. Pausing is a handshake under stateLock: onPause on the UI thread sets pauseRequested and
 * waits. The next frame then pauses the screen, disposes it if the activity is finishing, and
 * wakes the waiting thread.
 */
package com.example.jh.marioshowtime.bottom;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.example.jh.marioshowtime.interfaces.FileIO;
import com.example.jh.marioshowtime.interfaces.Game;
import com.example.jh.marioshowtime.interfaces.Input;
import com.example.jh.marioshowtime.interfaces.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity and the renderer of its GL view. The screens run on the GL thread only: the UI
 * thread asks for a pause in onPause and waits until the next frame has carried it out.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    private GLSurfaceView glView;
    private GLGraphics glGraphics;
    private AndroidInput input;
    private AndroidFileIO fileIO;
    private AndroidAudio audio;
    private Screen screen;
    private long lastFrameTime;
    /**
     * True from a surface until the pause that ends it.
     */
    private boolean running;
    /**
     * Set by onPause and cleared by the frame that carries the pause out; onPause waits while it
     * is true.
     */
    private boolean pauseRequested;
    private final Object stateLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);
        glGraphics = new GLGraphics(glView);
        input = new AndroidInput(glView);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        synchronized (stateLock) {
            // A new surface after a pause keeps the current screen and only resumes it.
            if (screen == null)
                screen = getStartScreen();
            screen.resume();
            running = true;
            // Restarting the clock keeps the time spent paused out of the first delta.
            lastFrameTime = System.nanoTime();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (stateLock) {
            if (pauseRequested) {
                screen.pause();
                if (isFinishing())
                    screen.dispose();
                pauseRequested = false;
                running = false;
                stateLock.notifyAll();
            }
            if (!running)
                return;
        }
        long now = System.nanoTime();
        // Nanoseconds to seconds: a 16,666,667 ns frame gives a delta of about 0.0167.
        float deltaTime = (now - lastFrameTime) / 1000000000.0f;
        lastFrameTime = now;
        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    protected void onPause() {
        synchronized (stateLock) {
            if (running) {
                pauseRequested = true;
                // The loop keeps waiting if woken before the frame has cleared the flag.
                while (pauseRequested) {
                    try {
                        stateLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        // The handshake has to come first, because glView.onPause stops the GL thread, and after
        // that no frame would clear the flag.
        glView.onPause();
        super.onPause();
    }

    @Override
    public void setScreen(Screen screen) {
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        this.screen = screen;
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    public AndroidAudio getAudio() {
        return audio;
    }
}
