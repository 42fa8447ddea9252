/*
 * Builds and posts a maximum-priority notification that opens PianoActivity when tapped and plays
 * the default alarm sound. It also vibrates and blinks the LED in a fixed colour. All work happens
 * in onHandleIntent, which the IntentService runs on its worker thread for each intent it
 * receives; the intent's contents are ignored.
 */
package natan.piano.classic.lessons.bach.mozart.utils.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;

public class NotifyService extends IntentService {
    public NotifyService(String name) {
        super(name);
    }

    /**
     * Needed because the platform creates a declared service through its no-argument constructor;
     * the name only labels the worker thread.
     */
    public NotifyService() {
        super("DefaultNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        Intent mIntent = new Intent(this, PianoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated runs reuse and refresh the same
        // PendingIntent rather than create new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Uses the alarm ringtone rather than the notification tone, so the alert is louder than a
        // normal notification.
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Notification mNotification = new NotificationCompat.Builder(this)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_classic_piano)
                .setContentTitle(context.getResources().getString(R.string.notification))
                .setContentText(context.getResources().getString(R.string.app_name))
                .setTicker(context.getResources().getString(R.string.notification))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(soundUri).build();

        // The flags are set on the built object because the builder calls above do not enable the
        // LED; auto-cancel is added again here.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotification.ledARGB = 0xffffa500;
        // With FLAG_SHOW_LIGHTS set, the LED blinks 800 ms on and 1000 ms off.
        mNotification.ledOnMS = 800;
        mNotification.ledOffMS = 1000;


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id makes each new notification replace the previous one instead of stacking.
        int NOTIFICATION_ID = 1;
        notificationManager.notify(NOTIFICATION_ID, mNotification);
    }
}
