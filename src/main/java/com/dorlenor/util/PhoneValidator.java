package com.dorlenor.util;

import java.util.regex.Pattern;

/**
 * Checks typed plates and free text. Phone numbers are checked by StringUtils.isMobile.
 */
public class PhoneValidator {

    /** A province character, a letter, then five letters or digits, e.g. "京A12345" (any case). */
    private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5}$");

    public static boolean isValidPlate(String plate) {
        // A null plate is invalid, and nothing is trimmed, so surrounding spaces fail.
        return plate != null && PLATE.matcher(plate).matches();
    }

    /**
     * True when the text holds emoji or other pictographs (characters outside the basic plane, or
     * symbols of type OTHER_SYMBOL), which the server does not store.
     */
    public static boolean containsSpecialChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters outside the basic plane appear as surrogate pairs, so testing each char
            // catches them.
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
