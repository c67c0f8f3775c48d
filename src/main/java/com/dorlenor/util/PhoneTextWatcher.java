/*
 * After each edit, rebuilds the text without spaces, putting one before the 4th and 8th character,
 * then moves the cursor past the same count of non-space characters as before.
 */
package com.dorlenor.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a typed phone number in groups of 3-4-4 ("138 1234 5678"). Readers of the field strip the
 * spaces.
 */
public class PhoneTextWatcher implements TextWatcher {

    private final EditText editText;

    /**
     * True only while afterTextChanged rewrites the text, because s.replace calls this watcher
     * again.
     */
    private boolean formatting;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // The cursor keeps its place among the digits, whatever spaces come before it.
        int digitsBeforeCursor = countDigits(text, Math.max(editText.getSelectionEnd(), 0));
        StringBuilder formatted = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                continue;
            }
            // Every non-space character counts, not only digits, and only two spaces are added:
            // "138123456789" becomes "138 1234 56789".
            if (digits == 3 || digits == 7) {
                formatted.append(' ');
            }
            formatted.append(c);
            digits++;
        }
        // Text that is already formatted returns here, which ends the nested call and leaves the
        // user's cursor alone.
        if (formatted.toString().equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        int cursor = 0;
        int seen = 0;
        // Example: with "1384" and the cursor at the end, four characters came before it, so in
        // "138 4" the cursor lands at 5, after the 4.
        while (cursor < formatted.length() && seen < digitsBeforeCursor) {
            if (formatted.charAt(cursor) != ' ') {
                seen++;
            }
            cursor++;
        }
        editText.setSelection(cursor);
    }

    private static int countDigits(String text, int end) {
        int count = 0;
        for (int i = 0; i < Math.min(end, text.length()); i++) {
            if (text.charAt(i) != ' ') {
                count++;
            }
        }
        return count;
    }
}
