/*
 * Wraps a class, and after each call the returned value with its runtime class, so reflective
 * calls can be chained: forClass gives a wrapper for static calls, invoke finds a method by name
 * and argument types, runs it and wraps the result, and result unwraps the value. Every failure,
 * from a missing class to an exception thrown by the called method, is reported as
 * ReflectException.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fluent reflective calls: {@code forClass(name)} wraps a class; {@code method}/{@code invoke} call a
 * static method on it (or an instance method on a wrapped result) and wrap what it returns.
 */
public class ReflectHelper {

    /**
     * Class searched for methods; null after a call that returned null, which makes any further
     * invoke fail.
     */
    private final Class<?> type;
    /**
     * Receiver of instance calls and the value that result returns; null on a wrapper from
     * forClass, so only static methods can be called there.
     */
    private final Object target;

    private ReflectHelper(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * @throws ReflectException when the class is missing
     */
    public static ReflectHelper forClass(String className) throws ReflectException {
        try {
            return new ReflectHelper(Class.forName(className), null);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new ReflectException("class not found: " + className, e);
        }
    }

    /**
     * Calls the no-argument method {@code name} and wraps its result.
     */
    public ReflectHelper method(String name) throws ReflectException {
        return invoke(name);
    }

    /**
     * Calls method {@code name} with {@code args} (boxed values match primitive parameters, null
     * matches any object parameter) and wraps its result.
     */
    public ReflectHelper invoke(String name, Object... args) throws ReflectException {
        if (type == null) {
            throw new ReflectException("no object to call " + name + " on");
        }
        // invoke(name, null) arrives with a null array and is treated as a call with a single null
        // argument.
        if (args == null) {
            args = new Object[]{null};
        }
        Method method = find(name, args);
        // Instance methods need a receiver, which exists only on a wrapper around a non-null call
        // result.
        if (!Modifier.isStatic(method.getModifiers()) && target == null) {
            throw new ReflectException("instance method " + name + " called without an instance");
        }
        try {
            // Lets non-public methods found among the declared methods be called.
            method.setAccessible(true);
            Object value = method.invoke(target, args);
            // The new wrapper takes the runtime class of the result, so the next call searches
            // that class rather than the declared return type.
            return new ReflectHelper(value == null ? null : value.getClass(), value);
        } catch (InvocationTargetException e) {
            // The cause is unwrapped so the exception carries what the called method itself threw,
            // not the reflection wrapper.
            throw new ReflectException("call failed: " + name, e.getCause());
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ReflectException("call failed: " + name, e);
        }
    }

    /**
     * The wrapped value (the result of the last call), or null.
     */
    public Object result() {
        return target;
    }

    private Method find(String name, Object[] args) {
        List<Method> candidates = new ArrayList<>();
        // Public methods, inherited ones included, come first, then every declared method of the
        // class and each superclass; the first name and argument match in that order wins, so
        // overloads that accept the same arguments are not ranked.
        Collections.addAll(candidates, type.getMethods());
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Collections.addAll(candidates, c.getDeclaredMethods());
        }
        for (Method m : candidates) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                return m;
            }
        }
        throw new ReflectException("method not found: " + type.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            Object a = args[i];
            // A null argument fits any reference parameter but no primitive one.
            if (a == null) {
                if (p.isPrimitive()) {
                    return false;
                }
            } else if (!box(p).isInstance(a)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        // Only void is left by this point.
        return Void.class;
    }
}
