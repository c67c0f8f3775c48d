package com.dorlenor.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache: one file per key in a directory, holding a string or a serialized object.
 */
public class DataCache {

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache open(File dir) {
        // The result of mkdirs is ignored; a directory that can't be created shows up only as
        // failed writes.
        dir.mkdirs();
        return new DataCache(dir);
    }

    /** The string stored under key, or null. */
    public String get(String key) {
        Object value = getObject(key);
        // A key that holds something other than a String also gives null.
        return value instanceof String ? (String) value : null;
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    /**
     * Overwrites any file for the key. Write errors are printed and swallowed, so callers get no
     * signal that nothing was stored.
     */
    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The object stored under key, or null when there is none or it can't be read. */
    public synchronized Object getObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        // The hash prefix keeps apart keys that sanitize to the same name, e.g. "a/b" and "a:b"
        // both become "a_b".
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
