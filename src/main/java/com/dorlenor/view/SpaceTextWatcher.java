/*
 * Keeps the text of a SpaceEditText grouped in blocks of four characters with spaces between them,
 * and passes each change on to the edit text's own textChangeListener. The state it works from
 * lives on the edit text: lastText, the text before the edit, and hasFlag, which marks the
 * watcher's own setText. afterTextChanged strips the spaces, fixes deletions that removed only a
 * space, formats again and puts the cursor back after the same count of real characters.
 */
package com.dorlenor.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 每4位插入一个空格（如券号“1234 5678 9012”），并把输入变化转给SpaceEditText的textChangeListener
 */
class SpaceTextWatcher implements TextWatcher {

    final SpaceEditText editText;

    SpaceTextWatcher(SpaceEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text that existed before a user edit is recorded so afterTextChanged can detect when
        // a deletion removed only a space.
        if (!editText.hasFlag) {
            editText.lastText = s.toString();
        }
        if (editText.textChangeListener != null) {
            editText.textChangeListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.textChangeListener != null) {
            editText.textChangeListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // hasFlag is set while this watcher rewrites the text itself
        if (editText.hasFlag) {
            return;
        }
        String text = s.toString();
        String raw = text.replace(" ", "");
        // A negative selection end is treated as a cursor at the end of the text.
        int cursor = editText.getSelectionEnd() < 0 ? text.length() : editText.getSelectionEnd();
        // Cursor position counted in real characters, ignoring spaces, so it still holds once the
        // spaces are rearranged.
        int charsBefore = countChars(text, cursor);

        // Deleting just a space deletes the character before it instead.
        if (text.length() < editText.lastText.length() && raw.equals(editText.lastText.replace(" ", ""))
                && charsBefore > 0) {
            // For example, deleting the space in "1234 5" with the cursor at 4 leaves "12345". The
            // raw text is unchanged and charsBefore is 4, so "4" is removed, giving "1235", and
            // the cursor goes to index 3.
            raw = raw.substring(0, charsBefore - 1) + raw.substring(charsBefore);
            charsBefore--;
        }

        String formatted = format(raw);
        if (!formatted.equals(text)) {
            // Without the flag, setText would run this method again on the watcher's own output.
            editText.hasFlag = true;
            editText.setText(formatted);
            editText.setSelection(positionAfter(formatted, charsBefore));
            editText.hasFlag = false;
        }
        // After a rewrite, lastText holds the formatted text, so the next deletion check compares
        // against what is on screen.
        editText.lastText = formatted;
        if (editText.textChangeListener != null) {
            editText.textChangeListener.afterTextChanged(editText.getText());
        }
    }

    /**
     * For example, "123456789" becomes "1234 5678 9". No trailing space is added.
     */
    private static String format(String raw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Non-space characters in text before index end.
     */
    private static int countChars(String text, int end) {
        int n = 0;
        for (int i = 0; i < end && i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                n++;
            }
        }
        return n;
    }

    /**
     * Index in formatted just after its chars-th non-space character.
     */
    private static int positionAfter(String formatted, int chars) {
        // For example, positionAfter("1234 5", 5) returns 6, and a count beyond the text gives its
        // length.
        if (chars <= 0) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (formatted.charAt(i) != ' ') {
                n++;
                if (n == chars) {
                    return i + 1;
                }
            }
        }
        return formatted.length();
    }
}
