/*
 * Holds the state shared by the add and edit measurement screens and moves data between those
 * screens and the database repositories. An activity first sets the mode, person id, measurement
 * ids and, for editing, a list position, then calls runSetupQueries. That call loads the user,
 * their preferences, the measurement to start from and earlier comment texts on the disk executor,
 * and signals completion through one LiveData. After that, getters expose the loaded values, and
 * the add, edit and delete calls hand the output or input measurement to a repository.
 * Repositories are built lazily and dropped in onCleared.
 */
package com.dorvelia.android.weighttracker.ui.addmeasurement;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditMeasurementRepo;
import com.dorvelia.android.weighttracker.repository.CommentRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Comment;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.utils.MeasureUnits;

import java.util.ArrayList;
import java.util.List;

public class AddEditMeasurementViewModel extends AndroidViewModel {

    private static final String SUB_TAG = "AddEditMeasurementViewModel";

    /**
     * Created on the first runSetupQueries call and posted true once loading ends; because it is
     * non-null afterwards, later calls return the same LiveData and the queries do not run again.
     */
    private MutableLiveData<Boolean> mAddEditMeasurementSetup_LD = null;

    //Database repositories
    private UserRepo mUserRepo;
    private UserPreferenceRepo mUserPreferenceRepo;
    private MarsRepo mMarsRepo;
    private CommentRepo mCommentRepo;
    private AddEditMeasurementRepo mAddEditMeasurementRepo;

    //Mode
    private int mMode = -1;

    //Person
    private long mPersonId = -1;
    private User mUser = null;

    //User prefs
    private UserPrefsAll mUserPrefsAll = null;

    //MARS row
    private long mMeasurementId_Input = -1;
    /**
     * Id handed back to the caller: the activities seed it with the input id, and the add screen
     * replaces it with the id returned for the inserted row.
     */
    private long mMeasurementId_Output = -1;
    private MeasurementAndReadings mMars_Input = null;
    /**
     * Only set through setMars_Output; addMeasurement and editMeasurement write this object
     * together with mComment_Output.
     */
    private MeasurementAndReadings mMars_Output = null;

    //Position in the List
    private int mSelectedPositionIndex = -1;

    //Comments
    private List<String> mPreviousComments = null;
    private Comment mComment_Output = null;

    //Delete confirmation dialog
    private boolean mDeleteConfirmationDialogShowing = false;

    //Units
    private UnitsBox mUnitsBox = null;




    public AddEditMeasurementViewModel(Application application) {
        super(application);
    }



