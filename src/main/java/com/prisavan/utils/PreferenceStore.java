/*
 * Wraps SharedPreferences for string, int and boolean values. Writes go through a chainable editor
 * and take effect only after apply().
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. A null name opens the app's default store.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name, int mode) {
        // The default name is the package name plus _preferences, the file Android's
        // PreferenceManager default store uses; package a.b opens a.b_preferences.
        prefs = context.getSharedPreferences(name != null ? name : context.getPackageName() + "_preferences", mode);
    }

    /**
     * defValue comes back when the key is absent.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Each call wraps a new Editor, so puts made on two different edit() results are saved
     * separately.
     */
    public PreferenceEditor edit() {
        return new PreferenceEditor(prefs.edit());
    }

    public static class PreferenceEditor {
        private final SharedPreferences.Editor editor;

        PreferenceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PreferenceEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PreferenceEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PreferenceEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        /**
         * Commits in memory at once and writes to disk in the background, reporting no result.
         */
        public void apply() {
            editor.apply();
        }
    }
}
