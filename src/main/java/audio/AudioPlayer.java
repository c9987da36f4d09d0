/*
 * Keeps at most one MediaPlayer live at a time. play or playAsset builds a fresh player, sets its
 * source, prepares it asynchronously and starts it once prepared. The mediaPlayer field names the
 * only live player; release clears it, and every callback first checks that its player is still
 * that one, so events from a replaced or released player are dropped. The end of the sound, an
 * error or stop clears the field first and then tells the listener once.
 */
package audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;

/**
 * Plays one sound (a file path or URL, or an asset of the app) on a MediaPlayer. Made by
 * AudioPlayerBuilder. Use it on the main thread.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    public static final int ERROR_DATA_SOURCE = -1;

    private final boolean loop;
    private final SimpleAudioPlayerListener listener;
    private MediaPlayer mediaPlayer;
    private String path;

    public AudioPlayer(boolean loop, SimpleAudioPlayerListener listener) {
        this.loop = loop;
        // A null listener becomes an empty one, so the callbacks below never need a null check.
        this.listener = listener == null ? new SimpleAudioPlayerListener() : listener;
    }

    public void play(String path) {
        start(path, false);
    }

    public void playAsset(String assetName) {
        start(assetName, true);
    }

    /**
     * Replaces whatever this player was playing; the replaced sound reports nothing.
     */
    private void start(String source, boolean asset) {
        release();
        path = source;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        // With looping on, MediaPlayer does not report completion, so a looping sound ends only by
        // stop, an error or another play.
        player.setLooping(loop);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A player replaced before it finished preparing is already released and must not
                // start.
                if (mp == mediaPlayer) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    // Released before onComplete, so isPlaying is false inside the callback and a
                    // play started from it begins clean.
                    release();
                    listener.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    release();
                    listener.onError(what, "media error " + what + "/" + extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not follow it with
                // onCompletion.
                return true;
            }
        });
        try {
            if (asset) {
                // The asset name is relative to the app's assets folder.
                AssetFileDescriptor fd = AppHolder.getContext().getAssets().openFd(source);
                try {
                    player.setDataSource(fd);
                } finally {
                    closeQuietly(fd);
                }
            } else {
                player.setDataSource(source);
            }
            // prepareAsync returns at once; the sound starts in onPrepared above.
            player.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "can't play " + source + ": " + e);
            release();
            listener.onError(ERROR_DATA_SOURCE, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Stops and tells onStop; does nothing when nothing is playing.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        release();
        listener.onStop();
    }

    /**
     * True from play until stop, the end of the sound or an error.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /**
     * The path or asset name last asked for.
     */
    public String getPath() {
        return path;
    }

    /**
     * The player keeps its own copy of the descriptor, so a failed close doesn't stop the sound.
     */
    private static void closeQuietly(AssetFileDescriptor fd) {
        try {
            fd.close();
        } catch (Exception e) {
            Logger.e(TAG, "close failed: " + e);
        }
    }

    private void release() {
        MediaPlayer player = mediaPlayer;
        // The field is cleared before the release, so isPlaying is already false if anything runs
        // during it.
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
