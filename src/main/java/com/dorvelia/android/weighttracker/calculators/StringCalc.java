package com.dorvelia.android.weighttracker.calculators;

public final class StringCalc {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = StringCalc.class.getSimpleName();


    //To stop instantiation, constructor should be private
    private StringCalc() {
        //Exists only to defeat instantiation
    }




    /**
     * Returns the start index of the nth match, or -1 if there are fewer matches or either string
     * is null. An occurrenceCount of 1 or less gives the first match. Each search starts one
     * character on, so matches may overlap.
     */
    public static int getIndexOfNthOccurrenceInString(String totalString, String stringToFind, int occurrenceCount) {
        if ((totalString == null) || (stringToFind == null)) {
            return -1;
        }

        int indexOfOccurrence = totalString.indexOf(stringToFind);
        for (int i=1; i<occurrenceCount; i++) {
            if (indexOfOccurrence != -1) {
                //Search again, starting just after the previous occurrence
                indexOfOccurrence = totalString.indexOf(stringToFind, indexOfOccurrence + 1);
            } else {
                //If got to end of string (i.e. indexOf == -1) then exit loop
                break;
            }
        }

        return indexOfOccurrence;
    }







    public static int getNumberOccurrenceOfSubstringInString(String totalString, String subString) {
        //Count number of occurrences of subString in totalString
        int count = -1;

        try {
            // The length removed, divided by the substring length, counts matches that do not
            // overlap: "aXaXa" with "a" gives (5 - 2) / 1 = 3.
            count = ((totalString.length() - totalString.replace(subString, "").length()) / subString.length());

        } catch (Exception e) {
            //Null or empty input leaves the count at -1
        }

        return count;
    }





} //end of StringCalc class
