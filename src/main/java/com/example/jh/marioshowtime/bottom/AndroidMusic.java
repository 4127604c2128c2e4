/*
 * Wraps one MediaPlayer per track and tracks whether it is prepared. Stop leaves it unprepared,
 * and the next play prepares it again before starting, which begins the track anew. A pause keeps
 * it prepared, so play goes on where it left off.
 */
package com.example.jh.marioshowtime.bottom;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.example.jh.marioshowtime.interfaces.Music;

import java.io.IOException;

/**
 * A MediaPlayer must be prepared again after stop, so prepared tracks whether start may be
 * called right away.
 */
public class AndroidMusic implements Music {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    /**
     * The asset lies inside the APK, so the player reads from the descriptor's offset for its
     * length, not from the whole file.
     */
    AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                descriptor.getLength());
        mediaPlayer.prepare();
        prepared = true;
    }

    @Override
    public synchronized void play() {
        if (mediaPlayer.isPlaying())
            return;
        try {
            if (!prepared) {
                mediaPlayer.prepare();
                prepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public synchronized void stop() {
        // A stop on an unprepared player is skipped, so a second stop does nothing.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public synchronized boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
}
