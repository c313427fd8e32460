package com.dorvelia.android.weighttracker.ui.tabs.tabreadings;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.tabs.TabFragmentParent;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Readings list tab. A single click sends an edit instruction, and a long click starts
 * multi-select in an ActionMode for deleting. The selection is kept in the ViewModel across a
 * pause.
 */
public class TabFragmentReadings extends TabFragmentParent implements OnRecyclerItemListener {

    private static final String SUB_TAG = "TabFragmentReadings";

    private TabReadingsRecyclerAdapter mAdapter;

    // For the Reading tab ViewModel, (set up in onCreate()).
    private TabReadingsViewModel mViewModel_TabReadings;

    // For the multiple items select menu.
    private final MyActionModeCallback mActionModeCallback = new MyActionModeCallback();
    private ActionMode mActionMode;



    // ************************************************************************************
    // * Class specific methods
    // ************************************************************************************

    public static TabFragmentReadings newInstance() {

        return new TabFragmentReadings();
    }


    // Stores the arrow tint colours (good, bad, neutral) in the ViewModel.
    private void createArrowsColorList() {

        // Keep the array order as good, bad, neutral. The array carries no names, so reordering
        // changes which colour each index means.
        int gainingWeightColor = ContextCompat.getColor(requireContext(), R.color.tab_readings_arrow_tint_good);
        int losingWeightColor = ContextCompat.getColor(requireContext(), R.color.tab_readings_arrow_tint_bad);
        int eitherWayWeightColor = ContextCompat.getColor(requireContext(), R.color.tab_readings_arrow_tint_neutral);

        mViewModel_TabReadings.setArrowsColorList(new int[]{gainingWeightColor, losingWeightColor, eitherWayWeightColor});

    } // *** END of "createArrowsColorList()" method ***


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel_TabReadings = new ViewModelProvider(this).get(TabReadingsViewModel.class);

