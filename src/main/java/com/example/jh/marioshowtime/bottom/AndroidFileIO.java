/*
 * Gives screens their files through the Context: assets are opened read only from the APK, and the
 * game's own files in the app's private storage. Each call opens a new stream, which the caller
 * must close.
 */
package com.example.jh.marioshowtime.bottom;

import android.content.Context;

import com.example.jh.marioshowtime.interfaces.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets come from the APK; the game's own files live in the app's private storage.
 */
public class AndroidFileIO implements FileIO {
    private final Context context;

    AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return context.openFileInput(fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // MODE_PRIVATE truncates an existing file rather than appending to it.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
}
