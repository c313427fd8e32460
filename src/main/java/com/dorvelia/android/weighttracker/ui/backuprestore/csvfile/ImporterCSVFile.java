/*
 * Imports body measurements from a CSV file behind a content URI and turns each data row into a
 * MeasurementAndReadings with a weight reading and an optional body fat reading. Callers run
 * importFile to load the lines, then processCSVData, then collect results with returnMarsList.
 * processCSVData checks the header row against the localized export column names and the app's
 * weight unit before it parses the rest. Each data row is split around a date found by pattern:
 * the fields before the date hold weight and body fat, and the text after it is the comment. Any
 * failure returns false and records an error code and row that getErrorDisplayText turns into
 * text.
 */
package com.dorvelia.android.weighttracker.ui.backuprestore.csvfile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.StringCalc;
import com.dorvelia.android.weighttracker.calculators.ValueDecimalPointCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImporterCSVFile {
	private static final String SUB_TAG = ImporterCSVFile.class.getSimpleName();

	/**
	 * Codes kept in mErrorCode, where -1 means none; getErrorDisplayText maps code 1 and any
	 * unknown value, including -1, to the generic file reading message.
	 */
	private static final int IMPORT_ERROR_NO_CSV_DATA_IN_FILE = 2;
	private static final int IMPORT_ERROR_HEADER_MISSING_OR_INCOMPLETE = 3;
	private static final int IMPORT_ERROR_WEIGHT_UNITS_DONT_MATCH = 4;
	private static final int IMPORT_ERROR_PARSE_DATE = 5;
	private static final int IMPORT_ERROR_PARSE_COMMENT = 6;
	private static final int IMPORT_ERROR_PARSE_WEIGHT = 7;
	private static final int IMPORT_ERROR_PARSE_BODYFAT = 8;
	private static final int IMPORT_ERROR_PARSE_WEIGHT_AND_BODYFAT = 9;
	private static final int IMPORT_ERROR_READING_CSV_FILE = 1;

	/**
	 * Source of the string resources and of the content resolver used to read the file.
	 */
	private Context mContext;

	public ImporterCSVFile(Context context) {
		this.mContext = context;
	}

	/**
	 * Row numbers are indices into mCsvRowList, so the header is 0 and the first data line is 1;
	 * -1 means the error has no row. Extra data is filled only for a unit mismatch, holding the
	 * file's unit header and then the app's.
	 */
	private int mErrorRowNumber = -1;
	private int mErrorCode = -1;
	private String[] mErrorExtraData = null;

	/**
	 * Call this method when the import of the CSV file returns a false.
	 * This method will return the text of the exact error.
	 * 
	 * @return Error text and the text of the row in error (or null).
	 */
	public String[] getErrorDisplayText() {
		Resources res = mContext.getResources();
		String message = "";
		String rowNumberStr = null;
		String rowText = null;

		// Any error code that uses this piece of code is guaranteed to have a row number.
		// An error out of the blue may not have a row number.

		if ((mErrorRowNumber > 0) && (mErrorRowNumber <= mCsvRowList.size())) {
			// Index 0 is the header and is excluded by the check above, so header errors come back
			// with null row text.
			rowText = mCsvRowList.get(mErrorRowNumber);
			rowNumberStr = Integer.toString(mErrorRowNumber);
		}

		switch (mErrorCode) {
			case IMPORT_ERROR_HEADER_MISSING_OR_INCOMPLETE:
				message = res.getString(R.string.csv_import_error_reading_header_row);
				break;
			case IMPORT_ERROR_NO_CSV_DATA_IN_FILE:
				message = res.getString(R.string.csv_import_error_no_csv_data_in_file);
				break;
			case IMPORT_ERROR_PARSE_DATE:
				message = res.getString(R.string.csv_import_error_cannot_parse_date, rowNumberStr);
				break;
			case IMPORT_ERROR_PARSE_COMMENT:
				message = res.getString(R.string.csv_import_error_cannot_parse_comment, rowNumberStr);
				break;
			case IMPORT_ERROR_PARSE_WEIGHT:
				message = res.getString(R.string.csv_import_error_cannot_parse_weight, rowNumberStr);
				break;
			case IMPORT_ERROR_PARSE_BODYFAT:
				message = res.getString(R.string.csv_import_error_cannot_parse_bodyfat, rowNumberStr);
				break;
			case IMPORT_ERROR_PARSE_WEIGHT_AND_BODYFAT:
				message = res.getString(R.string.csv_import_error_cannot_parse_weight_and_bodyfat, rowNumberStr);
				break;
			case IMPORT_ERROR_WEIGHT_UNITS_DONT_MATCH: {
				String fileUnit = "";
				String appUnit = "";
				// Without exactly two extra entries, the unit names in the message are left empty
				// rather than failing.
				if ((mErrorExtraData != null) && (mErrorExtraData.length == 2)) {
					fileUnit = mErrorExtraData[0];
					appUnit = mErrorExtraData[1];
				}
				message = res.getString(R.string.csv_import_error_weight_units_dont_match, fileUnit, appUnit);
				break;
			}
			case IMPORT_ERROR_READING_CSV_FILE:
			default:
				message = res.getString(R.string.csv_import_error_reading_CSV_file);
				break;
		}

		return new String[] {message, rowText};
	}

	private void setErrorDetails(int code, int rowNumber) {
		mErrorCode = code;
		mErrorRowNumber = rowNumber;
	}

	/**
	 * Extra data is stored only here; the two-argument form leaves any earlier extra data in
	 * place.
	 */
	private void setErrorDetails(int code, int rowNumber, String[] extraDetails) {
		mErrorExtraData = extraDetails;
		setErrorDetails(code, rowNumber);
	}

	// Reads the display name and size of the file; the values are not used.
	private void getCSVImportFileMetaData(Uri uri) {
		final ContentResolver resolver = mContext.getContentResolver();
		final Cursor metaCursor = resolver.query(uri, null, null, null, null, null);

		if ((metaCursor != null) && (metaCursor.moveToFirst())) {
			String fileName = metaCursor.getString(metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
			int index = metaCursor.getColumnIndex(OpenableColumns.SIZE);
			if (!metaCursor.isNull(index)) {
				String sizeStr = metaCursor.getString(index);
			}
		}

		// The cursor is closed whether or not a first row was found.
		if (metaCursor != null) {
			metaCursor.close();
		}
	}

	/**
	 * One entry per file line, blank lines included; index 0 is the header.
	 */
	private List<String> mCsvRowList;

	/**
	 * Loads every line of the file into a fresh mCsvRowList without parsing it. Returns false on a
	 * read failure or when no lines were read.
	 */
	public boolean importFile(Uri uri) {
		mCsvRowList = new ArrayList<>();
		boolean result = true;
		InputStream is = null;
		BufferedReader reader = null;
		String line = "";

		try {
			is = mContext.getContentResolver().openInputStream(uri);
			// Objects.requireNonNull turns a null stream from the resolver into a
			// NullPointerException, which the IOException handler below does not catch.
			reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(is)));
			while ((line = reader.readLine()) != null) {
				mCsvRowList.add(line);
			}
			is.close();
		}
		catch (IOException e) {
			// Lines read before the failure stay in the list; if there were none, the check below
			// replaces this code with the no-data code.
			result = false;
			setErrorDetails(IMPORT_ERROR_READING_CSV_FILE, -1);
		}
		finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}

		// Example: an empty file gives zero lines and code 2, while a file holding only a header
		// passes here and is rejected later by processCSVData.
		if (mCsvRowList.size() == 0) {
			result = false;
			setErrorDetails(IMPORT_ERROR_NO_CSV_DATA_IN_FILE, -1);
		}

		return result;
	}

	/**
	 * Header results written by processHeaderRow and read when data rows are parsed: mUnit_Found
	 * holds the file's weight unit code, and mWeightOneColumn_Found turns false only for stone and
	 * pounds, which need two weight fields.
	 */
	private boolean mColumnDate_Found = false;
	private boolean mColumnWeight1_Found = false;
	private boolean mColumnWeight2_Found = false;
	private boolean mColumnBodyFat_Found = false;
	private boolean mColumnComment_Found = false;
	private int mUnit_Found = -1;
	private boolean mWeightOneColumn_Found = true;
	/**
	 * Comma positions around the date in the current row, set by parseDate's helpers; -1 means
	 * there is no comma on that side.
	 */
	private int mIndex_SeparatorBeforeDate = -1;
	private int mIndex_SeparatorAfterDate = -1;

	/**
	 * Must follow a successful importFile, since row 0 is read without checking the list size.
	 * Parses the header, then every non-blank data row in order, and stops at the first row that
	 * fails; rows parsed before that failure remain in mMarsList.
	 */
	public boolean processCSVData(UnitsBox unitsBox) {
		boolean result = true;
		boolean result2 = false;
		boolean result3 = false;

		Context context = mContext;
		List<String> csvList = mCsvRowList;

		result2 = processHeaderRow(context, csvList.get(0), 0, unitsBox);

		if (result2) {
			// A new list is made only when the header passes, so it holds just this run's rows.
			mMarsList = new ArrayList<>();

			final int size = csvList.size();
			if (size > 1) {
				String row = "";
				for (int i=1; i<size; i++) {
					row = csvList.get(i);
					// Blank or whitespace-only lines are skipped but keep their index, so later
					// row numbers still match positions in mCsvRowList.
					if (row.trim().length() <= 0) {
						continue;
					}
					result3 = processDataRow(row, i, unitsBox);
					if (!result3) {
						break;
					}
				}
			} else {
				setErrorDetails(IMPORT_ERROR_NO_CSV_DATA_IN_FILE, -1);
				result3 = false;
			}
		}

		// result3 starts false, so when every data row is blank no row succeeds and no error code
		// is set; getErrorDisplayText then shows the generic reading message.
		if (result2 && result3) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Filled by processCSVData; null until a header has passed.
	 */
	private List<MeasurementAndReadings> mMarsList = null;

	public List<MeasurementAndReadings> returnMarsList() {
		return mMarsList;
	}

	/**
	 * Matches column names as substrings anywhere in the row, so column order is not checked. Sets
	 * the column flags and unit code that the data row parsers rely on. It then requires a date
	 * column and a weight column, and requires the weight unit to equal the app's.
	 */
	private boolean processHeaderRow(Context context, String row, int rowNumber, UnitsBox unitsBox) {
		boolean result = true;

		WeightUnit unit = unitsBox.getWeightUnit();

		Resources res = context.getResources();

		final String COLUMN_DATE = res.getString(R.string.backup_csv_export_header_date);
		final String COLUMN_WEIGHT_KG = res.getString(R.string.backup_csv_export_header_weight_format_kg);
		final String COLUMN_WEIGHT_LBS = res.getString(R.string.backup_csv_export_header_weight_format_lbs);
		final String COLUMN_WEIGHT_ST = res.getString(R.string.backup_csv_export_header_weight_format_st);
		final String COLUMN_WEIGHT_STLBS = res.getString(R.string.backup_csv_export_header_weight_format_standlbs);
		final String COLUMN_BODYFAT = res.getString(R.string.backup_csv_export_header_bodyfat);
		final String COLUMN_COMMENT = res.getString(R.string.backup_csv_export_header_comment);

		if (row.contains(COLUMN_DATE)) {
			mColumnDate_Found = true;
		}

		// Weight units: 1 = pounds, 2 = stone and pounds, 3 = kilograms, 4 = stone.
		if (row.contains(COLUMN_WEIGHT_ST) && row.contains(COLUMN_WEIGHT_LBS)) {
			// Tested first because a row holding both the stone and pounds names would also match
			// the pounds-only branch below; this layout has two weight fields.
			mUnit_Found = 2;
			mColumnWeight1_Found = true;
			mColumnWeight2_Found = true;
			mWeightOneColumn_Found = false;
		} else if (row.contains(COLUMN_WEIGHT_KG)) {
			mUnit_Found = 3;
			mColumnWeight1_Found = true;
		} else if (row.contains(COLUMN_WEIGHT_LBS)) {
			mUnit_Found = 1;
			mColumnWeight1_Found = true;
		} else if (row.contains(COLUMN_WEIGHT_ST)) {
			mUnit_Found = 4;
			mColumnWeight1_Found = true;
		}

		if (row.contains(COLUMN_BODYFAT)) {
			mColumnBodyFat_Found = true;
		}

		if (row.contains(COLUMN_COMMENT)) {
			mColumnComment_Found = true;
		}

		if (!mColumnDate_Found || !mColumnWeight1_Found) {
			result = false;
			setErrorDetails(IMPORT_ERROR_HEADER_MISSING_OR_INCOMPLETE, rowNumber);
		} else {
			// We have the required minimum Date and Weight columns.
			// Further check that the weight unit in the file matches that in the app - if it doesn't return false!
			if (mUnit_Found != unit.getUnit()) {
				// Example: a file with the kilogram column (3) imported while the app uses pounds
				// (1) fails here with extra data {kilogram header, pounds header}. Any unit code
				// other than 1, 3 or 4 is named with the stone-and-pounds header.
				result = false;
				String fileUnit = "";
				String appUnit;
				appUnit = "";
				if (mUnit_Found == 3) {
					fileUnit = COLUMN_WEIGHT_KG;
				} else if (mUnit_Found == 1) {
					fileUnit = COLUMN_WEIGHT_LBS;
				} else if (mUnit_Found == 4) {
					fileUnit = COLUMN_WEIGHT_ST;
				} else {
					fileUnit = COLUMN_WEIGHT_STLBS;
				}
				if (unit.getUnit() == 3) {
					appUnit = COLUMN_WEIGHT_KG;
				} else if (unit.getUnit() == 1) {
					appUnit = COLUMN_WEIGHT_LBS;
				} else if (unit.getUnit() == 4) {
					appUnit = COLUMN_WEIGHT_ST;
				} else {
					appUnit = COLUMN_WEIGHT_STLBS;
				}
				setErrorDetails(IMPORT_ERROR_WEIGHT_UNITS_DONT_MATCH, rowNumber, new String[] {fileUnit, appUnit});
			}
		}

		return result;
	}

	/**
	 * Parses the date first, because that step also records the comma positions that parseComment
	 * and parseWeightAndBodyFat use to find their parts of the row. Adds one entry to mMarsList
	 * and returns true only on full success.
	 */
	private boolean processDataRow(String row, int rowNumber, UnitsBox unitsBox) {
		boolean result = false;
		MeasurementAndReadings mars = null;
		MyDate date = null;
		String comment = "";
		ValueAndUnit[] values = null;

		date = parseDate(row, rowNumber);

		if (date != null) {
			comment = parseComment(row);
			values = parseWeightAndBodyFat(row, rowNumber, unitsBox);
			// A weight or body fat cell that failed to parse has recorded its error: the row fails.
			if ((values != null) && (values.length >= 1) && (mErrorCode == -1)) {
				// values[1] is null when no body fat was given, and then createMars adds no body
				// fat reading.
				mars = createMars(date, comment, values[0], (values.length == 2) ? values[1] : null);
				mMarsList.add(mars);
				result = true;
			}
		}

		return result;
	}

	/**
	 * Takes the first year-month-day match with a year from 1900 to 2099; each separator may be
	 * '-', '/', '.' or a space.
	 */
	private MyDate parseDate(String row, int rowNumber) {
		MyDate date = null;

		Pattern datePattern = Pattern.compile("(19|20)\\d\\d[- /.](0[1-9]|1[012])[- /.](0[1-9]|[12][0-9]|3[01])");
		Matcher matcher = datePattern.matcher(row);

		if (matcher.find()) {
			String sub = matcher.group();

			// These record the commas before and after the date for the later parsers, so they
			// must run before them for each row.
			handyGetIndex_SeparatorBeforeDate(row, sub);
			handyGetIndex_SeparatorAfterDate(row, sub);

			// Get the '.' or '/' or '-' or ' ' separated date string and split into integers.
			String separator = "-"; // Default.
			if (sub.contains(".")) {
				// Escaped because split takes a regular expression, where a bare '.' matches any
				// character.
				separator = "\\.";
			} else if (sub.contains("/")) {
				separator = "/";
			} else if (sub.contains(" ")) {
				separator = " ";
			}
			// Only one separator is used, chosen by the priority above, so a mixed date such as
			// 2023-04/05 splits on '/' into two parts and fails the length check.
			String[] dateSplit = sub.split(separator);

			if (dateSplit.length == 3) {
				String yearStr = dateSplit[0];
				String monthStr = dateSplit[1];
				String dayStr = dateSplit[2];
				try {
					int year = Integer.parseInt(yearStr);
					int month = Integer.parseInt(monthStr);
					int day = Integer.parseInt(dayStr);
					// The month is passed minus one, so April, written 04, becomes 3.
					date = new MyDate(year, month - 1, day);
				} catch (NumberFormatException nfe) {
					mErrorCode = IMPORT_ERROR_PARSE_DATE;
				}
			} else {
				setErrorDetails(IMPORT_ERROR_PARSE_DATE, rowNumber);
			}
		} else {
			setErrorDetails(IMPORT_ERROR_PARSE_DATE, rowNumber);
		}

		return date;
	}

	/**
	 * Returns everything after the first comma following the date, with one leading and one
	 * trailing quote removed and doubled quotes unescaped. Returns an empty string when no comma
	 * follows the date. Example: the tail "say ""hi""" becomes say "hi".
	 */
	private String parseComment(String row) {
		String comment = "";

		if (mIndex_SeparatorAfterDate != -1) {
			comment = row.substring(mIndex_SeparatorAfterDate+1);
			if (comment.length() > 0) {
				if (comment.charAt(0) == '"') {
					comment = comment.substring(1);
				}
				if ((comment.length() > 0) && (comment.charAt(comment.length()-1) == '"')) {
					comment = comment.substring(0, comment.length()-1);
				}
				if (comment.contains("\"\"")) {
					comment = comment.replaceAll("\"\"", "\"");
				}
			} else {
				comment = "";
			}
		}

		return comment;
	}

	/**
	 * Everything before the comma preceding the date holds the weight and body fat fields. A
	 * number written with a decimal comma arrives split across two fields, so each parser below
	 * uses the field count to decide which pieces to rejoin. A null from a parser means the count
	 * fit no layout, and an error is recorded here. A non-null result may still hold a failed
	 * value, whose error createWeight or createBodyfat has already recorded.
	 */
	private ValueAndUnit[] parseWeightAndBodyFat(String row, int rowNumber, UnitsBox unitsBox) {
		ValueAndUnit[] result = null;
		String weightAndBodyFat = "";

		if (mIndex_SeparatorBeforeDate != -1) {
			weightAndBodyFat = row.substring(0, mIndex_SeparatorBeforeDate);
			if (mWeightOneColumn_Found) {
				if (mColumnBodyFat_Found) {
					result = parseWeight_OneColumn_WithBodyFat(weightAndBodyFat, rowNumber, unitsBox);
					if (result == null) {
						setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT_AND_BODYFAT, rowNumber);
					}
				} else {
					result = parseWeight_OneColumn_NoBodyFat(weightAndBodyFat, rowNumber, unitsBox);
					if (result == null) {
						setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT, rowNumber);
					}
				}
			} else {
				if (mColumnBodyFat_Found) {
					result = parseWeight_TwoColumns_WithBodyFat(weightAndBodyFat, rowNumber, unitsBox);
					if (result == null) {
						setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT_AND_BODYFAT, rowNumber);
					}
				} else {
					result = parseWeight_TwoColumns_NoBodyFat(weightAndBodyFat, rowNumber, unitsBox);
					if (result == null) {
						setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT, rowNumber);
					}
				}
			}
		} else {
			// A date in the first field leaves no room for a weight, so the row fails.
			setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT, rowNumber);
		}

		return result;
	}

	/**
	 * Layouts: one field is the weight; two fields are its integer and decimal parts, so "72" and
	 * "5" are rejoined as "72,5" before parsing. Any other count returns null.
	 */
	private ValueAndUnit[] parseWeight_OneColumn_NoBodyFat(String row, int rowNumber, UnitsBox unitsBox) {
		ValueAndUnit[] result = null;
		WeightUnit units = unitsBox.getWeightUnit();
		String weightStr = "";
		boolean shouldContinue = false;

		List<String> strings = handySpecialSplit(row);
		final int stringsSize = strings.size();
		switch (stringsSize) {
			case 1:
				shouldContinue = true;
				weightStr = strings.get(0);
				break;
			case 2:
				shouldContinue = true;
				weightStr = strings.get(0) + "," + strings.get(1);
				break;
		}

		if (shouldContinue) {
			// An empty weight cell is imported as 0 rather than failing.
			if (weightStr.equals("")) {
				weightStr = "0";
			}

			ValueAndUnit weight = createWeight(weightStr, null, rowNumber, units);
			result = new ValueAndUnit[1];
			result[0] = weight;
		}

		return result;
	}

	/**
	 * Layouts: two fields are weight and body fat; four are both values split at a decimal comma;
	 * three mean exactly one value was split, which is resolved below. In the three-field case, a
	 * middle field that cannot be parsed returns null.
	 */
	private ValueAndUnit[] parseWeight_OneColumn_WithBodyFat(String row, int rowNumber, UnitsBox unitsBox) {
		ValueAndUnit[] result = null;
		WeightUnit units = unitsBox.getWeightUnit();
		String weightStr = "";
		String bodyfatStr = "";
		boolean shouldContinue = false;

		String arg1 = "";
		String arg2 = "";
		String arg3 = "";
		String arg4 = "";

		List<String> strings = handySpecialSplit(row);
		final int stringsSize = strings.size();
		switch (stringsSize) {
			case 2:
				shouldContinue = true;
				weightStr = strings.get(0);
				bodyfatStr = strings.get(1);
				break;
			case 3:
				weightStr = strings.get(0);
				bodyfatStr = strings.get(1);
				arg3 = strings.get(2);

				if (weightStr.equals("")) {
					// No weight: the remaining two fields form the body fat.
					shouldContinue = true;
					bodyfatStr = bodyfatStr + "," + arg3;
				} else if (arg3.equals("")) {
					shouldContinue = true;
					weightStr = weightStr + "," + bodyfatStr;
					bodyfatStr = "";
				} else {
					// Neither of the fields is empty.
					// We have to check whether weightStr or bodyfatStr is a decimal place?
					final double value = handyParseIntoDouble(bodyfatStr);
					// -1.0 is the parse-failure result and leaves shouldContinue false. Example:
					// 72.5,20,1 has a middle field of 20, which is at least 10, so body fat is
					// 20,1; 72,5,20.1 has a middle field of 5, so weight is 72,5 and body fat
					// 20.1.
					if (value != -1.0) {
						if (value >= 10.0) {
							// bodyfatStr is the integer part of the body fat.
							shouldContinue = true;
							bodyfatStr = bodyfatStr + "," + arg3;
						} else {
							// bodyfatStr is the decimal part of the weight.
							shouldContinue = true;
							weightStr = weightStr + "," + bodyfatStr; // It's a decimal place.
							bodyfatStr = arg3;
						}
					}
				}
				break;
			case 4:
				shouldContinue = true;
				arg1 = strings.get(0);
				arg2 = strings.get(1);
				arg3 = strings.get(2);
				arg4 = strings.get(3);

				weightStr = arg1 + "," + arg2;
				bodyfatStr = arg3 + "," + arg4;
				break;
		}

		if (shouldContinue) {
			if (weightStr.equals("")) {
				weightStr = "0";
			}

			ValueAndUnit weight = createWeight(weightStr, null, rowNumber, units);
			ValueAndUnit bodyFat = null;
			// An empty body fat leaves a null second entry, which createMars skips.
			if (!bodyfatStr.equals("")) {
				bodyFat = createBodyfat(bodyfatStr, rowNumber, unitsBox.getBodyfatUnit());
			}
			result = new ValueAndUnit[2];
			result[0] = weight;
			result[1] = bodyFat;
		}

		return result;
	}

	/**
	 * Stone-and-pounds layouts: two fields are stones and pounds; three mean the pounds were split
	 * at a decimal comma. With four, the first field is the stones, the third and fourth are
	 * joined as pounds, and the second is not read. Other counts return null.
	 */
	private ValueAndUnit[] parseWeight_TwoColumns_NoBodyFat(String row, int rowNumber, UnitsBox unitsBox) {
		ValueAndUnit[] result = null;
		WeightUnit units = unitsBox.getWeightUnit();
		String weightStr1 = "";
		String weightStr2 = "";
		boolean shouldContinue = false;

		List<String> strings = handySpecialSplit(row);
		final int stringsSize = strings.size();
		switch (stringsSize) {
			case 2:
				shouldContinue = true;
				weightStr1 = strings.get(0);
				weightStr2 = strings.get(1);
				break;
			case 3:
				shouldContinue = true;
				weightStr1 = strings.get(0);
				weightStr2 = strings.get(1) + "," + strings.get(2);
				break;
			case 4:
				shouldContinue = true;
				weightStr1 = strings.get(0);
				weightStr2 = strings.get(2) + "," + strings.get(3);
				break;
		}

		if (shouldContinue) {
			if (weightStr1.equals("")) {
				weightStr1 = "0";
			}
			if (weightStr2.equals("")) {
				weightStr2 = "0";
			}
			ValueAndUnit weight = createWeight(weightStr1, weightStr2, rowNumber, units);
			result = new ValueAndUnit[1];
			result[0] = weight;
		}

		return result;
	}

	/**
	 * Stone-and-pounds with body fat: three fields are stones, pounds and body fat; five mean
	 * pounds and body fat were both split. Six take the first field as stones, the third and
	 * fourth as pounds and the last two as body fat, leaving the second unread. Four fields are
	 * resolved below; other counts return null.
	 */
	private ValueAndUnit[] parseWeight_TwoColumns_WithBodyFat(String row, int rowNumber, UnitsBox unitsBox) {
		ValueAndUnit[] result = null;
		WeightUnit unitsW = unitsBox.getWeightUnit();
		String weightStr1 = "";
		String weightStr2 = "";
		String bodyfatStr = "";
		boolean shouldContinue = false;

		List<String> strings = handySpecialSplit(row);
		final int stringsSize = strings.size();

		String arg1 = "";
		String arg2 = "";
		String arg3 = "";
		String arg4 = "";
		String arg5 = "";
		String arg6 = "";

		switch (stringsSize) {
			case 3:
				shouldContinue = true;
				weightStr1 = strings.get(0);
				weightStr2 = strings.get(1);
				bodyfatStr = strings.get(2);
				break;
			case 4:
				arg1 = strings.get(0);
				arg2 = strings.get(1);
				arg3 = strings.get(2);
				arg4 = strings.get(3);

				// (arg3,arg4) is either a comma-separated bodyfat string, or (arg3) is an integer<=9 making
				// (arg4) an integer, therefore meaning this is part of (arg2).

				final double value = handyParseIntoDouble(arg3);
				// Example: 11,5,20,1 has a third field of 20, so body fat is 20,1; 11,5,5,20.1 has
				// a third field of 5, so pounds are 5,5 and body fat 20.1. A third field that
				// cannot be parsed returns null.
				if (value != -1.0) {
					if (value >= 10.0) {
						// (arg3, arg4) is a comma-separated bodyfat string.
						shouldContinue = true;
						weightStr1 = arg1;
						weightStr2 = arg2;
						bodyfatStr = arg3 + "," + arg4;
					} else {
						// (arg3) is an integer.
						shouldContinue = true;
						weightStr1 = arg1;
						weightStr2 = arg2 + "," + arg3;
						bodyfatStr = arg4;
					}
				}
				break;
			case 5:
				shouldContinue = true;
				weightStr1 = strings.get(0);
				weightStr2 = strings.get(1) + "," + strings.get(2);
				bodyfatStr = strings.get(3) + "," + strings.get(4);
				break;
			case 6:
				shouldContinue = true;
				arg1 = strings.get(0);
				arg2 = strings.get(1);
				arg3 = strings.get(2);
				arg4 = strings.get(3);
				arg5 = strings.get(4);
				arg6 = strings.get(5);

				weightStr1 = arg1;
				weightStr2 = arg3 + "," + arg4;
				bodyfatStr = arg5 + "," + arg6;
				break;
		}

		if (shouldContinue) {
			if (weightStr1.equals("")) {
				weightStr1 = "0";
			}
			if (weightStr2.equals("")) {
				weightStr2 = "0";
			}
			ValueAndUnit weight = createWeight(weightStr1, weightStr2, rowNumber, unitsW);
			ValueAndUnit bodyfat = null;
			if (!bodyfatStr.equals("")) {
				bodyfat = createBodyfat(bodyfatStr, rowNumber, unitsBox.getBodyfatUnit());
			}
			result = new ValueAndUnit[2];
			result[0] = weight;
			result[1] = bodyfat;
		}

		return result;
	}

	/**
	 * A null str2 marks a single-value unit, and -1.0 is then passed as the second value;
	 * otherwise both parts must parse. Surrounding spaces and every double quote are removed
	 * first. On failure it records a weight error and returns null, which processDataRow detects
	 * through the error code.
	 */
	private ValueAndUnit createWeight(String str1, String str2, int rowNumber, WeightUnit units) {
		ValueAndUnit result = null;
		double value1 = 0;
		double value2 = 0;
		boolean two = true;

		if (str1 != null) {
			if (str2 == null) {
				two = false;
			}
			str1 = str1.trim();
			if (two) {
				str2 = str2.trim();
			}

			str1 = handyRemoveDoubleQuotes(str1);
			if (two) {
				str2 = handyRemoveDoubleQuotes(str2);
			}

			value1 = handyParseIntoDouble(str1);
			if (two) {
				value2 = handyParseIntoDouble(str2);
			} else {
				value2 = -1;
			}

			if (two) {
				if ((value1 != -1) && (value2 != -1)) {
					result = units.putInValueAndUnit(value1, value2);
				} else {
					setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT, rowNumber);
				}
			} else {
				if (value1 != -1) {
					result = units.putInValueAndUnit(value1, -1.0);
				} else {
					setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT, rowNumber);
				}
			}
		} else {
			setErrorDetails(IMPORT_ERROR_PARSE_WEIGHT, rowNumber);
		}

		return result;
	}

	/**
	 * Same steps as createWeight for a single value, recording a body fat error instead.
	 */
	private ValueAndUnit createBodyfat(String str, int rowNumber, BodyfatUnit units) {
		ValueAndUnit result = null;
		double value = 0;

		if (str != null) {
			str = str.trim();
			str = handyRemoveDoubleQuotes(str);
			value = handyParseIntoDouble(str);
			if (value != -1) {
				result = units.putInValueAndUnit(value, -1.0);
			} else {
				setErrorDetails(IMPORT_ERROR_PARSE_BODYFAT, rowNumber);
			}
		} else {
			setErrorDetails(IMPORT_ERROR_PARSE_BODYFAT, rowNumber);
		}

		return result;
	}

	@SuppressWarnings("unused")
	private String[] handyGetSubStringsInDoubleQuotes(String row) {
		final String DOUBLEQUOTE = "\"";
		int numOccurrence = StringCalc.getNumberOccurrenceOfSubstringInString(row, DOUBLEQUOTE);

		final boolean isEven = (numOccurrence & 1) == 0;

		// Only a non-zero, even number of double quotes is handled; each pair encloses one substring.

		if ((numOccurrence > 0) && isEven) {
			List<String> stringsList = new ArrayList<>();
			final int numSets = numOccurrence / 2;
			int occurrence = 0;
			int startIndex = -1;
			int endIndex = -1;
			for (int i=0; i<numSets; i++) {
				occurrence++;
				startIndex = StringCalc.getIndexOfNthOccurrenceInString(row, DOUBLEQUOTE, occurrence);
				occurrence++;
				endIndex = StringCalc.getIndexOfNthOccurrenceInString(row, DOUBLEQUOTE, occurrence);
				stringsList.add(row.substring(startIndex, endIndex+1));
			}
			String[] result = new String[stringsList.size()];
			for (int i=0; i<stringsList.size(); i++) {
				result[i] = stringsList.get(i);
			}
			return result;
		}

		return null;
	}

	/**
	 * Callers treat -1 as a failed parse, so a value that is literally -1 is rejected too.
	 */
	private double handyParseIntoDouble(String str) {
		return ValueDecimalPointCalc.getDoubleFromStr(str);
	}

	private String handyRemoveDoubleQuotes(String str) {
		if (str.contains("\"")) {
			return str.replaceAll("\"", "");
		}
		return str;
	}

	/**
	 * Scans back from the date's first character to the nearest comma and stores its index, or -1
	 * when the date starts the row. indexOf gives the match position, since the pattern match is
	 * the first occurrence of that text. Example: in 72.5,20.1,2023-04-05,note the date starts at
	 * 10 and the comma found is at 9.
	 */
	private void handyGetIndex_SeparatorBeforeDate(String row, String date) {
		mIndex_SeparatorBeforeDate = -1;
		int start = row.indexOf(date);
		for (int i=start; i>=0; i--) {
			if (row.charAt(i) == ',') {
				mIndex_SeparatorBeforeDate = i;
				break;
			}
		}
	}

	/**
	 * Scans forward from the date's last character to the first comma after it, or stores -1 if
	 * there is none. In the example above the scan starts at 19 and stores 20, so the comment
	 * begins at 21.
	 */
	private void handyGetIndex_SeparatorAfterDate(String row, String date) {
		mIndex_SeparatorAfterDate = -1;
		final int rowLength = row.length();
		int start = row.indexOf(date) + date.length() - 1;
		for (int i=start; i<rowLength; i++) {
			if (row.charAt(i) == ',') {
				mIndex_SeparatorAfterDate = i;
				break;
			}
		}
	}

	/**
	 * Splits on every comma with no quote handling, so a quoted "72,5" still becomes two fields;
	 * quotes are stripped and fields trimmed only afterwards. Example: 72,5 gives 72 and 5, and
	 * a,,b gives a, an empty field and b.
	 */
	private List<String> handySpecialSplit(String row) {
		List<String> results = new ArrayList<>();

		// NB: The delimiters are ','.
		// NB: An empty string yields a list with one empty String in it.
		// NB: An all-delimiters string e.g., ',,,' yields a list with 4 empty Strings in it.

		if (row != null) {
			// Clean the data of any '"' characters surrounding the region.
			if (row.equals("")) {
				results.add("");
			} else {
				if (!row.contains(",")) {
					results.add(row);
				} else {
					final int length = row.length();
					int startIndex = 0;

					// A leading comma adds the empty first field here. lastDelimiterIndex stays 0,
					// which is that comma's position, so a remainder with no further comma is
					// still taken from index 1.
					if (row.charAt(0) == ',') {
						results.add("");
						startIndex = 1;
					}

					int lastDelimiterIndex = 0;
					int index = startIndex;
					for (int i=startIndex; i<length; i++) {
						if (row.charAt(i) == ',') {
							results.add(row.substring(index, i));
							index = i + 1;
							lastDelimiterIndex = i;
						}
					}

					// A trailing comma adds a final empty field, so n commas give n+1 fields.
					if (row.charAt(length-1) == ',') {
						results.add("");
					} else {
						if (lastDelimiterIndex+1 != length) {
							results.add(row.substring(lastDelimiterIndex+1, length));
						}
					}
				}

				for (int i=0; i<results.size(); i++) {
					results.set(i, results.get(i).replaceAll("\"", "").trim());
				}
			}
		}

		return results;
	}

	/**
	 * The person id, date index and measurement ids are set to -1 here, and nothing in this class
	 * fills them in. A weight reading is always added, and a body fat reading only when one was
	 * parsed. Comments longer than 200 characters are cut to the first 200, and an empty comment
	 * leaves the measurement's comment unset.
	 */
	private MeasurementAndReadings createMars(MyDate date, String comment, ValueAndUnit weight, ValueAndUnit bodyFat) {
		Measurement measurement = new Measurement();
		Reading reading = null;
		List<Reading> readings = new ArrayList<>();
		MeasurementAndReadings mars = null;

		measurement.setPersonId(-1L);
		measurement.setDateIndex(-1);
		measurement.setDate(date);
		if ((comment != null) && !comment.equals("")) {
			if (comment.length() > 200) {
				comment = comment.substring(0, 200);
			}
			measurement.setComment(comment);
		}

		// Reading types: 101 = weight, 103 = body fat.
		reading = new Reading();
		reading.setMeasurementId(-1L);
		reading.setType(101);
		reading.setValueAndUnit(weight);
		readings.add(reading);

		if (bodyFat != null) {
			reading = new Reading();
			reading.setMeasurementId(-1L);
			reading.setType(103);
			reading.setValueAndUnit(bodyFat);
			readings.add(reading);
		}

		mars = new MeasurementAndReadings(measurement, readings);
		return mars;
	}
}
