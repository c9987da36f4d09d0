/*
 * Keeps at most one looping AudioPlayer in a lazily created singleton. Each play request either
 * leaves the current player running or stops and discards it, then builds a fresh player. The
 * completion, error and stop callbacks all drop the reference, so a player that has ended is never
 * reused.
 */
package com.ss.union.game.sdk.core.base.debug;

import audio.AudioPlayer;
import audio.SimpleAudioPlayerListener;

import com.ss.union.game.sdk.common.audio.core.AudioPlayerBuilder;

public class BackgroundMusicPlayer {
    private static volatile BackgroundMusicPlayer instance;
    /**
     * Null whenever nothing is playing; set only by the play methods and cleared only by
     * releasePlayer.
     */
    AudioPlayer player;

    private BackgroundMusicPlayer() {

    }

    public static BackgroundMusicPlayer getInstance() {
        if (instance == null) {
            synchronized (BackgroundMusicPlayer.class) {
                if (instance == null) {
                    instance = new BackgroundMusicPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * A fresh player with its own listener is built for every play request, so the callbacks
     * always refer to the field rather than to one fixed player.
     */
    private AudioPlayer createPlayer() {
        return AudioPlayerBuilder.create()
                .setLoop(true)
                .build(new SimpleAudioPlayerListener() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // 播放完毕
                        releasePlayer();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        releasePlayer();
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        releasePlayer();
                    }
                });
    }

    /**
     * Stops before dropping the reference, so a discarded player does not keep sounding under the
     * new one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
        }
        player = null;
    }

    public void playMusic(String assetsPath) {
        // Same path and still playing means no restart. A different path, or a player that has
        // stopped, restarts from the beginning.
        if (player != null && player.isPlaying() && player.getPath().equals(assetsPath)) {
            // 正在播放的一样，不处理
        } else {
            releasePlayer();
            player = createPlayer();
            player.play(assetsPath);
        }
    }

    public void playDefaultMusic() {
        // Any playing track counts, even a different one: after playMusic("a.mp3"), this call
        // leaves a.mp3 playing.
        if (player != null && player.isPlaying()) {
            // 正在播放，不处理
        } else {
            releasePlayer();
            player = createPlayer();
            player.playAsset("music_suwei.mp3");
        }
    }

    public void stopMusic() {
        // 不等播放完毕直接停止
        releasePlayer();
    }
}