    /**
     * Loads everything the screen needs on the disk executor, storing each result through its
     * setter and posting true at the end. The mode, person id, measurement id and list position
     * must be set before the first call, because the runnable reads them only then.
     */
    public LiveData<Boolean> runSetupQueries() {
        if(mAddEditMeasurementSetup_LD == null) {
            mAddEditMeasurementSetup_LD = new MediatorLiveData<>();

            //Start the setup runnable
            AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
                @Override
                public void run() {

                    // Read once into locals so the whole load uses the same mode and person.
                    int mode = mMode; //Only need this for use in this runnable
                    long personId = mPersonId;

                    //
                    // User
                    User user = getUserRepo().getUser(personId);
                    setUser(user);


                    //
                    // User prefs
                    UserPrefsAll userPrefsAll = UserPrefsCalc.getUserPrefsAll(getUserPreferenceRepo().getUserPreferences(personId));
                    setUserPrefsAll(userPrefsAll);


                    //
                    // MARS input
                    MeasurementAndReadings mars;
                    // Only mode 1 takes the add branch; any other value, including the initial -1,
                    // is treated as editing.
                    if(mode == 1) { //Add mode
                        if(mMeasurementId_Input != -1) {
                            //Load the measurement with the supplied 'measurementId'
                            mars = getMarsRepo().getMars(personId, mMeasurementId_Input);
                            setMars_Input(mars);
                        }else {
                            //Start with an empty mars object
                            setMars_Input(null);
                        }
                    } else {
                        if(mMeasurementId_Input != -1) {
                            //Start with this particular mars which is being edited
                            mars = getMarsRepo().getMars(personId, mMeasurementId_Input);
                            // If the id finds no row, the list position picks the row instead:
                            // with 5 rows, index 3 returns the fourth one, while index 5 or the
                            // unset -1 leaves mars null.
                            if(mars == null) { //Fall back to the mars at the selected position in the list
                                List<MeasurementAndReadings> marsList = getMarsRepo().getMarsList(personId);
                                int marsIndex = getSelectedPositionIndex();
                                if(marsIndex >= 0 && marsIndex <= marsList.size() -1) { //Check index does not go beyond the list supplied
                                    mars = marsList.get(marsIndex);
                                } //Else we leave mars assigned as null, this is okay
                            }
                            setMars_Input(mars);
                        }else {
                            //No 'measurementId' was supplied: start with an empty mars object
                            setMars_Input(null);
                        }
                    }


                    //
                    // Previous comments
                    List<String> commentsPrevious = getCommentRepo().getCommentStrings(personId, 0);
                    // Stored last, just before the LiveData is posted true from this worker thread
                    // with postValue; an observer that sees true can then read every value stored
                    // above through the getters.
                    setPreviousComments(commentsPrevious);


                    //There are no rows to return
                    mAddEditMeasurementSetup_LD.postValue(true);
                }
            });
        }
        return mAddEditMeasurementSetup_LD;
    }



    // *****************
    // ADD EDIT MARS
    // *****************
    public LiveData<Long> addMeasurement() {
        // Writes mMars_Output and mComment_Output for mPersonId, so both must be set first; the
        // caller reads the returned LiveData as the new row's id.
        return getAddEditMeasurementRepo().addMeasurement(mPersonId, mMars_Output, mComment_Output);
    }

    public LiveData<Long> editMeasurement() {
        return getAddEditMeasurementRepo().editMeasurement(mPersonId, mMars_Output, mComment_Output);
    }



    //************
    // DEL Comment
    //************
    public void deleteComment(String commentString) {
        getCommentRepo().deleteComment(mPersonId, commentString);
    }



    // *************
    // DEL MARS
    // *************
    public LiveData<Boolean> deleteMars() {
        // Deletes the measurement loaded during setup (mMars_Input), not the edited output copy.
        return getMarsRepo().deleteMars(mMars_Input);
    }



    @Override
    protected void onCleared() {
        super.onCleared();

        // Drops the repositories with the ViewModel; the lazy getters below would create new ones
        // if used again.
        if(mUserRepo != null) {
            mUserRepo = null;
        }
        if(mUserPreferenceRepo != null) {
            mUserPreferenceRepo = null;
        }
        if(mMarsRepo != null) {
            mMarsRepo = null;
        }
        if(mCommentRepo != null) {
            mCommentRepo = null;
        }
        if(mAddEditMeasurementRepo != null) {
            mAddEditMeasurementRepo = null;
        }
    }

    //
    // Get repositories
    //

    private UserRepo getUserRepo() {
        // Built on first use from the Application, so the repository holds no activity context.
        if(mUserRepo == null) {
            mUserRepo = new UserRepo(getApplication());
        }
        return mUserRepo;
    }


    private UserPreferenceRepo getUserPreferenceRepo() {
        if(mUserPreferenceRepo == null) {
            mUserPreferenceRepo = new UserPreferenceRepo(getApplication());
        }
        return mUserPreferenceRepo;
    }


    private MarsRepo getMarsRepo() {
        if(mMarsRepo == null) {
            mMarsRepo = new MarsRepo(getApplication());
        }
        return mMarsRepo;
    }


    private CommentRepo getCommentRepo() {
        if(mCommentRepo == null) {
            mCommentRepo = new CommentRepo(getApplication());
        }
        return mCommentRepo;
    }


    private AddEditMeasurementRepo getAddEditMeasurementRepo() {
        if(mAddEditMeasurementRepo == null) {
            mAddEditMeasurementRepo = new AddEditMeasurementRepo(getApplication());
        }
        return mAddEditMeasurementRepo;
    }






    //
    // GETTERS / SETTERS
    //

    //Mode
    public int getMode() {
        return mMode;
    }
    public void setMode(int mode) {
        mMode = mode;
    }

    //Person
    public long getPersonId() {
        return mPersonId;
    }
    public void setPersonId(long personId) {
        mPersonId = personId;
    }
    public User getUser() {
        return mUser;
    }
    private void setUser(User user) {
        mUser = user;
    }

    //User prefs
    public UserPrefsAll getUserPrefsAll() { return mUserPrefsAll; }
    private void setUserPrefsAll(UserPrefsAll userPrefsAll) {
        mUserPrefsAll = userPrefsAll;
    }

    //Position of this weigh-in in the list
    private int getSelectedPositionIndex() {
        return mSelectedPositionIndex;
    }
    public void setSelectedPositionIndex(int selectedPositionIndex) {
        mSelectedPositionIndex = selectedPositionIndex;
    }

    //MARS input
    public long getMeasurementId_Input() {
        return mMeasurementId_Input;
    }
    public void setMeasurementId_Input(long measurementId) {
        mMeasurementId_Input = measurementId;
    }
    public long getMeasurementId_Output() {
        return mMeasurementId_Output;
    }
    public void setMeasurementId_Output(long measurementId) {
        mMeasurementId_Output = measurementId;
    }
    public MeasurementAndReadings getMars_Input() {
        return mMars_Input;
    }
    private void setMars_Input(MeasurementAndReadings mars) {
        mMars_Input = mars;
    }
    /**
     * Replaces the input with a fresh measurement for mPersonId dated now. Readings already on the
     * input are kept, so only the measurement row is reset; with no input, one default weight
     * reading is built.
     */
    public void createDefault_InputMars() {

        MeasurementAndReadings marsOld = mMars_Input;
        Measurement measurement = createDefaultMeasurement();
        List<Reading> numericalReadings;
        if(marsOld == null) {
            numericalReadings = createDefaultReadings();
        }else {
            numericalReadings = marsOld.getNumericalReadings();
        }

        mMars_Input = new MeasurementAndReadings(measurement, numericalReadings);
    }

    private Measurement createDefaultMeasurement() {
        Measurement measurement = new Measurement();
        measurement.setPersonId(mPersonId);
        // New measurements start at date index 0 with an empty comment.
        measurement.setDate(new MyDate());
        measurement.setDateIndex(0);
        measurement.setComment("");

        return measurement;
    }

    private List<Reading> createDefaultReadings() {
        List<Reading> numericalReadings = new ArrayList<>();

        Reading readingWeight = new Reading();
        readingWeight.setType(101); //Weight reading

        ValueAndUnit weight;
        // Needs mUser from runSetupQueries and mUnitsBox from createUnitsBox to be set already;
        // the default weight depends on the user's sex and is converted into the units box's
        // weight unit.
        weight = MeasureUnits.getDefaultWeightValue(mUser.isFemale());
        weight = mUnitsBox.getWeightUnit().convertIntoThisObjsUnit(weight);
        readingWeight.setValueAndUnit(weight);

        numericalReadings.add(readingWeight);

        return numericalReadings;
    }

    //MARS output
    public MeasurementAndReadings getMars_Output() {
        return mMars_Output;
    }
    public void setMars_Output(MeasurementAndReadings mars) {
        mMars_Output = mars;
    }

    //Comments
    public List<String> getPreviousComments() {
        return mPreviousComments;
    }
    private void setPreviousComments(List<String> comments) {
        mPreviousComments = comments;
    }
    public Comment getComment_Output() {
        return mComment_Output;
    }
    public void setComment_Output(Comment comment) {
        mComment_Output = comment;
    }

    //Delete confirmation dialog
    public boolean isDeleteConfirmationDialogShowing() {
        return mDeleteConfirmationDialogShowing;
    }
    public void setDeleteConfirmationDialogShowing(boolean shown) {
        mDeleteConfirmationDialogShowing = shown;
    }

    //Units
    public UnitsBox getUnitsBox() {
        return mUnitsBox;
    }

    /**
     * Must run before createDefault_InputMars when there is no input measurement, since the
     * default reading is converted with this box.
     */
    public void createUnitsBox(Context context, int weightUnit, int measurementUnit) {
        mUnitsBox = new UnitsBox(context, weightUnit, measurementUnit);
    }


}
