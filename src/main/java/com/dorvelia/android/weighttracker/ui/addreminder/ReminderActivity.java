package com.dorvelia.android.weighttracker.ui.addreminder;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.ui.addreminder.utils.AlarmUtils;

/**
 * Shared base for the add and edit screens. It holds the ViewModel, the validation Snackbar and
 * the alarm scheduling calls.
 */
public class ReminderActivity extends AppCompatActivity {

    private static final String SUB_TAG = "ReminderActivity";

    // AddReminderActivity and EditReminderActivity ViewModel.
    protected ReminderViewModel mViewModel;

    // Reference to the container that holds the buttons at the bottom of the screen.
    // This is needed when a validation Snackbar is displayed, so the Snackbar can be anchored to this container.
    // This means it will appear above the buttons at the bottom of screen.
    protected View mButtonsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this Activity, so the same ViewModel instance is returned after a rotation.
        // Subclasses must call super.onCreate before touching mViewModel.
        mViewModel = new ViewModelProvider(this).get(ReminderViewModel.class);
    }

    /**
     * Show a validation Snackbar at the bottom of the screen, alongside the buttons.
     *
     * @param text            The validation error message to display.
     * @param drawableCrossId An optional Drawable passed in from the client that contains a cross icon,
     *                        or -1 for no icon.
     */
    protected void showValidationSnackbar(String text, int drawableCrossId) {

        // A null message shows nothing.
        if (text != null) {

            // Display this message in a Snackbar at the bottom of the screen.
            Snackbar _snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);

            // Set the layout width of the Snackbar to match its parent.
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) _snackbar.getView();
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // The layout params object is changed in place, so no setLayoutParams call is needed.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Set the text size in the Snackbar to R.dimen.fontsize_normal_text.
            float textSize = getResources().getDimension(R.dimen.fontsize_normal_text);
            TextView _snackbarText = layout.findViewById(R.id.snackbar_text);
            // getDimension already returns pixels, so the unit must be PX. Using SP would scale
            // the size a second time.
            _snackbarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); // Set the text size in pixels.

            // If an image is passed in (an icon in this case), show it at the left of the error message.
            if (drawableCrossId != -1) {

                // Show the Cross icon at the left of the error message text.
                _snackbarText.setCompoundDrawablesWithIntrinsicBounds(drawableCrossId, 0, 0, 0);

                // Set the spacing between the icon and the text.
                _snackbarText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.backup_and_restore_snackbar_icon_padding));
            }

            // By default the Snackbar will anchor to the whole view contents, so will appear at the very bottom of the screen.
            // This would mean it would be shown on top of the buttons.
            // This can be overridden by setting the anchor view.
            // In this case we set it to anchor to the container which holds the buttons at the bottom of the screen.
            _snackbar.setAnchorView(mButtonsContainer);

            // Show the Snackbar.
            _snackbar.show();
        }
    }

    protected void alarmOn() {
        Alarm _alarm = mViewModel.getAlarm_Output();
        // Nothing is scheduled until an output alarm exists.
        if (_alarm != null) {
            AlarmUtils.scheduleExactAlarm(this, _alarm);
        }
    }

    protected void alarmOff() {
        // Cancels without needing the alarm, so it also works after the alarm has been deleted.
        AlarmUtils.cancelExactAlarm(this);
    }
}
