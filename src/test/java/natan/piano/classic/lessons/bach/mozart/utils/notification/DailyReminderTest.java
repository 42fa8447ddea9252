/*
 * Checks the daily reminder chain from start to end. Starting the piano activity leaves a
 * scheduled alarm, which must repeat every day. Firing it must start NotifyService. Running that
 * service's onHandleIntent must post notification 1, whose content intent opens PianoActivity.
 */
package natan.piano.classic.lessons.bach.mozart.utils.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DailyReminderTest {

    @Test
    public void theDailyAlarmPostsANotificationThatOpensThePiano() throws Exception {
        // The activity start is what the test expects to schedule the alarm. If none is scheduled,
        // peekNextScheduledAlarm gives null and the next line fails.
        PianoActivityTest.startPiano();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        // Runs the work the fired alarm queued on the main thread, so the service start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
        // The intent service is built but not run on its own, so onHandleIntent is called directly
        // on the test thread with the started intent.
        Robolectric.buildIntentService(NotifyService.class, started).create().get().onHandleIntent(started);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        // getSavedIntent gives the intent wrapped by the content PendingIntent, which is where the
        // tap on the notification leads.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PianoActivity.class.getName(), opens.getComponent().getClassName());
    }
}
