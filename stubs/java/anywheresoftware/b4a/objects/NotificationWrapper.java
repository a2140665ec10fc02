// Stand-in for the B4A core library's Notification (anywheresoftware.b4a.objects.NotificationWrapper):
// a status bar notification in the channel "b4a" that opens an activity module when tapped.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification.Builder> {
    private static final String CHANNEL = "b4a";

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void Initialize() {
        Context c = BA.applicationContext;
        if (Build.VERSION.SDK_INT >= 26) {
            manager().createNotificationChannel(
                    new NotificationChannel(CHANNEL, c.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
            setObject(new Notification.Builder(c, CHANNEL));
        } else {
            setObject(new Notification.Builder(c));
        }
        getObject().setWhen(System.currentTimeMillis());
    }

    /** The icon: the name of a drawable resource of the app. */
    public void setIcon(String name) {
        Context c = BA.applicationContext;
        getObject().setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
    }

    public void setAutoCancel(boolean autoCancel) {
        getObject().setAutoCancel(autoCancel);
    }

    /** Title and body; a tap opens the activity module with the tag as the extra "Notification_Tag". */
    public void SetInfo2(BA ba, String title, String body, Object tag, Object activity) {
        Context c = BA.applicationContext;
        Intent i = new Intent(c, (Class<?>) activity);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("Notification_Tag", String.valueOf(tag));
        PendingIntent pi = PendingIntent.getActivity(c, (int) System.nanoTime(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        getObject().setContentTitle(title).setContentText(body).setContentIntent(pi);
    }

    public void Notify(int id) {
        manager().notify(id, getObject().build());
    }
}
