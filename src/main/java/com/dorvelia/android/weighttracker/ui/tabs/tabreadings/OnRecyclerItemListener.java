package com.dorvelia.android.weighttracker.ui.tabs.tabreadings;

import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;

// Lets the readings list adapter report row clicks back to its fragment.
interface OnRecyclerItemListener {

    void onRecyclerItemSingleClick(int position, MeasurementAndReadings mars);

    /**
     * A long click passes no row data. The fragment reads rows back from the adapter when it needs
     * them.
     */
    void onRecyclerItemLongClick(int position);


} // *** END of interface def ***
