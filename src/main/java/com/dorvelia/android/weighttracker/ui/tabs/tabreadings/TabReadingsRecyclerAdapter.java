/*
 * Displays a list of measurement records as RecyclerView rows, each showing date, weight, BMI, the
 * weight change against the record at the next position, and optional body fat, rating icons and
 * comment. setData supplies the list, the user, the unit converters, the arrow colours and a
 * month-keyed weight map, then redraws everything. getItemViewType picks either a plain row or a
 * row with an enlarged month header. It also caches the record, its date and a last-position flag
 * in shared fields that binding reads, so onBindViewHolder calls it again before binding.
 * Selection is a sparse set of positions that drives an overlay on each row and is toggled,
 * cleared or restored from outside.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabreadings;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.BMICalc;
import com.dorvelia.android.weighttracker.calculators.ChangeWeightCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.custom.MyImageView;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.roomdb.model.WeightChanged;
import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.ratings.RatingActivity;
import com.dorvelia.android.weighttracker.units.ratings.RatingThumbs;
import com.dorvelia.android.weighttracker.units.ratings.RatingTicks;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.ArrayList;
import java.util.List;

public class TabReadingsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String SUB_TAG = "TabReadingsRecyclerAdapter";

    /**
     * Records in display order; the record at position+1 supplies the previous weight for the row
     * at position, so the final position is treated as the earliest measurement.
     */
    private List<MeasurementAndReadings> mMarsList;

    /**
     * List size captured in setData; getItemCount returns it, so it is 0 until setData first runs,
     * and later changes to the list are not counted until setData runs again.
     */
    private int mNumberOfMarsRecords;
    private WeightUnit mWeightUnitObj;
    private HeightUnit mHeightUnitObj;
    private BodyfatUnit mBodyfatUnitObj;
    private User mUser;
    private UserPrefsAll mUserPrefsAll;
    /**
     * Colours indexed by the second element returned from
     * ChangeWeightCalc.getArrowImageAndColourIndex; they tint the direction arrows and the month
     * change text.
     */
    private int[] mArrowsColorList;

    // setup ViewHolder types and layouts
    private final static int ROW_MEASUREMENT = 0;
    /**
     * Any view type other than ROW_MEASUREMENT is built and bound as a month row in
     * onCreateViewHolder and onBindViewHolder.
     */
    private final static int ROW_MEASUREMENT_AND_MONTH = 2;
    /**
     * Comparison weights keyed by getYearInt()*100 + (getMonthInt()+1); a missing key hides the
     * change shown in the month header.
     */
    private SparseArray<ValueAndUnit> mLastWeightInMonthMap;

    // holders of data for the current position, set in getItemViewType and read while binding
    private boolean mTempThisPosition_FirstMeasurement;
    /**
     * Record at the position last passed to getItemViewType. RecyclerView may ask for view types
     * of other positions in between, so onBindViewHolder calls getItemViewType again to make this
     * match the row being bound.
     */
    private MeasurementAndReadings mTemp_This_Position_ThisMars;
    private MyDate mTempThisPosition_ThisDate;
    /**
     * Weight of the row bound last; bindMeasurementViewHolder writes it and
     * bindMeasurementWithMonthViewHolder reads it right after, so the plain binding must run
     * first.
     */
    private ValueAndUnit mTempThisPosition_thisWeight;


    // selected positions
    private SparseBooleanArray mSelectedItems= new SparseBooleanArray();

    // ====================================================================================================
    // VIEWHOLDER CLASS: MEASUREMENT VIEW HOLDER (without month header).....
    //-------------------------------------------------------------------------------------------------
    class MeasurementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        /**
         * Receiver of row clicks; the holder passes the adapter position and, for single clicks,
         * the record at that position.
         */
        private OnRecyclerItemListener mCallBackListener;

        private View selectedOverlay;
        private TextView dateCombined;
        private MyImageView weightDirectionImageView;
        private TextView weightValueTextView1;
        private TextView weightUnitTextView1;
        private TextView weightValueTextView2;
        private TextView weightUnitTextView2;

        private TextView bmiTextView;

        private TextView bodyFatTextView;
        private TextView bodyFatLabelTextView;
        private TextView subWeightTextView_Value1;
        private TextView subWeightTextView_Unit1;
        private TextView subWeightTextView_Value2;
        private TextView subWeightTextView_Unit2;
        private TextView subWeightTextView_UnicodeArrow;

        private MyImageView ticksImageView;
        private MyImageView thumbsImageView;
        private MyImageView activityImageView;

        private TextView commentTextView;
        private View commentContainerView;

        MeasurementViewHolder(View mainView, OnRecyclerItemListener callBackListener){
            super(mainView);

            mCallBackListener = callBackListener;

            // Clicks and long clicks are taken on this outer container, not on the row root.
            View uberContainer = mainView.findViewById(R.id.tab_readings_uber_container);

            uberContainer.setOnClickListener(this);
            uberContainer.setOnLongClickListener(this);

            selectedOverlay = mainView.findViewById(R.id.tab_readings_selected_overlay);
            dateCombined = mainView.findViewById(R.id.tab_readings_date_combined);
            weightDirectionImageView = mainView.findViewById(R.id.tab_readings_arrow_icon);
            weightValueTextView1 = mainView.findViewById(R.id.tab_readings_row_weight_value_1);
            weightUnitTextView1 = mainView.findViewById(R.id.tab_readings_row_weight_unit_1);
            weightValueTextView2 = mainView.findViewById(R.id.tab_readings_row_weight_value_2);
            weightUnitTextView2 = mainView.findViewById(R.id.tab_readings_row_weight_unit_2);

            bmiTextView = mainView.findViewById(R.id.tab_readings_row_bmi);

            bodyFatTextView = mainView.findViewById(R.id.tab_readings_row_bodyfat);
            bodyFatLabelTextView = mainView.findViewById(R.id.tab_readings_row_bodyfat_label);

            // The change values and the text arrow are looked up inside this sub-layout, which
            // scopes the id lookup to that container.
            View subChangeContainer = mainView.findViewById(R.id.tab_readings_row_subweight_change);
            subWeightTextView_Value1 = subChangeContainer.findViewById(R.id.tab_readings_subchange_value_1);
            subWeightTextView_Unit1 = subChangeContainer.findViewById(R.id.tab_readings_subchange_unit_1);
            subWeightTextView_Value2 = subChangeContainer.findViewById(R.id.tab_readings_subchange_value_2);
            subWeightTextView_Unit2 = subChangeContainer.findViewById(R.id.tab_readings_subchange_unit_2);
            subWeightTextView_UnicodeArrow = subChangeContainer.findViewById(R.id.tab_readings_subchange_unicode_arrow);

            ticksImageView = mainView.findViewById(R.id.tab_readings_rating_ticks);
            thumbsImageView = mainView.findViewById(R.id.tab_readings_rating_thumbs);
            activityImageView = mainView.findViewById(R.id.tab_readings_rating_activity);

            commentTextView = mainView.findViewById(R.id.tab_readings_row_comment_value);
            commentContainerView = mainView.findViewById(R.id.tab_reading_comment_container);
        }
        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the row is being removed or the data redrawn; such
            // clicks are dropped instead of indexing the list with -1.
            int clickedPos = getAdapterPosition();
            if (clickedPos == RecyclerView.NO_POSITION) {
                return;
            }

            MeasurementAndReadings mars = mMarsList.get(clickedPos);

            mCallBackListener.onRecyclerItemSingleClick(clickedPos, mars);

        }

        @Override
        public boolean onLongClick(View view) {
            int clickedPos = getAdapterPosition();

            // Returning true consumes the long press, so releasing the finger does not also fire
            // onClick.
            mCallBackListener.onRecyclerItemLongClick(clickedPos);
            return true;
        }
    }
    // ====================================================================================================
    // VIEWHOLDER CLASS: MEASUREMENT-WITH-MONTH VIEW HOLDER.....
    //-------------------------------------------------------------------------------------------------
    class MeasurementWithMonthViewHolder extends MeasurementViewHolder {

        /**
         * Month header views added on top of the plain row views, which the superclass fields
         * still hold.
         */
        private TextView date;
        private TextView weightChange;
        private MyImageView weightChangeArrow;

        MeasurementWithMonthViewHolder(View mainView, OnRecyclerItemListener callBackListener){
            super(mainView, callBackListener);

            date =  mainView.findViewById(R.id.tab_readings_measurement_with_month_date);
            weightChange = mainView.findViewById(R.id.tab_readings_measurement_with_month_weight_change);
            weightChangeArrow = mainView.findViewById(R.id.tab_readings_measurement_with_month_arrow);

        }
    }
    // ====================================================================================================

    private OnRecyclerItemListener mClickListener;
    /**
     * The listener is handed to every holder created in onCreateViewHolder.
     */
    public TabReadingsRecyclerAdapter(OnRecyclerItemListener clickListener){
        mClickListener = clickListener;
    }

    /**
     * Replaces all data and redraws every row through notifyDataSetChanged; the selected positions
     * are left as they were.
     */
    public void setData(User user,  UserPrefsAll userPrefsAll, List<MeasurementAndReadings> marsList, WeightUnit weightUnitObj, HeightUnit heightUnitObj, BodyfatUnit bodyfatUnitObj,
                        int[] arrowsColorList, SparseArray<ValueAndUnit> lastWeightInMonthMap) {
        mUser = user;
        mUserPrefsAll = userPrefsAll;
        mMarsList = marsList;
        mWeightUnitObj = weightUnitObj;
        mHeightUnitObj = heightUnitObj;
        mBodyfatUnitObj = bodyfatUnitObj;
        mArrowsColorList = arrowsColorList;
        mLastWeightInMonthMap = lastWeightInMonthMap;

        mNumberOfMarsRecords = marsList.size();

        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        List<MeasurementAndReadings> filteredList = mMarsList;
        int numberOfFilteredRecords = mNumberOfMarsRecords;

        // The last index is the earliest record, because no later position exists to compare it
        // against.
        int lastPosition = numberOfFilteredRecords - 1;
        int prevPosition = position - 1;

        MeasurementAndReadings thisPosition_thisMars = filteredList.get(position);

        MyDate thisPosition_thisDate = thisPosition_thisMars.getDate();
        MyDate prevPosition_thisDate = null;

        // Position 0 has no row above it, so its previous date stays null and it always gets a
        // month header.
        if(position != 0) {
            prevPosition_thisDate = filteredList.get(prevPosition).getDate();
        }

        // transfer into "global" variables to avoid repeating the same thing in "onBindViewHolder"
        mTempThisPosition_FirstMeasurement = (position == lastPosition);
        mTemp_This_Position_ThisMars = thisPosition_thisMars;
        mTempThisPosition_ThisDate = thisPosition_thisDate;

        // A header appears whenever month or year differs from the row above; rows in months A, A,
        // B get month, plain and month layouts.
        if ((prevPosition_thisDate == null || ( ! thisPosition_thisDate.sameMonthYear(prevPosition_thisDate)))){
            // USE normal row but show the month (enlarged)
            return ROW_MEASUREMENT_AND_MONTH;
        } else {
            // USE normal view
            return ROW_MEASUREMENT;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // ROW_MEASUREMENT inflates the plain layout and every other type the month layout, whose
        // holder extends the plain one so the same binding code fills both.
        if (viewType == ROW_MEASUREMENT) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layoutView = inflater.inflate(R.layout.tab_readings_measurement_row, parent, false);
            viewHolder = new MeasurementViewHolder(layoutView, mClickListener);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layoutView = inflater.inflate(R.layout.tab_readings_measurement_with_month_row, parent, false);
            viewHolder = new MeasurementWithMonthViewHolder(layoutView, mClickListener);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int viewType = viewHolder.getItemViewType();
        // The recycled holder's own type decides which binding runs; this call only refreshes the
        // cached record, date and last-position flag for this position.
        getItemViewType(position); // refresh the per-position fields for this position

        if (viewType == ROW_MEASUREMENT) {
            bindMeasurementViewHolder((MeasurementViewHolder)viewHolder, position);
        } else {
            bindMeasurementWithMonthViewHolder((MeasurementWithMonthViewHolder) viewHolder, position);
        }

    }

    // ===================================================================================================

    private void bindMeasurementWithMonthViewHolder(MeasurementWithMonthViewHolder viewHolder, int position){
        User user = mUser;
        WeightUnit weightUnitObj = mWeightUnitObj;
        // The plain row fields are bound first; that call also stores this row's weight in
        // mTempThisPosition_thisWeight, which the month delta below reads.
        MyDate thisPosition_thisDate = mTempThisPosition_ThisDate;

        // GENERIC (General info) -----------------------------------

        bindMeasurementViewHolder(viewHolder, position);

        // first bind everything the same as in plain measurement rows ....

        //SPECIFIC (month specific) ---------------------
        // add the month from this measurement mars object
        String monthDisplayStr = thisPosition_thisDate.getMonthYearFullDefaultLocale();
        viewHolder.date.setText(monthDisplayStr);

        // DISPLAY PREVIOUS MONTH DELTA WEIGHT

        ValueAndUnit thisPosition_ThisWeight = mTempThisPosition_thisWeight;
        // Year and getMonthInt()+1 are combined so keys never collide across years: with year Y,
        // month index 2 gives Y*100+3 and month index 11 gives Y*100+12.
        int thisPosition_aMapKey = thisPosition_thisDate.getYearInt() * 100 + (thisPosition_thisDate.getMonthInt() + 1);
        ValueAndUnit thisPosition_PrevoiusMonthLastWeight = mLastWeightInMonthMap.get(thisPosition_aMapKey);

        // With no stored weight under this key, both views are set INVISIBLE, which keeps their
        // space in the header.
        if(thisPosition_PrevoiusMonthLastWeight == null) {
            // nothing to compare against
            viewHolder.weightChange.setVisibility(View.INVISIBLE);
            viewHolder.weightChangeArrow.setVisibility(View.INVISIBLE);

        } else {

            // The calculator returns the difference and a loss/gain/same class; the class picks
            // both the arrow image and the colour index.
            WeightChanged weightChanged = ChangeWeightCalc.calcWeightChange_and_LossGainSame(thisPosition_ThisWeight, thisPosition_PrevoiusMonthLastWeight, weightUnitObj);

            ValueAndUnit diff = weightChanged.getValueAndUnit();
            int training = weightChanged.getHasLossGainSame();

            // The single-string format puts value and unit into one TextView, unlike the split
            // arrays used in the row body.
            String weightDiffStr = weightUnitObj.getDisplayValueAndUnit_SingleStr(diff, false, true, true) ;

            viewHolder.weightChange.setText(weightDiffStr);

            int[] resIDs = ChangeWeightCalc.getArrowImageAndColourIndex(training, user.isGoalToLoseWeight());
            int arrowResID = resIDs[0];
            int color = mArrowsColorList[resIDs[1]];

            // Visibility is set every time because a recycled holder may have hidden these views
            // for a month without data.
            viewHolder.weightChangeArrow.setImageResource(arrowResID); // change selected direction
            viewHolder.weightChangeArrow.setColorValueToTint(color);
            viewHolder.weightChangeArrow.setVisibility(View.VISIBLE); // always turn on here

            viewHolder.weightChange.setTextColor(color); // we can apply color to one of two objects
            viewHolder.weightChange.setVisibility(View.VISIBLE); // always turn on here
        }
    }

    // ===================================================================================================

    /**
     * Bind measurement adapter view
     * @param viewHolder row holder
     * @param position adapter position
     */
    private void bindMeasurementViewHolder(MeasurementViewHolder viewHolder, int position) {
        User user = mUser;
        List<MeasurementAndReadings> filteredList = mMarsList;
        WeightUnit weightUnitObj = mWeightUnitObj;
        HeightUnit heightUnitObj = mHeightUnitObj;
        BodyfatUnit bodyfatUnitObj = mBodyfatUnitObj;
        boolean isFirstMeasurement = mTempThisPosition_FirstMeasurement;
        MeasurementAndReadings mars = mTemp_This_Position_ThisMars;
        MyDate thisPosition_thisDate = mTempThisPosition_ThisDate;

        // The row below holds the chronologically previous record; it is read only when this row
        // is not the last, which keeps nextPosition inside the list.
        int nextPosition = position + 1;

        Measurement measurement = mars.getMeasurement();
        List<Reading> readings = mars.getReadings();

        Reading previousReading = null;
        if (!isFirstMeasurement) {
            // this code does NOT get executed on first measurement, then previous reading == null
            MeasurementAndReadings nextMars = filteredList.get(nextPosition);
            // Type 101 is the weight reading, matching the case label in the loop below.
            previousReading = nextMars.getReading(101);
        }

        // DISPLAY: SHOW SELECTION OVERLAY
        if (isSelected(position)) {
            // The overlay follows the selection set on every bind, so the rebind triggered by
            // toggleSelection or clearSelection updates it.
            viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedOverlay.setVisibility(View.INVISIBLE);
        }

        // DISPLAY DATE AND TIME COMBINED
        String dateCombinedStr = thisPosition_thisDate.getDateCombined();
        viewHolder.dateCombined.setText(dateCombinedStr);

        // EXTRA READINGS -----------------------

        viewHolder.ticksImageView.setVisibility(View.GONE);
        // Optional views are hidden first because holders are recycled; only readings that pass
        // the checks below turn them on again.
        viewHolder.thumbsImageView.setVisibility(View.GONE);
        viewHolder.activityImageView.setVisibility(View.GONE);
        viewHolder.bodyFatTextView.setVisibility(View.GONE);
        viewHolder.bodyFatLabelTextView.setVisibility(View.GONE);

        Reading thisPosition_weightReading = null;

        for (Reading reading: readings) {
            // A value of -1 marks an empty reading, which is skipped so its view stays hidden.
            if(reading.getValueAndUnit().getValue() != -1) { // if valid reading
                int readingTypeId = reading.getType();

                switch (readingTypeId) {
                    case 101: // weight
                        handleWeight(viewHolder.weightValueTextView1, viewHolder.weightUnitTextView1,
                                viewHolder.weightValueTextView2, viewHolder.weightUnitTextView2,
                                reading, weightUnitObj);
                        // Kept for the BMI and change calculations after the loop.
                        thisPosition_weightReading = reading;
                        break;
                    case 103: // body fat
                        // The display preference indexes used here (2 body fat, 3 comment, 4
                        // ticks, 5 thumbs) must match UserPrefsAll's numbering.
                        if (mUserPrefsAll.getDisplayMeasurement_SinglePref(2)) {
                            handleBodyFat(viewHolder.bodyFatTextView, viewHolder.bodyFatLabelTextView, reading, bodyfatUnitObj);
                        }
                        break;

                    case 203: // activity rating: it has no display preference (slots 0-5) and the
                        // measurement screens hide it, so it stays hidden here too
                        break;
                    case 202: // thumbs rating
                        if (mUserPrefsAll.getDisplayMeasurement_SinglePref(5)) {
                            handleRatingThumbs(viewHolder.thumbsImageView, reading);
                        }
                        break;

                    case 201: // ticks rating
                        if (mUserPrefsAll.getDisplayMeasurement_SinglePref(4)) {
                            handleRatingTicks(viewHolder.ticksImageView, reading);
                        }
                        break;

                }
            }
        }

        // FYI: there is ALWAYS a weight reading per Measurement, but there might NOT always be a previous reading
        ValueAndUnit thisPosition_ThisWeight = thisPosition_weightReading.getValueAndUnit();
        ValueAndUnit thisPosition_PreviousWeight = null;

        if(previousReading != null) {
            thisPosition_PreviousWeight = previousReading.getValueAndUnit();
        }
        // Stored in a field for bindMeasurementWithMonthViewHolder, which runs after this method
        // returns.
        mTempThisPosition_thisWeight = thisPosition_ThisWeight; // save weight for month display


        // Hidden first; shown only when preference 3 is on and the comment is non-null and
        // non-empty.
        viewHolder.commentContainerView.setVisibility(View.GONE); // normal no comment display

        // Measurement comment
        if(mUserPrefsAll.getDisplayMeasurement_SinglePref(3)) {
            String comment = measurement.getComment();
            if (comment != null && (!comment.equals(""))) {
                viewHolder.commentTextView.setText(comment);
                viewHolder.commentContainerView.setVisibility(View.VISIBLE);
            }
        }


        // DISPLAY BMI ------------------------------------------------
        String bmiStr = BMICalc.calculateAndDisplayBMI(thisPosition_ThisWeight, user.getHeight(), weightUnitObj, heightUnitObj);
        viewHolder.bmiTextView.setText(bmiStr);


        // DISPLAY WEIGHT CHANGE TO PREVIOUS
        WeightChanged weightChanged = ChangeWeightCalc.calcWeightChange_and_LossGainSame(thisPosition_ThisWeight, thisPosition_PreviousWeight, weightUnitObj);

        ValueAndUnit thisPosition_diff = weightChanged.getValueAndUnit();
        int thisPosition_training = weightChanged.getHasLossGainSame();

        if (isFirstMeasurement) {
            viewHolder.weightDirectionImageView.setVisibility(View.INVISIBLE); // turn off direction arrow
        } else {
            int[] resIDs = ChangeWeightCalc.getArrowImageAndColourIndex(thisPosition_training, user.isGoalToLoseWeight());
            int arrowResID = resIDs[0];
            int color = mArrowsColorList[resIDs[1]];

            viewHolder.weightDirectionImageView.setImageResource(arrowResID); // change selected direction
            viewHolder.weightDirectionImageView.setColorValueToTint(color);
            viewHolder.weightDirectionImageView.setVisibility(View.VISIBLE);
        }

        // Display the weight change value on lower row (using multiple TextViews) ---------------------------

        String[] weightDiffArr = weightUnitObj.getDisplayValueAndUnit(thisPosition_diff, false, true);

        viewHolder.subWeightTextView_Value1.setText(weightDiffArr[0]);
        viewHolder.subWeightTextView_Unit1.setText(weightDiffArr[1]);
        viewHolder.subWeightTextView_Value1.setVisibility(View.VISIBLE);
        viewHolder.subWeightTextView_Unit1.setVisibility(View.VISIBLE);
        if (weightDiffArr.length > 2) {
            viewHolder.subWeightTextView_Value2.setText(weightDiffArr[2]);
            viewHolder.subWeightTextView_Unit2.setText(weightDiffArr[3]);
            viewHolder.subWeightTextView_Value2.setVisibility(View.VISIBLE);
            viewHolder.subWeightTextView_Unit2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subWeightTextView_Value2.setVisibility(View.GONE);
            viewHolder.subWeightTextView_Unit2.setVisibility(View.GONE);
        }

        int unicodeArrowImageCodeInt = ChangeWeightCalc.getUnicodeArrowImage(thisPosition_training);
        // The int goes to TextView.setText(int), which treats it as a string resource id.
        viewHolder.subWeightTextView_UnicodeArrow.setText(unicodeArrowImageCodeInt);
        viewHolder.subWeightTextView_UnicodeArrow.setVisibility(View.VISIBLE);
    }

    // ===================================================================================================
    // WEIGHT HANDLER
    private void handleWeight(TextView weightValueTextView1, TextView weightUnitTextView1,
            TextView weightValueTextView2, TextView weightUnitTextView2,
            Reading reading, WeightUnit weightUnit) {

        ValueAndUnit weight = reading.getValueAndUnit();

        // Same split format as the change text: a second value/unit pair shows the second
        // TextViews, otherwise they are GONE.
        String[] weightArr = weightUnit.getDisplayValueAndUnit(weight, true, true);

        weightValueTextView1.setText(weightArr[0]);
        weightUnitTextView1.setText(weightArr[1]);

        if (weightArr.length > 2) {
            weightValueTextView2.setText(weightArr[2]);
            weightUnitTextView2.setText(weightArr[3]);
            weightValueTextView2.setVisibility(View.VISIBLE);
            weightUnitTextView2.setVisibility(View.VISIBLE);
        } else {
            weightValueTextView2.setVisibility(View.GONE);
            weightUnitTextView2.setVisibility(View.GONE);
        }

    }
    // BODY FAT HANDLER
    private void handleBodyFat(TextView bodyFatTextView, TextView bodyFatLabelTextView, Reading reading,
            BodyfatUnit bodyfatUnit) {

        ValueAndUnit bodyfat = reading.getValueAndUnit();

        // A null array from the converter hides both value and label; otherwise only the first
        // element, the value, is shown.
        String[] bodyfatArr = bodyfatUnit.getDisplayValueAndUnit(bodyfat, true, false);
        if (bodyfatArr != null) {
            bodyFatTextView.setText(bodyfatArr[0]);

            // make visible label and value

            bodyFatTextView.setVisibility(View.VISIBLE);
            bodyFatLabelTextView.setVisibility(View.VISIBLE);
        } else {
            bodyFatTextView.setVisibility(View.GONE);
            bodyFatLabelTextView.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------------
    private void handleRatingTicks(MyImageView viewHolder, Reading reading) {

        ValueAndUnit rating = reading.getValueAndUnit();
        // The stored value is truncated to int before picking the icon; element 0 of the result is
        // the drawable and element 1 the tint colour.
        int valueInt = (int) rating.getValue();

        // icons and colors for ticks based on the value
        int[] imgAndClrArr = RatingTicks.getImageResources(valueInt);
        viewHolder.setImageResource(imgAndClrArr[0]);
        viewHolder.setColorToTint(imgAndClrArr[1]);
        viewHolder.setVisibility(View.VISIBLE); // does nothing if already visible
    }

    // ---------------------------------------------------------------------------------------------------
    private void handleRatingThumbs(MyImageView viewHolder, Reading reading) {

        ValueAndUnit rating = reading.getValueAndUnit();
        // Same lookup as for ticks, but through RatingThumbs.
        int valueInt = (int) rating.getValue();

        // icons and colors for thumbs based on the value
        int[] imgAndClrArr = RatingThumbs.getImageResources(valueInt);
        viewHolder.setImageResource(imgAndClrArr[0]);
        viewHolder.setColorToTint(imgAndClrArr[1]);
        viewHolder.setVisibility(View.VISIBLE);

    }

    // ---------------------------------------------------------------------------------------------------
    private void handleRatingActivity(MyImageView viewHolder, Reading reading) {

        ValueAndUnit rating = reading.getValueAndUnit();
        // Same int truncation and drawable/tint pair, through RatingActivity.
        int valueInt = (int) rating.getValue();

        // icons and colors for activity based on the value
        int[] imgAndClrArr = RatingActivity.getImageResources(valueInt);
        viewHolder.setImageResource(imgAndClrArr[0]);
        viewHolder.setColorToTint(imgAndClrArr[1]);
        viewHolder.setVisibility(View.VISIBLE);
    }

    // ====================================================================================================
    // REQUIRED OVERRIDDEN METHODS

    @Override
    public int getItemCount() {
        return mNumberOfMarsRecords;
    }

    // helper method for fetching the Mars at a position
    public MeasurementAndReadings getItem(int position) {
        // Returns null if setData has never run; otherwise the position must be inside the list.
        MeasurementAndReadings mars = null;

        if (mMarsList != null) {
            mars = mMarsList.get(position);
        }

        return mars;
    }

    // WHEN setting overlay THIS IS VALUE TO USE
    private boolean isSelected(int pos) {
        // Membership test over a freshly built list of the selected positions.
        return getSelectedItemsPositions().contains(pos);
    }

    // add/remove positions from selected items
    public void toggleSelection(int pos) {
        // Only true values are stored and delete removes the key, so size() counts exactly the
        // selected rows; notifyItemChanged rebinds just this row.
        if (mSelectedItems.get(pos, false)) {
            mSelectedItems.delete(pos);
        } else {
            mSelectedItems.put(pos, true);
        }
        notifyItemChanged(pos); //grab that position, since it has changed,  to animate the change
    }

    public void clearSelection() {
        // Positions are copied before clearing so each previously selected row can be rebound to
        // hide its overlay.
        List<Integer> selected = getSelectedItemsPositions();
        mSelectedItems.clear();
        for (Integer index : selected) { // use for each to cycle through... selected items positions
            notifyItemChanged(index); // rebind each previously selected row
        }
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    // list of positions that are selected
    public ArrayList<Integer> getSelectedItemsPositions() {
        // Keys come out in ascending order because SparseBooleanArray keeps them sorted.
        ArrayList<Integer> items = new ArrayList<>(mSelectedItems.size());
        for (int i = 0; i < mSelectedItems.size(); i++) {
            items.add(mSelectedItems.keyAt(i)); // the key is the selected position
        }
        return items;
    }

    // restore previously selected items
    public void setSelectedItems(ArrayList<Integer> positions) {
        // Replaces the set without notifying any row; the restored overlays show when rows are
        // next bound, for example after a following setData.
        mSelectedItems = new SparseBooleanArray();

        for (int i = 0; i < positions.size(); i++) {
            int pos = positions.get(i);
            mSelectedItems.put(pos, true);
        }
    }
}
