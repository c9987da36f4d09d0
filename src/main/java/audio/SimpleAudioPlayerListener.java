/*
 * Every method is empty; AudioPlayer uses a plain instance when given a null listener.
 */
package audio;

/**
 * What an AudioPlayer reports; override the events you need. All callbacks come on the main
 * thread, onStop at most once per player.
 */
public class SimpleAudioPlayerListener {

    public void onComplete() {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    public void onStop() {
    }
}
