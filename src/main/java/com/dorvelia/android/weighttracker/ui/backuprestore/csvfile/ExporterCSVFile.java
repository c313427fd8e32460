package com.dorvelia.android.weighttracker.ui.backuprestore.csvfile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;
import com.dorvelia.android.weighttracker.utils.MeasureUnits;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only. createCSVStrs builds the rows and exportFile writes them to a Uri.
 */
public final class ExporterCSVFile
{
    //----------------------------------------------------------------------------------------------
    private static final String SUB_TAG = "ExporterCSVFile";

    //----------------------------------------------------------------------------------------------
    // Private Constructor (so you can't instantiate this class)
    private ExporterCSVFile() {}


    //----------------------------------------------------------------------------------------------
    // Creates a List<String> which represents the rows of the CSV file.
    // The first row of the list will be the header row.
    // Each following row of the list will have one measurement and its readings.
    public static List<String> createCSVStrs(Context context,
                                             User user,
                                             UserPrefsAll upa,
                                             List<MeasurementAndReadings> marsList,
                                             UnitsBox unitsBox)
    {
        // The header is always the first row. Every row string already ends in '\n', so exportFile
        // adds no separators.
        List<String> rowStrs = new ArrayList<>();

        // Create Header Row
        rowStrs.add(createHeaderRow(context, user, upa));

        int marsListSize = marsList.size();
        // marsList must not be null. An empty list still produces a file, with one example row
        // after the header so the column layout can be seen.
        if (marsListSize > 0)
        {
            // Create Measurements and Readings Rows
            for (int i = 0; i < marsListSize; ++i)
            {
                MeasurementAndReadings mar = marsList.get(i);
                rowStrs.add(createDataRow(upa, mar, unitsBox));
            }
        }
        else
        {
            // Create Example Row
            rowStrs.add(createExampleRow(context, user, upa, unitsBox));
        }

        return rowStrs;
    }

    //----------------------------------------------------------------------------------------------
    // Returns a String for the CSV file header row.
    // It will have weight, bodyfat (if active), date, and comment headers (if active).
    // Includes the '\n' new line character on the end.
    //----------------------------------------------------------------------------------------------
    private static String createHeaderRow(Context context, User user, UserPrefsAll upa)
    {
        String csvRow = null;

        Resources res = context.getResources();

        StringBuilder sb = new StringBuilder();

        String weightHeaderValue = res.getString(R.string.backup_csv_export_header_weight);
        String weightHeader1 = null;
        String weightHeader2 = null;

        int userPreferenceUnit = user.getPreferredWeightUnit();
        // Codes 3, 1 and 4 each get a single weight column, using the kg, lbs and st header
        // strings. Any other code gets two columns, stones then pounds.
        if (userPreferenceUnit == 3)
        {
            weightHeader1 = weightHeaderValue + " " +
                    res.getString(R.string.backup_csv_export_header_weight_format_kg);
        }
        else if (userPreferenceUnit == 1)
        {
            weightHeader1 = weightHeaderValue + " " +
                    res.getString(R.string.backup_csv_export_header_weight_format_lbs);
        }
        else if (userPreferenceUnit == 4)
        {
            weightHeader1 = weightHeaderValue + " " +
                    res.getString(R.string.backup_csv_export_header_weight_format_st);
        }
        else
        {
            // Stones and pounds are written as two separate columns
            String stStr = res.getString(R.string.backup_csv_export_header_weight_format_st);
            String lbStr = res.getString(R.string.backup_csv_export_header_weight_format_lbs);
            weightHeader1 = weightHeaderValue + " " + stStr;
            weightHeader2 = weightHeaderValue + " " + lbStr;
        }

        // Each column before the date ends with its own comma. The date has none, and the comment
        // column adds its comma in front.
        sb.append(weightHeader1);
        sb.append(',');

        if (weightHeader2 != null)
        {
            sb.append(weightHeader2);
            sb.append(',');
        }

        // Preference 2 decides the body fat column and preference 3 the comment column.
        // createDataRow and createExampleRow must test the same flags, or data rows will not line
        // up with the header.
        if (upa.getDisplayMeasurement_SinglePref(2))
        {
            String bodyFatHeader = res.getString(R.string.backup_csv_export_header_bodyfat);
            sb.append(bodyFatHeader);
            sb.append(',');
        }

        String dateHeaderStr = res.getString(R.string.backup_csv_export_header_date);
        sb.append(dateHeaderStr);

        if (upa.getDisplayMeasurement_SinglePref(3))
        {
            String commentHeader = res.getString(R.string.backup_csv_export_header_comment);
            sb.append(',');
            sb.append(commentHeader);
        }

        sb.append('\n');

        csvRow = sb.toString();

        return csvRow;
    }

