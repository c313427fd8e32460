/*
 * Parses typed decimal text into a double whatever separator the user typed, by turning every '.'
 * and ',' into the device locale's decimal separator before handing the text to that locale's
 * NumberFormat.
 */
package com.dorvelia.android.weighttracker.calculators;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class ValueDecimalPointCalc {

    private static final String SUB_TAG = ValueDecimalPointCalc.class.getSimpleName();

    private static final String DECIMAL_POINT_DOT_STR = ".";
    private static final char DECIMAL_POINT_DOT = '.';
    private static final char DECIMAL_POINT_COMMA = ',';

    private ValueDecimalPointCalc(){
        //Defeat instantiation
    }

    /**
     * Returns -1 for null, empty or unparseable text. Example: with a comma locale "72.5" becomes
     * "72,5" and parses to 72.5; with a dot locale "72,5" becomes "72.5". Grouping marks are
     * rewritten too, so "1,234.5" in a dot locale becomes "1.234.5" and parses to 1.234.
     */
    public static double getDoubleFromStr(String str){
        double returnNumber = -1;
        if(str != null  &&  !str.equals("")) {
            char actualDecimalPoint = getDecimalPointCharacter();
            String changedDecimalPoint;
            if(actualDecimalPoint == DECIMAL_POINT_COMMA){
                changedDecimalPoint = str.replace(DECIMAL_POINT_DOT, DECIMAL_POINT_COMMA);
            }
            else{
                changedDecimalPoint = str.replace(DECIMAL_POINT_COMMA, DECIMAL_POINT_DOT);
            }
            NumberFormat instance = NumberFormat.getInstance(Locale.getDefault());
            try {
                Number parse = instance.parse(changedDecimalPoint);
                if(parse != null){
                    returnNumber = parse.doubleValue();
                }
            } catch (ParseException e) {
                //Unparseable input leaves the return value at -1
            }

        }
        return returnNumber;
    }

    /**
     * Uses Locale.getDefault(), the same locale getDoubleFromStr parses with, so the rewritten
     * separator and the parser agree.
     */
    private static char getDecimalPointCharacter(){
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        return symbols.getDecimalSeparator();
    }

}
