package com.dorvelia.android.weighttracker.custom;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Accepts an edit only if the whole text it would produce matches mPattern. Otherwise the edit is
 * dropped and the field keeps its previous text.
 */
public class MyInputFilterDigits implements InputFilter {
    private static final String SUB_TAG = "MyInputFilterDigits";
    private final Pattern mPattern;

    /**
     * Initializes an InputFilter that limits the number of digits
     * a user can input before and after the decimal separator.
     *
     * @param numberOfDigits Max number of permitted digits before comma.
     * @param numberOfDecimalDigits Max number of permitted digits after comma.
     */
    public MyInputFilterDigits(int numberOfDigits, int numberOfDecimalDigits) {
        // Example: (3, 2) builds "[0-9]{0,3}([\.,][0-9]{0,2})?". "120.5" and "99," pass, while
        // "1234" and "1.234" fail. Both dot and comma count as the separator.
        mPattern=Pattern.compile(String.format(
                Locale.US,
                "[0-9]{0,%d}([\\.,][0-9]{0,%d})?",
                numberOfDigits,
                numberOfDecimalDigits));
    }

    /**
     * Initializes an InputFilter that limits the number of digits
     * a user can input.
     *
     * @param numberOfDigits Max number of permitted digits before comma.
     */
    public MyInputFilterDigits(int numberOfDigits) {
        // Example: 3 builds "[0-9]{0,3}?". Because matches() needs the whole text to fit, this
        // allows zero to three digits and no separator.
        mPattern = Pattern.compile(
                String.format(
                Locale.US,
                "[0-9]{0,%d}?",
                numberOfDigits));
    }


    /**
     * This method is called when the buffer is going to replace the
     * range dstart &hellip; dend of dest with the new text from the
     * range start &hellip; end of source. Return null to
     * accept the original replacement; return the empty string to
     * delete the range instead.
     *
     * @param source A CharSequence of the replacement text for the specified range
     * @param start The index in <code>source</code> of the range to replace from
     * @param end The index after <code>source</code> of the range to replace to
     * @param dest The Spanned to which the replacement will be made
     * @param dstart The index in <code>dest</code> of the range to replace from
     * @param dend The index after <code>dest</code> of the range to replace to
     * @return the filtered subsequence of characters to be inserted, or null if
     * the original replacement range may be used.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //Note, return "" in incorrectly matches and return null for correct matches
        String retStr;
        String sourceStr;
        String destStr = dest.toString();
        int destStrLen = destStr.length();

        if (destStrLen > 0) {
            if (source != "") {
                sourceStr = source.toString();
            } else {
                sourceStr = "";
            }
            // Rebuilds the text as it would be after the edit: dest before dstart, then the new
            // source, then dest from dend on. Example: dest "12" with "3" inserted at 2 gives
            // "123".
            retStr = destStr.substring(0, dstart) + sourceStr + destStr.substring(dend);
        } else {
            retStr = source.toString();
        }

        // Returning null keeps the edit as typed. Returning "" replaces the inserted text with
        // nothing.
        return mPattern.matcher(retStr).matches()
                ? null
                : "";
    }
}