    //----------------------------------------------------------------------------------------------
    // Converts one measurement into a row string to write to the CSV file.
    // Inside of the string will be the weight, bodyfat (if active), date, and comment (if active).
    // Each row string will have the new line character on the end in order to move to
    // the next row in the file.
    private static String createDataRow(UserPrefsAll upa,
                                        MeasurementAndReadings mar,
                                        UnitsBox unitsBox)
    {
        String csvRow = null;

        Measurement measurement = mar.getMeasurement();

        MyDate date = measurement.getDate();
        String comment = measurement.getComment();
        List<Reading> readingsList = mar.getReadings();

        ValueAndUnit weightVau = null;
        ValueAndUnit bodyFatVau = null;
        int readingsSize = readingsList.size();
        for (int i = 0; i < readingsSize; ++i)
        {
            Reading reading = readingsList.get(i);
            // Type 101 supplies the weight and 103 the body fat. Other types are ignored, and if a
            // type appears twice the last reading wins.
            if (reading.getType() == 101)
                weightVau = reading.getValueAndUnit();
            else if (reading.getType() == 103)
                bodyFatVau = reading.getValueAndUnit();
        }

        StringBuilder sb = new StringBuilder();


        WeightUnit weightUnit = unitsBox.getWeightUnit();
        String[] weightStrs = null;
        if (weightVau != null)
        {
            weightStrs = weightUnit.getDisplayValueAndUnit(weightVau, true, false);
        }
        else
        {
            // With no weight reading, a placeholder from the unit is written so the weight columns
            // stay in place.
            weightStrs = weightUnit.getDisplayEmptyValueAndUnit(false);
        }

        appendWeight(weightStrs, sb);


        // The column is written whenever the preference is on, even without a reading. In that
        // case appendBodyFat writes just the comma, leaving an empty cell.
        boolean bodyFatActive = upa.getDisplayMeasurement_SinglePref(2);
        if (bodyFatActive)
        {
            BodyfatUnit bfUnit = unitsBox.getBodyfatUnit();
            String[] bodyFatStrs = null;
            if (bodyFatVau != null)
            {
                bodyFatStrs = bfUnit.getDisplayValueAndUnit(bodyFatVau, true, false);
            }

            appendBodyFat(bodyFatStrs, sb);
        }


        appendDate(date, sb);

        boolean commentActive = upa.getDisplayMeasurement_SinglePref(3);

        if (commentActive)
        {
            appendComment(comment, sb);
        }
        else
        {
            // If no comment then get rid of the comma. To see if we are on a comma, check the last written character
            int builderSize = sb.length();
            if (builderSize > 0)
            {
                String lastChar = sb.substring(builderSize - 1);
                if (lastChar.equals(","))
                {
                    sb.deleteCharAt(builderSize - 1);
                }
            }
        }

        // Add new line (ENTER) char on the end
        sb.append('\n');

        csvRow = sb.toString();

        return csvRow;
    }


    //----------------------------------------------------------------------------------------------
    // If there are no measurements saved then make an example date row
    // so that you can look in the file on how the data will be set up inside
    // the file to be able to manipulate the data and put it back into the system.
    private static String createExampleRow(Context context,
                                           User user,
                                           UserPrefsAll upa,
                                           UnitsBox unitsBox)
    {
        String csvRow = null;

        Resources res = context.getResources();

        StringBuilder sb = new StringBuilder();

        // ---------------------------------------
        ValueAndUnit weightVau = MeasureUnits.getDefaultWeightValue(user.isFemale());
        WeightUnit weightUnit = unitsBox.getWeightUnit();
        // The default weight is converted into the user's unit before display. A null result falls
        // back to the empty placeholder.
        weightVau = weightUnit.convertIntoThisObjsUnit(weightVau);

        String[] weightStrs = null;
        if (weightVau != null)
        {
            weightStrs = weightUnit.getDisplayValueAndUnit(weightVau, true, false);
        }
        else
        {
            weightStrs = weightUnit.getDisplayEmptyValueAndUnit(false);
        }

        appendWeight(weightStrs, sb);

        // ---------------------------------------
        if (upa.getDisplayMeasurement_SinglePref(2))
        {
            BodyfatUnit bfUnit = unitsBox.getBodyfatUnit();
            ValueAndUnit bodyFatVau = MeasureUnits.getDefaultBodyFatValue(user.isFemale());

            String[] bodyFatStrs = null;
            if (bodyFatVau != null)
            {
                bodyFatStrs = bfUnit.getDisplayValueAndUnit(bodyFatVau, true, false);
            }
            else
            {
                bodyFatStrs = bfUnit.getDisplayEmptyValueAndUnit(false);
            }

            appendBodyFat(bodyFatStrs, sb);
        }

        // ---------------------------------------
        MyDate md = new MyDate(2019, 11, 25);
        appendDate(md, sb);


        if (upa.getDisplayMeasurement_SinglePref(3))
        {
            String commentExample = res.getString(R.string.backup_csv_export_header_comment_example);
            appendComment(commentExample, sb);
        }

        // If no comment then get rid of the comma. To see if we are on a comma,
        // check the last written character
        int builderSize = sb.length();
        // This runs even when a comment was written. The row then ends in a quote, so nothing is
        // removed.
        if (builderSize > 0)
        {
            String lastChar = sb.substring(builderSize - 1);
            if (lastChar.equals(","))
            {
                sb.deleteCharAt(builderSize - 1);
            }
        }

        // Add new line (ENTER) char on the end
        sb.append('\n');

        csvRow = sb.toString();

        return csvRow;
    }