        if (savedInstanceState == null) {
            createArrowsColorList();

        } else {
            // Recreated, so only prepare the colours if the ViewModel does not have them yet.
            if (mViewModel_TabReadings.getArrowsColorList() == null) {
                createArrowsColorList();
            }
        }

    } // *** End of "onCreate()" method.



    // ********************************************************************************************
    // * The Android Lifecycle
    // ********************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.tab_readings_fragment, container, false);

        // For TabFragmentParent
        mShowDataView = view.findViewById(R.id.tab_readings_recyclerview);
        // The cast requires the layout id to name a RecyclerView.
        RecyclerView tabReadingsRecyclerView = (RecyclerView) mShowDataView;

        tabReadingsRecyclerView.setHasFixedSize(false);
        tabReadingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tabReadingsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is created with each view, so any selection it held is gone. onPause
        // copies it to the ViewModel for that reason.
        mAdapter = new TabReadingsRecyclerAdapter(this);
        tabReadingsRecyclerView.setAdapter(mAdapter);

        // Call the "parent" class setup for the "no data view layout".
        createEmptyNoDataView(view);

        // Set up the layout, then add the data.
        drawUI();

        return view;

    } // *** End of "onCreateView()" method.


    // Passes the current data to the adapter.
    @Override
    public void loadData() {

        User user = mViewModel_DB.getUser();
        UnitsBox unitsBox = mViewModel_Misc.getUnitsBox();
        List<MeasurementAndReadings> marsList = mViewModel_DB.getMarsList();
        UserPrefsAll userPrefsAll = mViewModel_DB.getUserPrefsAll();
        WeightUnit weightUnitObj = unitsBox.getWeightUnit();
        HeightUnit heightUnitObj = unitsBox.getHeightUnit();
        BodyfatUnit bodyFatUnitObj = unitsBox.getBodyfatUnit();
        // Not null here, because onCreate fills the list whenever the ViewModel lacks it.
        int[] arrowsColorList = mViewModel_TabReadings.getArrowsColorList();
        SparseArray<ValueAndUnit> lastWeightInMonthMap = mViewModel_DB.getLastWeightInMonthMap();

        mAdapter.setData(user, userPrefsAll, marsList, weightUnitObj, heightUnitObj, bodyFatUnitObj, arrowsColorList, lastWeightInMonthMap);

        // Restore the ActionMode if multi-select was active.
        if (mViewModel_TabReadings.isAreWeInMultiSelectMode()) {
            // Runs after setData, so the restored positions index into the list just set.
            putBackInMultiSelectMode();
        }

    } // *** END of "loadData()" method ***



    @Override
    public void onPause() {

        // Copy the selection before ending the ActionMode below, because onDestroyActionMode
        // clears the adapter selection and the multi-select flag. The flag is set again after
        // ending the mode, so loadData() can restore it.
        ArrayList<Integer> multiSelectedItems = getSelectedItems();
        if (multiSelectedItems != null) {

            // keep the selection so it can be restored later.
            mViewModel_TabReadings.setMultiSelectedItems(multiSelectedItems);
        } else {

            mViewModel_TabReadings.setMultiSelectedItems(null);
        }

        // Also end the ActionMode, if currently set.
        boolean inMultiSelectMode = (mActionMode != null);
        actionModeEnd();
        if (inMultiSelectMode) {
            mViewModel_TabReadings.setAreWeInMultiSelectMode(true);
        }

        super.onPause();
    }



    // ************************************************************************************
    // * Implementations to be called by adapter
    // ************************************************************************************

    // Single click toggles the selection in ActionMode, otherwise asks to change the record.
    @Override
    public void onRecyclerItemSingleClick(int position, MeasurementAndReadings mars) {

        // A live ActionMode means multi-select is active, so a click selects rather than opening
        // the record.
        if (mActionMode != null) {

            toggleSelection(position);

        } else {

            long measurementId = mars.getMeasurement().getId();

            // The first and second lists each hold one item, the id and the position. They are
            // read back by index 0.
            TabInstruction instruction = new TabInstruction<Long, Integer>
                    (1);
            instruction.setFirstListItem(measurementId); // List<MeasurementID>
            instruction.setSecondListItem(position); // List<position>
            //
            mViewModel_Misc.sendInstructionFromTabs(instruction);
        }

    } // *** END of onRecyclerItemSingleClick(..) Interface method called method ***


    // Long click, start ActionMode and toggle the selection.
    @Override
    public void onRecyclerItemLongClick(int position) {

        // The mode must start first, because toggleSelection uses mActionMode directly.
        actionModeStart();

        toggleSelection(position);

    } // *** END of onRecyclerItemLongClick(..) Interface method called method ***



    // ************************************************************************************
    // * Non-Android Lifecycle used methods
    // ************************************************************************************

    // Only allow one ActionMode at a time on this Tab
    private void actionModeStart() {

        if (mActionMode == null) {

            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null)
                mActionMode = activity.startSupportActionMode(mActionModeCallback);
        }

        // The FAB is hidden on every call, even when the mode was already running.
        requestShowFAB(false);

    } // *** END of "actionModeStart()" method ***


    private void actionModeEnd() {

        // finish() leads to onDestroyActionMode, which clears the selection and sets mActionMode
        // back to null.
        if (mActionMode != null)
            mActionMode.finish();

    } // *** END of actionModeEnd() method ***


    // Controls the number of selected items and the mActionMode title.
    private void toggleSelection(int position) {

        mAdapter.toggleSelection(position);

        // Check how many are now marked selected
        int count = mAdapter.getSelectedItemCount();
        // Deselecting the last row ends the mode, and onDestroyActionMode then shows the FAB
        // again.
        if (count == 0) {
            mActionMode.finish();
        } else {
            String msg_NumberSelected = getString(R.string.tab_readings_number_selected_label);
            // With 3 rows selected the title is "3 " followed by the label text.
            String title = String.valueOf(count) + " " + msg_NumberSelected;
            mActionMode.setTitle(title);
            mActionMode.invalidate();
        }

    } // *** END of toggleSelection(..) method ***


    // Delete the selected rows.
    private void handleDelete() {

        // The ids and rows are filled in the same loop, so index i in both lists refers to the
        // same row.
        List<Long> selectedMeasurementIds_AsList = new ArrayList<Long>();

        List<Integer> selectedItemPositions = mAdapter.getSelectedItemsPositions();
        //
        List<MeasurementAndReadings> selectedMarsList_AsList = new ArrayList<MeasurementAndReadings>();
        Long essentialMeasurementId;
        MeasurementAndReadings mars;
        //
        for (int i = 0, s = selectedItemPositions.size(); i < s; i++) {

            // Positions come from the adapter's current selection. They must be read before the
            // mode ends and clears it.
            mars = mAdapter.getItem(selectedItemPositions.get(i));
            essentialMeasurementId = mars.getMeasurement().getId();
            selectedMeasurementIds_AsList.add(essentialMeasurementId);
            selectedMarsList_AsList.add(mars);
        }

        TabInstruction instruction = new TabInstruction<Long, MeasurementAndReadings>(2);
        instruction.setFirstList(selectedMeasurementIds_AsList); // List<MeasurementID>
        instruction.setSecondList(selectedMarsList_AsList); // List<MeasurementAndReadings>
        //
        mViewModel_Misc.sendInstructionFromTabs(instruction);

    } // *** END of handleDelete(..) method ***


    // Returns the selected positions, or null if none are selected.
    private ArrayList<Integer> getSelectedItems(){

        ArrayList<Integer> selectedItems = null;

        ArrayList<Integer> selectedItemList;

        if (mAdapter != null) {

            selectedItemList = mAdapter.getSelectedItemsPositions();
            // An empty selection is returned as null, so onPause stores null rather than an empty
            // list.
            if (selectedItemList.size() != 0) {

                selectedItems = selectedItemList;
            }

        }

        return selectedItems;

    } // *** END of "getSelectedItems()" method ***


    // Reselects the stored rows and restores the ActionMode and its title.
    private void putBackInMultiSelectMode() {

        ArrayList<Integer> multiSelectedItems = mViewModel_TabReadings.getMultiSelectedItems();
        // A null or empty stored list restores nothing, and no ActionMode is started.
        if ((multiSelectedItems != null) && (multiSelectedItems.size() > 0)) {

            // The rows are reselected before the mode starts, so the title count matches the
            // stored list size.
            mAdapter.setSelectedItems(multiSelectedItems); // reselects the rows
            actionModeStart();

            int totalSelected = multiSelectedItems.size();
            String msg_NumberSelected = getString(R.string.tab_readings_number_selected_label);
            String title = String.valueOf(totalSelected) + " " + msg_NumberSelected;

            mActionMode.setTitle(title);
            mActionMode.invalidate();

        }

    } // *** END of "putBackInMultiSelectMode()" method ***


    @Override
    public void createFullDataView() {

    } // *** END of "createFullDataView()" method ***



    // Callbacks for the multi-select ActionMode menu.
    private class MyActionModeCallback implements ActionMode.Callback {

        private final String SUB_TAG = MyActionModeCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_tab_readings_actionmode, menu);

            // Set when the mode is created. It is cleared when the mode ends.
            mViewModel_TabReadings.setAreWeInMultiSelectMode(true);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int id = item.getItemId();
            // Delete runs before mode.finish(), because finishing clears the selection that
            // handleDelete reads.
            if (id == R.id.menu_tab_readings_delete) {

                handleDelete();
            }

            // Any menu item ends multi-select, not only delete.
            mViewModel_TabReadings.setAreWeInMultiSelectMode(false);
            // dont leave any remnants of outdated selections.
            mViewModel_TabReadings.setMultiSelectedItems(null);

            mode.finish();

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Setting mActionMode to null lets actionModeStart open a new mode on the next long
            // click.
            mAdapter.clearSelection();
            mActionMode = null;
            mViewModel_TabReadings.setAreWeInMultiSelectMode(false);

            requestShowFAB(true);
        }

    } // *** END of "MyActionModeCallback" inner class ***



} // *** END of class ***
