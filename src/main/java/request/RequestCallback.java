/*
 * A generic callback base with five empty hooks; the NetResult passed to onError and onSuccess
 * carries the request, parsed data, raw text, code and message.
 */
package request;

import model.NetResult;

/**
 * Events of an asynchronous request R whose answer is read as T, on the main thread. Override the
 * events you need; the defaults do nothing.
 */
public class RequestCallback<T, R> {

    public void onStart(R request) {
    }

    /**
     * Upload progress: progress in [0, 1], sizes in bytes.
     */
    public void onProgress(R request, float progress, float currentSize, float totalSize) {
    }

    public void onError(R request, NetResult<T, R> result) {
    }

    public void onEnd(R request) {
    }

    public void onSuccess(R request, NetResult<T, R> result) {
    }
}
