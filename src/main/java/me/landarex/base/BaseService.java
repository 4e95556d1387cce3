package me.landarex.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * A started (not bound) service that can run in the foreground with a notification that the
 * subclass builds.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Enters the foreground with the notification that foregroundNotification(id) builds.
     */
    protected void moveToForeground(int id, boolean update) {
        startForeground(id, foregroundNotification(id));
    }

    /**
     * Leaves the foreground and removes the notification with this id.
     */
    protected void moveToBackground(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    protected abstract Notification foregroundNotification(int notificationId);
}
