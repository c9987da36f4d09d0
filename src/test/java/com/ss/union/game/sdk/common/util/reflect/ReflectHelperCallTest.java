/*
 * Checks a reflection helper that loads a class by name and calls its static methods. The helper
 * matches boxed and null arguments to primitive and object parameters, chains calls on each
 * returned object, and turns every failed lookup or match into a ReflectException. Target writes
 * the arguments it got into the shared static lastCall, so a test can read exactly what arrived.
 */
package com.ss.union.game.sdk.common.util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.ss.union.game.sdk.core.base.component.AccountComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectHelperCallTest {

    /**
     * Shared by all tests; the static-call test clears it first so a value left from an earlier
     * call cannot make the assertion pass.
     */
    static String lastCall;

    /** Stand-in for a component reached by name, with primitive and object parameters. */
    public static class Target {
        public static void init(String appId, Object callback, boolean debug, int level) {
            lastCall = appId + "," + callback + "," + debug + "," + level;
        }

        public static Service getService() {
            return new Hidden();
        }
    }

    public interface Service {
        String getVersion();
    }

    /**
     * Private, and returned only as the public Service type, so the chained call reaches
     * getVersion on an object whose class is not public.
     */
    private static class Hidden implements Service {
        @Override
        public String getVersion() {
            return "1.2.3";
        }
    }

    /**
     * A nested class is loaded by its binary name: the outer class name, a dollar sign, then the
     * inner name.
     */
    private static final String TARGET = ReflectHelperCallTest.class.getName() + "$Target";

    @Test
    public void staticCallMatchesBoxedAndNullArguments() {
        lastCall = null;
        // Boolean.TRUE and the autoboxed 3 must match the boolean and int parameters, and null
        // fits the Object parameter; the recorded string shows each value as received.
        ReflectHelper.forClass(TARGET).invoke("init", "app", null, Boolean.TRUE, 3);
        assertEquals("app,null,true,3", lastCall);
    }

    @Test
    public void chainedCallsReachMethodsOfNonPublicClasses() {
        Object version = ReflectHelper.forClass(TARGET).method("getService").method("getVersion").result();
        assertEquals("1.2.3", version);
    }

    @Test
    public void missingClassOrMethodOrUnfitArgumentsThrowReflectException() {
        try {
            ReflectHelper.forClass("com.example.NoSuchClass");
            fail();
        } catch (ReflectException expected) {
        }
        try {
            // A null cannot be unboxed to boolean, so no method matches these arguments.
            ReflectHelper.forClass(TARGET).invoke("init", "app", null, null, 3);   // null for a boolean
            fail();
        } catch (ReflectException expected) {
        }
        try {
            ReflectHelper.forClass(TARGET).method("nothing");
            fail();
        } catch (ReflectException expected) {
        }
        // the SDK's optional account module is absent here: the component says so
        assertFalse(AccountComponent.isAvailable());
    }
}
