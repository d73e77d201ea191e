/*
 * Holds an optional MediaPlayer and a playback state. release resets the state to STOP, then stops
 * and frees the player and sets it to null, so repeated calls do nothing more.
 */
package com.tordania.android.util;

import android.media.MediaPlayer;

public class VoiceRawPlayUtil {

    private MediaPlayer player;
    //状态标志
    private State state = State.STOP;

    /** 播放状态 */
    public enum State {
        PLAYING, STOP, PAUSE
    }
    public void release(){
        state = State.STOP;
        if(player!=null){
            player.stop();
            player.release();
            player = null;
        }
    }

}
