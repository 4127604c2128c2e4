package com.example.jh.marioshowtime.bottom;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.example.jh.marioshowtime.interfaces.Music;
import com.example.jh.marioshowtime.interfaces.Sound;

import java.io.IOException;

/**
 * Sounds are loaded into one SoundPool; each music is a MediaPlayer of its own. Both are read
 * from the assets.
 */
public class AndroidAudio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    AndroidAudio(Activity activity) {
        // The volume keys set the media volume while the game is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        // At most 20 sounds sound at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    public Sound newSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            final int soundId = soundPool.load(descriptor, 0);
            // Each play uses the same volume left and right, priority 0, no loop and normal rate.
            return volume -> soundPool.play(soundId, volume, volume, 0, 0, 1);
        } catch (IOException e) {
            // A missing asset ends the game with an unchecked exception rather than giving back a
            // null Sound.
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    public Music newMusic(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            // The player is set up and prepared before the try closes the descriptor.
            return new AndroidMusic(descriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }
}
