/*
 * Collects the loop flag and creates an AudioPlayer with it; loop defaults to false. One builder
 * can build several players, each with the settings current at its build call.
 */
package com.ss.union.game.sdk.common.audio.core;

import audio.AudioPlayer;
import audio.SimpleAudioPlayerListener;

/**
 * Builds AudioPlayers: {@code AudioPlayerBuilder.create().setLoop(true).build(listener)}.
 */
public class AudioPlayerBuilder {
    private boolean loop;

    private AudioPlayerBuilder() {
    }

    public static AudioPlayerBuilder create() {
        return new AudioPlayerBuilder();
    }

    public AudioPlayerBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public AudioPlayer build(SimpleAudioPlayerListener listener) {
        return new AudioPlayer(loop, listener);
    }
}
