/*
 * Plays short sound effects through a SoundPool whose IDs are loaded on a background thread by
 * SoundLoadTask, which reports each one through putSound. play requires the loaded flag, an id
 * below 73, no friend-request flag and a game that is not loading. It then plays at the app's
 * sound volume.
 */
package com.evteza.GoldenFlower.game;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evteza.GoldenFlower.GameApplication;

/**
 * 负责所有声音资源的播放
 */
public final class SoundPlayer {
    SparseIntArray soundIds;
    boolean loaded;
    SoundPool soundPool = null;
    GameActivity activity;

    public SoundPlayer(GameActivity activity) {
        this.activity = activity;
        // The pool allows at most 10 streams at once.
        soundPool = new SoundPool(10, 3, 100);
        soundIds = new SparseIntArray();
        new Thread(new SoundLoadTask(this), "gameSound int Thread!!").start();
    }

    // 加载线程回调，界面未关闭时才记录声音ID
    static void putSound(SoundPlayer player, int id, int soundId) {
        if (player.activity != null && !player.activity.isFinished)
            player.soundIds.put(id, soundId);
    }

    public final int play(int id) {
        if (loaded && id < 73 && !GameApplication.getInstance().isFriendRequestFlag()
                && activity.getGameController().getState() != GameState2.STATE_LOADING) {
            float volume = GameApplication.getInstance().getSoundVolume();
            // An id not yet stored reads as 0 from the SparseIntArray; the returned stream ID is
            // what stop expects.
            return soundPool.play(soundIds.get(id), volume, volume, 1, 0, 1F);
        }

        return 0;
    }

    /**
     * After release loaded is false, so later play and stop calls do nothing.
     */
    public final void release() {
        if (loaded) {
            loaded = false;
            soundPool.release();
            soundIds.clear();
        }
    }

    public final void stop(int id) {
        if (loaded)
            soundPool.stop(id);
    }

}
