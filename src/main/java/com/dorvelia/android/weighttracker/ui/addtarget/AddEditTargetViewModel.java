/*
 * Holds the state shared by the add and edit target screens and runs their database work.
 * runSetupQueries reads the user, the targets and the latest measurement for mPersonId on the disk
 * executor, then posts true; until then the matching getters return null.
 * runAllTargetStartPointQuery fetches the start-point list through a mediator and keeps only its
 * first result. insertTarget and updateTarget write the output target, while deleteTarget removes
 * the type 1 target loaded during setup. Repositories are built lazily from the Application and
 * dropped in onCleared.
 */
package com.dorvelia.android.weighttracker.ui.addtarget;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dorvelia.android.weighttracker.repository.AddEditTargetRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.TargetStartPoint;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.ArrayList;
import java.util.List;

public class AddEditTargetViewModel extends AndroidViewModel {
    private static final String SUB_TAG = "AddEditTargetViewModel";

    /**
     * Created on the first runSetupQueries call and never reset, so the setup queries run at most
     * once per view model.
     */
    private MutableLiveData<Boolean> mAddEditTargetSetup_LD;
    private AddEditTargetRepo mAddEditTargetRepo = null;
    private UserRepo mUserRepo = null;
    private TargetRepo mTargetRepo = null;
    private MarsRepo mMarsRepo = null;

