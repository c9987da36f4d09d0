/*
 * Each result instance has its own map from error code to message, which starts empty.
 */
package com.ss.union.game.sdk.core.base.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the results handed to a game's callbacks: subclasses register the message of each of
 * their error codes in {@link #map}.
 */
public class BaseCallbackResult {

    protected Map<Integer, String> map = new HashMap<>();
}
