/*
 * Takes saved, not yet sent, orders through the screens: an order is saved from MakeOrder,
 * reopened from SavedOrders, edited with its attachments changed, saved again, then sent and
 * opened in Step. A second test fills the saved list past one page to check paging, row reuse and
 * removal. After each step the test reads the stored order back by id through stored, so the
 * checks cover what the server kept as well as what the screens show. setUp starts Host and signs
 * in, keeping the user id for the direct API calls, and Host.next is used to reach the screen each
 * click opens.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.activity.SavedOrders;
import me.hashcode.tawseel.activity.Splash;
import me.hashcode.tawseel.activity.Step;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;

import okhttp3.MultipartBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J12: save for later, the saved list with paging, edit with the server images, update, send, remove. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedOrdersJobsTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        Host.start();
        user = Host.signIn().getUser_id();
    }

    @Test
    public void savedOrderIsEditedWithItsServerImagesThenSent() throws Exception {
        Activity home = Host.next(Robolectric.buildActivity(Splash.class).setup().get());
        home.findViewById(R.id.make_order).performClick();
        MakeOrder order = Host.next(home);
        ((EditText) order.findViewById(R.id.order_text)).setText("Milk");
        OrderJobsTest.pick(order, OrderJobsTest.image("a"));
        order.findViewById(R.id.save_order).performClick();
        SavedOrders saved = Host.next(order);
        // The test relies on the first saved order having id 1000; its first image id is kept to
        // show later that the replacement image is a different one.
        int first = stored(1000).getImages().get(0).getImageID();

        // Editing must refill the text from the saved order and show its server image as the
        // strip's first row.
        MakeOrder edit = edit(saved);
        assertEquals("Milk", ((TextView) edit.findViewById(R.id.order_text)).getText().toString());
        RecyclerView strip = edit.findViewById(R.id.attachments);
        Host.waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        // Removing the server image and picking image "b" leaves one attachment, so after saving,
        // the stored order has one image whose id differs from the first.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_attachment).performClick();
        OrderJobsTest.pick(edit, OrderJobsTest.image("b"));
        ((EditText) edit.findViewById(R.id.order_text)).setText("Milk and bread");
        edit.findViewById(R.id.save_order).performClick();
        saved = Host.next(edit);
        OrderDetails updated = stored(1000);
        assertEquals("Milk and bread", updated.getOrd_detail());
        assertEquals(1, updated.getImages().size());
        assertNotEquals(first, updated.getImages().get(0).getImageID());

        MakeOrder edited = edit(saved);
        // The reopened strip shows 2 items for the one stored image, and the recreated screen must
        // keep that count.
        assertEquals(2, ((RecyclerView) edited.findViewById(R.id.attachments)).getAdapter().getItemCount());
        edited.recreate(); // as a language switch does: the server image is not doubled
        // recreate replaces the activity later, so the new instance is found through
        // BaseActivity.getInstance once it is no longer the old one.
        Host.waitFor(() -> BaseActivity.getInstance() != edited);
        MakeOrder again = (MakeOrder) BaseActivity.getInstance();
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.attachments)).getAdapter().getItemCount());
        // Sending from the edit screen reuses saved order 1000: Step gets ORDERID 1000, the stored
        // status becomes 1, and the image id stays the one from the update, still a single image.
        again.findViewById(R.id.make_order).performClick();
        Step step = Host.next(again);
        assertEquals(1000, step.getIntent().getBundleExtra("data").getInt("ORDERID"));
        OrderDetails sent = stored(1000);
        assertEquals(1, sent.getOrd_status());
        assertEquals(updated.getImages().get(0).getImageID(), sent.getImages().get(0).getImageID());
        assertEquals(1, sent.getImages().size());
    }

    @Test
    public void savedListPagesAndRowGoesOnlyWhenTheServerAgrees() throws Exception {
        // Eleven orders are one more than the first page of 10 awaited below, so the 11th list
        // item appears only after scrolling to the end loads the next page.
        for (int i = 1; i <= 11; i++) {
            MultipartBody.Builder order = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("ta_cli_id", user)
                    .addFormDataPart("ta_addr_id", "1").addFormDataPart("ta_ord_detail", "Order " + i);
            if (i == 11) // the newest, on top: its row is used again lower down once scrolled away
                order.addFormDataPart("ta_sto_id", "101");
            APIClient.getInstance().saveOrder(order.build()).execute();
        }
        SavedOrders saved = Robolectric.buildActivity(SavedOrders.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.recycler);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        list.scrollBy(0, 100000);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Only the row showing "Order 11" may show a store name, so a reused row must clear the
        // name it showed before.
        for (int row = 0; row < list.getChildCount(); row++) {
            View shown = list.getChildAt(row);
            assertEquals(text(shown, R.id.order_text).equals("Order 11") ? "Burger House" : "", text(shown, R.id.store_name));
        }

        // Deleting one saved order directly on the server makes the first row's removal fail
        // there, so the list keeps 11; the second row's removal succeeds, leaving 10 on screen and
        // 11 - 2 = 9 on the server.
        APIClient.getInstance().removeSaved(user, "1010").blockingGet();
        remove(saved, list, 0);
        assertEquals(11, list.getAdapter().getItemCount());
        remove(saved, list, 1);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Order deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(9, APIClient.getInstance().getSaved(user, 1).blockingGet().getData().getData().size());
    }

    /** Opens the first saved row in MakeOrder. */
    private static MakeOrder edit(SavedOrders saved) throws Exception {
        // The list loads asynchronously, so the first row's holder is awaited before its edit
        // button is clicked.
        RecyclerView list = saved.findViewById(R.id.recycler);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit).performClick();
        return Host.next(saved);
    }

    /** Taps a row's remove, confirms, and waits for the server's answer. */
    private static void remove(SavedOrders saved, RecyclerView list, int row) throws Exception {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.scrollToPosition(row);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.remove).performClick();
        // The confirmation dialog is found by its "MessageDialog" tag; its disappearance is taken
        // as the sign that the server has answered.
        OrderJobsTest.dialog(saved, "MessageDialog").getView().findViewById(R.id.base_positive).performClick();
        Host.waitFor(() -> OrderJobsTest.dialog(saved, "MessageDialog") == null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs synchronously and returns the order as the server now stores it.
     */
    private static OrderDetails stored(int id) throws Exception {
        return APIClient.getInstance().getOrderDetails(id).execute().body().getOrder();
    }
}
