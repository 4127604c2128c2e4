/*
 * Turns the view's touch and key callbacks, which arrive on the UI thread, into the game's own
 * event objects and buffers them. The GL thread drains each buffer once per call to getTouchEvents
 * or getKeyEvents. Every method that touches the buffers is synchronized on this object, so a
 * callback never adds while a drain copies. The lists handed out are reused and refilled by the
 * next call, so a caller must be done with them before asking again.
 */
package com.example.jh.marioshowtime.bottom;

import android.view.MotionEvent;
import android.view.View;

import com.example.jh.marioshowtime.interfaces.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the view's touches, one event per finger with its pointer id, and its keys on the UI
 * thread, and hands them to the GL thread once per call. BACK is consumed here, so it reaches the
 * screens instead of closing the activity.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    private final List<TouchEvent> touchBuffer = new ArrayList<>();
    private final List<KeyEvent> keyBuffer = new ArrayList<>();
    private final List<TouchEvent> touchEvents = new ArrayList<>();
    private final List<KeyEvent> keyEvents = new ArrayList<>();

    AndroidInput(View view) {
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // The view must hold focus, also in touch mode, or onKey is never called.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // The action index names the finger that went down or up; it indexes this event only,
        // unlike the stable pointer id stored in each touch.
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                addTouch(TouchEvent.TOUCH_DOWN, event, index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            // A cancelled gesture ends as a touch up, so no finger is left down for the screens.
            case MotionEvent.ACTION_CANCEL:
                addTouch(TouchEvent.TOUCH_UP, event, index);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move reports every finger that is down.
                for (int i = 0; i < event.getPointerCount(); i++)
                    addTouch(TouchEvent.TOUCH_DRAGGED, event, i);
                break;
        }
        // Returning true claims the gesture, so its later moves and ups keep arriving.
        return true;
    }

    private void addTouch(int type, MotionEvent event, int index) {
        TouchEvent touch = new TouchEvent();
        touch.type = type;
        touch.x = (int) event.getX(index);
        touch.y = (int) event.getY(index);
        touch.pointer = event.getPointerId(index);
        touchBuffer.add(touch);
    }

    @Override
    public synchronized boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        int action = event.getAction();
        // Any other key action is not buffered and is passed on by returning false.
        if (action != android.view.KeyEvent.ACTION_DOWN && action != android.view.KeyEvent.ACTION_UP)
            return false;
        KeyEvent key = new KeyEvent();
        key.keyCode = keyCode;
        key.type = action == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
        keyBuffer.add(key);
        return keyCode == android.view.KeyEvent.KEYCODE_BACK;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        touchEvents.clear();
        touchEvents.addAll(touchBuffer);
        touchBuffer.clear();
        return touchEvents;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        keyEvents.clear();
        keyEvents.addAll(keyBuffer);
        keyBuffer.clear();
        return keyEvents;
    }
}
