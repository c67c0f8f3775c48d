package com.dorlenor.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * View-holder helpers. prepare(root) makes a row the current one, so an adapter's convert can look
 * up views by id alone; CommonViewHolder.get does it for every row it hands out.
 */
public class ViewUtils2 {

    /**
     * Weak, so the remembered row does not keep a view alive once its list has let it go.
     */
    private static WeakReference<View> currentRoot = new WeakReference<View>(null);

    public static void prepare(View root) {
        // There is one current row for the whole app; each call replaces the last.
        currentRoot = new WeakReference<View>(root);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /** Looks in the row last given to prepare. */
    public static <T extends View> T findView(int id) {
        // If prepare was never called or the row was collected, the root is null and the lookup
        // throws.
        return findView(currentRoot.get(), id);
    }

    /**
     * Empties every text of a recycled row (buttons and input fields keep theirs) before it is
     * bound again.
     */
    public static void clearView(View root) {
        // Button and EditText are TextView subclasses, so they are excluded by name. Subclasses of
        // Button, such as CheckBox, keep their text too.
        if (root instanceof TextView && !(root instanceof Button) && !(root instanceof EditText)) {
            ((TextView) root).setText("");
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearView(group.getChildAt(i));
            }
        }
    }

    /** gone: GONE, else VISIBLE. */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** invisible: INVISIBLE (keeps its space), else VISIBLE. */
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }
}
