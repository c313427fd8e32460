package com.dorvelia.android.weighttracker.ui.tabs.tabhome;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.AverageWeightCalc;
import com.dorvelia.android.weighttracker.calculators.BMICalc;
import com.dorvelia.android.weighttracker.calculators.ChangeWeightCalc;
import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.calculators.TargetCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.custom.MyGaugeBmi;
import com.dorvelia.android.weighttracker.custom.MyGaugeHealthyWeight;
import com.dorvelia.android.weighttracker.custom.MyPieChart;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.main.DBViewModel;
import com.dorvelia.android.weighttracker.ui.main.MiscViewModel;
import com.dorvelia.android.weighttracker.ui.tabs.TabFragmentParent;
import com.dorvelia.android.weighttracker.ui.tabs.tabreadings.TabInstruction;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabFragmentHome extends TabFragmentParent
{
    // ViewModels
    private TabHomeViewModel mViewModel_TabHome;



    // Other
    private Context mContext;

    // Background Task
    private WorkerBackgroundTask mAsyncTask;






    private TextView mCurrentWeightValue1_TextView;
    private TextView mCurrentWeightUnit1_TextView;
    private TextView mCurrentWeightValue2_TextView;
    private TextView mCurrentWeightUnit2_TextView;

    private TextView mStartWeightValue1_TextView;
    private TextView mStartWeightUnit1_TextView;
    private TextView mStartWeightValue2_TextView;
    private TextView mStartWeightUnit2_TextView;

    private TextView mCurrentBMIValue_TextView;
    private TextView mCurrentBMITextDescription_TextView;

    private TextView mTargetPredictedEndDate_TextView;
    private View mTargetWantedEndDateContainer;
    private TextView mTargetWantedEndDate_TextView;

    private MyGaugeBmi mBmiGauge;
    private MyGaugeHealthyWeight mHealthyWeightGauge;




    private TextView mTargetLeftWeightValue1_TextView;
    private TextView mTargetLeftWeightUnit1_TextView;
    private TextView mTargetLeftWeightValue2_TextView;
    private TextView mTargetLeftWeightUnit2_TextView;

    private TextView mTargetRightWeightValue1_TextView;
    private TextView mTargetRightWeightUnit1_TextView;
    private TextView mTargetRightWeightValue2_TextView;
    private TextView mTargetRightWeightUnit2_TextView;
    private TextView mTargetWeightLostValue1_TextView;
    private TextView mTargetWeightLostUnit1_TextView;
    private TextView mTargetWeightLostValue2_TextView;
    private TextView mTargetWeightLostUnit2_TextView;
    private TextView mTargetWeightStillToGoValue1_TextView;
    private TextView mTargetWeightStillToGoUnit1_TextView;
    private TextView mTargetWeightStillToGoValue2_TextView;
    private TextView mTargetWeightStillToGoUnit2_TextView;
    private TextView mTargetAveragePerWeekValue1_TextView;
    private TextView mTargetAveragePerWeekUnit1_TextView;
    private TextView mTargetAveragePerWeekValue2_TextView;
    private TextView mTargetAveragePerWeekUnit2_TextView;
    private MyPieChart mTargetHalfPieChart;



    private TextView mHealthyRange_Message1_Label_TextView;
    private TextView mHealthyRange_Message1_Value1_TextView;
    private TextView mHealthyRange_Message1_Unit1_TextView;
    private TextView mHealthyRange_Message1_Value2_TextView;
    private TextView mHealthyRange_Message1_Unit2_TextView;
    private TextView mHealthyRange_Message2_Value1_TextView;
    private TextView mHealthyRange_Message2_Unit1_TextView;
    private TextView mHealthyRange_Message2_Value2_TextView;
    private TextView mHealthyRange_Message2_Unit2_TextView;
    private View mHealthyRange_Message1_Container;
    private View mHealthyRange_Message2_Container;
    private View mHealthyRange_Message3_Container;
    private View mTargetReachedBanner;



    private TextView mWeightAveragePerWeekLabel_TextView;
    private TextView mLostOrGainTimeTaken_TextView;
    private TextView mLostorGainWeightValue1_TextView;
    private TextView mLostorGainWeightUnit1_TextView;
    private TextView mLostorGainWeightValue2_TextView;
    private TextView mLostorGainWeightUnit2_TextView;
    private TextView mWeightAveragePerWeekValue1_TextView;
    private TextView mWeightAveragePerWeekUnit1_TextView;
    private TextView mWeightAveragePerWeekValue2_TextView;
    private TextView mWeightAveragePerWeekUnit2_TextView;
    private TextView mWeightChangeLabel_TextView;

    private static final String SUB_TAG = "TabFragmentHome";





    // Constructors

    public static TabFragmentHome newInstance()
    {
        return new TabFragmentHome();
    }







    // Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContext = getContext();

        // Scoped to this fragment, so the stored weights survive a configuration change but not
        // removal of the fragment.
        mViewModel_TabHome = new ViewModelProvider(this).get(TabHomeViewModel.class);

        // A null bundle means a fresh fragment, so the four BMI boundary weights are always
        // calculated. On recreation the fragment-scoped ViewModel may still hold them from an
        // earlier run.
        if (savedInstanceState == null)
        {
            // This is the first time creating this tab, so calculate the BMI weights
            mViewModel_TabHome.setCalculateAsyncWeights(true);
        }
        else
        {
            // Check to see if we have already calculated the 4 weights
            if (mViewModel_TabHome.getLowerHealthyWeight_18_5() != null
                    && mViewModel_TabHome.getUpperHealthyWeight_24_9() != null
                    && mViewModel_TabHome.getUpperOverweight_29_9() != null
                    && mViewModel_TabHome.getLowerObeseWeight_30_0() != null)
            {
                // All four weights survived in the ViewModel, so loadData can draw the healthy
                // range card straight away without starting the background task.
                mViewModel_TabHome.setCalculateAsyncWeights(false);
            }
            else
            {
                // Else, we must calculate the 4 weights.
                mViewModel_TabHome.setCalculateAsyncWeights(true);
            }
        }
    }



    /**
     * Cancelling here means onPostExecute never runs against a stopped fragment. Clearing the
     * field lets the next loadData create a fresh task, because an AsyncTask instance can only be
     * executed once.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // Cancel the background task if it is running
        if (mAsyncTask != null)
        {
            if (!mAsyncTask.isCancelled())
            {
                mAsyncTask.cancel(true);
            }

            mAsyncTask = null;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_home_fragment, container, false);

        mShowDataView = (ScrollView) view.findViewById(R.id.tab_home_data_container);

        createEmptyNoDataView(view);

        // Draw the UI
        drawUI();

        return view;
    }





    /**
     * Always recalculates the four weights instead of trusting values already held in the
     * ViewModel, so they follow the current height and units. createFullDataView must run before
     * loadData, because loadData writes into the TextView fields that the create methods assign.
     */
    @Override
    protected void reload() {
        // Force work out the 4 weight values that are used for the BMI gauge and the Healthy Range section.
        mViewModel_TabHome.setCalculateAsyncWeights(true);


        createFullDataView();

        loadData();
    }




    /**
     * Rebuilds the whole data layout on every call. removeAllViews stops repeated reloads from
     * stacking copies, and each call inflates a new layout, so every ViewStub is fresh and
     * inflate() can be called on it again.
     */
    @Override
    public void createFullDataView() {
        boolean goalToLoseWeight = mViewModel_DB.getUser().isGoalToLoseWeight();
        Target target = mViewModel_DB.getTarget(1);
        boolean isTargetSet = (target != null);
        // loadData checks this stored flag rather than re-reading the target, so the target card's
        // fields are only written when this method actually inflated that card.
        mViewModel_TabHome.setTargetSet(isTargetSet);
        
        mShowDataView.removeAllViews();
        // Inflated without a parent, then attached to the ScrollView once all cards are in place.
        View view = View.inflate(getContext(), R.layout.tab_home_fragment_data, null);


        // Load UI elements for Target if one has been set
        if (isTargetSet)
        {
            // Only inflated when a target exists. Otherwise the mTarget* fields keep whatever they
            // held before, and loadTarget must not be called.
            createCardTarget(view, goalToLoseWeight);
        }


        // Load UI elements for Weight
        createCardWeight(view);

        // Load UI elements for BMI
        createCardBMI(view);

        // Load UI elements for Healthy Range
        createCardHealthyRange(view);

        mShowDataView.addView(view);
    }




    /**
     * Inflates the target card and binds its fields. The left and right labels chosen here must
     * match the left and right values chosen in loadTarget. When losing, target is on the left and
     * start on the right; when gaining, they swap.
     */
    private void createCardTarget(View view, boolean goalToLoseWeight)
    {
        // Load UI elements for Target
        CardView cardView = (CardView) ((ViewStub) view.findViewById(R.id.tab_home_target_stub)).inflate();
        cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Go to the Targets screen and edit the current targets
                TabInstruction<Integer, Void> tabInstruction = new TabInstruction<>(4);
                mViewModel_Misc.sendInstructionFromTabs(tabInstruction);
            }
        });

        // Get UI elements
        mTargetReachedBanner = cardView.findViewById(R.id.target_reached_banner_container);

        mTargetHalfPieChart = cardView.findViewById(R.id.tab_home_target_half_pie_chart);

        TextView textView = cardView.findViewById(R.id.tab_home_target_left_weight_label);
        TextView textView2 = cardView.findViewById(R.id.tab_home_target_right_weight_label);

        // Keep in step with the same branch in loadTarget, or the labels would describe the wrong
        // weights.
        if (goalToLoseWeight)
        {
            // Need to lose weight so put target weight below Weight in the half pie
            textView.setText(R.string.tab_home_card_target_weight_label);
            textView2.setText(R.string.tab_home_card_target_start_weight_label);
        }
        else
        {
            // Need to gain weight so put start weight below Weight in the half pie
            textView.setText(R.string.tab_home_card_target_start_weight_label);
            textView2.setText(R.string.tab_home_card_target_weight_label);
        }

        View view2 = cardView.findViewById(R.id.tab_home_target_left_weight_value);
        mTargetLeftWeightValue1_TextView = view2.findViewById(R.id.big_value_1);
        mTargetLeftWeightUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mTargetLeftWeightValue2_TextView = view2.findViewById(R.id.big_value_2);
        mTargetLeftWeightUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        view2 = cardView.findViewById(R.id.tab_home_target_right_weight_value);
        mTargetRightWeightValue1_TextView = view2.findViewById(R.id.big_value_1);
        mTargetRightWeightUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mTargetRightWeightValue2_TextView = view2.findViewById(R.id.big_value_2);
        mTargetRightWeightUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        int stringID;
        if (goalToLoseWeight)
        {
            stringID = R.string.tab_home_target_weight_lost;
        }
        else
        {
            stringID = R.string.tab_home_target_weight_gain;
        }

        textView = cardView.findViewById(R.id.tab_home_card_target_weight_lost_label);
        textView.setText(stringID);

        view2 = cardView.findViewById(R.id.tab_home_card_target_weight_lost_container);
        mTargetWeightLostValue1_TextView = view2.findViewById(R.id.big_value_1);
        mTargetWeightLostUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mTargetWeightLostValue2_TextView = view2.findViewById(R.id.big_value_2);
        mTargetWeightLostUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        if (goalToLoseWeight)
        {
            stringID = R.string.tab_home_target_weight_to_lose_still;
        }
        else
        {
            stringID = R.string.tab_home_target_weight_to_gain_still;
        }

        textView = cardView.findViewById(R.id.tab_home_card_target_still_to_lose_label);
        textView.setText(stringID);

        view2 = cardView.findViewById(R.id.tab_home_card_target_still_to_go_container);
        mTargetWeightStillToGoValue1_TextView = view2.findViewById(R.id.big_value_1);
        mTargetWeightStillToGoUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mTargetWeightStillToGoValue2_TextView = view2.findViewById(R.id.big_value_2);
        mTargetWeightStillToGoUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        if (goalToLoseWeight)
        {
            stringID = R.string.general_measurements_average_weight_loss_per_week_label;
        }
        else
        {
            stringID = R.string.general_measurements_average_weight_gain_per_week_label;
        }

        textView = cardView.findViewById(R.id.tab_home_card_target_average_lostgain_pw_label);
        textView.setText(stringID);

        view2 = cardView.findViewById(R.id.tab_home_card_target_average_lostgain_pw_container);
        mTargetAveragePerWeekValue1_TextView = view2.findViewById(R.id.big_value_1);
        mTargetAveragePerWeekUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mTargetAveragePerWeekValue2_TextView = view2.findViewById(R.id.big_value_2);
        mTargetAveragePerWeekUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        mTargetPredictedEndDate_TextView = cardView.findViewById(R.id.tab_home_card_target_predicted_end_date_value);

        mTargetWantedEndDateContainer = cardView.findViewById(R.id.tab_home_card_target_wanted_end_date_container);
        mTargetWantedEndDate_TextView = cardView.findViewById(R.id.tab_home_card_target_wanted_end_date_value);
    }




    /**
     * Fills the target card. It requires createCardTarget to have run for the current layout and a
     * non-null targetObj. The per-day and per-week averages are null when there are fewer than two
     * readings, and displayWeight then shows the no-value placeholder.
     */
    private void loadTarget(ValueAndUnit currentWeightVAU, ValueAndUnit averageLossPerDayVAU, ValueAndUnit averageLossPerWeekVAU,
                            Target targetObj, boolean targetWeightReached, boolean goalToLoseWeight, int numberMars, WeightUnit weightUnitObj)
    {
        // Calculate Percentage Completed
        int percentage = TargetCalc.getPercentageTargetCompletedRounded(targetObj.getTargetWeight(), targetObj.getTargetStartWeight(),
                                                                        currentWeightVAU, goalToLoseWeight, weightUnitObj);
        // Pass the percentage to the Target Half Pie
        mTargetHalfPieChart.setPercentageCompleted(percentage, goalToLoseWeight);

        // Start weight & Target weight
        ValueAndUnit leftValueAndUnit;
        ValueAndUnit rightValueAndUnit;
        ValueAndUnit startWeight = targetObj.getTargetStartWeight();
        ValueAndUnit targetWeight = targetObj.getTargetWeight();

        // Mirrors the label order set in createCardTarget.
        if (goalToLoseWeight)
        {
            // Need to lose weight so put target weight in the half pie
            leftValueAndUnit = targetWeight;
            rightValueAndUnit = startWeight;
        }
        else
        {
            // Need to gain weight so put start weight in the half pie
            leftValueAndUnit = startWeight;
            rightValueAndUnit = targetWeight;
        }

        displayWeight(leftValueAndUnit, mTargetLeftWeightValue1_TextView, mTargetLeftWeightUnit1_TextView,
                      mTargetLeftWeightValue2_TextView, mTargetLeftWeightUnit2_TextView, weightUnitObj, true, false);
        displayWeight(rightValueAndUnit, mTargetRightWeightValue1_TextView, mTargetRightWeightUnit1_TextView,
                      mTargetRightWeightValue2_TextView, mTargetRightWeightUnit2_TextView, weightUnitObj, true, false);


        // Weight Lost or Gained
        double weightLostOrGainedDbl = TargetCalc.getWeightLostOrGained(startWeight, currentWeightVAU, goalToLoseWeight);
        // Convert to specific weight unit
        ValueAndUnit weightLostOrGainedVAU = weightUnitObj.putInValueAndUnit(weightLostOrGainedDbl, -1.0);
        // Display the converted weight value
        displayWeight(weightLostOrGainedVAU, mTargetWeightLostValue1_TextView, mTargetWeightLostUnit1_TextView,
                      mTargetWeightLostValue2_TextView, mTargetWeightLostUnit2_TextView, weightUnitObj, false, true);



        // Weight still to go
        double weightStillToGoDbl = TargetCalc.getWeightStillToGo(targetWeight, currentWeightVAU, goalToLoseWeight);
        // Convert double to ValueAndUnit in the specific weight unit
        ValueAndUnit weightStillToGoVAU = weightUnitObj.putInValueAndUnit(weightStillToGoDbl, -1.0);
        // Display the weight still to go
        displayWeight(weightStillToGoVAU, mTargetWeightStillToGoValue1_TextView, mTargetWeightStillToGoUnit1_TextView,
                      mTargetWeightStillToGoValue2_TextView, mTargetWeightStillToGoUnit2_TextView, weightUnitObj, false, true);


        // Display the average per week
        displayWeight(averageLossPerWeekVAU, mTargetAveragePerWeekValue1_TextView, mTargetAveragePerWeekUnit1_TextView,
                      mTargetAveragePerWeekValue2_TextView, mTargetAveragePerWeekUnit2_TextView, weightUnitObj, false, true);


        // A null per-day average or a single reading gives the "no estimated end date" text
        // instead of a date.
        String endDateStr = calculatedEstimatedEndDate(averageLossPerDayVAU, weightStillToGoDbl, targetWeightReached, numberMars);
        // Display the Estimated End Date
        mTargetPredictedEndDate_TextView.setText(endDateStr);

        // Display the Wanted End Date if one is available
        if (targetObj.getTargetWantedEndDate() != null)
        {
            String dateToShow = getDateFormatForScreenSize(targetObj.getTargetWantedEndDate());
            mTargetWantedEndDate_TextView.setText(dateToShow);
            mTargetWantedEndDateContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // No wanted end date for the target so hide it
            mTargetWantedEndDateContainer.setVisibility(View.GONE);
        }
    }



    /**
     * Estimates when the target will be met by dividing the weight still to go by the average
     * daily change. For example, 5.0 still to go at 0.3 per day gives 16.67, which truncates to 16
     * days from today. The result is the reached text if the target is met, and the "no estimate"
     * text when there are fewer than two readings, no average, or no progress.
     */
    private String calculatedEstimatedEndDate(ValueAndUnit averageWeightLossPerDayVAU_Nullable, double weightStillToLose, boolean targetWeightReached, int numberMars)
    {
        String endDateStr;

        if (targetWeightReached)
        {
            // Target has already been reached
            endDateStr = mContext.getResources().getString(R.string.tab_home_summary_target_reached);
        }
        else
        {
            // Target hasn't been reached so we need to calculate the estimated end date
            if (numberMars > 1)
            {
                // We have at least 2 readings so we can work out a daily average over time

                // Check to see that we were able to calculate a daily average weight lost or gained
                if (averageWeightLossPerDayVAU_Nullable != null)
                {
                    // We were able to calculate an average weight lost or gained

                    // Check to see if the user has lost or gained weight since being set
                    double dailyLossGain = averageWeightLossPerDayVAU_Nullable.getValue();

                    // Only a positive daily change toward the goal gives a date. Zero or movement
                    // away from the goal has no finite end, and this check also prevents dividing
                    // by zero; an Infinity cast to int would be Integer.MAX_VALUE.
                    if (dailyLossGain > 0)
                    {
                        // Days left = Weight still to lose / Average per day
                        int daysLeft = (int) (weightStillToLose / dailyLossGain);

                        // Put number of days left against todays date
                        MyDate endDate = DateTimeUtil.addDaysToTodaysDate(daysLeft);

                        // Convert end date to string for display
                        endDateStr = getDateFormatForScreenSize(endDate);
                    }
                    else
                    {
                        // The user has hasn't lost or gained any weight since being set
                        endDateStr = getResources().getString(R.string.tab_home_summary_target_weight_no_estimated_end_date);
                    }
                }
                else
                {
                    endDateStr = getResources().getString(R.string.tab_home_summary_target_weight_no_estimated_end_date);
                }
            }
            else
            {
                // We don't have sufficient information to work out an average over time
                endDateStr = getResources().getString(R.string.tab_home_summary_target_weight_no_estimated_end_date);
            }
        }

        return endDateStr;
    }



    /**
     * Large screens have room for the long date format; all others use the medium format.
     */
    private String getDateFormatForScreenSize(MyDate date)
    {
        String dateStr;

        if (mViewModel_Misc.isLargeScreen())
        {
            // Long date format
            dateStr = date.getDateDefaultLocale_LongFormat();
        }
        else
        {
            // Medium date format
            dateStr = date.getDateDefaultLocale_MediumFormat();
        }

        return dateStr;
    }



    private void createCardWeight(View view)
    {
        // Load UI elements for Weight
        CardView cardView = (CardView) ((ViewStub) view.findViewById(R.id.tab_home_weight_stub)).inflate();

        // Get UI elements
        mCurrentWeightValue1_TextView = cardView.findViewById(R.id.tab_home_weight_current_weight_value_1);
        mCurrentWeightUnit1_TextView = cardView.findViewById(R.id.tab_home_weight_current_weight_unit_1);
        mCurrentWeightValue2_TextView = cardView.findViewById(R.id.tab_home_weight_current_weight_value_2);
        mCurrentWeightUnit2_TextView = cardView.findViewById(R.id.tab_home_weight_current_weight_unit_2);

        mWeightChangeLabel_TextView = cardView.findViewById(R.id.tab_home_card_weight_lost_or_gained_label);

        View view2 = cardView.findViewById(R.id.tab_home_card_weight_lost_or_gained_value);
        mLostorGainWeightValue1_TextView = view2.findViewById(R.id.big_value_1);
        mLostorGainWeightUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mLostorGainWeightValue2_TextView = view2.findViewById(R.id.big_value_2);
        mLostorGainWeightUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        mWeightAveragePerWeekLabel_TextView = cardView.findViewById(R.id.tab_home_card_weight_average_lost_or_gained_pw_label);
        view2 = cardView.findViewById(R.id.tab_home_card_weight_average_lost_or_gained_pw_container);

        mWeightAveragePerWeekValue1_TextView = view2.findViewById(R.id.big_value_1);
        mWeightAveragePerWeekUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mWeightAveragePerWeekValue2_TextView = view2.findViewById(R.id.big_value_2);
        mWeightAveragePerWeekUnit2_TextView = view2.findViewById(R.id.big_unit_2);

        mLostOrGainTimeTaken_TextView = cardView.findViewById(R.id.tab_home_card_weight_time_taken_value);

        view2 = cardView.findViewById(R.id.tab_home_card_weight_start_weight_value);
        mStartWeightValue1_TextView = view2.findViewById(R.id.big_value_1);
        mStartWeightUnit1_TextView = view2.findViewById(R.id.big_unit_1);
        mStartWeightValue2_TextView = view2.findViewById(R.id.big_value_2);
        mStartWeightUnit2_TextView = view2.findViewById(R.id.big_unit_2);
    }



    /**
     * Fills the weight card. startWeight and startDate come from the oldest reading, and
     * currentWeight and endDate from the newest. The average per week is measured over all
     * readings, not just since the target was set.
     */
    private void loadWeight(ValueAndUnit startWeight, MyDate startDate, ValueAndUnit currentWeight, MyDate endDate, boolean goalToLoseWeight,
                            ValueAndUnit averagePerWeekVAU, WeightUnit weightUnitObj)
    {
        // Current weight
        displayWeight(currentWeight, mCurrentWeightValue1_TextView, mCurrentWeightUnit1_TextView,
                      mCurrentWeightValue2_TextView, mCurrentWeightUnit2_TextView, weightUnitObj, true, false);


        // Weight lost or gained
        int stringID;
        ValueAndUnit weightChangeVAU;

        // The subtraction order flips with the goal so the change is measured in the goal's
        // direction. When losing, start 80 and current 75 give 5 lost. When gaining, current 62
        // and start 60 give 2 gained.
        if (goalToLoseWeight)
        {
            // Total Weight Lost
            stringID = R.string.general_measurements_total_weight_lost_label;
            // Start - Current
            weightChangeVAU = ChangeWeightCalc.calculateWeightChange(startWeight, currentWeight, false, weightUnitObj);
        }
        else
        {
            // Total Weight Gain
            stringID = R.string.general_measurements_total_weight_gain_label;
            // Current - Start
            weightChangeVAU = ChangeWeightCalc.calculateWeightChange(currentWeight, startWeight, false, weightUnitObj);
        }

        mWeightChangeLabel_TextView.setText(stringID);
        displayWeight(weightChangeVAU, mLostorGainWeightValue1_TextView, mLostorGainWeightUnit1_TextView,
                      mLostorGainWeightValue2_TextView, mLostorGainWeightUnit2_TextView, weightUnitObj, false, true);


        // Average weight Lost or Gained per week
        if (goalToLoseWeight)
        {
            // Average per week loss
            stringID = R.string.general_measurements_average_weight_loss_per_week_label;
        }
        else
        {
            // Average per week gain
            stringID = R.string.general_measurements_average_weight_gain_per_week_label;
        }

        mWeightAveragePerWeekLabel_TextView.setText(stringID);
        displayWeight(averagePerWeekVAU, mWeightAveragePerWeekValue1_TextView, mWeightAveragePerWeekUnit1_TextView,
                mWeightAveragePerWeekValue2_TextView, mWeightAveragePerWeekUnit2_TextView, weightUnitObj, false, true);


        // Time Taken
        String daysDifferenceStr;
        // Check that the End Date > Start Date, because we could have one reading in the database and the Start and End dates would be the same
        if (endDate.after(startDate))
        {
            daysDifferenceStr = DateTimeUtil.getDateDifferenceVeryShort(mContext, startDate, endDate);
        }
        else
        {
            // The temporary set of Start and End Dates are the same so just have "0 days" for the Time Taken
            daysDifferenceStr = getResources().getString(R.string.tab_home_weight_time_taken_zero_days);
        }

        mLostOrGainTimeTaken_TextView.setText(daysDifferenceStr);


        // Start weight
        displayWeight(startWeight, mStartWeightValue1_TextView, mStartWeightUnit1_TextView,
                      mStartWeightValue2_TextView, mStartWeightUnit2_TextView, weightUnitObj, true, false);
    }



    /**
     * Binds the BMI card fields that loadBMI writes to.
     */
    private void createCardBMI(View view)
    {
        // Load UI elements for BMI
        CardView cardView = (CardView) ((ViewStub) view.findViewById(R.id.tab_home_bmi_stub)).inflate();

        // Get UI elements
        mBmiGauge = cardView.findViewById(R.id.tab_home_bmi_gauge);

        mCurrentBMIValue_TextView = cardView.findViewById(R.id.tab_home_card_bmi_current_bmi_value);
        mCurrentBMITextDescription_TextView = cardView.findViewById(R.id.tab_home_card_bmi_current_bmi_text_description);
    }



    /**
     * The gauge and the text both use the same bmiStr, so the two always show the same rounded
     * value.
     */
    private void loadBMI(ValueAndUnit currentWeightVAU, ValueAndUnit heightVAU, WeightUnit weightUnitObj, HeightUnit heightUnitObj)
    {
        // Current BMI
        double bmi = BMICalc.calculateBMI(currentWeightVAU, heightVAU, weightUnitObj, heightUnitObj);
        String bmiStr = BMICalc.getDisplayBMIString(bmi);

        // Current BMI Category description
        int bmiDescriptionStringID = BMICalc.getDisplayBMICategoryStringResID(bmi);
        String bmiDescription = getResources().getString(bmiDescriptionStringID);

        // Display the data
        mBmiGauge.setData(bmi, bmiStr);

        mCurrentBMIValue_TextView.setText(bmiStr);
        mCurrentBMITextDescription_TextView.setText(bmiDescription);
    }



    /**
     * Message 1 and message 2 each have a value and unit block. Message 3 is a single fixed text
     * shown only within the healthy range.
     */
    private void createCardHealthyRange(View view)
    {
        // Load UI elements for Healthy Range
        CardView cardView = (CardView) ((ViewStub) view.findViewById(R.id.tab_home_healthy_range_stub)).inflate();

        // Get UI elements
        mHealthyWeightGauge = cardView.findViewById(R.id.tab_home_healthy_weight_gauge);

        // Containers
        mHealthyRange_Message1_Container = cardView.findViewById(R.id.tab_home_card_healthy_range_container_message_one);
        mHealthyRange_Message1_Label_TextView = cardView.findViewById(R.id.tab_home_card_healthy_range_label_message_one);

        View view2 = cardView.findViewById(R.id.tab_home_card_healthy_range_value_message_one);
        mHealthyRange_Message1_Value1_TextView = view2.findViewById(R.id.big_value_1);
        mHealthyRange_Message1_Unit1_TextView = view2.findViewById(R.id.big_unit_1);
        mHealthyRange_Message1_Value2_TextView = view2.findViewById(R.id.big_value_2);
        mHealthyRange_Message1_Unit2_TextView = view2.findViewById(R.id.big_unit_2);

        mHealthyRange_Message2_Container = cardView.findViewById(R.id.tab_home_card_healthy_range_container_message_two);
        view2 = cardView.findViewById(R.id.tab_home_card_healthy_range_value_message_two);
        mHealthyRange_Message2_Value1_TextView = view2.findViewById(R.id.big_value_1);
        mHealthyRange_Message2_Unit1_TextView = view2.findViewById(R.id.big_unit_1);
        mHealthyRange_Message2_Value2_TextView = view2.findViewById(R.id.big_value_2);
        mHealthyRange_Message2_Unit2_TextView = view2.findViewById(R.id.big_unit_2);

        // 1 big TextView
        mHealthyRange_Message3_Container = cardView.findViewById(R.id.tab_home_card_healthy_range_container_message_three);
    }




    /**
     * Requires all four boundary weights to be stored in the ViewModel. It is called either from
     * loadData when no task is needed or from onPostExecute after the task stores them. It reads
     * the user, the latest reading and the units again itself, because it can run after loadData
     * has returned.
     */
    private void loadHealthyRange()
    {
        DBViewModel dbViewModel = mViewModel_DB;
        MiscViewModel miscViewModel = mViewModel_Misc;
        TabHomeViewModel homeViewModel = mViewModel_TabHome;


        User user = dbViewModel.getUser();

        MeasurementAndReadings latestMars = dbViewModel.getLatestMars();
        ValueAndUnit currentWeightVAU = latestMars.getWeightReading().getValueAndUnit();

        ValueAndUnit heightVAU = user.getHeight();
        WeightUnit weightUnitObj = miscViewModel.getUnitsBox().getWeightUnit();
        HeightUnit heightUnitObj = miscViewModel.getUnitsBox().getHeightUnit();

        double bmi = BMICalc.calculateBMI(currentWeightVAU, heightVAU, weightUnitObj, heightUnitObj);
        String bmiStr = BMICalc.getDisplayBMIString(bmi);
        // The category number selects the branch in displayHealthyRangeMessages: 0, 1, 2, or
        // anything else.
        int bmiCategory = BMICalc.getBMICategoryValue(bmi);
        // Get the weights as single strings in the correct weight unit
        String lowerHealthyWeightStr = weightUnitObj.getDisplayValueAndUnit_SingleStr(homeViewModel.getLowerHealthyWeight_18_5(), true, false, false);
        String upperHealthyWeightStr = weightUnitObj.getDisplayValueAndUnit_SingleStr(homeViewModel.getUpperHealthyWeight_24_9(), true, false, false);
        String upperOverweightStr = weightUnitObj.getDisplayValueAndUnit_SingleStr(homeViewModel.getUpperOverweight_29_9(), true, false, false);
        String lowerObeseWeightStr = weightUnitObj.getDisplayValueAndUnit_SingleStr(homeViewModel.getLowerObeseWeight_30_0(), true, false, false);
        String currentWeightStr = weightUnitObj.getDisplayValueAndUnit_SingleStr(currentWeightVAU, true, false, false);

        mHealthyWeightGauge.setData(bmi, bmiStr, lowerHealthyWeightStr, upperHealthyWeightStr, lowerObeseWeightStr, currentWeightStr);

        displayHealthyRangeMessages(bmiCategory, currentWeightVAU, weightUnitObj);
    }




    /**
     * Shows how far the current weight is from the healthy range. Underweight and overweight show
     * one amount. Obese shows two: the amount to reach the overweight range and the amount to
     * reach the healthy range. Inside the healthy range, only message 3 is shown. Visibility is
     * set on every path because the same containers are reused across reloads.
     */
    private void displayHealthyRangeMessages(int bmiCategory, ValueAndUnit currentWeightVAU, WeightUnit weightUnitObj)
    {
        TabHomeViewModel homeViewModel = mViewModel_TabHome;

        int message1LabelResID = R.string.tab_home_healthy_range_message_to_reach_healthy_range;
        ValueAndUnit message1VAU = null;

        int message2Counter = 0;
        ValueAndUnit message2VAU = null;

        int message3Counter = 0;

        // Based on the current BMI Category, display the correct category to lose weight to or have a healthy BMI category
        switch (bmiCategory)
        {
            case 0:
                // Underweight: weight to gain to reach the healthy range
                message1VAU = calculateWeightDifference(homeViewModel.getLowerHealthyWeight_18_5(), currentWeightVAU, weightUnitObj);
                break;


            case 1:
                // Already within the healthy range so no weight difference is shown
                message1LabelResID = -1;
                message3Counter = 1;
                break;

            case 2:
                // Overweight: weight to lose to reach the healthy range
                message1VAU = calculateWeightDifference(currentWeightVAU, homeViewModel.getUpperHealthyWeight_24_9(), weightUnitObj);
                break;

            default:
                // Obese: weight to lose to reach the overweight range and the healthy range
                message1LabelResID = R.string.tab_home_healthy_range_message_to_reach_overweight_range;
                // Message 1 is the distance to the top of the overweight range, and message 2,
                // below, is the distance to the top of the healthy range. For an obese user the
                // second is always the larger of the two.
                message1VAU = calculateWeightDifference(currentWeightVAU, homeViewModel.getUpperOverweight_29_9(), weightUnitObj);
                message2Counter = 1;
                message2VAU = calculateWeightDifference(currentWeightVAU, homeViewModel.getUpperHealthyWeight_24_9(), weightUnitObj);
                break;
        }


        // Show the messages
        if (message3Counter != 0)
        {
            // The user is within the healthy range
            mHealthyRange_Message1_Container.setVisibility(View.GONE);
            mHealthyRange_Message2_Container.setVisibility(View.GONE);
            mHealthyRange_Message3_Container.setVisibility(View.VISIBLE);
        }
        else
        {
            // Set the label which is above the total weight lost or gained to reach the Healthy or Overweight category
            mHealthyRange_Message1_Label_TextView.setText(message1LabelResID);

            // A null difference leaves the previous text in these TextViews, while the container
            // is still made visible below.
            if (message1VAU != null)
            {
                // Show the total weight lost or gained to reach the Healthy or Overweight category
                displayWeight(message1VAU, mHealthyRange_Message1_Value1_TextView, mHealthyRange_Message1_Unit1_TextView,
                              mHealthyRange_Message1_Value2_TextView, mHealthyRange_Message1_Unit2_TextView, weightUnitObj, true, true);
            }

            mHealthyRange_Message3_Container.setVisibility(View.GONE);
            mHealthyRange_Message1_Container.setVisibility(View.VISIBLE);

            if (message2Counter != 0)
            {
                if (message2VAU != null)
                {
                    // Show the total weight to lose to reach the Healthy category
                    displayWeight(message2VAU, mHealthyRange_Message2_Value1_TextView, mHealthyRange_Message2_Unit1_TextView,
                                    mHealthyRange_Message2_Value2_TextView, mHealthyRange_Message2_Unit2_TextView, weightUnitObj, true, true);
                }

                mHealthyRange_Message2_Container.setVisibility(View.VISIBLE);
            }
            else
            {
                // Only one message is needed
                mHealthyRange_Message2_Container.setVisibility(View.GONE);
            }
        }


    }





    /**
     * Returns first minus second using PrecisionCalc.subtract on the raw values, so both arguments
     * must already be in the same unit. Callers pass the heavier weight first. Despite the
     * parameter name, the first argument is not always the current weight.
     */
    private ValueAndUnit calculateWeightDifference(ValueAndUnit currentWeightVAU, ValueAndUnit healthyOverweightObeseWeightVAU, WeightUnit weightUnitObj)
    {
        ValueAndUnit difference;

        double currentWeightDbl = currentWeightVAU.getValue();
        double healthyOverweightObeseWeightDbl = healthyOverweightObeseWeightVAU.getValue();

        double differenceDbl = PrecisionCalc.subtract(currentWeightDbl, healthyOverweightObeseWeightDbl, true);

        // Convert to specific weight unit
        difference = weightUnitObj.putInValueAndUnit(differenceDbl, -1.0);

        return difference;
    }










    /**
     * Needs at least one reading, because the oldest and newest readings are used without null
     * checks. With one reading they are the same reading, so start equals current and the dates
     * are equal.
     */
    @Override
    public void loadData()
    {
        DBViewModel dbViewModel = mViewModel_DB;
        MiscViewModel miscViewModel = mViewModel_Misc;
        TabHomeViewModel homeViewModel = mViewModel_TabHome;


        // Load data from the DB
        User user = dbViewModel.getUser();
        boolean goalToLoseWeight = user.isGoalToLoseWeight();

        ValueAndUnit heightVAU = user.getHeight();
        WeightUnit weightUnitObj = miscViewModel.getUnitsBox().getWeightUnit();
        HeightUnit heightUnitObj = miscViewModel.getUnitsBox().getHeightUnit();

        Target target = dbViewModel.getTarget(1);
        int numberMars = dbViewModel.getNumberMars();
        MeasurementAndReadings newestMars = dbViewModel.getLatestMars();
        MeasurementAndReadings oldestMars = dbViewModel.getFirstMars();
        ValueAndUnit startWeight = oldestMars.getWeightReading().getValueAndUnit();
        ValueAndUnit currentWeight = newestMars.getWeightReading().getValueAndUnit();
        MyDate startDate = oldestMars.getDate();
        MyDate endDate = newestMars.getDate();
        boolean percentageTargetReached = false;


        // Should the Background Task be run to calculate the 4 weights
        boolean runTask = homeViewModel.isCalculateAsyncWeights();

        // The task is started before the synchronous UI work. Its onPostExecute also runs on the
        // main thread, so it cannot interleave with the rest of this method and only fills the
        // healthy range card afterwards.
        if (runTask)
        {
            // Run the Background Task to calculate the 4 weights
            mAsyncTask = new WorkerBackgroundTask(this, heightVAU, weightUnitObj, heightUnitObj);
            mAsyncTask.execute();
        }


        // Calculate Average Weight Lost per week
        ValueAndUnit averageWeightLossPerWeekVAU_NonNull = AverageWeightCalc.getAverageWeightLossPerWeek(startWeight, startDate, currentWeight, endDate,
                                                                                                         goalToLoseWeight, weightUnitObj);


        ValueAndUnit averageLossPerDayVAU = null;
        ValueAndUnit averageLossPerWeekVAU = null;

        // Check to see if a target exists
        if (target != null)
        {
            // Get weight lost or gained
            double currentWeightLostOrGainedDbl = TargetCalc.getWeightLostOrGained(target.getTargetStartWeight(), currentWeight, goalToLoseWeight);
            homeViewModel.setTargetWeightLostOrGained(currentWeightLostOrGainedDbl);

            // Get weight still to go (difference between target weight and current weight)
            double weightStillToGoDbl = TargetCalc.getWeightStillToGo(target.getTargetWeight(), currentWeight, goalToLoseWeight);
            homeViewModel.setTargetWeightStillToLose(weightStillToGoDbl);

            // Has the target weight been reached
            percentageTargetReached = TargetCalc.isTargetReached(weightStillToGoDbl);
            // Store whether the Target has been reached
            homeViewModel.setTargetReached(percentageTargetReached);


            // Calculate the Estimated End Date for the Summary
            if (numberMars > 1)
            {
                // We currently have at least 2 readings
                // Calculate the Daily and Weekly transitions since the last target was set
                ValueAndUnit[] averageDailyAndWeekly = AverageWeightCalc.getAverageWeightLossPerDayAndWeek(target.getTargetStartWeight(), target.getTargetStartDate(),
                                                                                                           currentWeight, endDate, goalToLoseWeight, weightUnitObj);

                averageLossPerDayVAU = averageDailyAndWeekly[0];
                averageLossPerWeekVAU = averageDailyAndWeekly[1];
            }

        }


        // Uses the flag stored by createFullDataView, so this branch runs exactly when the target
        // card views exist. The local target is non-null here only if the database still agrees
        // with that flag.
        if (homeViewModel.isTargetSet())
        {
            // Apply the Target Reached Banner if it has been reached

            loadTargetWeightReached(percentageTargetReached);

            // Display Target UI components
            loadTarget(currentWeight, averageLossPerDayVAU, averageLossPerWeekVAU, target, percentageTargetReached, goalToLoseWeight, numberMars, weightUnitObj);
        }



        // Display Weight UI components
        loadWeight(startWeight, startDate, currentWeight, endDate, goalToLoseWeight,
                averageWeightLossPerWeekVAU_NonNull, weightUnitObj);


        // Display BMI UI components
        loadBMI(currentWeight, heightVAU, weightUnitObj, heightUnitObj);



        // Display Healthy Range UI components
        if (!runTask)
        {
            // If the task was used to work out the 4 weights (runTask=true), then the week ranges and data will be loaded in the Task
            loadHealthyRange();
        }
    }





    /**
     * Shows or hides the target reached banner inside the target card.
     */
    private void loadTargetWeightReached(boolean targetWeightReached)
    {
        if (targetWeightReached)
        {
            // Display weight reached message
            mTargetReachedBanner.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hide the weight reached message
            if (mTargetReachedBanner != null && mTargetReachedBanner.isShown())
            {
                mTargetReachedBanner.setVisibility(View.GONE);
            }
        }
    }





    /**
     * Used to convert a value and unit to up to two pairs of value and unit and display them
     */
    private void displayWeight(ValueAndUnit weightVAU, TextView weightValue1TextView, TextView weightUnit1TextView,
                               TextView weightValue2TextView, TextView weightUnit2TextView, WeightUnit weightUnitObj, boolean useShortUnit, boolean removeTrailingZero)
    {
        if (weightVAU != null)
        {
            String weightStr[] = weightUnitObj.getDisplayValueAndUnit(weightVAU, useShortUnit, removeTrailingZero);

            weightValue1TextView.setText(weightStr[0]);
            weightUnit1TextView.setText(weightStr[1]);
            weightValue1TextView.setVisibility(View.VISIBLE);
            weightUnit1TextView.setVisibility(View.VISIBLE);

            // Check if it has a Value 2 and Unit 2
            boolean valid = weightStr.length > 2;

            if (valid)
            {
                weightValue2TextView.setText(weightStr[2]);
                weightUnit2TextView.setText(weightStr[3]);
                weightValue2TextView.setVisibility(View.VISIBLE);
                weightUnit2TextView.setVisibility(View.VISIBLE);
            }
            else
            {
                weightValue2TextView.setVisibility(View.GONE);
                weightUnit2TextView.setVisibility(View.GONE);
            }
        }
        else
        {
            weightValue1TextView.setText(mContext.getResources().getString(R.string.measurement_no_value));
            weightValue1TextView.setVisibility(View.VISIBLE);
            weightUnit1TextView.setVisibility(View.GONE);
            weightValue2TextView.setVisibility(View.GONE);
            weightUnit2TextView.setVisibility(View.GONE);
        }
    }




    /**
     * These four values are what onCreate checks after recreation to decide whether the task can
     * be skipped.
     */
    private void storeWorkerBackgroundTaskData(ValueAndUnit lowerHealthyWeightVAU, ValueAndUnit upperHealthyWeightVAU,
                                               ValueAndUnit upperOverweightVAU, ValueAndUnit lowerObeseWeightVAU)
    {
        // Store the 4 weight values in the ViewModel
        TabHomeViewModel homeViewModel = mViewModel_TabHome;

        homeViewModel.setLowerHealthyWeight_18_5(lowerHealthyWeightVAU);
        homeViewModel.setUpperHealthyWeight_24_9(upperHealthyWeightVAU);
        homeViewModel.setUpperOverweight_29_9(upperOverweightVAU);
        homeViewModel.setLowerObeseWeight_30_0(lowerObeseWeightVAU);
    }














    /**
     * Static nested task so it keeps no implicit reference to the fragment. It reaches the
     * fragment only through the WeakReference and works only from the height and units captured at
     * construction, so nothing in the background touches views or ViewModels.
     */
    private static class WorkerBackgroundTask extends AsyncTask<Void, Void, ArrayList<ValueAndUnit>>
    {
        // Fields

        // The fragment which is called back from this task
        private WeakReference<TabFragmentHome> mTabFragmentHome;

        // The current height of the user
        private ValueAndUnit mHeightVAU;
        /**
         * Height and units are captured when the task is created. A later change only takes effect
         * when a new task runs, which reload forces.
         */
        private WeightUnit mWeightUnitObj;
        private HeightUnit mHeightUnitObj;




        // Constructor
        WorkerBackgroundTask(TabFragmentHome tabFragmentHome, ValueAndUnit heightVAU, WeightUnit weightUnitObj, HeightUnit heightUnitObj)
        {
            // Call to the main UI which started this task to access some of the UI
            mTabFragmentHome = new WeakReference<>(tabFragmentHome);

            mHeightVAU = heightVAU;
            mWeightUnitObj = weightUnitObj;
            mHeightUnitObj = heightUnitObj;
        }



        // Background task
        @Override
        protected ArrayList<ValueAndUnit> doInBackground(Void... voids)
        {
            // Calculate the 4 weight positions for the custom Healthy Range Weight Gauge
                // Lower healthy weight
                ValueAndUnit lowerHealthyWeightVAU = BMICalc.getExactWeightForBMI(BMICalc.CATEGORY_LOWER[1], 1, false,
                                                                                   mHeightVAU, mWeightUnitObj, mHeightUnitObj);

                // Upper healthy weight
                ValueAndUnit upperHealthyWeightVAU = BMICalc.getExactWeightForBMI(BMICalc.CATEGORY_UPPER[1], 1, true,
                                                                                   mHeightVAU, mWeightUnitObj, mHeightUnitObj);

                // Upper overweight
                ValueAndUnit upperOverweightVAU = BMICalc.getExactWeightForBMI(BMICalc.CATEGORY_UPPER[2], 2, true,
                                                                                   mHeightVAU, mWeightUnitObj, mHeightUnitObj);

                // Lowest obese weight
                ValueAndUnit lowerObeseWeightVAU = BMICalc.getExactWeightForBMI(BMICalc.CATEGORY_LOWER[3], 3, false,
                                                                                   mHeightVAU, mWeightUnitObj, mHeightUnitObj);

            // The index order here must match the parameter order of storeWorkerBackgroundTaskData
            // in onPostExecute: lower healthy, upper healthy, upper overweight, lower obese.
            // Swapping entries would place the gauge markers and healthy range messages on the
            // wrong weights.
            ArrayList<ValueAndUnit> valueAndUnitArrayList = new ArrayList<>();
            valueAndUnitArrayList.add(0, lowerHealthyWeightVAU);
            valueAndUnitArrayList.add(1, upperHealthyWeightVAU);
            valueAndUnitArrayList.add(2, upperOverweightVAU);
            valueAndUnitArrayList.add(3, lowerObeseWeightVAU);


                // Return
                return valueAndUnitArrayList;
        }





        // onPostExecute
        @Override
        protected void onPostExecute(ArrayList<ValueAndUnit> arrayList)
        {
            // onPostExecute runs on the main thread. onStop cancels the task, and a cancelled
            // AsyncTask calls onCancelled instead of this method, so results are only delivered
            // while the fragment has not been stopped since loadData started the task.
            TabFragmentHome tabFragmentHome = mTabFragmentHome.get();

            // Store the data in the ViewModel
            tabFragmentHome.storeWorkerBackgroundTaskData(arrayList.get(0), arrayList.get(1), arrayList.get(2), arrayList.get(3));

            // Load UI for Healthy Range
            tabFragmentHome.loadHealthyRange();
        }
    }


}
