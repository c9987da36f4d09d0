/*
 * A common interface over the splash video players: point it at an asset or URI, attach a
 * listener, then start, pause and embed its View.
 */
package player;

import android.view.View;

/**
 * A video player that the splash effect embeds: TextureViewPlayer or VideoViewPlayer.
 */
public interface PlayerControl {

    void setAssetName(String assetName);

    void setMediaPlayerListener(PlayerListener listener);

    void setUri(String url);

    void start();

    void pause();

    View getView();
}
