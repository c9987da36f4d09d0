/*
 * Generic over the view type, so any kind of float view can report its drag through the same three
 * calls.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

/**
 * Told of the steps of a drag of a float view.
 */
public interface BuoyDragListener<T> {
    void onDragStart(T view);

    void onDrag(T view);

    void onDragEnd(T view);
}