    //----------------------------------------------------------------------------------------------
    // Helpers for quoting values so that special characters survive in the CSV file.
    private static String specialChars_SurroundInDoubleQuotes(String strToSurround)
    {
        StringBuilder sb = new StringBuilder();

        // No escaping happens here. Values that may contain quotes must pass through
        // specialChars_EscapeDoubleQuotes first, as appendComment does.
        sb.append("\"");
        sb.append(strToSurround);
        sb.append("\"");

        return sb.toString();
    }
    // Writes the date as an Excel formula so it is kept as text
    private static String specialChars_DateForExcel(String date)
    {
        StringBuilder sb = new StringBuilder();

        // For a date X the field is written as `"=""X"""`. Inside a quoted CSV field a doubled
        // quote is one literal quote, so the cell holds `="X"`, which a spreadsheet keeps as text
        // rather than reformatting as a date.
        sb.append("\"");
        sb.append("=\"\"");
        sb.append(date);
        sb.append("\"\"");
        sb.append("\"");

        return sb.toString();
    }
    private static String specialChars_EscapeDoubleQuotes(String strValue)
    {
        String updatedStrValue = strValue;
        boolean containsDoubleQuotes = strValue.contains("\"");
        if (containsDoubleQuotes)
        {
            // replaceAll takes a regex, but a quote is not special in one, so this is a plain
            // replacement: `say "hi"` becomes `say ""hi""`.
            updatedStrValue = strValue.replaceAll("\"", "\"\"");
        }

        return updatedStrValue;
    }

    private static void appendWeight(String[] weightStrs, StringBuilder sb)
    {
        if (weightStrs != null)
        {
            sb.append(specialChars_SurroundInDoubleQuotes(weightStrs[0]));
            sb.append(',');

            // Element 2 is present only for the two-column unit and gives the second weight
            // column. Element 1 is never written. Arrays of length 2 or less produce one column.
            if (weightStrs.length > 2)
            {
                sb.append(specialChars_SurroundInDoubleQuotes(weightStrs[2]));
                sb.append(',');
            }
        }
    }
    private static void appendBodyFat(String[] bodyfatStrs, StringBuilder sb)
    {
        if (bodyfatStrs != null)
        {
            // Replace dashes with zeros so the value is a number
            String bodyFatValue = bodyfatStrs[0].replaceAll("-", "0");
            sb.append(specialChars_SurroundInDoubleQuotes(bodyFatValue));
        }
        // The comma is written even for null input, so the column count matches the header.
        sb.append(',');
    }
    private static void appendDate(MyDate md, StringBuilder sb)
    {
        sb.append(specialChars_DateForExcel(md.getDateInternationalFormat()));
        sb.append(',');
    }
    private static void appendComment(String comment, StringBuilder sb)
    {
        // A null comment writes nothing, which leaves an empty last cell.
        if (comment != null)
        {
            comment = specialChars_EscapeDoubleQuotes(comment);
            sb.append(specialChars_SurroundInDoubleQuotes(comment));
        }
    }


    //----------------------------------------------------------------------------------------------
    // Writes the lines to the file at the given Uri
    public static boolean exportFile(Context context, Uri fileNameAndLocation, List<String> csvLines)
    {
        boolean success = false;

        // Returns true only when the stream opened and every line was written and closed.
        int csvLinesSize = csvLines.size();

        OutputStream stream;
        try
        {
            ContentResolver resolver = context.getContentResolver();
            // openOutputStream can return null, in which case nothing is written and the result is
            // false.
            stream = resolver.openOutputStream(fileNameAndLocation);

            if (stream != null)
            {
                try
                {
                    for (int i = 0; i < csvLinesSize; ++i)
                    {
                        String line = csvLines.get(i);
                        // getBytes() uses the platform default charset, which is UTF-8 on Android.
                        stream.write(line.getBytes());
                    }
                }
                finally
                {
                    stream.close();
                }

                success = true;
            }
        }
        catch (IOException e)
        {
            // Only IOException is caught here; any other exception propagates to the caller.
            e.printStackTrace();
        }

        return success;
    }

}
