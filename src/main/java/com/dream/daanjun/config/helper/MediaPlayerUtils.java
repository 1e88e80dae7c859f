/*
 * Keeps at most one MediaPlayer alive through a lazily created singleton, playing one path at a
 * time. play() tears down any current player, and startPlayback builds a new one that prepares
 * asynchronously. The prepared callback then starts playback and reports onPlay. The completion
 * callback releases the player, clears the shared field and reports onComplete, so the field is
 * the only state the public methods share.
 */
package com.dream.daanjun.config.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtils {

    /**
     * Created on the first getInstance() call and then kept in this static field.
     */
    private static MediaPlayerUtils instance;

    /**
     * Null when idle; set by startPlayback and cleared by stop() and by the completion callback.
     */
    private MediaPlayer player;

    public static MediaPlayerUtils getInstance() {

        if (instance == null)
            instance = new MediaPlayerUtils();

        return instance;
    }

    private void onPrepared(PlayerListener onMediaPlayerChange, MediaPlayer mp) {

        // Runs only after prepareAsync finishes, because start() is valid only on a prepared
        // player, so playback begins here and not in startPlayback.
        mp.start();
        onMediaPlayerChange.onPlay();
    }

    private void onCompletion(PlayerListener onMediaPlayerChange, MediaPlayer mp) {

        // Clearing the field makes getCurrentPosition return -1 and lets the next play() take the
        // fresh-start branch.
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }

        onMediaPlayerChange.onComplete();
    }

    private void logEvent(String TAG, String msg) {
        Logger.logDebug(MediaPlayerUtils.class.getSimpleName() + ":", TAG + msg);
    }

    private void startPlayback(String path, PlayerListener onMediaPlayerChange) {

        logEvent("play", ":path:" + path);
        try {

            // The new player is stored before setDataSource, so if that throws IOException the
            // unprepared player stays in the field and the next play() or stop() releases it.
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            player.setOnPreparedListener(mp -> MediaPlayerUtils.this.onPrepared(onMediaPlayerChange, mp));
            player.setOnCompletionListener(mp -> MediaPlayerUtils.this.onCompletion(onMediaPlayerChange, mp));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPosition() {
        // Returns -1 when there is no player or it is not playing, for example while prepareAsync
        // is still running.
        if (player != null && player.isPlaying())
            return player.getCurrentPosition();
        else
            return -1;

    }

    /**
     * An earlier player is released before the new one starts; one that is playing is stopped
     * first.
     */
    public void play(String path, PlayerListener onMediaPlayerChange) {

        if (player == null) {
            startPlayback(path, onMediaPlayerChange);
        } else {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
                startPlayback(path, onMediaPlayerChange);
            } else {
                player.release();
                startPlayback(path, onMediaPlayerChange);
            }
        }
    }

    public interface PlayerListener {

        void onPlay();

        void onComplete();

        void onStop();
    }

    /**
     * Releases the player, also one still preparing, stopping it first if it is playing;
     * PlayerListener.onStop is never called by this class.
     */
    public void stop() {

        if (null == player) {
            return;
        }

        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
        logEvent("stop", "");
    }

}
