/*
 * Posts and updates the ongoing notification for a live that plays in the background. It holds one
 * NotificationManager and one channel. Each showSpot call replaces the same notification: the
 * title and text come from saved preferences, and a single button's broadcast toggles playback.
 * remove clears it.
 */
package com.zenbefen.android.factory.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The notification of a live that plays in the background: the program that plays, and a button
 * that pauses or resumes it through the "&lt;package&gt;.spotBarBroadcastReceiver" broadcast.
 */
public class RadioNotification {
    /**
     * A fixed id, so each showSpot replaces the previous notification and remove cancels it.
     */
    private static final int ID = 4134;
    private static final String CHANNEL = "live_play";
    private final NotificationManager manager;

    public RadioNotification(Activity activity) {
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; low importance keeps the notification
        // silent.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    activity.getString(R.string.spot_living), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** state 0 playing (the button pauses), 1 paused (the button plays). */
    public void showSpot(Context context, int state, String type, String outlink) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        Intent toggle = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver");
        // The extra names the action to take: state 0 sends "pause", and any other state sends
        // "playing".
        toggle.putExtra("state", state == 0 ? "pause" : "playing");
        // The state is the request code, so the pause and play intents stay separate;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent action = PendingIntent.getBroadcast(context, state, toggle,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both texts fall back to empty strings when nothing has been saved; the notification can
        // be swiped away only while paused.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.spot6_statue_living)
                .setContentTitle(preferences.get("live_play_program", ""))
                .setContentText(preferences.get("live_play_name", ""))
                .setOngoing(state == 0)
                .addAction(0, context.getString(state == 0 ? R.string.spot_live_pause : R.string.spot_live_resume), action);
        manager.notify(ID, builder.build());
    }

    public void remove() {
        manager.cancel(ID);
    }
}
