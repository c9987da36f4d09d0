/*
 * A no-op base for MediaPlayer events, with fixed answers for the two methods that return a value.
 */
package player;

import android.media.MediaPlayer;

/**
 * Adapter of the MediaPlayer callbacks a player forwards. Every method has a default, so callers
 * override only what they need and may call super.
 */
public class PlayerListener {

    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * True: the error is handled, so VideoView shows no dialog of its own.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    /**
     * false reports the info event as unhandled, which leaves the player's default handling in
     * place.
     */
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }
}
