package com.dorvelia.android.weighttracker.ui.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.ui.addprofile.AddProfileActivity;
import com.dorvelia.android.weighttracker.ui.addreminder.utils.NotificationChannelUtils;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;

/**
 * Launch screen that only routes. It reads the stored person id, then that user, then ensures
 * their preferences exist, and ends in either AddProfileActivity or MainActivity.
 */
public class StartActivity extends AppCompatActivity
{
    private static final String SUB_TAG = StartActivity.class.getSimpleName();
    private StartViewModel mStartViewModel;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        mStartViewModel = new ViewModelProvider( this ).get( StartViewModel.class );

        // Creating notification channels is idempotent so we don't need to check whether one exists.
        // However, this must happen before any notifications can be made which is why it is done
        // here
        NotificationChannelUtils.createNotificationChannel( this );

        queryPersonId();
    }

    private void queryPersonId()
    {
        // A null id means no profile has been saved yet, so the user is sent to create one.
        mStartViewModel.getPerson_Id().observe(this, new Observer<Long>()
        {
            @Override
            public void onChanged(Long s)
            {
                // Don't need to unregister Observers from LiveData, because StartViewModel will
                // be cleared as soon as one of these methods is called. It is a quick enough
                // process to remove Observers.

                if ( s != null ) { queryUser( s ); }
                else { startAddProfileActivity ( ); }
            }
        });
    }

    private void queryUser(long personId)
    {
        // A stored id with no matching user row also falls back to profile creation.
        mStartViewModel.getUser( personId ).observe( this, new Observer<User>()
        {
            @Override
            public void onChanged( User user )
            {
                if ( user != null )
                {
                    long person_Id = user.getPersonId();
                    queryAndInsertUserPreferences( person_Id );
                }
                else { startAddProfileActivity ( ); }
            }
        } );
    }

    private void queryAndInsertUserPreferences(long personId)
    {
        // The Integer emitted is not inspected. The first emission of any value, including null,
        // opens MainActivity.
        mStartViewModel.queryAndInsertUserPrefs( personId ).observe( this, new Observer<Integer>()
        {
            @Override
            public void onChanged( Integer integer )
            {
                startMainActivity( );
            }
        });
    }

    private void startAddProfileActivity()
    {
        startActivity( new Intent( this, AddProfileActivity.class ) );
        // Finishing here removes this screen from the back stack, so Back from the next screen
        // does not return to a blank router.
        finish();
    }

    private void startMainActivity()
    {
        startActivity( new Intent( this, MainActivity.class ) );
        finish();
    }
}
