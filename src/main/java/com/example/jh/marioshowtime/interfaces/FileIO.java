package com.example.jh.marioshowtime.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game's assets, read only, and its own files.
 */
public interface FileIO {
    /**
     * Fails with an IOException when the asset does not exist.
     */
    InputStream readAsset(String fileName) throws IOException;

    InputStream readFile(String fileName) throws IOException;

    /**
     * Replaces the file; the caller closes the stream.
     */
    OutputStream writeFile(String fileName) throws IOException;
}
