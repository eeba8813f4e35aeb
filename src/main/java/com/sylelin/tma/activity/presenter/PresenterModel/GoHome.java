/*
 * Declares home-screen choice codes and the method implementers use to supply a go-home intent,
 * plus a static helper that maps a code to an intent for the device list or notification screen.
 * The helper falls back to the device list for any unrecognised code, and every intent it returns
 * carries FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.sylelin.tma.activity.presenter.PresenterModel;

import android.app.Activity;
import android.content.Intent;

import com.sylelin.tma.activity.view.device.DeviceListActivity;
import com.sylelin.tma.activity.view.notification.NotificationActivity;

public interface GoHome {
    public static final int TYPE_GO_HOME_DEVICE_LIST = 0;
    public static final int TYPE_GO_HOME_NOTIFICATION_LIST = 1;

    public Intent getGoHomeIntent(Activity _activity);

    public static class GoHomeModel {

        public static Intent getGoHomeIntent(Activity _activity , int _goHome_Type){
            // Example: code 1 gives the notification screen; 0, 5 or any other code gives the
            // device list.
            if(_goHome_Type == TYPE_GO_HOME_DEVICE_LIST){
                return getDeviceListIntent(_activity , _goHome_Type);
            }
            else if (_goHome_Type == TYPE_GO_HOME_NOTIFICATION_LIST){
                return getNotificationListIntent(_activity, _goHome_Type);
            }
            else{
                return getDeviceListIntent(_activity, _goHome_Type);
            }
        }

        private static Intent getDeviceListIntent(Activity _activity , int _goHome_Type){
            Intent deviceListIntent = new Intent(_activity , DeviceListActivity.class);
            // CLEAR_TOP brings an existing instance of the target in the task forward and closes
            // activities above it; setFlags replaces rather than adds flags.
            deviceListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return deviceListIntent;
        }
        private static Intent getNotificationListIntent(Activity _activity , int _goHome_Type){
            Intent notificationListIntent = new Intent(_activity , NotificationActivity.class);
            notificationListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return notificationListIntent;
        }
    }
}
