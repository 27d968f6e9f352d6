package org.obrarix.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * An object that modules can attach their own values to, by key.
 */
public class DynamicObject {
    /**
     * Any non-null value works as a flag, since has() checks only the key.
     */
    private static final Object FLAG = Boolean.TRUE;
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * Sets a flag: has(key) is then true.
     */
    public void set(String key) {
        set(key, FLAG);
    }

    /**
     * Sets a value; a null value removes the key.
     */
    public void set(String key, Object value) {
        // ConcurrentHashMap rejects null values, so a null value removes the key instead.
        if (value == null)
            values.remove(key);
        else
            values.put(key, value);
    }

    /**
     * Removes a key and returns whether it was there.
     */
    public boolean unset(String key) {
        // A null is never stored, so a null from remove means the key was absent.
        return values.remove(key) != null;
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }
}