    public AddEditTargetViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> runSetupQueries() {
        if (mAddEditTargetSetup_LD == null) {
            mAddEditTargetSetup_LD = new MediatorLiveData<>();

            // The three reads run in order off the main thread, and the result fields are written
            // before postValue. postValue is needed because setValue may only be called on the
            // main thread.
            AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
                @Override
                public void run() {
                    // mPersonId is read when the task runs, so setPersonId must be called before
                    // runSetupQueries or the queries use -1.
                    long personId = mPersonId;
                    User user_Result = getUserRepo().getUser(personId);
                    setUser(user_Result);

                    List<Target> targets_Result = getTargetRepo().getTargets(personId);
                    setTargets(targets_Result);

                    MeasurementAndReadings mars_Result = getMarsRepo().getLatestMars(personId);
                    setLatestMars(mars_Result);

                    mAddEditTargetSetup_LD.postValue(true);
                }
            });
        }
        return mAddEditTargetSetup_LD;
    }

    /**
     * Once non-null it both stops the query from running again and is the LiveData the caller
     * observes.
     */
    private MediatorLiveData<Boolean> resultTargetStartPoint_LD = null;
    public MediatorLiveData<Boolean> runAllTargetStartPointQuery() {
        if (resultTargetStartPoint_LD == null) {
            resultTargetStartPoint_LD = new MediatorLiveData<>();

            long personId = getPersonId();
            // mUnitsBox is dereferenced here, so createUnitsBox must have been called before the
            // first call.
            WeightUnit weightUnit = mUnitsBox.getWeightUnit();
            TargetStartPoint tsp_FirstModel = getTSP_FirstModel();

            LiveData<List<TargetStartPoint>> tspModels_LD = getAddEditTargetRepo().getAllTargetStartPoint(personId, tsp_FirstModel, weightUnit);
            resultTargetStartPoint_LD.addSource(tspModels_LD, new Observer<List<TargetStartPoint>>() {
                @Override
                public void onChanged(List<TargetStartPoint> models) {
                    setTSP_Models(models);

                    int index = getAddEditTargetRepo().getTargetStartPoint_FirstModelIndex();
                    setIndex_TSP_FirstModel(index);

                    // Removing the source after the first emission keeps only the first list;
                    // later database changes overwrite neither mTSPModels nor the index.
                    resultTargetStartPoint_LD.removeSource(tspModels_LD);
                    resultTargetStartPoint_LD.setValue(true);
                }
            });

        } else {
            // On repeat calls the query is not rerun; false is set on the existing mediator, which
            // must happen on the main thread.
            resultTargetStartPoint_LD.setValue(false);
        }
        return resultTargetStartPoint_LD;
    }

    public LiveData<Boolean> insertTarget() {
        return getTargetRepo().insertTarget(mTargetOne_Output);
    }

    public LiveData<Boolean> updateTarget() {
        return getTargetRepo().updateTarget(mTargetOne_Output);
    }

    public LiveData<Boolean> deleteTarget() {
        return getTargetRepo().deleteTarget(mTargetOne_Input);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // After this, the lazy getters below would build fresh repositories if the view model were
        // used again.
        mUserRepo = null;
        mTargetRepo = null;
        mMarsRepo = null;
        mAddEditTargetRepo = null;
    }

    private UserRepo getUserRepo() {
        if (mUserRepo == null) {
            mUserRepo = new UserRepo(getApplication());
        }
        return mUserRepo;
    }

    private TargetRepo getTargetRepo() {
        if (mTargetRepo == null) {
            mTargetRepo = new TargetRepo(getApplication());
        }
        return mTargetRepo;
    }

    private MarsRepo getMarsRepo() {
        if (mMarsRepo == null) {
            mMarsRepo = new MarsRepo(getApplication());
        }
        return mMarsRepo;
    }

    private AddEditTargetRepo getAddEditTargetRepo() {
        if (mAddEditTargetRepo == null) {
            mAddEditTargetRepo = new AddEditTargetRepo(getApplication());
        }
        return mAddEditTargetRepo;
    }

    // -------------------------
    // General
    private int mMode = -1;

    /**
     * -1 until setMode runs; AddTargetActivity sets 1 and EditTargetActivity sets 2.
     */
    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    // -------------------------
    // AddTargetActivity

    private long mPersonId = -1;

    /**
     * -1 until set; both activities test for -1 after recreation to decide whether to restore the
     * id from their saved bundle.
     */
    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long personId) {
        mPersonId = personId;
    }

    private User mUser = null;

    public User getUser() {
        return mUser;
    }

    private void setUser(User user) {
        mUser = user;
    }

    // --------------------------
    // AddEditTargetFragment

    private Target mTargetOne_Input = null;
    private Target mTargetOne_Output = null;
    private Target mTargetTwo_Input;
    private MeasurementAndReadings mLatestMars = null;

    public MeasurementAndReadings getLatestMars() {
        return mLatestMars;
    }

    private void setLatestMars(MeasurementAndReadings latestMars) {
        mLatestMars = latestMars;
    }

    /**
     * Type 1 targets fill the "one" slot and type 2 the "two" slot; other types are ignored. If
     * several share a type the last wins: [type 2 A, type 1 B, type 1 C] gives one = C, two = A. A
     * null list clears both slots, but a list with no match leaves earlier values in place.
     */
    private void setTargets(List<Target> targets) {

        if (targets != null) {
            for (int i = 0; i < targets.size(); i++) {
                Target target = targets.get(i);

                if (target.getType() == 1) {
                    mTargetOne_Input = target;
                }
                if (target.getType() == 2) {
                    mTargetTwo_Input = target;
                }
            }
        } else {
            mTargetOne_Input = null;
            mTargetTwo_Input = null;
        }
    }

    public Target getTargetOne_Input() {
        return mTargetOne_Input;
    }

    /**
     * Sets the target that insertTarget and updateTarget write. It is kept apart from the input
     * target, which deleteTarget uses.
     */
    public void setTarget_Output(Target targetOne) {
        mTargetOne_Output = targetOne;
    }

    private List<TargetStartPoint> mTSPModels = new ArrayList<>();

    public List<TargetStartPoint> getTSP_Models() {
        return mTSPModels;
    }

    /**
     * Replaces the list reference with the repository's list, so addTSP_Model appends to that list
     * from then on.
     */
    private void setTSP_Models(List<TargetStartPoint> TSPModels) {
        mTSPModels = TSPModels;
    }

    public void addTSP_Model(TargetStartPoint tspModel) {
        mTSPModels.add(tspModel);
    }

    private TargetStartPoint mTSP_FirstModel = null;

    public TargetStartPoint getTSP_FirstModel() {
        return mTSP_FirstModel;
    }

    public void setTSP_FirstModel(TargetStartPoint tspModel) {
        mTSP_FirstModel = tspModel;
    }

    private int mTSP_FirstModel_Index = -1;

    public int getIndex_TSP_FirstModel() {
        return mTSP_FirstModel_Index;
    }

    private void setIndex_TSP_FirstModel(int tsp_FirstModel_Index) {
        mTSP_FirstModel_Index = tsp_FirstModel_Index;
    }

    /**
     * Kept here so it outlives activity recreation; EditTargetActivity rebuilds the dialog in
     * onCreate while it is true.
     */
    private boolean mDeleteConfirmationDialogShowing = false;

    public boolean isDeleteConfirmationDialogShowing() {
        return mDeleteConfirmationDialogShowing;
    }

    public void setDeleteConfirmationDialogShowing(boolean deleteConfirmationDialogShowing) {
        mDeleteConfirmationDialogShowing = deleteConfirmationDialogShowing;
    }

    private UnitsBox mUnitsBox = null;

    public UnitsBox getUnitsBox() {
        return mUnitsBox;
    }

    public void createUnitsBox(Context context, int weightUnits, int heightUnits) {
        mUnitsBox = new UnitsBox(context, weightUnits, heightUnits);
    }
}
