/*
 * Drives the app's messaging service directly with code and payload bundles, and checks what the
 * app does with each one: posts a notification, starts a screen, sends a broadcast or registers
 * the device. The payloads come from Host.control calls that change an order, a setting or a
 * message on the backend, so each push carries the data the backend now holds. Helpers order,
 * status and device talk to the backend, while push and notified feed the service and read the
 * notification manager's shadow. The tests expect notifications only while no screen is in the
 * foreground, so the tests that check them first pause Home or clear BaseActivity.isRunning.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.Home;
import me.hashcode.tawseel.activity.MessageActivity;
import me.hashcode.tawseel.activity.Splash;
import me.hashcode.tawseel.activity.Step;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.firebase.MyFirebaseMessagingService;
import me.hashcode.tawseel.utils.Utils;

import okhttp3.MultipartBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Pushes as the host delivers them to the app's messaging service, with the code and payload the
 * backend stand-in's state gives (order codes: 23/24/25 for 2/3/4 with a driver, else 16; 20 invoice;
 * 21 settings; 99 operator message); device registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Application app;

    /**
     * Host is started before every test, and the application is kept for reading its notification
     * manager and the activities it started.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A new service is built and created for every call, so anything the app must remember between
     * pushes has to live outside the service object.
     */
    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * The payload travels as its JSON text beside the code string, and the RemoteMessage is built
     * from this bundle, so onMessageReceived reads both as its data entries.
     */
    private static void push(String code, JsonElement payload) {
        Bundle data = new Bundle();
        data.putString("code", code);
        data.putString("payload", payload.toString());
        service().onMessageReceived(new RemoteMessage(data));
    }

    /** A new order of the seed user to his address 1, to a store or to "anywhere". */
    private static int order(String store) throws Exception {
        // The call runs synchronously through execute, so the returned order id already exists on
        // the backend before any status change is asked for it.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("ta_cli_id", "1")
                .addFormDataPart("ta_addr_id", "1").addFormDataPart("ta_ord_detail", "Bread");
        if (store != null)
            body.addFormDataPart("ta_sto_id", store);
        return APIClient.getInstance().makeOrderCall(body.build()).execute().body().getOrderId();
    }

    /**
     * Asks the backend to move the order to the given status and returns the "data" part of its
     * answer, which is what gets pushed; for example, status(order, 2) yields that order's data
     * with status 2.
     */
    private static JsonElement status(int order, int status) throws Exception {
        return Host.control("orderStatus", "order", "" + order, "status", "" + status).get("data");
    }

    /**
     * Returns null until a device with this registration token appears among the received devices,
     * so it can serve as a polling condition; checked exceptions are rethrown as AssertionError so
     * it can be called from the lambdas given to Host.waitFor.
     */
    private static JsonObject device(String token) {
        try {
            for (JsonElement d : Host.control("received").getAsJsonArray("devices"))
                if (token.equals(d.getAsJsonObject().get("ta_registration_id").getAsString()))
                    return d.getAsJsonObject();
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Splash is set up and waited on until it has started something, and that same intent, with
     * whatever extras Splash put in it, opens Home as in a real launch; the controller is returned
     * so a test can pause and stop Home.
     */
    private static ActivityController<Home> home() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    private java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The text of the notification the push posted, or null when it posted none. */
    private String notified(String code, JsonElement payload) {
        ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
        // Every notification was cancelled just before the push, so an empty list afterwards means
        // this push posted nothing, and the first entry is its own.
        push(code, payload);
        return notifications().isEmpty() ? null : shadowOf(notifications().get(0)).getContentText().toString();
    }

    @Test
    public void pushJob() throws Exception {
        // The new token is saved locally before anyone signs in; the device record carrying user
        // id "1" is awaited only after signing in and opening Home.
        service().onNewToken("token-1");
        assertEquals("token-1", Utils.getSharedPrefrences("KEY_FCM_registered", ""));
        Host.signIn();
        ActivityController<Home> home = home();
        Host.waitFor(() -> device("token-1") != null);
        assertEquals("1", device("token-1").get("ta_user_id").getAsString());

        // Pausing and stopping Home leaves no screen in the foreground, so the status push below
        // is expected to post a notification.
        home.pause().stop();
        int order = order(null);
        assertEquals(app.getString(R.string.driver_accepted_order), notified("23", status(order, 2)));
        // The notification's content intent is unwrapped to the Intent it would start; Step opened
        // with it must load the same order and return it as its "ORDER" result.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        Step step = Robolectric.buildActivity(Step.class, tap).setup().get();
        Host.waitFor(() -> shadowOf(step).getResultIntent() != null);
        assertEquals(order, ((OrderDetails) shadowOf(step).getResultIntent().getParcelableExtra("ORDER")).getOrd_id());

        // An operator message for the seed phone is pushed with code 99; the service itself starts
        // MessageActivity, read from the application's started activities, which must then show
        // the message text.
        push("99", Host.control("message", "phone", "01000000001", "text", "Come back soon").get("data"));
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
        assertEquals("Come back soon", ((TextView) shown.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void orderCodesNotifyWithTheirWordingWhileNoScreenIsOpen() throws Exception {
        Host.signIn();
        // Clearing isRunning by hand makes the service act as if no screen were open, without
        // building any activity; "any" has no store, "store" goes to store 101.
        BaseActivity.isRunning = false;
        int any = order(null), store = order("101");
        // Status 1 with code 16 gives the generic update wording; codes 23, 24 and 25 with
        // statuses 2, 3 and 4 give the driver accepted, on the way and delivered wordings.
        assertEquals(app.getString(R.string.order_updated), notified("16", Host.control("orderStatus", "order", "" + any, "status", "1").get("data")));
        assertEquals(app.getString(R.string.driver_accepted_order), notified("23", status(any, 2)));
        assertEquals(app.getString(R.string.driver_order_onway), notified("24", status(any, 3)));
        assertEquals(app.getString(R.string.driver_delivered_order), notified("25", status(any, 4)));
        // The wording depends on the order's data as well as the code: code 16 with status 2 on a
        // store order reads as store accepted, after an invoice of 120 code 20 reads as invoice
        // added, and code 16 with status 3 reads like code 24.
        assertEquals(app.getString(R.string.store_accepted_order), notified("16", status(store, 2)));
        Host.control("invoice", "order", "" + store, "price", "120");
        assertEquals(app.getString(R.string.driver_added_invoice), notified("20", status(store, 2)));
        assertEquals(app.getString(R.string.driver_order_onway), notified("16", status(store, 3)));
        // A settings push with code 21, whose payload is the whole control answer rather than its
        // "data", posts nothing; neither does code 30.
        assertNull(notified("21", Host.control("setting", "key", "stop_store_order", "value", "0")));
        assertNull(notified("30", status(store, 3)));
        // The last broadcast sent after all these pushes must be a "neworder" action carrying the
        // store order, addressed only to the app's own package.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("neworder " + store, update.getAction() + " " + ((OrderDetails) update.getParcelableExtra("ORDER")).getOrd_id());
        assertEquals(app.getPackageName(), update.getPackage());
    }

    @Test
    public void anOpenScreenGetsBroadcastsInsteadOfNotifications() throws Exception {
        Host.signIn();
        int order = order(null);
        ActivityController<Home> home = home();
        // With Home open, a code 21 push setting stop_driver_order to 1 must change the make_order
        // button text and make the stop-delivery setting hold 1.
        push("21", Host.control("setting", "key", "stop_driver_order", "value", "1"));
        Host.waitFor(() -> app.getString(R.string.make_order_not_available).equals(((TextView) home.get().findViewById(R.id.make_order)).getText().toString()));
        assertTrue(SettingResponse.getStopDelivery().checkValue(1));

        // Step is opened with the order at status 2, parsed from the backend's answer, inside a
        // Bundle under "data"; its result order is awaited at status 2 before the next push.
        Bundle data = new Bundle();
        data.putParcelable("ORDER", new Gson().fromJson(status(order, 2), OrderDetails.class));
        Step step = Robolectric.buildActivity(Step.class, new Intent().putExtra("data", data)).setup().get();
        Host.waitFor(() -> shadowOf(step).getResultIntent() != null
                && ((OrderDetails) shadowOf(step).getResultIntent().getParcelableExtra("ORDER")).getOrd_status() == 2);
        // With Step open, the status 3 push posts no notification, yet Step's result order must
        // still move to status 3.
        assertNull(notified("24", status(order, 3)));
        Host.waitFor(() -> ((OrderDetails) shadowOf(step).getResultIntent().getParcelableExtra("ORDER")).getOrd_status() == 3);
    }

    @Test
    public void tokenRefreshWhileSignedInRegistersAtOnce() throws Exception {
        Host.signIn();
        // Signing in before the token arrives means the device is registered without any screen
        // being opened.
        service().onNewToken("token-2");
        Host.waitFor(() -> device("token-2") != null);
        assertEquals("1", device("token-2").get("ta_user_id").getAsString());
    }
}
