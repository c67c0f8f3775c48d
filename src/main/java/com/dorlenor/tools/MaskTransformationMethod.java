package com.dorlenor.tools;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a plate or VIN field in capitals while the typed text stays as typed; readers upper-case
 * it themselves.
 */
public class MaskTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
