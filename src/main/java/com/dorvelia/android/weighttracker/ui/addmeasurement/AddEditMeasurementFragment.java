/*
 * Shows a form for adding or editing one measurement and turns what is entered back into output
 * data on the shared view model. onCreateView inflates a wide or narrow layout and finds the
 * widgets. onActivityCreated starts the setup queries, and when they report, the units box and (in
 * add mode) a default input are built before createFullDataView fills the widgets. Cards whose
 * preference is off are not made visible, and their widget fields are set to null.
 * collectEnteredValues checks those fields when it builds the output MeasurementAndReadings and
 * Comment. The reading type codes 101, 103, 201, 202 and 203 tie the fill and collect methods
 * together.
 */
package com.dorvelia.android.weighttracker.ui.addmeasurement;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.PreviousCommentDeleteListener;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewComment;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewDate;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewRating;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewReading;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewReadingBodyFat;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Comment;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit;
import com.dorvelia.android.weighttracker.units.ratings.RatingActivity;
import com.dorvelia.android.weighttracker.units.ratings.RatingThumbs;
import com.dorvelia.android.weighttracker.units.ratings.RatingTicks;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
* Fragment view when adding or editing a measurement.
*
*/
public class AddEditMeasurementFragment extends Fragment
        implements PreviousCommentDeleteListener {
    private static final String SUB_TAG = "AddEditMeasurementFragment";

    /**
     * Obtained in onCreate from a provider scoped to the host activity, so it holds the mode, the
     * input measurement, the units box and the outputs for as long as that activity lives.
     */
    private AddEditMeasurementViewModel mViewModel;

    // Widgets
    private ViewDate mViewDate;
    /**
     * Set from the inflated layout in onCreateView. createFullDataView sets the optional ones to
     * null when their card is not shown, and collectEnteredValues and onDestroy test for null
     * before using them.
     */
    private ViewReading mViewReadingWeight;
    private ViewReadingBodyFat mViewReadingBodyFat;
    private ViewComment mViewComment;
    private ViewRating mViewRatingTicks;
    private ViewRating mViewRatingThumbs;
    /**
     * Never looked up from the layout. createFullDataView always sets it to null, so
     * collectEnteredValues adds no activity reading.
     */
    private ViewRating mViewRatingActivity;

    /**
     * Root of the inflated layout, kept so createFullDataView can find the cards once the setup
     * queries have finished, well after onCreateView returned.
     */
    private View mParentView;

    public static AddEditMeasurementFragment newInstance() {
        return new AddEditMeasurementFragment();
    }


    @SuppressWarnings("NullableProblems")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment, so a recreated fragment view gets the
        // same view model and the data it already loaded.
        mViewModel = new ViewModelProvider(requireActivity()).get(AddEditMeasurementViewModel.class);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layoutId;
        Configuration configuration = getResources().getConfiguration();
        // Screens at least 480dp wide always use the horizontal layout; narrower ones use it only
        // in landscape. For example, 400dp in portrait gives the vertical layout, while 400dp in
        // landscape gives the horizontal one.
        if (configuration.screenWidthDp >= 480) {
            layoutId = R.layout.am_fragment_addedit_horizontal;
        } else {
            layoutId = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    ? R.layout.am_fragment_addedit_horizontal
                    : R.layout.am_fragment_addedit_vertical;
        }

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mParentView = inflater.inflate(layoutId, container, false);


        // Get references to widgets and anything else that needs a reference.

        // Date
        mViewDate = mParentView.findViewById(R.id.am_card_view_widget_date);

        // Readings
        mViewReadingWeight = mParentView.findViewById(R.id.am_card_view_widget_weight);
        mViewReadingBodyFat = mParentView.findViewById(R.id.am_card_view_widget_bodyfat);

        // Comment
        mViewComment = mParentView.findViewById(R.id.am_card_view_widget_comment);

        // Ratings
        mViewRatingTicks = mParentView.findViewById(R.id.am_card_view_widget_rating_ticks);
        mViewRatingThumbs = mParentView.findViewById(R.id.am_card_view_widget_rating_thumbs);

        return mParentView;
    }

    /*
    * Fills the widgets with the existing person and measurement data.  The cards for the
    * optional readings and ratings are only shown when the user's preferences ask for them.
    *
    */
    @SuppressWarnings("CodeBlock2Expr")
    private void createFullDataView() {

        // Handed to the weight and body fat widgets through their initData calls.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

        final View parentView = mParentView;

        // Reads data the setup queries loaded, so this method must only run after they report; it
        // is called only from the observer in querySetupData.
        UserPrefsAll userPrefsAll = mViewModel.getUserPrefsAll();

        int mode = mViewModel.getMode();

        // Date (1 = add, 2 = edit)
        if (mode == 1) {
            fakeMethodAdd();
        } else if (mode == 2) {
            fakeMethodEdit();
        } else {
            // Any mode other than 1 or 2 skips the add and edit helpers and fills the date
            // directly.
            dataViewDate();
        }

        // Readings
        dataViewReadingWeight(fragmentManager);
        // Preference 2 is body fat, 3 comment, 4 ticks and 5 thumbs. A card is shown and filled
        // only when its preference is set. Otherwise its widget reference is cleared, so
        // collectEnteredValues leaves the stored reading (or comment) as it is.
        if (userPrefsAll.getDisplayMeasurement_SinglePref(2)) {
            CardView cardView = parentView.findViewById(R.id.am_card_view_bodyfat);
            cardView.setVisibility(View.VISIBLE);
            dataViewReadingBodyFat(fragmentManager);
        } else { mViewReadingBodyFat = null; }

        // Comment
        if (userPrefsAll.getDisplayMeasurement_SinglePref(3)) {
            CardView cardView = parentView.findViewById(R.id.am_card_view_comment);
            cardView.setVisibility(View.VISIBLE);
            dataViewComment();
        } else { mViewComment = null; }

        // Ratings
        if (userPrefsAll.getDisplayMeasurement_SinglePref(4)) {
            CardView cardView = parentView.findViewById(R.id.am_card_view_rating_ticks);
            cardView.setVisibility(View.VISIBLE);
            dataViewRatingTicks();
        } else { mViewRatingTicks = null; }
        if (userPrefsAll.getDisplayMeasurement_SinglePref(5)) {
            CardView cardView = parentView.findViewById(R.id.am_card_view_rating_thumbs);
            cardView.setVisibility(View.VISIBLE);
            dataViewRatingThumbs();
        } else { mViewRatingThumbs = null; }
        {
            // The activity level card is hidden whatever the preferences say, and its widget is
            // cleared, so no type 203 reading is collected.
            CardView cardView = parentView.findViewById(R.id.am_card_view_rating_activity_level);
            cardView.setVisibility(View.GONE);
            mViewRatingActivity = null;
        }

    }

    /**
     * Sets up the add screen.
     */
    private void fakeMethodAdd() {
        // A measurement id of -1 means none was given. Both branches fill the date widget the same
        // way, through dataViewDate.
        if (mViewModel.getMeasurementId_Input() == -1) {
            fakeMethodAdd_NoId();
        } else {
            fakeMethodAdd_HaveId();
        }
    }

    private void fakeMethodAdd_NoId() {
        dataViewDate();
    }

    private void fakeMethodAdd_HaveId() {
        dataViewDate();
    }

    /**
     * Sets up the edit screen.
     */
    private void fakeMethodEdit() {
        // Same split on a -1 id as fakeMethodAdd; each branch ends in dataViewDate.
        if (mViewModel.getMeasurementId_Input() == -1) {
            fakeMethodEdit_NoId();
        } else {
            fakeMethodEdit_HaveId();
        }
    }

    private void fakeMethodEdit_NoId() {
        dataViewDate();
    }

    private void fakeMethodEdit_HaveId() {
        dataViewDate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the widget fields are already set and getViewLifecycleOwner
        // is valid when the observer is registered.
        super.onActivityCreated(savedInstanceState);
        querySetupData();
    }

    /**
     * Runs the setup queries and builds the view once their results are available.
     */
    private void querySetupData() {
        // The Boolean value is never read: any emission is taken as the signal that the user,
        // preferences and input can be read from the view model. A second emission would rebuild
        // the units box and fill the widgets again.
        final LiveData<Boolean> mLiveData = mViewModel.runSetupQueries();
        mLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                User user = mViewModel.getUser();

                // The units box has to exist before createFullDataView, whose weight and body fat
                // widgets take their units from it.
                mViewModel.createUnitsBox(getContext(), user.getPreferredWeightUnit(), user.getPreferredHeightUnit());

                if (mViewModel.getMode() == 1) {
                    // In add mode a default input is built here, before the widgets are filled,
                    // because the date and weight widgets read from the input measurement.
                    mViewModel.createDefault_InputMars();
                }

                createFullDataView();
            }
        });
    }

    /**
     * Both helpers return the date of the view model's input measurement, which then fills the
     * date widget.
     */
    private void dataViewDate() {
        MyDate tempDate;
        if (mViewModel.getMars_Input() == null) {
            tempDate = marsInputIsNull();
        } else {
            tempDate = marsInputIsNotNull();
        }

        mViewDate.initData(tempDate, 2002);
    }

    private MyDate marsInputIsNull() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        MeasurementAndReadings mars = mViewModel.getMars_Input();
        return mars.getDate();
    }

    private MyDate marsInputIsNotNull() {
        // Adding or if editing but date is changed. In both cases the date
        // is already set.
        MeasurementAndReadings mars = mViewModel.getMars_Input();
        return mars.getDate();
    }

    private void dataViewReadingWeight(FragmentManager fragmentManager) {
        WeightUnit unit = mViewModel.getUnitsBox().getWeightUnit();
        // The weight reading is read with no null check, so the input must already carry one.
        // Empty or missing readings are not handled here, unlike body fat.
        String[] values = unit.getDisplayValueAndUnit(mViewModel.getMars_Input().getWeightReading().getValueAndUnit(), true, false);
        // 101 is the same type code that collectEnteredValues gives the weight reading.
        mViewReadingWeight.initData(101, fragmentManager,
                unit, values);
    }

    private void dataViewReadingBodyFat(FragmentManager fragmentManager) {
        BodyfatUnit unit = mViewModel.getUnitsBox().getBodyfatUnit();

        String[] values;
        // Type 103 is the code collectEnteredValues writes for body fat; a missing reading returns
        // null.
        Reading reading = mViewModel.getMars_Input().getReading(103);
        if (reading == null) {
            // No reading recorded, show the empty display.
            values = unit.getDisplayEmptyValueAndUnit(false);
        } else {
            // A stored value of -1.0 means no entry, so it gets the same empty display as a
            // missing reading.
            if (reading.getValueAndUnit().getValue() == -1.0) {
                values = unit.getDisplayEmptyValueAndUnit(false);
            } else {
                values = unit.getDisplayValueAndUnit(reading.getValueAndUnit(), true, false);
            }
        }
        mViewReadingBodyFat.initData(103, fragmentManager,
                unit, values);
    }

    private void dataViewComment() {
        // The current comment and the list of earlier comments both come from the view model.
        // Passing this fragment as the listener routes deletions to onDeleteComment.
        String comment = mViewModel.getMars_Input().getMeasurement().getComment();
        List<String> commentsPrevious = mViewModel.getPreviousComments();
        mViewComment.initData(comment, commentsPrevious, this);
    }

    private void dataViewRatingTicks() {
        // A missing reading or a stored -1 both give the widget -1 for no entry. Other values are
        // cut to int, for example a stored 2.0 becomes 2 and 2.7 would also become 2.
        Reading reading = mViewModel.getMars_Input().getReading(201);
        int value = -1; // no entry
        if (reading != null) {
            if (reading.getValueAndUnit().getValue() != -1) {
                value = (int) reading.getValueAndUnit().getValue();
            }
        }

        mViewRatingTicks.initData(value,
                3, false, RatingTicks.VALUES, false,
                RatingTicks.IMAGES, RatingTicks.IMAGEBUTTON_VIEW_IDS, RatingTicks.TINT_COLOURS);
    }

    private void dataViewRatingThumbs() {
        // Same mapping as the ticks rating, using type 202, which collectEnteredValues writes for
        // thumbs.
        Reading reading = mViewModel.getMars_Input().getReading(202);
        int value = -1; // no entry
        if (reading != null) {
            if (reading.getValueAndUnit().getValue() != -1) {
                value = (int) reading.getValueAndUnit().getValue();
            }
        }

        mViewRatingThumbs.initData(value,
                2, false, RatingThumbs.VALUES, false,
                RatingThumbs.IMAGES, RatingThumbs.IMAGEBUTTON_VIEW_IDS, RatingThumbs.TINT_COLOURS);
    }

    private void dataViewRatingActivity() {
        Reading reading = mViewModel.getMars_Input().getReading(203);
        int value = -1; // no entry
        if (reading != null) {
            if (reading.getValueAndUnit().getValue() != -1) {
                value = (int) reading.getValueAndUnit().getValue();
            }
        }
        mViewRatingActivity.initData(value,
                4, false, RatingActivity.VALUES, false,
                RatingActivity.IMAGES, RatingActivity.IMAGEBUTTON_VIEW_IDS, RatingActivity.TINT_COLOURS);
    }

    /*
    * Collects all values entered on the page into a Measurement with its Readings, plus a
    * Comment, and hands them to the view model as output.
    *
    * In add mode empty readings and ratings are skipped; in edit mode the shown ones are always
    * written.
    */

    @SuppressWarnings("ConstantConditions")
    protected void collectEnteredValues() {
        // Reads the widgets back, so it depends on createFullDataView having run and on hidden
        // cards having their widget fields set to null.
        AddEditMeasurementViewModel vm = mViewModel;

        MeasurementAndReadings marsInput = vm.getMars_Input();
        Measurement measurementInput = marsInput.getMeasurement();
        int mode = vm.getMode();

        WeightUnit weightUnit = vm.getUnitsBox().getWeightUnit();
        BodyfatUnit bodyfatUnit = vm.getUnitsBox().getBodyfatUnit();

        // A new Measurement is built here; the input measurement is only read, never changed, by
        // this method.
        Measurement measurementReplace = new Measurement();

        List<Reading> readingListReplace = new ArrayList<>();

        // Mode 2 = edit, 1 = add
        long measurementId = -1;
        // Only edit mode keeps the stored id. Otherwise the id is left unset and measurementId
        // stays -1, so the readings below get no measurement id in add mode.
        if (mode == 2) {
            measurementReplace.setId(measurementInput.getId());
            measurementId = measurementInput.getId();
        }

        // Person Id
        measurementReplace.setPersonId(measurementInput.getPersonId());

        // Date
        MyDate dateTime = mViewDate.getDate();
        measurementReplace.setDate(dateTime);

        // Date Index
        if (mode == 1) {
            // The index is -1 in add mode and when an edit changes the date. An edit that keeps
            // the same date carries the stored index over unchanged.
            measurementReplace.setDateIndex(-1);
        } else {
            if (dateTime.equals(measurementInput.getDate())) {
                // Keep existing date index
                measurementReplace.setDateIndex(measurementInput.getDateIndex());
            } else {
                // Date changed
                measurementReplace.setDateIndex(-1);
            }
        }


        // Comment
        String comment = null;
        // The widget is cleared when the comment preference is off; the input's comment is kept.
        measurementReplace.setComment(measurementInput.getComment());
        // When the card is hidden, comment stays null and no Comment object is built at the end.
        // Otherwise trim drops surrounding spaces, for example "  ok " becomes "ok", and even an
        // empty result is non-null and leads to a Comment.
        if (mViewComment != null) {
            comment = mViewComment.getComment().trim();
            measurementReplace.setComment(comment);
        }


        // Weight
        double[] valueArray = mViewReadingWeight.getValues();
        // The weight widget returns two numbers, which the weight unit combines into one
        // ValueAndUnit. Weight is added in every mode with no empty check, so it is always the
        // first reading in the list.
        ValueAndUnit vuWeight = weightUnit.putInValueAndUnit(valueArray[0], valueArray[1]);

        Reading readingWeight = new Reading();
        // measurementId is -1 unless mode is 2, and in that case the reading's measurement id is
        // left unset.
        if (measurementId != -1) {
            readingWeight.setMeasurementId(measurementId);
        }
        readingWeight.setType(101);
        readingWeight.setValueAndUnit(vuWeight);
        readingListReplace.add(readingWeight);

        // Bodyfat
        if (mViewReadingBodyFat != null) {
            // Only the first widget value is used; -1.0 is passed as the second argument to
            // putInValueAndUnit.
            double bodyfatValue = mViewReadingBodyFat.getValues()[0];

            if (mode == 1) {
                // Don't add invalid values or add empty readings
                if (bodyfatValue != -1.0) {
                    Reading reading = new Reading();
                    reading.setType(103);
                    reading.setValueAndUnit(bodyfatUnit.putInValueAndUnit(bodyfatValue, -1.0));
                    readingListReplace.add(reading);
                }
            } else {
                // Edit: always written, so a cleared value replaces the old one.
                Reading reading = new Reading();
                // Any mode other than 1 takes this branch. measurementId holds the edited
                // measurement's id only when mode is 2, and is -1 otherwise.
                reading.setMeasurementId(measurementId);
                reading.setType(103);
                reading.setValueAndUnit(bodyfatUnit.putInValueAndUnit(bodyfatValue, -1.0));
                readingListReplace.add(reading);
            }
        }


        // Ratings

        // Ticks
        if (mViewRatingTicks != null) {
            // -1 is the widget's no-entry value, the same one dataViewRatingTicks passes in. In
            // add mode with no tick chosen, no reading is added; in edit mode a reading holding -1
            // is written.
            int ratingTicks = mViewRatingTicks.getValue();

            if (mode == 1) {
                // Don't add invalid values or add empty ratings
                if (ratingTicks != -1) {
                    Reading readingTicks = new Reading();
                    readingTicks.setType(201);
                    readingTicks.setValueAndUnit(new ValueAndUnit(ratingTicks, -1));
                    readingListReplace.add(readingTicks);
                }
            } else {
                // actual value OR "no entry", which is interpreted as changed
                Reading readingTicks = new Reading();
                readingTicks.setMeasurementId(measurementId);
                readingTicks.setType(201);
                readingTicks.setValueAndUnit(new ValueAndUnit(ratingTicks, -1));
                readingListReplace.add(readingTicks);
            }
        }

        // Thumbs
        if (mViewRatingThumbs != null) {
            // Works the same as the ticks rating but with type 202. Its value is stored as a
            // double through ValueAndUnit with unit -1.
            int ratingThumbs = mViewRatingThumbs.getValue();

            if (mode == 1) {
                // Don't add invalid values or add empty ratings
                if (ratingThumbs != -1) {
                    Reading readingThumbs = new Reading();
                    readingThumbs.setType(202);
                    readingThumbs.setValueAndUnit(new ValueAndUnit(ratingThumbs, -1));
                    readingListReplace.add(readingThumbs);
                }
            } else {
                // actual value OR "no entry", which is interpreted as changed
                Reading readingThumbs = new Reading();
                readingThumbs.setMeasurementId(measurementId);
                readingThumbs.setType(202);
                readingThumbs.setValueAndUnit(new ValueAndUnit(ratingThumbs, -1));
                readingListReplace.add(readingThumbs);
            }
        }

        // Activity
        if (mViewRatingActivity != null) {
            int ratingActivity = mViewRatingActivity.getValue();

            if (mode == 1) {
                // Don't add invalid values or add empty ratings
                if (ratingActivity != -1) {
                    Reading readingActivity = new Reading();
                    readingActivity.setType(203);
                    readingActivity.setValueAndUnit(new ValueAndUnit(ratingActivity, -1));
                    readingListReplace.add(readingActivity);
                }
            } else {
                // actual value OR "no entry", which is interpreted as changed
                Reading readingActivity = new Reading();
                readingActivity.setMeasurementId(measurementId);
                readingActivity.setType(203);
                readingActivity.setValueAndUnit(new ValueAndUnit(ratingActivity, -1));
                readingListReplace.add(readingActivity);
            }
        }

        // Bundles the new measurement with its readings in the order they were built: weight
        // first, then body fat and ratings where present.
        MeasurementAndReadings marsReplace = new MeasurementAndReadings(measurementReplace,
                readingListReplace);

        mViewModel.setMars_Output(marsReplace);


        // Comment object
        Comment commentToSave = null;
        if (comment != null) {
            // The time is in milliseconds since the epoch, as returned by Date.getTime.
            long currentTime = new Date().getTime();
            commentToSave = new Comment(measurementInput.getPersonId(),
                    0, comment, currentTime);
        }
        // This is set even when it is null, so a hidden comment card leaves no Comment output from
        // an earlier call.
        mViewModel.setComment_Output(commentToSave);
    }

    @Override
    public void onDestroy() {
        // Shuts down the date, weight, body fat and comment widgets that are still referenced.
        // Cards that were not shown had their fields set to null, so their widgets are skipped.
        super.onDestroy();

        if (mViewDate != null) {
            mViewDate.shutDown();
        }

        if (mViewReadingWeight != null) {
            mViewReadingWeight.shutDown();
        }

        if (mViewReadingBodyFat != null) {
            mViewReadingBodyFat.shutDown();
        }

        if (mViewComment != null) {
            mViewComment.shutDown();
        }
    }

    @Override
    public void onDeleteComment(String comment) {
        // Called by the comment widget, which received this fragment as its listener in
        // dataViewComment; the removal itself is left to the view model.
        mViewModel.deleteComment(comment);
    }
}
