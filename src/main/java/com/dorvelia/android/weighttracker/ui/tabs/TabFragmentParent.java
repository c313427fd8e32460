package com.dorvelia.android.weighttracker.ui.tabs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyImageView;
import com.dorvelia.android.weighttracker.ui.main.DBViewModel;
import com.dorvelia.android.weighttracker.ui.main.MiscViewModel;
import com.dorvelia.android.weighttracker.ui.tabs.tabreadings.TabInstruction;

/**
 *  This is the parent Fragment class for the Tab Fragments.
 *  The methods to create the UI are split out into their own class to reduce duplication of code
 *  between the Fragments.
 */
public abstract class TabFragmentParent extends Fragment
{
    private static final String SUB_TAG = TabFragmentParent.class.getSimpleName();

    protected DBViewModel mViewModel_DB;
    protected MiscViewModel mViewModel_Misc;

    /**
     * Set by subclasses. It may stay null, in which case displayDataView skips it.
     */
    protected ViewGroup mShowDataView;
    private View mEmptyNoDataView;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Activity level view models, shared between the Activity and its Fragments.
        mViewModel_DB = new ViewModelProvider( requireActivity() ).get( DBViewModel.class );
        // Scoped to the Activity, so every tab gets the same instances. requireActivity throws if
        // the Fragment is not attached.
        mViewModel_Misc = new ViewModelProvider( requireActivity() ).get( MiscViewModel.class );
    }

    /**
     *  Draws the data view if there is data, otherwise shows the empty view.
     */
    protected void drawUI()
    {
        // Don't need to use a LiveData for this, as it isn't important if this changes whilst
        // it is being read, the drawing will have already happened by then
        if ( mViewModel_DB.getNumberMars() > 0 )
        {
            // The order matters: the views must exist before loadData fills them, and they are
            // made visible only once filled.
            createFullDataView();
            loadData( );
            displayDataView(true);
        }
        else { displayDataView(false); }
    }

    /**
     * Redraws the UI, switching between the data view and the empty view depending on
     * whether data exists.
     */
    public void refreshUI ()
    {
        // When there is no data, the existing data view is hidden rather than rebuilt.
        if ( mViewModel_DB.getNumberMars() > 0 )
        {
            reload ();
            displayDataView(true);
        }
        else { displayDataView(false); }
    }

    /**
     *  Recreates the data view and reloads its data.
     */
    protected void reload ()
    {
        // createFullDataView runs on every reload, so subclasses must cope with being called more
        // than once.
        createFullDataView();
        loadData();
    }

    protected void createEmptyNoDataView(View rootView)
    {
        // rootView must contain R.id.view_no_data, or the icon lookup below fails. Until this
        // runs, the empty view is null and is never shown.
        mEmptyNoDataView = rootView.findViewById(R.id.view_no_data);
        MyImageView icon_MIV = mEmptyNoDataView.findViewById( R.id.view_no_data_icon );
        icon_MIV.setImageResource(R.drawable.vic_empty_state_no_data_bathroom_scales );
    }

    private void displayDataView(boolean displayMainView)
    {
        if ( displayMainView )
        {
            if ( mShowDataView != null ) { mShowDataView.setVisibility( View.VISIBLE ); }
            if ( mEmptyNoDataView != null ) { mEmptyNoDataView.setVisibility( View.GONE ); }
        }
        else
        {
            if ( mShowDataView != null ) { mShowDataView.setVisibility( View.GONE ); }
            if ( mEmptyNoDataView != null ) { mEmptyNoDataView.setVisibility( View.VISIBLE ); }
        }

        // If this is the first data to be drawn on the screen, then the loading spinner can be
        // hidden
        if ( mViewModel_Misc.isLoadingScreenShowing() )
        {
            requestHideLoading();
            // Clearing the flag makes only the first display send the hide instruction. Later
            // redraws do not resend it.
            mViewModel_Misc.setLoadingScreenShowing( false );
        }
    }

    /**
     * Asks the Activity to change the FAB shown for the tabs.
     */
    protected void requestShowFAB ( boolean displayAddDataFAB )
    {
        TabInstruction<Boolean, Void> instruction_Boolean;

        // The flag is carried as the first list item of the instruction.
        instruction_Boolean = new TabInstruction<>( 3 );
        instruction_Boolean.setFirstListItem( displayAddDataFAB );
        mViewModel_Misc.sendInstructionFromTabs( instruction_Boolean );
    }

    private void requestHideLoading()
    {
        TabInstruction<Boolean, Void> instruction_Boolean;

        // This instruction carries no payload.
        instruction_Boolean = new TabInstruction<>( 6 );
        mViewModel_Misc.sendInstructionFromTabs( instruction_Boolean );
    }

    /**
     * Builds or rebuilds the views that show data. It is called before every loadData.
     */
    protected abstract void createFullDataView();

    /**
     * Fills the views made by createFullDataView. It runs only when getNumberMars() is above zero.
     */
    protected abstract void loadData();
}
