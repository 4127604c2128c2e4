/*
 * Collects textured quads in a float array and hands them to OpenGL ES 1 in one indexed draw.
 * beginBatch binds the texture and resets the counts. drawSprite, through addSprite and addVertex,
 * writes four vertices per sprite. endBatch copies the floats into a direct buffer, points the
 * vertex, colour and texture arrays into it, and draws. Calls must go begin, sprites, end, and a
 * batch holds at most maxSprites sprites, since the array is sized for exactly that many.
 */
package com.example.jh.marioshowtime.utils;

import com.example.jh.marioshowtime.bottom.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects sprites of one texture between beginBatch and endBatch and draws them in one call.
 * Each vertex is x, y, then (with colour) r, g, b, a, then u, v.
 */
public class SpriteBatcher {
    private final GLGraphics glGraphics;
    private final boolean hasColor;
    private final int vertexSize;
    private final float[] verticesBuffer;
    private final FloatBuffer vertices;
    private final ShortBuffer indices;
    private int bufferIndex;
    private int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this(glGraphics, maxSprites, false);
    }

    SpriteBatcher(GLGraphics glGraphics, int maxSprites, boolean hasColor) {
        this.glGraphics = glGraphics;
        this.hasColor = hasColor;
        // A vertex has two position and two texture floats, plus four colour floats when colour is
        // on.
        this.vertexSize = hasColor ? 8 : 4;
        this.verticesBuffer = new float[maxSprites * 4 * vertexSize];
        // GL reads from direct buffers in native order: four bytes to a float, two bytes to a
        // short index.
        this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        // two triangles a sprite: corners 0, 1, 2 and 2, 3, 0
        for (int i = 0, j = 0; i < maxSprites; i++, j += 4) {
            indices.put(new short[]{(short) j, (short) (j + 1), (short) (j + 2),
                    (short) (j + 2), (short) (j + 3), (short) j});
        }
        // Flip makes the filled indices readable from position 0 for the draw.
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        vertices.put(verticesBuffer, 0, bufferIndex);
        vertices.flip();
        // Stride in bytes: 32 with colour, 16 without.
        int stride = vertexSize * 4;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, stride, vertices);
        if (hasColor) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            // Colour follows x and y, at float 2 of each vertex.
            vertices.position(2);
            gl.glColorPointer(4, GL10.GL_FLOAT, stride, vertices);
        }
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Texture coordinates are the last two floats of a vertex: at 6 with colour, at 2 without.
        vertices.position(vertexSize - 2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, stride, vertices);
        indices.position(0);
        // There are six indices per sprite, so only the quads written since beginBatch are drawn.
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * Centred on x, y. A negative width swaps the left and right edges, which mirrors the image.
     */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        addSprite(x, y, width, height, 1, region);
    }

    void addSprite(float x, float y, float width, float height, float alpha, TextureRegion region) {
        // For x 10, y 5, width 2, height 4, the corners are 9, 3 and 11, 7; a width of -2 swaps
        // them to 11 and 9, so u1 lands on the right.
        float x1 = x - width / 2;
        float y1 = y - height / 2;
        float x2 = x + width / 2;
        float y2 = y + height / 2;
        // v grows downwards in the atlas, y upwards in the world
        addVertex(x1, y1, alpha, region.u1, region.v2);
        addVertex(x2, y1, alpha, region.u2, region.v2);
        addVertex(x2, y2, alpha, region.u2, region.v1);
        addVertex(x1, y2, alpha, region.u1, region.v1);
        numSprites++;
    }

    private void addVertex(float x, float y, float alpha, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        if (hasColor) {
            // White keeps the texture's own colour, so only alpha fades it.
            verticesBuffer[bufferIndex++] = 1;
            verticesBuffer[bufferIndex++] = 1;
            verticesBuffer[bufferIndex++] = 1;
            verticesBuffer[bufferIndex++] = alpha;
        }
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
