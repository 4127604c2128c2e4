/*
 * Holds the fixed world size and movement constants together with shared mutable state: the sound
 * flag, a first-creation marker and the current screen state. load and save keep only
 * soundEnabled, as a single line of "true" or "false" in one file read and written through FileIO.
 * Any exception in either is swallowed. A missing file therefore leaves the current value (true by
 * default), while an empty or unrecognised first line parses to false.
 */
package com.example.jh.marioshowtime.unique_super_mario;

import com.example.jh.marioshowtime.interfaces.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings{
    public static final int SCREEN_WIDTH = 1920;
    public static final int SCREEN_HEIGHT = 1080;
    public static final float HORIZONTAL_ACCELERATION = 10;
    public static final float HORIZONTAL_MAX_SPEED = 10;

    public static boolean soundEnabled = true;
    /**
     * Lets SuperMario tell the first surface creation from later ones.
     */
    public static boolean hasCreated = false;
    public static States state = States.MENUING;
    private static final String file = ".supermario";

    public static void load(FileIO files){
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(
                    files.readFile(file)));
            soundEnabled = Boolean.parseBoolean(in.readLine());

        }catch(Exception e){

        }finally{
            try {
                if(in != null){
                    in.close();
                }
            }
            catch(Exception e){

            }
        }
    }

    public static void save(FileIO files){
        BufferedWriter out = null;
        try{
            out = new BufferedWriter(new OutputStreamWriter(
                    files.writeFile(file)));
            // Writes the flag with no line terminator; load's readLine still returns the whole
            // text.
            out.write(Boolean.toString(soundEnabled));
        }catch(Exception e){

        }finally{
            try{
                if(out != null){
                    out.close();
                }
            }catch(Exception e){

            }
        }
    }

    public enum States{
        MENUING, PLAYING, VIDEOING
    }
}
