/*
 * Opens every activity of the app's package listed in its manifest, each with an Intent whose
 * "data" extra holds the Bundle that screen is given. Each must not be finishing and must show a
 * content view of non-zero size. The fixtures come from a signed-in Host session: the first saved
 * address, store 101's details, a new order to that store, the store's first menu item and its
 * image URLs. Screens left out of the map get an empty Bundle, and the final count pins how many
 * app activities were opened.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.hashcode.tawseel.activity.*;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the manifest opens, with the "data" its callers pass, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyScreenOpens() throws Exception {
        Host.start();
        UserDetails user = Host.signIn();
        // The first address saved locally for the signed-in user serves every screen that takes
        // KEY_ADDRESS.
        Address address = AddressesResponse.readAddresses().getAddresses().get(0);
        Store store = APIClient.getInstance().getStoreDetails(101).blockingGet().getStore();
        // A real order to store 101 gives Step its ORDERID and the order details passed as
        // "ORDER".
        int id = APIClient.getInstance().makeOrderCall(new FormBody.Builder().add("ta_cli_id", user.getUser_id())
                .add("ta_addr_id", "" + address.getAddr_id()).add("ta_sto_id", "101").add("ta_ord_detail", "Two burgers")
                .build()).execute().body().getOrderId();
        OrderDetails order = APIClient.getInstance().getOrderDetails("" + id).blockingGet().getOrder();
        StoreItem item = store.getStore_category().get(0).getItems().get(0);
        StoreItem.addItem(item);
        ArrayList<String> menu = new ArrayList<>();
        for (Store.Image image : store.getImagesArray())
            menu.add(image.getImage());

        // Keys are classes, so each manifest entry is matched after Class.forName loads it.
        Map<Class<?>, Bundle> screens = new HashMap<>();
        screens.put(Intro.class, data("userDetails", user));
        screens.put(Register.class, data("userDetails", user));
        screens.put(MessageActivity.class, data("userDetails", user));
        screens.put(Home.class, data("userDetails", user));
        screens.put(HomeBasic.class, data("userDetails", user));
        screens.put(Addresses.class, data("KEY_ADDRESS", address));
        screens.put(Add_Address.class, data("KEY_ADDRESS", address));
        screens.put(Stores.class, data("KEY_ADDRESS", address));
        screens.put(StoreDetailsNew.class, data("KEY_STORE", store, "KEY_ADDRESS", address));
        screens.put(Cart.class, data("KEY_STORE", store, "KEY_ADDRESS", address));
        screens.put(MakeOrder.class, data("KEY_STORE", store, "KEY_ADDRESS", address));
        screens.put(StoreItemDetails.class, data("KEY_STORE_ITEM", item));
        screens.put(ImageActivity.class, data("sExtra", item.getImage()));
        screens.put(ImageViewActivity.class, data("data", menu, "POSITION", 1));
        screens.put(Step.class, data("ORDERID", id, "KEY_STORE", store, "ORDER", order));
        screens.put(StepBackup.class, data("ORDER", order, "boolean", true));
        screens.put(Invoice.class, data("ORDER", order));
        screens.put(SelectAddress.class, data("KEY_ADDRESS", address, "ORDER", order));

        Context context = RuntimeEnvironment.getApplication();
        int opened = 0;
        // GET_ACTIVITIES fills in the manifest's activities; entries outside the app's package,
        // such as library screens, are skipped.
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith(context.getPackageName()))
                continue;
            // asSubclass throws ClassCastException for a listed class that is not an Activity,
            // which fails the test.
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Bundle data = screens.containsKey(cls) ? screens.get(cls) : new Bundle();
            // setup runs the activity through create, start, resume and becoming visible, so its
            // views get measured.
            Activity activity = Robolectric.buildActivity(cls, new Intent(context, cls).putExtra("data", data)).setup().get();
            // The first child of android.R.id.content is the root of the screen's own layout, so a
            // non-zero size shows the layout was inflated and laid out.
            View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertFalse(info.name, activity.isFinishing());
            assertTrue(info.name, content.getWidth() > 0 && content.getHeight() > 0);
            // A one-element array lets the lambda count; the condition turns true on its 11th
            // call, giving ten passes of waiting before the next screen.
            int[] passes = {0};
            Host.waitFor(() -> ++passes[0] > 10); // lets the first answers of the backend arrive
            opened++;
        }
        // 28 app activities must open, so adding or removing one changes this number.
        assertEquals(28, opened);
    }

    /**
     * Takes alternating keys and values and picks the putter by the value's type, Parcelable
     * first; any other value is cast to a string list. For example, data("ORDER", order,
     * "boolean", true) puts a Parcelable and a boolean.
     */
    private static Bundle data(Object... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String k = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof Parcelable)
                b.putParcelable(k, (Parcelable) v);
            else if (v instanceof String)
                b.putString(k, (String) v);
            else if (v instanceof Integer)
                b.putInt(k, (Integer) v);
            else if (v instanceof Boolean)
                b.putBoolean(k, (Boolean) v);
            else
                b.putStringArrayList(k, (ArrayList<String>) v);
        }
        return b;
    }
}
