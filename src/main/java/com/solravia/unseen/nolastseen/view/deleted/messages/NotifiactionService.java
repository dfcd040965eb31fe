/*
 * Receives each status-bar notification posted on the device, once the user has granted
 * notification access. Each one goes to a new NotificationHandler, with this service as the
 * context. Removed notifications are ignored.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class NotifiactionService extends NotificationListenerService {
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
    @Override
    @SuppressLint({"NewApi"})
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        new NotificationHandler().handleNotification(this, statusBarNotification);
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
