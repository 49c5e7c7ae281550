/*
 * Drives Splash into Home and HomeBasic, the area store list, the guide with its offer dialog, the
 * ordering switches, and the older Stores screen, each against the backend Host starts with the
 * seed user signed in. Its static helpers are also used by the other test classes: they reach Home
 * from Splash, find a view by its text and tap it as a user would, read and page RecyclerView
 * rows, check started intents, and hand a settings message to the app's messaging service.
 * Settings and page size are changed through Host.control before the screen under test opens, or
 * pushed to a screen that is already running.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.hashcode.tawseel.activity.Add_Address;
import me.hashcode.tawseel.activity.Addresses;
import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.Home;
import me.hashcode.tawseel.activity.HomeBasic;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.activity.MyAccount;
import me.hashcode.tawseel.activity.Splash;
import me.hashcode.tawseel.activity.StoreDetailsNew;
import me.hashcode.tawseel.activity.Stores;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.firebase.MyFirebaseMessagingService;

import okhttp3.MultipartBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** J6, J7, J28, J29 and the older Stores list, from Splash with the seed user signed in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * Runs before each test: start, sign in, and set the screen the app treats as home.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signIn();
        // homeClass is static, so it is set back to Home before each test whatever an earlier test
        // left in it.
        BaseActivity.homeClass = Home.class;
    }

    static <T extends Activity> T home() throws Exception {
        // Builds Splash and returns the activity it moves on to, typed as the caller wants, so the
        // same call can give Home or HomeBasic.
        return Host.next(Robolectric.buildActivity(Splash.class).setup().get());
    }

    /** The first view under root showing exactly this text. */
    static View find(View root, String text) {
        // contentEquals compares the TextView's CharSequence with the wanted string as a whole, so
        // a partial match does not count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        // Depth-first in child order, so the first match in layout order is the one returned.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        // null when nothing under root shows the text; callers wait on it or assert it.
        return null;
    }

    /** Taps the text, as a user does: the nearest view that handles taps gets it. */
    static void click(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The text may only appear after a request returns, so the helper waits for it before
        // searching again.
        Host.waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        // Climbs from the matched text to the nearest ancestor with a click listener, for example
        // from a store name up to its row.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        tap(view);
    }

    /** A tap; the looper then runs, as between two taps of a user. */
    static void tap(View view) {
        view.performClick();
        // performClick runs the listener at once; idling the main looper then runs whatever the
        // listener posted, such as fragment commits.
        ShadowLooper.idleMainLooper();
    }

    /** The names on the list's rows, in order. */
    static String rows(RecyclerView list) {
        // Only children laid out now are read, so the result lists the visible rows, not
        // everything in the adapter.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return String.join(",", names);
    }

    /** A fling to the end of the list, as the list's scroll listeners see it. */
    @SuppressWarnings("unchecked")
    static void scrollToEnd(RecyclerView list) throws Exception {
        // mScrollListeners is RecyclerView's private list of listeners added with
        // addOnScrollListener; reading it by reflection lets a scroll be reported without laying
        // out a real scroll.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // The listener list is copied before calling, so a listener that adds or removes listeners
        // does not disturb the loop; each one gets onScrolled with dy 100.
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(list)))
            l.onScrolled(list, 0, 100);
    }

    static Intent started(Activity from, Class<?> cls) {
        // Takes the next started intent off the queue and checks its class; a null intent fails
        // here with a NullPointerException, not with an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The settings push (code 21) with the stand-in's settings as the control API returned them. */
    static void push(JsonObject settings) {
        // Robolectric creates the service so it has a context, and the message is handed straight
        // to onMessageReceived with the settings JSON as its payload.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("code", "21").addData("payload", settings.toString()).build());
    }

    @Test
    public void homeListsTheAreaStoresByChipSearchAndPage() throws Exception {
        // A page size of 1 makes each scroll to the end bring one more store: first Burger House,
        // then Care Pharmacy, then nothing.
        Host.control("pageSize", "size", "1");
        Home home = home();
        RecyclerView list = home.findViewById(R.id.stores_recycler);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe);
        // The refresh must have ended as well, so the next scroll does not arrive while a page is
        // still loading.
        Host.waitFor(() -> rows(list).equals("Burger House") && !swipe.isRefreshing());
        scrollToEnd(list);
        Host.waitFor(() -> rows(list).equals("Burger House,Care Pharmacy") && !swipe.isRefreshing());
        scrollToEnd(list);
        // The third scroll finds no more stores, so only the end of the refresh is awaited.
        Host.waitFor(() -> !swipe.isRefreshing());
        // The Pharmacies chip narrows the list to the pharmacy, and All widens it again.
        click(home, "Pharmacies");
        Host.waitFor(() -> rows(list).equals("Care Pharmacy"));
        click(home, "All");
        EditText search = home.findViewById(R.id.search);
        search.setText("care");
        // The search runs on the IME search action; "care" matches Care Pharmacy whatever the
        // case.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> rows(list).equals("Care Pharmacy"));
        search.setText("");
        // Clearing the text reloads the first page with one row, and the next scroll brings the
        // second.
        Host.waitFor(() -> rows(list).equals("Burger House") && !swipe.isRefreshing());
        scrollToEnd(list);
        Host.waitFor(() -> rows(list).equals("Burger House,Care Pharmacy"));

        tap(home.findViewById(R.id.make_order));
        // MakeOrder receives the selected address, id 1.
        assertEquals(1, ((Address) started(home, MakeOrder.class).getBundleExtra("data").getParcelable("KEY_ADDRESS")).getAddr_id());
        click(home, "Care Pharmacy");
        assertEquals(102, ((Store) started(home, StoreDetailsNew.class).getBundleExtra("data").getParcelable("KEY_STORE")).getId());
        Spinner addresses = home.findViewById(R.id.addresses);
        // The last spinner entry opens Add_Address instead of selecting an address; false selects
        // it without animation.
        addresses.setSelection(addresses.getCount() - 1, false);
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        started(home, Add_Address.class);
    }

    @Test
    public void theAddressAreaDecidesTheStoresAndTheirFees() throws Exception {
        // A second address, Work in area 21, is added through the API and saved with saveAddresses
        // before Home opens, so the spinner has two entries.
        APIClient.getInstance().addUserAddress(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ta_cli_id", "1").addFormDataPart("ta_ar_id", "21").addFormDataPart("ta_addr_name", "Work")
                .addFormDataPart("ta_addr_street", "Tahrir St.").build()).execute().body().saveAddresses();
        Home home = home();
        RecyclerView list = home.findViewById(R.id.stores_recycler);
        Host.waitFor(() -> rows(list).equals("Burger House,Care Pharmacy"));
        // In the first address's area both stores show, one with a fee of 15.0 and one with 10.0.
        assertTrue(find(list, "15.0 EGP") != null && find(list, "10.0 EGP") != null);
        ((Spinner) home.findViewById(R.id.addresses)).setSelection(1, false);
        // Selecting the Work address reloads the list for its area: only Fresh Market, with a fee
        // of 12.0 and 40 min.
        Host.waitFor(() -> rows(list).equals("Fresh Market"));
        assertTrue(find(list, "12.0 EGP") != null && find(list, "40  min") != null);
    }

    @Test
    public void basicModeIsKeptAndOpensOrderAddressesAndAccount() throws Exception {
        Home home = home();
        tap(home.findViewById(R.id.toogle));
        tap(home.findViewById(R.id.basic_mode));
        // Choosing basic mode starts HomeBasic.
        HomeBasic basic = Host.next(home);
        tap(basic.findViewById(R.id.make_order));
        // MakeOrder opened from basic mode receives an empty data bundle, with no address or
        // store.
        assertTrue(started(basic, MakeOrder.class).getBundleExtra("data").isEmpty());
        tap(basic.findViewById(R.id.addresses));
        started(basic, Addresses.class);
        click(basic, "My account");
        started(basic, MyAccount.class);

        // A new Splash run now leads to HomeBasic, so the mode choice was kept.
        basic = home();
        tap(basic.findViewById(R.id.advanced_view));
        assertTrue(Host.next(basic) instanceof Home);
        // advanced_view goes back to Home, and the next Splash run then leads to Home again.
        assertTrue(home() instanceof Home);
    }

    @Test
    public void theGuideLeadsOnceToTheFreeDeliveryOffer() throws Exception {
        Home home = home();
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The guide is the last child added to the decor view.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideView);
        tap(guide);
        // Tapping the guide leads to the dialog tagged OfferDialog.
        Host.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("OfferDialog") != null);
        DialogFragment offer = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("OfferDialog");
        assertTrue(((TextView) offer.getDialog().findViewById(R.id.free_shipping)).getText().toString().contains("first 2 orders"));
        tap(offer.getDialog().findViewById(R.id.get_offer));
        // The offer's button opens MakeOrder with an empty bundle.
        assertTrue(started(home, MakeOrder.class).getBundleExtra("data").isEmpty());

        ViewGroup again = (ViewGroup) home().getWindow().getDecorView();
        // A second Splash run adds no guide, so the guide is shown once.
        assertTrue(!(again.getChildAt(again.getChildCount() - 1) instanceof GuideView));
    }

    @Test
    public void stopSwitchesAndWorkingHoursRefuseOrderingUntilTheyChange() throws Exception {
        // Delivery orders are switched off before Home opens.
        Host.control("setting", "key", "stop_driver_order", "value", "1");
        Home home = home();
        TextView makeOrder = home.findViewById(R.id.make_order);
        TextView message = home.findViewById(R.id.message);
        assertEquals("Ordering is not available now", makeOrder.getText().toString());
        assertEquals("Delivery is paused for now", message.getText().toString());
        tap(makeOrder);
        // While delivery is paused, the order button starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Host.control("setting", "key", "stop_driver_order", "value", "0");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Working hours from one to two hours ahead, mod 24, mean the app is closed now; only the
        // last change is pushed, with all the settings Host.control returned.
        Host.control("setting", "key", "app_work_from", "value", "" + (hour + 1) % 24);
        push(Host.control("setting", "key", "app_work_to", "value", "" + (hour + 2) % 24));
        // The push changes the running Home without restarting it.
        Host.waitFor(() -> "We are closed now".contentEquals(message.getText()));
        tap(makeOrder);
        assertNull(shadowOf(home).getNextStartedActivity());

        Host.control("setting", "key", "app_work_to", "value", "" + (hour + 1) % 24);
        // With from and to both at hour + 1 the test expects ordering to be open again; here
        // updateSettings is called directly instead of pushing.
        home.updateSettings();
        Host.waitFor(() -> "Make an order".contentEquals(makeOrder.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.message_container2).getVisibility());
        tap(makeOrder);
        started(home, MakeOrder.class);

        JsonObject settings = Host.control("setting", "key", "stop_store_order", "value", "0");
        JsonArray without = new JsonArray();
        for (JsonElement setting : settings.getAsJsonArray("data"))
            if (!setting.getAsJsonObject().get("ta_setting_key").getAsString().matches("stop_driver_order.*|app_work.*"))
                without.add(setting);
        // The settings are pushed without any stop_driver_order or app_work keys; the button text
        // is cleared first, so only this push can bring back "Make an order", which shows that
        // missing keys leave ordering open.
        settings.add("data", without);
        makeOrder.setText("");
        push(settings);
        Host.waitFor(() -> "Make an order".contentEquals(makeOrder.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.message_container2).getVisibility());
    }

    @Test
    public void storesListsByCategoryWithPagingAndKeepsItsRows() throws Exception {
        // Page size 1 again, so each scroll to the end adds one store.
        Host.control("pageSize", "size", "1");
        Bundle data = new Bundle();
        // Stores receives the first saved address under KEY_ADDRESS inside the data bundle.
        data.putParcelable("KEY_ADDRESS", AddressesResponse.readAddresses().getAddresses().get(0));
        ActivityController<Stores> controller = Robolectric.buildActivity(Stores.class,
                new Intent(RuntimeEnvironment.getApplication(), Stores.class).putExtra("data", data)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        Host.waitFor(() -> rows(list).equals("Burger House"));
        scrollToEnd(list);
        Host.waitFor(() -> rows(list).equals("Burger House,Care Pharmacy"));
        scrollToEnd(list);
        // The third scroll finds nothing more and says so in a toast.
        Host.waitFor(() -> "No more stores".equals(ShadowToast.getTextOfLatestToast()));

        controller.recreate();
        Stores stores = controller.get();
        RecyclerView again = stores.findViewById(R.id.recycler);
        // After recreate the new activity shows both rows with no scrolling, so the rows already
        // loaded are kept.
        Host.waitFor(() -> rows(again).equals("Burger House,Care Pharmacy"));
        ((Spinner) stores.findViewById(R.id.storespinner)).setSelection(2, false);
        // Selecting spinner position 2 leaves only Care Pharmacy.
        Host.waitFor(() -> rows(again).equals("Care Pharmacy"));
        click(stores, "Care Pharmacy");
        // The row opens StoreDetailsNew for store 102.
        assertEquals(102, ((Store) started(stores, StoreDetailsNew.class).getBundleExtra("data").getParcelable("KEY_STORE")).getId());
    }
}
