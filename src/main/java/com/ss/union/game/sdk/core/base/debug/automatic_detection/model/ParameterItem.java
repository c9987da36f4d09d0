/*
 * An immutable pair; the detail page copies value to the clipboard when its row is tapped.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

/**
 * A name and value of the SDK's setup shown on the detail page.
 */
public class ParameterItem {
    public final String name;
    private final String value;

    public ParameterItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
