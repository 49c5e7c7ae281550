/*
 * Drives the order screen, MakeOrder, under Robolectric against the in-process backend that Host
 * starts, and then checks what the server stored. Each test begins in setUp from a backend reset
 * to its seed and a signed-in seed user whose addresses are saved. The UI steps go through the
 * static helpers at the end: click and pick run the main looper after acting, record waits on a
 * growing file, and dialog flushes fragment transactions. Results are read back through sent,
 * which looks up the order Step was opened for, and through fetch, which downloads uploaded files
 * from the base URL.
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
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import me.hashcode.tawseel.activity.Add_Address;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.activity.Splash;
import me.hashcode.tawseel.activity.Step;
import me.hashcode.tawseel.activity.StoreDetailsNew;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.utils.FileHelper;
import me.hashcode.tawseel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J11: MakeOrder's text, images (Pix), voice note (omrecorder, ExoPlayer) and makeOrder upload, and its refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest {
    @Before
    public void setUp() throws Exception {
        // Must come before signIn, which calls the control API at the base URL that start reads.
        Host.start();
        Host.signIn();
        // Granted on the application's shadow so the record taps in these tests have microphone
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void orderWithTwoImagesAndVoiceFromHomeReachesTheServer() throws Exception {
        // Splash starts the home screen on its own; Host.next waits for that start and builds the
        // activity it names.
        Activity home = Host.next(Robolectric.buildActivity(Splash.class).setup().get());
        home.findViewById(R.id.make_order).performClick();
        MakeOrder order = Host.next(home);
        ((EditText) order.findViewById(R.id.order_text)).setText("Two bottles of water");
        pick(order, image("a"), image("b"), image("c"));
        RecyclerView strip = order.findViewById(R.id.attachments);
        // Three picks give four strip items: the strip holds one entry more than the images it
        // shows.
        assertEquals(4, strip.getAdapter().getItemCount());

        strip.performClick();
        DialogFragment attachments = dialog(order, "attachments");
        RecyclerView grid = attachments.getView().findViewById(R.id.recycler);
        // The dialog's grid lays out its rows on the main looper, so the first row's holder is
        // null until the looper has run.
        Host.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        View removed = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_attachment);
        removed.performClick();
        // After both taps the strip drops from 4 to 3, so the tap on a row already being removed
        // must not remove a second image.
        removed.performClick(); // a second tap as the row goes
        assertEquals(3, strip.getAdapter().getItemCount());
        attachments.dismiss();

        File voice = record(order);
        click(order, R.id.play);
        SeekBar seekbar = order.findViewById(R.id.seekbar);
        // The seek bar's max becomes at least 1 only once playback has a duration, which shows the
        // player actually started.
        Host.waitFor(() -> seekbar.getMax() >= 1);
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) order.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());

        order.findViewById(R.id.make_order).performClick();
        TextView progress = dialog(order, "MessageDialog").getView().findViewById(R.id.base_text);
        Step step = Host.next(order);
        // By the time Step opens, the progress dialog has already shown the upload as complete.
        assertEquals(order.getString(R.string.making_order) + " 100%", progress.getText().toString());
        OrderDetails sent = sent(step);
        assertEquals("Two bottles of water", sent.getOrd_detail());
        assertEquals(2, sent.getImages().size());
        for (FileHelper image : sent.getImages())
            assertEquals((byte) 0xD8, fetch(image.getPath())[1]);
        // The voice note, unlike the images, must reach the server byte for byte as it was
        // recorded.
        assertArrayEquals(Files.readAllBytes(voice.toPath()), fetch(sent.getTa_ord_voice()));
    }

    @Test
    public void storeOrderFromItsPageCarriesTheStoreAndShipping() throws Exception {
        Bundle data = new Bundle();
        // Builds the same bundle StoreDetailsNew is normally opened with: store 101 from the seed
        // and the user's first saved address.
        data.putParcelable("KEY_STORE", APIClient.getInstance().getStoreDetails(101).blockingGet().getStore());
        data.putParcelable("KEY_ADDRESS", AddressesResponse.readAddresses().getAddresses().get(0));
        StoreDetailsNew page = Robolectric.buildActivity(StoreDetailsNew.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreDetailsNew.class).putExtra("data", data)).setup().get();
        page.findViewById(R.id.make_order).performClick();
        MakeOrder order = Host.next(page);
        assertEquals("15.0 EGP", ((TextView) order.findViewById(R.id.shipping)).getText().toString());
        ((EditText) order.findViewById(R.id.order_text)).setText("Two classic burgers");
        order.findViewById(R.id.make_order).performClick();
        OrderDetails sent = sent(Host.next(order));
        assertEquals("101", sent.getTa_sto_id());
        // The screen shows the price with a currency suffix, but the order carries the bare
        // number.
        assertEquals("15.0", sent.getOrd_shippingPrice());
    }

    @Test
    public void emptyUncoveredAndStoppedOrdersAreRefused() throws Exception {
        MakeOrder order = Robolectric.buildActivity(MakeOrder.class).setup().get();
        click(order, R.id.record);
        // Recording and then removing leaves the screen with no voice note, so the order below has
        // neither text nor images nor voice.
        click(order, R.id.remove);
        Utils.saveSharedPrefrences("GSteps", "1");
        click(order, R.id.make_order);
        assertEquals(order.getString(R.string.order_have_no_data), ShadowToast.getTextOfLatestToast());
        // The refusal also resets GSteps from the "1" set just above to "0".
        assertEquals("0", Utils.getSharedPrefrences("GSteps", "1"));
        pick(order, image("a"));
        click(order, R.id.make_order);
        // A single image with no text or voice is enough for the order to go through.
        assertTrue(Host.next(order) instanceof Step);

        Bundle data = new Bundle();
        data.putParcelable("KEY_STORE", APIClient.getInstance().getStoreDetails(103).blockingGet().getStore());
        data.putParcelable("KEY_ADDRESS", AddressesResponse.readAddresses().getAddresses().get(0));
        order = Robolectric.buildActivity(MakeOrder.class, new Intent().putExtra("data", data)).setup().get();
        ((EditText) order.findViewById(R.id.order_text)).setText("Apples");
        click(order, R.id.make_order);
        // Store 103 has text to send but is refused, because it does not deliver to the first
        // saved address.
        assertEquals(order.getString(R.string.store_dont_deliver_to_address), ShadowToast.getTextOfLatestToast());

        Host.control("setting", "key", "stop_driver_order", "value", "1");
        MakeOrder stopped = Robolectric.buildActivity(MakeOrder.class).setup().get();
        // The screen already exists when the setting changes on the server, so updateSettings is
        // called to fetch it again before the button label can change.
        stopped.updateSettings();
        TextView button = stopped.findViewById(R.id.make_order);
        Host.waitFor(() -> stopped.getString(R.string.make_order_not_available).contentEquals(button.getText()));
        ((EditText) stopped.findViewById(R.id.order_text)).setText("Apples");
        click(stopped, R.id.make_order);
        // Tapping the disabled button shows no progress dialog, and the server holds no order
        // under 1001 afterward.
        assertNull(dialog(stopped, "MessageDialog"));
        assertNull(APIClient.getInstance().getOrderDetails(1001).execute().body().getOrder());
    }

    @Test
    public void picksAddEachImageOnceAndSurviveAddingAnAddress() throws Exception {
        MakeOrder order = Robolectric.buildActivity(MakeOrder.class).setup().get();
        RecyclerView strip = order.findViewById(R.id.attachments);
        // A one-element array lets the anonymous observer record the start of the latest
        // insertion.
        int[] inserted = {-1};
        strip.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        String a = image("a");
        pick(order, a);
        assertEquals(0, inserted[0]);
        pick(order, a, image("b"));
        // Picking a again together with b inserts only b, at position 1. Both fileHelpers and the
        // strip count three: the two distinct images plus the extra entry.
        assertEquals(1, inserted[0]);
        assertEquals(3, order.fileHelpers.size());
        assertEquals(3, strip.getAdapter().getItemCount());

        Spinner addresses = order.findViewById(R.id.addresses);
        // The last spinner entry starts Add_Address for a result instead of selecting an address.
        addresses.setSelection(addresses.getCount() - 1);
        Host.waitFor(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult addAddress = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Add_Address.class.getName(), addAddress.intent.getComponent().getClassName());
        shadowOf(order).receiveResult(addAddress.intent, Activity.RESULT_OK, new Intent());
        // Returning from adding an address must leave the picked images in place.
        assertEquals(3, strip.getAdapter().getItemCount());

        pick(order);
        // An empty pick is the whole new selection, so the strip is left with only its extra
        // entry.
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    /** Recording again lets the player before go; leaving while the note plays ends its progress updates. */
    @Test
    public void voicePlayersAreLetGo() throws Exception {
        // The controller is kept so that the activity can be paused, stopped and destroyed at the
        // end of the test.
        ActivityController<MakeOrder> c = Robolectric.buildActivity(MakeOrder.class).setup();
        MakeOrder order = c.get();
        record(order);
        ExoPlayer first = (ExoPlayer) field(order, "exoPlayer");
        click(order, R.id.remove);
        record(order);
        // The first player's playback thread ending shows that recording again released it.
        Host.waitFor(() -> !first.getPlaybackLooper().getThread().isAlive());
        click(order, R.id.play);
        Handler ticks = (Handler) field(order, "handler");
        // While the note plays, the handler keeps a message with what 0 queued for progress
        // updates.
        assertTrue(ticks.hasMessages(0));
        c.pause().stop().destroy();
        assertFalse(ticks.hasMessages(0));
    }

    private static Object field(MakeOrder order, String name) throws Exception {
        // getDeclaredField finds only fields declared on MakeOrder itself, and setAccessible lets
        // private ones be read.
        Field field = MakeOrder.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(order);
    }

    /** Records a voice note of a second or more: record, wait, record again to stop. */
    static File record(MakeOrder order) throws Exception {
        TextView time = order.findViewById(R.id.record_time);
        // The file MakeOrder records to in its cache directory; the caller gets it back to compare
        // with the upload.
        File voice = new File(order.getCacheDir(), "tawseel.mp3");
        click(order, R.id.record);
        // Both conditions must hold: the file has grown past 150,000 bytes and the timer no longer
        // reads 00:00.
        Host.waitFor(() -> voice.length() > 150_000 && !"00:00".contentEquals(time.getText()));
        click(order, R.id.record);
        return voice;
    }

    /** Clicks a view, then lets the main looper run (which also re-enables ButterKnife's debounced clicks). */
    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // With a condition that is already true, waitFor skips its loop and idles the main looper
        // once, which runs everything already posted.
        Host.waitFor(() -> true);
    }

    /** Opens the picker and answers for Pix with these paths as the whole selection. */
    static void pick(Activity order, String... paths) throws Exception {
        click(order, R.id.add_attachment);
        // Pops the plain start record of the picker so that a later Host.next does not return it
        // as the next screen.
        shadowOf(order).getNextStartedActivity();
        // Answers the for-result request the picker was opened with, so the result reaches
        // MakeOrder under that request's code.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList(paths))));
        Host.waitFor(() -> true);
    }

    /** A small PNG in the cache, as the picker leaves it. */
    static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A 40 by 30 bitmap filled with one opaque colour and saved as PNG, a real image file for
        // the app to decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The dialog the screen shows now under this tag. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        // A dialog shown through a transaction is found by its tag only after pending transactions
        // run; if no dialog has that tag, the result is null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The order that Step was opened for, as the server stores it. */
    static OrderDetails sent(Activity step) throws Exception {
        // Step's intent carries the order id under ORDERID in its "data" bundle. execute() makes
        // the call synchronously on this thread.
        return APIClient.getInstance().getOrderDetails(step.getIntent().getBundleExtra("data").getInt("ORDERID")).execute().body().getOrder();
    }

    static byte[] fetch(String path) throws Exception {
        // The path the server stored is relative and resolved against the app's base URL. The
        // whole response body is read into memory.
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
