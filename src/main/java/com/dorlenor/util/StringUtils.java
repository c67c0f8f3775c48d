package com.dorlenor.util;

import com.dorlenor.tools.TextFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Text helpers: emptiness checks, display text, number text, phone numbers and URL encoding.
 */
public class StringUtils {

    /**
     * Exactly 11 digits with a leading 1; a country code, spaces or hyphens make it fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * An optional area code (0 and 2 or 3 digits, then an optional hyphen), then 7 or 8 digits:
     * "010-12345678" and "12345678" both match.
     */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        // trim drops every character up to and including a space, so control characters count as
        // blank too.
        return text == null || text.toString().trim().length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The trimmed text, "" for null. */
    public static String toText(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }

    /** A number without trailing zeros: 12.0 gives "12", 12.50 gives "12.5". */
    public static String formatNumber(double number) {
        return TextFormatter.formatNumber(String.valueOf(number));
    }

    public static String intToString(Integer number) {
        return number == null ? "" : String.valueOf(number);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** A fixed-line number, with or without its area code. */
    public static boolean isLandlineNumber(String text) {
        return text != null && LANDLINE.matcher(text).matches();
    }

    /** URL-encodes text as UTF-8. */
    public static String encode(String text) {
        try {
            // null encodes as "". As form encoding, a space becomes "+".
            return URLEncoder.encode(nullToEmpty(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null array throws; a null element becomes the text "null".
     */
    public static String[] toStringArray(Integer[] ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = String.valueOf(ids[i]);
        }
        return texts;
    }
}
