package com.example.jh.marioshowtime.interfaces;

import java.util.List;

/**
 * Touches and keys gathered since the last call; each call hands them over once.
 */
public interface Input {
    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        /**
         * One of TOUCH_DOWN, TOUCH_UP or TOUCH_DRAGGED.
         */
        public int type;
        /**
         * Screen pixels, origin at the top left.
         */
        public int x, y;
        /**
         * The pointer id stays the same for one finger from down to up, so fingers are told apart
         * by it and not by list order.
         */
        public int pointer;
    }

    class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        /**
         * KEY_DOWN or KEY_UP.
         */
        public int type;
        /**
         * Android's key code, so BACK is 4.
         */
        public int keyCode;
    }

    List<TouchEvent> getTouchEvents();

    List<KeyEvent> getKeyEvents();
}
