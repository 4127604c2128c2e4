// Stand-in for the phone's OpenGL ES 1.0 driver: it accepts every GL10 call and draws nothing.
// Texture names are handed out in turn, so each texture gets its own.
package com.example.jh.marioshowtime.phone;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class NoGL {
    public static GL10 create() {
        AtomicInteger textureNames = new AtomicInteger();
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int[] names = (int[]) args[1];
                        for (int i = 0; i < (int) args[0]; i++)
                            names[(int) args[2] + i] = textureNames.incrementAndGet();
                    }
                    Class<?> type = method.getReturnType();
                    // Queries such as glGetString give null or 0 here, not driver values.
                    return type == int.class ? 0 : type == boolean.class ? false : null;
                });
    }
}
