/*
 * Loads an image asset, decodes it into a bitmap and uploads it as a 2D GL texture with nearest
 * filtering, keeping the GL texture name and the image's pixel size. The constructor runs reload
 * at once, so width and height are set before any TextureRegion divides by them. reload can run
 * again when the GL context has been recreated. bind and dispose act on whichever name the last
 * reload produced.
 */
package com.example.jh.marioshowtime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.example.jh.marioshowtime.bottom.GLGame;
import com.example.jh.marioshowtime.bottom.GLGraphics;
import com.example.jh.marioshowtime.interfaces.FileIO;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image asset uploaded to GL. A texture dies with its surface, so reload uploads it again.
 */
public class Texture {
    private final GLGraphics glGraphics;
    private final FileIO fileIO;
    private final String fileName;
    /**
     * GL texture name from the last reload; each reload asks GL for a new name and stores it here.
     */
    private int textureId;
    /**
     * Pixel size of the decoded image, set by reload. TextureRegion divides by these, so on a
     * 256-wide texture a region at x 64 gets u1 = 64 / 256 = 0.25.
     */
    public int width;
    public int height;

    public Texture(GLGame glGame, String fileName) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.fileName = fileName;
        reload();
    }

    public void reload() {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        Bitmap bitmap;
        // Try-with-resources closes the asset stream even if decoding fails. An IOException from
        // opening or closing becomes an unchecked exception that names the file.
        try (InputStream in = fileIO.readAsset(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Nearest filtering for both shrinking and enlarging samples the single closest texel, so
        // scaled sprites keep hard edges instead of blending neighbours.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        // Leaves no texture bound, so drawing code must call bind first.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // The pixels now live in GL, so the bitmap's memory is freed. Its size is read first
        // because a recycled bitmap must not be used.
        bitmap.recycle();
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
