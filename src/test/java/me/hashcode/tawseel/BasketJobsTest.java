/*
 * Drives the store page, its shop tab, the item details screen and Cart through Robolectric
 * against the backend Host starts for each test, with the seed user signed in. The store helper
 * builds Home once per test, taps a store's row, builds the StoreDetailsNew that row started, and
 * waits for the rating count before anything reads the page. Tests fill and read the basket
 * through StoreItem's static addItem and readItems. After changing the basket they pause and
 * resume the page before reading the shop tab's basket button. Closing hours and the stop switch
 * are set through Host.control before the page is opened.
 */
package me.hashcode.tawseel;

import static me.hashcode.tawseel.BrowseJobsTest.click;
import static me.hashcode.tawseel.BrowseJobsTest.started;
import static me.hashcode.tawseel.BrowseJobsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.islam.slider.SliderLayout;

import java.util.Calendar;
import java.util.List;

import me.hashcode.tawseel.activity.Cart;
import me.hashcode.tawseel.activity.Home;
import me.hashcode.tawseel.activity.ImageActivity;
import me.hashcode.tawseel.activity.ImageViewActivity;
import me.hashcode.tawseel.activity.MakeOrder;
import me.hashcode.tawseel.activity.Step;
import me.hashcode.tawseel.activity.StoreDetailsNew;
import me.hashcode.tawseel.activity.StoreItemDetails;
import me.hashcode.tawseel.adapter.StoreItemsAdapter;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.fragments.CartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J8, J9, J10 and the store rules: Splash, Home, then a store of the seed user's area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class BasketJobsTest {
    /**
     * JUnit makes a new instance for each test, so this is null when a test starts; store() builds
     * it on first use, and the closed-store test builds it itself after changing the hours.
     */
    private Home home;

    /**
     * Runs before each test: Host.start first, then Host.signIn, so every test opens with the seed
     * user signed in.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signIn();
    }

    /** Splash, Home, then the store page opened from the store's row. */
    private ActivityController<StoreDetailsNew> store(String name) throws Exception {
        // Only the first call builds Home, so a second store, such as the pharmacy in the first
        // test, is opened from the same Home.
        if (home == null)
            home = BrowseJobsTest.home();
        click(home, name);
        // The page is built from the intent Home just started, so it receives the same data
        // bundle, with KEY_STORE, that the row put there.
        ActivityController<StoreDetailsNew> page = Robolectric.buildActivity(StoreDetailsNew.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Checks wait until rate_count is non-empty, because the first test expects it to read "0
        // ratings" once the store is drawn.
        Host.waitFor(() -> ((TextView) page.get().findViewById(R.id.rate_count)).getText().length() > 0);
        return page;
    }

    /** The shop tab of the store page. */
    private static View shop(StoreDetailsNew page) {
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Selecting page 1 brings up the shop tab; index 1 of the activity's fragments is taken as
        // that tab, the same fragment later cast to CartFragment.
        return page.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sub-total, fee and total under the basket rows (the rows have a total of their own). */
    private static String totals(Cart cart) {
        // Going up two levels from sub_total reaches the totals block; its second-to-last child
        // holds the total line, so the total of a basket row, which has the same id, is not picked
        // up.
        ViewGroup sums = (ViewGroup) cart.findViewById(R.id.sub_total).getParent().getParent();
        // The fee text is trimmed so the joined string has bare numbers such as 15.0.
        return text(cart, R.id.sub_total) + "|" + text(cart, R.id.shipping_).trim() + "|"
                + ((TextView) sums.getChildAt(sums.getChildCount() - 2).findViewById(R.id.total)).getText();
    }

    /** A catalogue item of store 101, as the shop tab puts it in the basket. */
    private static StoreItem item(int id, int quantity) {
        // Gson fills a StoreItem of store 101 from a lenient JSON string: id 5003 is Cola at 15.0
        // and any other id is Classic Burger at 85.0. For example, item(5001, 2) puts two burgers
        // worth 170.0 in the basket.
        return new Gson().fromJson("{ta_store_item_id:" + id + ",ta_sto_id:101,ta_order_item_quantity:" + quantity + ",ta_sto_item_price:"
                + (id == 5003 ? "15.0,ta_sto_item_english_name:Cola}" : "85.0,ta_sto_item_english_name:'Classic Burger'}"), StoreItem.class);
    }

    @Test
    public void storePageShowsDetailsOffersMenuAndCalls() throws Exception {
        StoreDetailsNew page = store("Burger House").get();
        // Six fields joined with | so one assert checks them all; 15.0 EGP is the fee shown for
        // the seed user's area.
        assertEquals("Burger House|Restaurants|Nasr City|30  min|15.0 EGP|0 ratings", text(page, R.id.name) + "|" + text(page, R.id.category)
                + "|" + text(page, R.id.area) + "|" + text(page, R.id.time) + "|" + text(page, R.id.shipping) + "|" + text(page, R.id.rate_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.open).getVisibility());
        // The restaurant has two tabs; the pharmacy at the end of this test has one.
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tablayout)).getTabCount());

        ViewPager slider = page.findViewById(R.id.slider);
        // The pager is moved to slide 1 first; tapping its first child view still hands POSITION 1
        // to the gallery, as checked below.
        slider.setCurrentItem(1);
        tap(slider.getChildAt(0));
        Intent gallery = started(page, ImageViewActivity.class);
        assertEquals(2, gallery.getBundleExtra("data").getStringArrayList("data").size());
        SliderLayout offers = Robolectric.buildActivity(ImageViewActivity.class, gallery).setup().get().findViewById(R.id.slider);
        // The second offer URL is the media_url string followed by the store's path.
        assertEquals(page.getString(R.string.media_url) + "stores/101/offer2.jpg", offers.getUrls().get(1));
        assertEquals(1, gallery.getBundleExtra("data").getInt("POSITION"));
        StoreItem burger = ((StoreItemsAdapter) ((RecyclerView) shop(page).findViewById(R.id.stores_recycler)).getAdapter()).getItem(1);
        // The catalogue image is read through media and compared byte for byte with the file the
        // test resources hold under backend/media.
        assertArrayEquals(Host.class.getResourceAsStream("/backend/media/stores/101/5001.jpg").readAllBytes(), FollowJobsTest.media(page, burger.getImage()));
        RecyclerView menu = page.findViewById(R.id.recycler);
        // The menu list fills after the page, so the test waits for both rows before tapping the
        // second one.
        Host.waitFor(() -> menu.getChildCount() == 2);
        tap(menu.getChildAt(1).findViewById(R.id.menu_item));
        assertEquals(1, started(page, ImageViewActivity.class).getBundleExtra("data").getInt("POSITION"));

        tap(page.findViewById(R.id.call));
        // Without the CALL_PHONE grant, the call button shows a fragment tagged calll instead of
        // starting a call.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("calll") != null);
        tap(page.findViewById(R.id.make_order));
        Intent order = started(page, MakeOrder.class);
        assertEquals(101, ((Store) order.getBundleExtra("data").getParcelable("KEY_STORE")).getId());
        // MakeOrder receives store 101 and the seed user's address with id 1.
        assertEquals(1, ((Address) order.getBundleExtra("data").getParcelable("KEY_ADDRESS")).getAddr_id());

        // CALL_PHONE is granted before the pharmacy opens, so its call button starts an activity
        // whose data is the store's tel: URI.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        StoreDetailsNew pharmacy = store("Care Pharmacy").get();
        assertEquals(1, ((TabLayout) pharmacy.findViewById(R.id.tablayout)).getTabCount());
        tap(pharmacy.findViewById(R.id.call));
        assertEquals("tel:01000000102", shadowOf(pharmacy).getNextStartedActivity().getDataString());
    }

    @Test
    public void shopTabPutsAnItemWithQuantityAndNoteInTheBasket() throws Exception {
        ActivityController<StoreDetailsNew> page = store("Burger House");
        View shop = shop(page.get());
        // The basket button stays hidden while the basket is empty.
        assertEquals(View.GONE, shop.findViewById(R.id.basket).getVisibility());
        click(page.get(), "Classic Burger");
        StoreItemDetails details = Host.next(page.get());
        tap(details.findViewById(R.id.increment));
        // Two taps on increment take the quantity from 1 to 3, and 3 × 85.0 = 255.0 is the total
        // shown.
        tap(details.findViewById(R.id.increment));
        assertEquals("3|Total 255.0 EGP", text(details, R.id.quantity) + "|" + text(details, R.id.total));
        ((EditText) details.findViewById(R.id.note)).setText("No onions");
        tap(details.findViewById(R.id.item_image));
        // Tapping the image starts ImageActivity with the full media URL of the item's picture
        // under sExtra.
        assertEquals(page.get().getString(R.string.media_url) + "stores/101/5001.jpg", started(details, ImageActivity.class).getBundleExtra("data").getString("sExtra"));
        tap(details.findViewById(R.id.add_to_basket));
        // Adding finishes the details screen and writes the item, with its quantity and note, to
        // the stored basket that readItems reads back.
        assertTrue(details.isFinishing());
        List<StoreItem> basket = StoreItem.readItems();
        assertEquals("5001 3 No onions", basket.get(0).getStoreItemId() + " " + basket.get(0).getQuantity() + " " + basket.get(0).getNote());

        // The basket button is read again only after the page has been paused and resumed.
        page.pause().resume();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.basket).getVisibility());
        tap(shop.findViewById(R.id.basket));
        assertEquals(101, ((Store) started(page.get(), Cart.class).getBundleExtra("data").getParcelable("KEY_STORE")).getId());

        // The details handed on again (update), then the page re-created: the basket still goes to the address.
        ((CartFragment) page.get().getSupportFragmentManager().getFragments().get(1)).update(APIClient.getInstance().getStoreDetails(101).blockingGet().getStore());
        page.recreate();
        // The shop tab is looked up again because recreate replaces the activity along with its
        // fragments and their views.
        tap(shop(page.get()).findViewById(R.id.basket));
        assertEquals("Home", ((Address) started(page.get(), Cart.class).getBundleExtra("data").getParcelable("KEY_ADDRESS")).getAdd_name());
    }

    @Test
    public void cartTotalsTheBasketWithTheAreaFeeAndOrdersIt() throws Exception {
        ActivityController<StoreDetailsNew> page = store("Burger House");
        View shop = shop(page.get());
        StoreItem.addItem(item(5001, 2));
        // Two burgers at 85.0 and one Cola at 15.0 give a sub-total of 185.0, and the area fee of
        // 15.0 brings the total to 200.0.
        StoreItem.addItem(item(5003, 1));
        page.pause().resume();
        tap(shop.findViewById(R.id.basket));
        Cart cart = Host.next(page.get());
        assertEquals("185.0|15.0|200.0|Delivering to: Home", totals(cart) + "|" + text(cart, R.id.address));
        RecyclerView rows = cart.findViewById(R.id.recycler);
        Host.waitFor(() -> rows.getChildCount() == 2);
        // The rows may come in any order, so the Cola row is found by its text and removed,
        // leaving 170.0 + 15.0 = 185.0.
        for (int i = 0; i < 2; i++)
            if (BrowseJobsTest.find(rows.getChildAt(i), "Cola") != null)
                tap(rows.getChildAt(i).findViewById(R.id.remove));
        assertEquals("170.0|15.0|185.0", totals(cart));

        tap(cart.findViewById(R.id.order));
        // Placing the order does not finish at once, so the test peeks until Step is next; peeking
        // leaves the intent in place for the line below.
        Host.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null && shadowOf(cart).peekNextStartedActivity().getComponent().getClassName().equals(Step.class.getName()));
        Intent step = shadowOf(cart).getNextStartedActivity();
        assertEquals(1000, step.getBundleExtra("data").getInt("ORDERID"));
        // The Step intent carries the new order id and the order itself with status 1.
        assertEquals(1, ((OrderDetails) step.getBundleExtra("data").getParcelable("ORDER")).getOrd_status());
        // A placed order empties the stored basket and finishes Cart.
        assertTrue(StoreItem.readItems().isEmpty() && cart.isFinishing());
    }

    @Test
    public void aClosedStoreShowsItsHoursTakesNoItemAndItsBasketIsRefused() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Opening one hour from now and closing two hours from now, both wrapped by % 24, makes
        // the store closed at test time; at 23h this gives open 0 and close 1.
        Host.control("store", "id", "101", "key", "ta_sto_open_hour", "value", "" + (hour + 1) % 24);
        Host.control("store", "id", "101", "key", "ta_sto_close_hour", "value", "" + (hour + 2) % 24);
        // Home is built only after the hours change, so its list draws the store as closed;
        // store() then reuses this Home.
        home = BrowseJobsTest.home();
        RecyclerView list = home.findViewById(R.id.stores_recycler);
        Host.waitFor(() -> list.getChildCount() == 2);
        // Row 0 is taken to be Burger House, and it shows its closed mark.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.close).getVisibility());
        ActivityController<StoreDetailsNew> page = store("Burger House");
        StoreDetailsNew closed = page.get();
        assertEquals(View.VISIBLE, closed.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.make_order).getVisibility());
        // The page shows the opening hours as a range joined by " - ".
        assertTrue(text(closed, R.id.time_).contains(" - "));
        View shop = shop(closed);
        click(closed, "Classic Burger");
        // Tapping an item of a closed store starts nothing.
        assertNull(shadowOf(closed).getNextStartedActivity());

        // The basket is filled directly, since the item screen cannot be reached, so that ordering
        // from a closed store can be tried.
        StoreItem.addItem(item(5001, 1));
        page.pause().resume();
        tap(shop.findViewById(R.id.basket));
        Cart cart = Host.next(closed);
        tap(cart.findViewById(R.id.order));
        // The order is refused with an error toast: no Step starts and the item stays in the
        // basket.
        Host.waitFor(() -> "Error Placing Order!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(1, StoreItem.readItems().size());
    }

    @Test
    public void stoppedStoreOrdersRefuseTheOrderButtonAndItems() throws Exception {
        // stop_store_order is switched on before the store page opens.
        Host.control("setting", "key", "stop_store_order", "value", "1");
        StoreDetailsNew page = store("Burger House").get();
        // The order button's text and the message line both show that store orders are paused.
        assertEquals("Ordering is not available now|Store orders are paused for now", text(page, R.id.make_order) + "|" + text(page, R.id.message));
        tap(page.findViewById(R.id.make_order));
        shop(page);
        click(page, "Cola");
        // The page has started nothing since it was built, so this one null check covers both the
        // order button tap and the item tap.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
