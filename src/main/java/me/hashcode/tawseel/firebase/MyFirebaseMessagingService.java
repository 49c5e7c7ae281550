/*
 * Receives Firebase Cloud Messaging data messages and sends each one down a path chosen by its
 * numeric "code" entry. Code 21 carries app settings, which are saved and broadcast. Code 99
 * carries a user message, which is stored on the saved user and opens MessageActivity. Any other
 * message with a "payload" is parsed as an order, shown as a notification when
 * BaseActivity.isRunning is false, and always broadcast as "neworder". The orderDetails field is
 * shared: handleNow must set it before showNotificationMessage or getUpdateOrderRes reads it.
 * onNewToken stores each new token and registers it with the server once a user is saved.
 */
package me.hashcode.tawseel.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.MessageActivity;
import me.hashcode.tawseel.activity.Step;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "FirebaseMessaging";
    /**
     * This is the order being handled right now. handleNow overwrites it for every order message,
     * and the notification's request code and the status text for code 16 are both read from it.
     */
    OrderDetails orderDetails;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification;

        // code keeps 0 when the "code" entry is missing or not a number, because the parse throws.
        // With a payload present, such a message then goes to the order path.
        int code = 0;

        if (remoteMessage.getNotification() != null) {
            notification = remoteMessage.getNotification();
            Timber.tag(TAG).e("Notification : " + notification.toString());
        }
        if (remoteMessage.getData().size() > 0) {


            try {
                // Integer.valueOf throws on a null or non-numeric value. The outer catch then
                // skips both special cases, so code stays 0.
                code = Integer.valueOf(remoteMessage.getData().get("code"));
                Timber.tag(TAG).e("payload : " + remoteMessage.getData().get("payload"));
                if (code == 21) {
                    try {

                        Intent intent = new Intent("SETTING_FILTER");
                        Gson gson = new Gson();
                        SettingResponse settingsListResponse = gson.fromJson(remoteMessage.getData().get("payload"), SettingResponse.class);
                        ArrayList<AppSetting> settings = new ArrayList<>();
                        // The settings are saved before the broadcast, so a receiver that reads
                        // the stored settings sees the new ones.
                        settingsListResponse.save();
                        settings.addAll(settingsListResponse.getData());
                        // The list goes in as parcelable extras under "settings", for receivers
                        // registered for "SETTING_FILTER".
                        intent.putParcelableArrayListExtra("settings", settings);
                        sendBroadcast(intent);

                    } catch (Exception ignored) {
                    }

                }

                if (code == 99) {

                    Intent intent = new Intent(this, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Gson gson = new Gson();

                    UserDetails user = gson.fromJson(remoteMessage.getData().get("payload"), UserDetails.class);
                    // The message is only copied onto a user already saved on the device. With no
                    // saved user it is dropped, and MessageActivity opens only when the stored
                    // message is not empty.
                    if (user != null) {
                        UserDetails _user = UserDetails.readUser();
                        if (_user != null) {
                            _user.setMessage(user.getMessage());
                            _user.saveUser();
                            if (!TextUtils.isEmpty(_user.getMessage()))
                                startActivity(intent);
                        }
                    }

                }

            } catch (Exception ignored) {
            }

            // Runs for every data message that has a payload, except the settings (21) and user
            // message (99) codes, whose payloads are not orders.
            if (code != 21 && code != 99 && remoteMessage.getData().containsKey("payload")) {

                handleNow(remoteMessage.getData().get("payload"), remoteMessage);
            }
        }
    }

    private void showNotificationMessage(String title, String message, Intent intent) {
        createNotificationChannel();

        // NEW_TASK is needed to start an activity from a service. CLEAR_TASK makes Step the only
        // activity in the task that the notification opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The order id as request code gives each order's notification its own PendingIntent, so
        // tapping an older one opens its own order.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, orderDetails.getOrd_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                .setContentIntent(pendingIntent)
                .setContentText(message)
                .setContentTitle(title)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle() );

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The id is the current time truncated to int, so notifications posted at different
        // milliseconds get different ids and stack instead of replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }


    private void createNotificationChannel() {
        // Channels exist only from API 26 (O). On older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * This parses the payload as OrderDetails and reads the code again, defaulting to -1. For
     * example, a message with a payload but no "code" entry reaches here with -1. It gets no
     * notification, but it is still broadcast as "neworder".
     */
    private void handleNow(String payload, RemoteMessage remoteMessage) {
        try {

            Gson gson = new Gson();
            OrderDetails orderDetails = gson.fromJson(payload, OrderDetails.class);

            if (orderDetails != null) {

                int code = -1;
                if (remoteMessage.getData().containsKey("code"))
                    try {
                        code = Integer.valueOf(remoteMessage.getData().get("code"));
                    } catch (Exception ignored) {
                    }

                handleNow(orderDetails, code);

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * When an app activity is running, the notification is skipped and only the broadcast goes
     * out, which leaves the open screen to react. Only codes 23, 24, 25, 16 and 20 produce a
     * notification; any other code leaves res at -1.
     */
    public void handleNow(OrderDetails orderDetails, int code) {

        // The field must be set first, because getUpdateOrderRes and showNotificationMessage both
        // read this.orderDetails rather than the parameter.
        this.orderDetails = orderDetails;

        if (!BaseActivity.isRunning) {
            int res = -1;
            switch (code) {
                case 23:
                    res = R.string.driver_accepted_order;
                    break;

                case 24:
                    res = R.string.driver_order_onway;
                    break;
                case 25:
                    res = R.string.driver_delivered_order;
                    break;
                case 16:
                    res = getUpdateOrderRes();
                    break;

                case 20:
                    res = R.string.driver_added_invoice;
                    break;

            }


            if (res != -1) {

                // Step gets the order, its store and a true flag under "data", the same bundle key
                // CartFragment uses for its intents.
                Intent intent = new Intent(this, Step.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("ORDER", orderDetails);
                bundle.putBoolean("boolean", true);
                bundle.putParcelable("KEY_STORE", orderDetails.getStore());
                intent.putExtra("data", bundle);

                showNotificationMessage(Utils.getStringRes(R.string.app_name), Utils.getStringRes(res), intent);


            }
        }
        // setPackage limits the broadcast to this app's own receivers. It is sent whether or not a
        // notification was shown.
        Intent intent = new Intent("neworder").setPackage(getPackageName());
        intent.putExtra("ORDER", orderDetails);
        sendBroadcast(intent);
    }

    /**
     * Picks the text for code 16 from the order status, choosing the driver wording when a driver
     * is assigned and the store wording otherwise. For example, status 3 with no driver gives
     * store_preparing_order. A status other than 2, 3 or 4 falls back to order_updated.
     */
    private int getUpdateOrderRes() {
        int res = -1;

        if (orderDetails.getOrd_status() == 2) {
            if (orderDetails.getDriver() != null)
                res = R.string.driver_accepted_order;
            else
                res = R.string.store_accepted_order;
        }

        if (orderDetails.getOrd_status() == 3) {
            if (orderDetails.getDriver() != null)
                res = R.string.driver_order_onway;
            else
                res = R.string.store_preparing_order;
        }

        if (orderDetails.getOrd_status() == 4) {
            if (orderDetails.getDriver() != null)
                res = R.string.driver_delivered_order;
            else
                res = R.string.store_delivered_order;
        }
        if (res == -1)
            res = R.string.order_updated;

        return res;
    }


    @Override
    public void onNewToken(String token) {

        // The token is always stored. It is sent to the server only when a user is saved, and
        // otherwise the stored token is what remains for later registration.
        Utils.saveSharedPrefrences("KEY_FCM_registered", token);
        if (UserDetails.readUser() != null) {
            Utils.RegisterDeviceForFCM(getApplicationContext(), token);
        }
    }

}
