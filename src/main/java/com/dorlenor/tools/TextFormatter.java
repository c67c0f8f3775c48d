/*
 * Formats numbers and card-number strings. formatNumber and toPlainDecimal go through BigDecimal
 * to drop trailing zeros without scientific notation. roundToTwoDecimals rounds half-up to two
 * places. trimTrailingZeros works on the text alone, and formatCardNumber groups characters in
 * fours.
 */
package com.dorlenor.tools;

import com.dorlenor.util.StringUtils;

import java.math.BigDecimal;

public class TextFormatter {

    public static String formatNumber(String _number) {
        return toPlainDecimal(_number);
    }

    public static String formatCardNumber(String input) {
        if (StringUtils.isEmpty(input)) {
            return "";
        }

        if (input.length() > 4) {
            // Adds a space after each group of four characters except at the end: "1234567890"
            // becomes "1234 5678 90".
            input = input.replaceAll(".{4}(?!$)", "$0 ");
        }

        return input;
    }

    public static double roundToTwoDecimals(double number) {
        BigDecimal db = new BigDecimal(number);
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499...,
        // rounds to 2.67.
        return db.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String toPlainDecimal(String _number) {
        // Throws NumberFormatException on non-numeric input; "1.500" gives 1.5 and "100" gives
        // 1E+2, and toPlainString turns that back into "100".
        BigDecimal input = BigDecimal.valueOf(Double.parseDouble(_number));
        return input.stripTrailingZeros().toPlainString();
    }

    public static String trimTrailingZeros(String _number) {
        // Only strings with a dot after the first character are changed, so "12.500" gives "12.5",
        // "12.000" gives "12", and ".50" is left as it is.
        if (_number.indexOf(".") > 0) {
            _number = _number.replaceAll("0+?$", "");// 去掉后面无用的零
            _number = _number.replaceAll("[.]$", "");// 如小数点后面全是零则连小数点去掉
        }
        return _number;

    }
}
