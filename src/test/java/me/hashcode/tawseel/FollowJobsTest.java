/*
 * Follows orders of the signed-in seed user through Step, the Invoice screen, the invoices and
 * call dialogs, rating, the running and previous order lists, and the older StepBackup,
 * OrderDialog_old and ReportOrder screens. Orders are created directly through APIClient. Status
 * changes are set on the backend with Host.control and, when an open screen has to react,
 * broadcast as a neworder intent carrying the server's copy of the order. A network loss is
 * produced by making every newly assembled RxJava Single fail, or by stopping the backend and
 * answering from a local HttpServer. The After method clears the RxJava hooks, so no test's
 * offline state reaches the next test.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.islam.custom.materialratingbar.MaterialRatingBar;
import com.islam.slider.SliderLayout;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import me.hashcode.tawseel.activity.*;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.dialogfragments.OrderDialog_old;
import me.hashcode.tawseel.dialogfragments.ReportOrder;
import me.hashcode.tawseel.fragments.Delivered;
import me.hashcode.tawseel.fragments.Fullfilling;
import me.hashcode.tawseel.fragments.OnTheWay;
import me.hashcode.tawseel.fragments.WaitingDriver;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Following an order: Step, cancel, its details and invoices, rating, the running and previous lists, the older screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowJobsTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signIn();
    }

    /**
     * Also called partway through tests, so that later requests reach the backend again.
     */
    @After
    public void online() {
        RxJavaPlugins.setOnSingleAssembly(null);
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Makes the app's next requests fail as with no network (no DNS), until online(). */
    static void offline() {
        // One failed Single is shared; every Single assembled from now on is replaced by it, while
        // calls assembled earlier are left as they were.
        Single<Object> failed = Single.error(new UnknownHostException("offline"));
        RxJavaPlugins.setOnSingleAssembly(s -> failed);
    }

    /** An order of the signed-in user, sent as MakeOrder does (to the store, or anywhere if null); returns its id. */
    static int order(String store, boolean media) throws Exception {
        // Client 1 and address 1 belong to the seed user; every order has the detail text "Two
        // burgers", which showsOrderDetails checks.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ta_cli_id", "1").addFormDataPart("ta_addr_id", "1").addFormDataPart("ta_ord_detail", "Two burgers");
        // Without a store the order starts by searching for a driver; with store 101 it starts by
        // awaiting store confirmation, as the stage checks in the tests show.
        if (store != null) b.addFormDataPart("ta_sto_id", store);
        // With media on, the order gets a one-byte JPEG holding 1 and a one-byte WAV holding 2;
        // showsOrderDetails reads these bytes back from their media URLs.
        if (media) b.addFormDataPart("ta_ord_image[]", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))
                .addFormDataPart("ta_ord_voice", "v.wav", RequestBody.create(MediaType.parse("audio/wav"), new byte[]{2}));
        // execute runs the request on the test thread, and the new order's id is taken from the
        // response body.
        return APIClient.getInstance().makeOrderCall(b.build()).execute().body().getOrderId();
    }

    /** The store or driver moves the order; the push reaches the app as MyFirebaseMessagingService broadcasts it. */
    static void move(int id, String status) throws Exception {
        // Host.control sets the status on the backend and returns the order under data, which Gson
        // turns into OrderDetails for the broadcast.
        push(new Gson().fromJson(Host.control("orderStatus", "order", "" + id, "status", status).get("data"), OrderDetails.class));
    }

    static void push(OrderDetails order) {
        // Sending the broadcast directly lets a test push an order it has edited, such as one with
        // no phones.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("neworder").putExtra("ORDER", order));
    }

    /** The file that the app's address gives, which must be under the media setting. */
    static byte[] media(Activity activity, String url) throws Exception {
        // The URL must start with media_url before it is opened; otherwise the assert fails with
        // the URL as its message.
        assertTrue(url, url.startsWith(activity.getString(R.string.media_url)));
        // try-with-resources closes the stream after readAllBytes has read the whole file.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static OrderDetails server(int id) {
        // blockingGet waits for the reply, so tests can compare status and rating with what the
        // server holds.
        return APIClient.getInstance().getOrderDetails("" + id).blockingGet().getOrder();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, String key, Object value) {
        Bundle data = new Bundle();
        // An Integer is stored as an int, as for ORDERID; any other value is cast to OrderDetails
        // and stored as a Parcelable, as for ORDER.
        if (value instanceof Integer) data.putInt(key, (Integer) value);
        else data.putParcelable(key, (OrderDetails) value);
        // The bundle goes under the data extra, and setup takes the activity through create, start
        // and resume.
        return Robolectric.buildActivity(cls, new Intent().putExtra("data", data)).setup();
    }

    static Step step(int id) throws Exception {
        Step step = open(Step.class, "ORDERID", id).get();
        // Callers read the stage only after orderDetails has been set by the load.
        Host.waitFor(() -> step.orderDetails != null);
        return step;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the view, then lets the main looper run (ButterKnife takes one click per loop). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The label of the stage Step shows as the current one (bold). */
    static String stage(Step step) {
        // The four stage labels are checked in order; the first bold one is the current stage, and
        // null means none is bold.
        for (int id : new int[]{R.id.searching, R.id.fullfilling, R.id.delivering, R.id.delivered}) {
            TextView t = step.findViewById(id);
            if (t.getTypeface() != null && t.getTypeface().isBold()) return t.getText().toString();
        }
        return null;
    }

    /** The dialog fragment shown with this tag, once its view is up. */
    static View dialog(FragmentActivity a, String tag) throws Exception {
        // Both the fragment and its view must be present, because a shown dialog is committed
        // before its view is created.
        Host.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Pulls the list down while its next page, asked for by scrolling to the end, is on its way: page 1 alone comes back. */
    static void pullWhileNextPageLoads(Activity a, RecyclerView rows) throws Exception {
        // The first page's row count is noted before anything else, to compare with at the end.
        int first = rows.getAdapter().getItemCount();
        // Requests are held, so the page-2 request from the scroll and the refresh's page-1
        // request are both pending when released.
        Runnable release = Host.holdRequests();
        rows.scrollBy(0, 10000);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        release.run();
        // The list must end with the first page's count, so a page 2 that answers late is not
        // added to the refreshed list.
        Host.waitFor(() -> !swipe.isRefreshing() && rows.getAdapter().getItemCount() == first);
    }

    static RecyclerView list(Activity a) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycler);
        // Waits until at least one row has been laid out.
        Host.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void followsAnOrderFromSplash() throws Exception {
        // CALL_PHONE is granted first, so that once a driver is assigned the call button dials
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        int id = order("101", false);
        Activity home = Host.next(Robolectric.buildActivity(Splash.class).setup().get());
        RecyclerView menu = home.findViewById(R.id.base_menu);
        // Drawer item 1 opens RunningOrders once the drawer menu has filled.
        Host.waitFor(() -> menu.getChildCount() > 1);
        menu.getChildAt(1).performClick();
        RunningOrders running = Host.next(home);
        list(running).getChildAt(0).performClick();
        ActivityController<Step> c = Robolectric.buildActivity(Step.class, shadowOf(running).getNextStartedActivity()).setup();
        Step step = c.get();
        assertEquals("Awaiting store confirmation", stage(step));
        // A store order that is awaiting confirmation shows no call button.
        assertFalse(shown(step, R.id.call));

        move(id, "2");
        Host.waitFor(() -> "Preparing".equals(stage(step)));
        assertEquals("Contact store", text(step, R.id.driver));
        click(step, R.id.call);
        // At Preparing the call goes to the store, and the call dialog lists two phone numbers.
        assertEquals(2, ((RecyclerView) dialog(step, "calll").findViewById(R.id.recycler)).getAdapter().getItemCount());

        move(id, "3");
        Host.waitFor(() -> "On the way".equals(stage(step)));
        assertTrue(shown(step, R.id.time_container));
        click(step, R.id.call);
        // On the way, the time box shows and the call dials the driver's number.
        assertEquals("tel:01000000201", shadowOf(step).getNextStartedActivity().getDataString());

        Host.control("orderStatus", "order", "" + id, "status", "4");
        // The status was changed on the server only, with no push; pausing and resuming Step
        // reloads the order, which brings up the rating view.
        c.pause().resume();
        Host.waitFor(() -> shown(step, R.id.rating_view));
        assertEquals("Delivered", stage(step));
        assertTrue(shown(step, R.id.status_icon));

        // One invoice of 85.5 is added before the invoices dialog is opened.
        Host.control("invoice", "order", "" + id, "price", "85.5");
        click(step, R.id.check_invoices);
        View invoices = dialog(step, "InvoicesDialog");
        Host.waitFor(() -> ((RecyclerView) invoices.findViewById(R.id.recycler)).getChildCount() == 1);
        click(invoices, R.id.invoices_container);
        ((MaterialRatingBar) step.findViewById(R.id.simpleRatingBar)).setRating(5);
        click(step, R.id.rate);
        // Rating 5 stars finishes Step.
        Host.waitFor(step::isFinishing);
        RecyclerView drawer = running.findViewById(R.id.base_menu);
        Host.waitFor(() -> drawer.getChildCount() > 2);
        // Drawer item 2 opens PreviousOrders, where the delivered order heads the list.
        drawer.getChildAt(2).performClick();
        RecyclerView previous = list(Host.next(running));
        assertEquals("Order No. " + id, text(previous.getChildAt(0), R.id.order_id));
        assertEquals("Delivered", text(previous.getChildAt(0), R.id.order_status));
    }

    @Test
    public void statusRules() throws Exception {
        int id = order(null, false);
        Step step = step(id);
        // An order without a store starts by searching for a driver and can be cancelled.
        assertEquals("Searching for a driver", stage(step));
        assertTrue(shown(step, R.id.cancel));
        assertTrue("estimate 0: no countdown", shown(step, R.id.status_icon));
        move(order(null, false), "3");
        ShadowLooper.idleMainLooper();
        assertEquals("another order's push leaves it", 1, step.orderDetails.getOrd_status());
        move(id, "2");
        Host.waitFor(() -> "Preparing".equals(stage(step)));
        // Once the order is being prepared, cancel is gone and the call target is the courier.
        assertFalse(shown(step, R.id.cancel));
        assertEquals("Contact courier", text(step, R.id.driver));
        move(id, "5");
        Host.waitFor(step::isFinishing);
        // Status 5 closes Step with a toast saying the order was cancelled.
        assertEquals("This order was cancelled", ShadowToast.getTextOfLatestToast());

        Step store = step(order("101", false));
        OrderDetails noPhone = server(store.orderId);
        noPhone.getStore().setPhone(null);
        noPhone.getStore().setPhone2(null);
        // The server's copy is stripped of both phones and pushed, so Step holds a store with no
        // phones.
        push(noPhone);
        Host.waitFor(() -> store.orderDetails.getStore().getPhones().isEmpty());
        click(store, R.id.call);
        // With no phone to call, the call button starts nothing.
        assertEquals(null, shadowOf(store).getNextStartedActivity());

        ActivityController<Step> unknown = open(Step.class, "ORDERID", 999);
        // An unknown id, 999, shows the load error in a MessageDialog.
        assertEquals("Could not load the order", text(dialog(unknown.get(), "MessageDialog"), R.id.base_text));
        // Pausing and saving state while that dialog is up must not throw.
        unknown.pause().saveInstanceState(new Bundle());
    }

    @Test
    public void cancelsAnOrder() throws Exception {
        int id = order(null, false);
        Step step = step(id);
        click(step, R.id.cancel);
        // Cancel asks for confirmation in a MessageDialog, and the positive button confirms it.
        click(dialog(step, "MessageDialog"), R.id.base_positive);
        Host.waitFor(step::isFinishing);
        // Step returns the cancelled order, status 5, as its result, and the server holds status 5
        // too.
        assertEquals(5, ((OrderDetails) shadowOf(step).getResultIntent().getParcelableExtra("ORDER")).getOrd_status());
        assertEquals(5, server(id).getOrd_status());

        int taken = order(null, false);
        Step late = step(taken);
        // Status 2 is set on the server with no push, so Step still offers cancel but the server
        // refuses it.
        Host.control("orderStatus", "order", "" + taken, "status", "2");
        click(late, R.id.cancel);
        click(dialog(late, "MessageDialog"), R.id.base_positive);
        Host.waitFor(() -> "Could not cancel the order".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel leaves Step open.
        assertFalse(late.isFinishing());
        click(late, R.id.cancel);
        click(dialog(late, "MessageDialog"), R.id.base_negative);
        // The negative button of the same dialog opens Support.
        assertEquals(Support.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());

        // A server that answers with an error, then none at all.
        Host.stopBackend();
        // The backend is stopped, and a server on the port of base_url answers every request with
        // 500 and no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(late.getString(R.string.base_url)).getPort()), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            cancelFails(late);
        } finally {
            // stop runs in finally so the port is freed even if the check fails; the second
            // cancelFails then runs with nothing listening on it.
            failing.stop(0);
        }
        cancelFails(late);
    }

    /** Cancel and yes: the cancel fails, the progress goes and the user is told. */
    private static void cancelFails(Step step) throws Exception {
        // Counting toasts first lets the wait see a new toast even when the same text was already
        // shown.
        int toasts = ShadowToast.shownToastCount();
        click(step, R.id.cancel);
        click(dialog(step, "MessageDialog"), R.id.base_positive);
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Could not cancel the order", ShadowToast.getTextOfLatestToast());
        // The confirmation dialog is gone after the failure.
        assertNull(step.getSupportFragmentManager().findFragmentByTag("MessageDialog"));
        assertFalse(step.isFinishing());
    }

    @Test
    public void showsOrderDetails() throws Exception {
        int id = order("101", true);
        Step step = step(id);
        // One invoice of 85.5 is added so the Invoice screen has a price to show.
        Host.control("invoice", "order", "" + id, "price", "85.5");
        click(step, R.id.view_order);
        Invoice invoice = Host.next(step);
        // check_invoices appears once the Invoice screen has loaded the order.
        Host.waitFor(() -> shown(invoice, R.id.check_invoices));
        assertEquals("Order No. " + id, text(invoice, R.id.order_id));
        assertEquals("Two burgers", text(invoice, R.id.order_details));
        // For a store order, the client field shows the store's name.
        assertEquals("Burger House", text(invoice, R.id.client));
        assertTrue(text(invoice, R.id.price).contains("85.5"));
        assertTrue(text(invoice, R.id.address).contains("Makram Ebeid St."));
        RecyclerView images = invoice.findViewById(R.id.recycler_imgs);
        Host.waitFor(() -> images.getChildCount() == 1);
        click(images.getChildAt(0), R.id.attachment_image);
        Intent gallery = shadowOf(invoice).getNextStartedActivity();
        // The single attached image opens a gallery with one URL.
        assertEquals(1, gallery.getBundleExtra("data").getStringArrayList("data").size());
        SliderLayout image = Robolectric.buildActivity(ImageViewActivity.class, gallery).setup().get().findViewById(R.id.slider);
        // The image URL serves the byte 1 that was uploaded.
        assertArrayEquals(new byte[]{1}, media(invoice, image.getUrls().get(0)));
        Field player = Invoice.class.getDeclaredField("exoPlayer");
        player.setAccessible(true);
        // exoPlayer is private; its current item's URI serves the voice file's byte 2.
        assertArrayEquals(new byte[]{2}, media(invoice, ((Player) player.get(invoice)).getCurrentMediaItem().playbackProperties.uri.toString()));
        assertTrue(shown(invoice, R.id.seekbar_container));
        click(invoice, R.id.play);
        SeekBar seek = invoice.findViewById(R.id.seekbar);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 5, true);
        // A seek by the user to 5 shows 00:05.
        Host.waitFor(() -> "00:05".equals(text(invoice, R.id.play_time)));

        // Each redraw (as a refresh makes) lets the player before go; leaving ends the progress updates.
        ActivityController<Invoice> again = open(Invoice.class, "ORDER", server(id));
        // A second Invoice is built from the server's copy, and the player it has now is kept.
        ExoPlayer before = (ExoPlayer) player.get(again.get());
        again.get().showImgs();
        // showImgs is called as a refresh would, and the player kept before must have its playback
        // thread end.
        Host.waitFor(() -> !before.getPlaybackLooper().getThread().isAlive());
        click(again.get(), R.id.play);
        Field ticking = Invoice.class.getDeclaredField("handler");
        ticking.setAccessible(true);
        Handler ticks = (Handler) ticking.get(again.get());
        // handler is private; after play it has message 0 queued for progress updates.
        assertTrue(ticks.hasMessages(0));
        again.pause().stop().destroy();
        // Destroying the activity removes that queued message.
        assertFalse(ticks.hasMessages(0));

        // An order sent from the basket, passed with its id only: drawn from the server's copy.
        MultipartBody items = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("ta_cli_id", "1")
                .addFormDataPart("ta_addr_id", "1").addFormDataPart("ta_sto_id", "101")
                .addFormDataPart("items", "[{\"ta_store_item_id\":5001,\"ta_order_item_quantity\":2}]").build();
        OrderDetails bare = new OrderDetails();
        // Only the id is set on bare; the items part is a JSON array string, so two of item 5001
        // at 85.0 give the 170.0 EGP checked below.
        bare.setOrd_id(APIClient.getInstance().makeOrderItems(items).execute().body().getOrderId());
        Invoice second = open(Invoice.class, "ORDER", bare).get();
        RecyclerView rows = second.findViewById(R.id.recycler_items);
        Host.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("x2", text(rows.getChildAt(0), R.id.quantity));
        assertEquals("170.0 EGP", text(rows.getChildAt(0), R.id.total));
    }

    @Test
    public void showsInvoices() throws Exception {
        int id = order(null, false);
        Step step = step(id);
        click(step, R.id.check_invoices);
        View empty = dialog(step, "InvoicesDialog");
        // With no invoices, the dialog shows its empty view.
        Host.waitFor(() -> shown(empty, R.id.empty));
        ((DialogFragment) step.getSupportFragmentManager().findFragmentByTag("InvoicesDialog")).dismiss();
        // Waits for the dismissal to commit, so the next click opens a new dialog under the same
        // tag.
        Host.waitFor(() -> step.getSupportFragmentManager().findFragmentByTag("InvoicesDialog") == null);

        Host.control("invoice", "order", "" + id, "price", "40", "image", "invoices/1.jpg");
        Host.control("invoice", "order", "" + id, "price", "12.5", "image", "invoices/2.jpg");
        // Two invoices are added and then requests are made to fail, so the dialog opens on its
        // error view.
        offline();
        click(step, R.id.check_invoices);
        View d = dialog(step, "InvoicesDialog");
        Host.waitFor(() -> shown(d, R.id.error));
        online();
        // reload_text retries once requests work again.
        click(d, R.id.reload_text);
        RecyclerView rows = d.findViewById(R.id.recycler);
        Host.waitFor(() -> rows.getChildCount() == 2);
        // Row 1 is the 12.5 invoice; tapping it opens a gallery of both images at position 1.
        assertEquals("12.5 EGP", text(rows.getChildAt(1), R.id.price));
        rows.getChildAt(1).performClick();
        Bundle gallery = shadowOf(step).getNextStartedActivity().getBundleExtra("data");
        assertEquals(2, gallery.getStringArrayList("data").size());
        assertEquals(1, gallery.getInt("POSITION"));
    }

    @Test
    public void ratesADeliveredOrder() throws Exception {
        int id = order("101", false);
        Host.control("orderStatus", "order", "" + id, "status", "4");
        Step step = step(id);
        Host.waitFor(() -> shown(step, R.id.rating_view));
        click(step, R.id.rate);
        // Rating with no stars is refused with a toast, and no request is needed.
        assertEquals("Please give at least one star", ShadowToast.getTextOfLatestToast());
        ((MaterialRatingBar) step.findViewById(R.id.simpleRatingBar)).setRating(4);
        offline();
        click(step, R.id.rate);
        assertEquals("a failed rating is not done", "Error", ShadowToast.getTextOfLatestToast());
        // Offline, the rating fails with the toast Error and Step stays open.
        assertFalse(step.isFinishing());
        online();
        click(step, R.id.rate);
        Host.waitFor(step::isFinishing);
        assertEquals(106, shadowOf(step).getResultCode());
        // On success, Step finishes with result code 106 and the server holds the rating of 4.
        assertEquals(4, server(id).getOrd_rate());
    }

    @Test
    public void runningOrdersPageAndUpdate() throws Exception {
        int first = order(null, false), last = 0;
        // One driver order and ten store orders make eleven running orders; with ten rows to a
        // page, first ends up at position 10.
        for (int i = 0; i < 10; i++) last = order("102", false);
        offline();
        ActivityController<RunningOrders> c = Robolectric.buildActivity(RunningOrders.class).setup();
        RunningOrders running = c.get();
        // Opened offline, the list shows its error view.
        Host.waitFor(() -> shown(running, R.id.error));
        online();
        click(running, R.id.reload_text);
        RecyclerView rows = list(running);
        // Reloading once requests work again loads a first page of 10.
        assertEquals(10, rows.getAdapter().getItemCount());
        // A refresh while page 2 is on its way leaves 10 rows.
        pullWhileNextPageLoads(running, rows);
        rows.scrollBy(0, 10000);
        // A scroll to the end then loads the 11th row.
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        rows.scrollBy(0, 10000);
        Host.waitFor(() -> !((SwipeRefreshLayout) running.findViewById(R.id.swipe)).isRefreshing());
        // A further scroll at the end neither drops nor repeats rows.
        assertEquals("the end of the list keeps the rows", 11, rows.getAdapter().getItemCount());
        assertTrue(shown(running, R.id.recycler));

        move(first, "2");
        // While the list is resumed, a push changes the row's status.
        Host.waitFor(() -> "Preparing".equals(text(rows.findViewHolderForAdapterPosition(10).itemView, R.id.order_status)));
        c.pause();
        move(first, "3");
        ShadowLooper.idleMainLooper();
        // While the list is paused, a push is not drawn.
        assertEquals("Preparing", text(rows.findViewHolderForAdapterPosition(10).itemView, R.id.order_status));
        c.resume();
        // On resume, the status pushed during the pause appears.
        Host.waitFor(() -> "On the way".equals(text(rows.findViewHolderForAdapterPosition(10).itemView, R.id.order_status)));
        move(first, "2");
        Host.waitFor(() -> "Preparing".equals(text(rows.findViewHolderForAdapterPosition(10).itemView, R.id.order_status)));
        c.pause();
        move(last, "2");
        ShadowLooper.idleMainLooper();
        c.resume();
        // Idling for one second lets any delayed work run before the row is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("what came in an earlier pause is not applied again", "Preparing",
                text(rows.findViewHolderForAdapterPosition(10).itemView, R.id.order_status));
        rows.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The row opens Step for that order.
        assertEquals(first, ((Step) Host.next(running)).orderId);
    }

    @Test
    public void previousOrdersPullWhileAPageLoads() throws Exception {
        for (int i = 0; i < 11; i++)
            Host.control("orderStatus", "order", "" + order(null, false), "status", "5");
        PreviousOrders previous = Robolectric.buildActivity(PreviousOrders.class).setup().get();
        RecyclerView rows = list(previous);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        pullWhileNextPageLoads(previous, rows);
    }

    @Test
    public void previousOrdersReloadAfterARating() throws Exception {
        int delivered = order("101", false), cancelled = order(null, false);
        PreviousOrders none = Robolectric.buildActivity(PreviousOrders.class).setup().get();
        // With no finished orders yet, the list shows its empty view.
        Host.waitFor(() -> shown(none, R.id.empty));
        Host.control("orderStatus", "order", "" + delivered, "status", "4");
        PreviousOrders previous = Robolectric.buildActivity(PreviousOrders.class).setup().get();
        RecyclerView rows = list(previous);
        // The cancelled order becomes finished only after the list has loaded, so only a reload
        // can add it.
        Host.control("orderStatus", "order", "" + cancelled, "status", "5");

        rows.getChildAt(0).performClick();
        Step step = Host.next(previous);
        Intent toStep = step.getIntent();
        step.onBackPressed();
        shadowOf(previous).receiveResult(toStep, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        // Leaving Step with back and handing its result to the list does not start a refresh.
        assertFalse("no reload without a rating", ((SwipeRefreshLayout) previous.findViewById(R.id.swipe)).isRefreshing());

        // A second Step from the same intent is rated; its result makes the list reload and show
        // both orders.
        Step rating = Robolectric.buildActivity(Step.class, toStep).setup().get();
        Host.waitFor(() -> shown(rating, R.id.rating_view));
        ((MaterialRatingBar) rating.findViewById(R.id.simpleRatingBar)).setRating(5);
        click(rating, R.id.rate);
        Host.waitFor(rating::isFinishing);
        shadowOf(previous).receiveResult(toStep, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void stepBackupShowsEachStatus() throws Exception {
        int id = order(null, false);
        StepBackup backup = open(StepBackup.class, "ORDER", server(id)).get();
        FragmentManager fm = backup.getSupportFragmentManager();
        // A driver order that is still searching shows WaitingDriver.
        Host.waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof WaitingDriver);
        Fragment waiting = fm.findFragmentById(R.id.fragment_container);
        backup.onBackPressed();
        // Back is ignored on this screen.
        assertFalse(backup.isFinishing());
        Field sec = WaitingDriver.class.getDeclaredField("sec");
        sec.setAccessible(true);
        sec.setInt(waiting, 61);
        // Setting the private sec to 61 leads the timer to show 01:00.
        Host.waitFor(() -> "01:00".equals(text(waiting.getView(), R.id.timer)));
        move(order(null, false), "3");
        ShadowLooper.idleMainLooper();
        // A push for a different order leaves the same WaitingDriver in place.
        assertTrue("another order's push leaves it", fm.findFragmentById(R.id.fragment_container) == waiting);

        move(id, "2");
        Host.waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof Fullfilling);
        // Status 2 swaps in Fullfilling with its preparing text.
        assertEquals("The store is preparing your order", text(fm.findFragmentById(R.id.fragment_container).getView(), R.id.page_text));
        move(id, "3");
        Host.waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof OnTheWay);
        // OnTheWay shows the driver's name from the server's copy of the order.
        assertEquals("Ahmed", text(fm.findFragmentById(R.id.fragment_container).getView(), R.id.driver));
        click(fm.findFragmentById(R.id.fragment_container).getView(), R.id.call);
        ShadowActivity.PermissionsRequest asked = shadowOf(backup).getLastRequestedPermission();
        shadowOf(backup.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        backup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The call first asks for CALL_PHONE; once it is granted and the result is passed to the
        // activity, ACTION_CALL starts.
        assertEquals("granted, the driver is called", Intent.ACTION_CALL, shadowOf(backup).getNextStartedActivity().getAction());
        move(id, "4");
        Host.waitFor(() -> fm.findFragmentById(R.id.fragment_container) instanceof Delivered);
        View rate = fm.findFragmentById(R.id.fragment_container).getView();
        ((MaterialRatingBar) rate.findViewById(R.id.simpleRatingBar)).setRating(3);
        click(rate, R.id.confirm);
        assertEquals(BaseActivity.homeClass, Host.next(backup).getClass());
        // Confirming 3 stars opens homeClass, and the server holds the rating of 3.
        assertEquals(3, server(id).getOrd_rate());

        // Opened with the id alone, for an order already on its way.
        int onWay = order(null, false);
        Host.control("orderStatus", "order", "" + onWay, "status", "3");
        FragmentManager byId = open(StepBackup.class, "ORDERID", onWay).get().getSupportFragmentManager();
        // Opened with ORDERID alone, StepBackup loads the order and goes straight to OnTheWay.
        Host.waitFor(() -> byId.findFragmentById(R.id.fragment_container) instanceof OnTheWay);
    }

    @Test
    public void oldOrderDialogAndReport() throws Exception {
        int id = order(null, false);
        Host.control("invoice", "order", "" + id, "price", "40");
        Step step = step(id);
        ReportOrder.createInstance(id).show(step.getSupportFragmentManager(), "report");
        click(dialog(step, "report"), R.id.cancel);
        // ReportOrder's cancel button dismisses the dialog.
        Host.waitFor(() -> step.getSupportFragmentManager().findFragmentByTag("report") == null);

        OrderDialog_old.createInstance(server(id)).show(step.getSupportFragmentManager(), "order");
        View d = dialog(step, "order");
        assertEquals("Searching for a driver", text(d, R.id.order_status));
        // The old dialog shows the status and, since the order has an invoice of 40, the ok
        // button.
        assertTrue("an order with invoices offers them", shown(d, R.id.ok));
        click(d, R.id.ok);
        Fragment old = step.getSupportFragmentManager().findFragmentByTag("order");
        // ok opens the invoices dialog as a child fragment of the old dialog.
        Host.waitFor(() -> old.getChildFragmentManager().findFragmentByTag("InvoicesDialog") != null);
        click(d, R.id.cancel);
        Host.waitFor(step::isFinishing);
        // The old dialog's cancel cancels the order on the server and finishes Step.
        assertEquals(5, server(id).getOrd_status());
    }
}
