/*
 * Edit text that attaches a SpaceTextWatcher to itself on creation and carries an optional
 * listener with the same three callbacks as a standard TextWatcher.
 */
package com.dorlenor.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class SpaceEditText extends EditText {
    boolean hasFlag = false;
    String lastText = "";
    TextChangeListener textChangeListener;

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    public TextChangeListener getAddTextChangeListener() {
        return textChangeListener;
    }

    public void setAddTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void addWatcher() {
        this.addTextChangedListener(new SpaceTextWatcher(this));
    }

    /**
     * Mirrors the before, on and after callbacks of TextWatcher, so a caller can observe edits
     * through setAddTextChangeListener.
     */
    public interface TextChangeListener {
        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);
    }

}
