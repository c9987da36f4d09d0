/*
 * Position store for a float view; BaseFloatView.onDragEnd writes the window's last x and y here.
 */
package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Where a float view keeps its position between showings. BaseFloatView writes x and y after a
 * drag and subclasses read them back when they are prepared.
 */
public interface FloatViewConfig {

    void setX(int x);

    void setY(int y);

    int getX();

    int getY();
}
