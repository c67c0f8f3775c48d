/*
 * Wraps one private SharedPreferences store named by storeName. A single Editor is created in the
 * constructor and reused by every write. Each put or remove commits at once, so the value is
 * written before the call returns.
 */
package com.dorlenor.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    protected Context context;
    protected SharedPreferences.Editor editor;
    protected SharedPreferences preferences;

    public PreferenceHelper(Context context, String storeName) {
        this.context = context;
        preferences = this.context.getSharedPreferences(storeName,
                Context.MODE_PRIVATE);
        // Reused for all writes; each commit clears its pending changes, so successive puts stay
        // independent.
        editor = preferences.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void putDouble(String key, double value) {
        // Stored as text, so 1.5 becomes "1.5"; read it back with getString and
        // Double.parseDouble.
        putString(key, Double.toString(value));
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();

    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
    
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void clearAll() {
        // Removes every key in this store only.
        editor.clear().commit();
    }

    public void remove (String key){
        if (editor != null) editor.remove(key).commit();
    }
}
