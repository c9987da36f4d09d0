/*
 * Keeps a single target for subclasses: attach replaces it, and detach clears it whatever is
 * passed.
 */
package com.ss.union.game.sdk.core.router.base.in;

public abstract class BaseAttachable<T> implements Attachable<T> {
    protected T target;

    @Override
    public void attach(T target) {
        this.target = target;
    }

    @Override
    public void detach(T target) {
        this.target = null;
    }
}
