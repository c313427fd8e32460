/*
 * Registers the "Reminder" notification channel that AlarmReceiver posts to, with default
 * importance and no launcher badge. Channels exist only from Android 8 (API 26), so on older
 * versions the method does nothing.
 */
package com.dorvelia.android.weighttracker.ui.addreminder.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.dorvelia.android.weighttracker.R;

public final class NotificationChannelUtils {

    private static final String SUB_TAG = "NotificationChannelUtils";

    private NotificationChannelUtils() {
    }

    // Create notification channel
    public static void createNotificationChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources resources = context.getResources();
            CharSequence name = resources.getString(R.string.settings_reminder_channel_name);
            String description = resources.getString(R.string.settings_reminder_channel_desc);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This id must stay the same as the one in the notification builder. Creating a
            // channel again with an existing id keeps the user's importance choice and only
            // updates the name and description.
            NotificationChannel channel = new NotificationChannel("Reminder", name, importance);
            channel.setDescription(description);

            boolean showBadge = false;
            channel.setShowBadge(showBadge);

            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
