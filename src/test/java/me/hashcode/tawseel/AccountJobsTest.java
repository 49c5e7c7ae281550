/*
 * Robolectric tests drive the real account screens against the server that Host starts, as the
 * signed-in user "1" whose stored list begins with one address, "Home". Most tests reach Addresses
 * through Splash, home and its addresses button, then open other screens through drawer rows or
 * buttons. They assert on views, toasts, the stored user and address copies, and the server's data
 * read back through APIClient. setUp turns on real spinner selection before any screen is built,
 * and tearDown clears that property and RxJava's io hook so the next test starts from defaults.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.hashcode.tawseel.activity.About;
import me.hashcode.tawseel.activity.Add_Address;
import me.hashcode.tawseel.activity.Addresses;
import me.hashcode.tawseel.activity.FAQ;
import me.hashcode.tawseel.activity.MyAccount;
import me.hashcode.tawseel.activity.SelectAddress;
import me.hashcode.tawseel.activity.Splash;
import me.hashcode.tawseel.activity.Support;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.setting.Area;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;

import okhttp3.MultipartBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My account, addresses, the address form, support, FAQ and About, reached from home as a signed-in user goes. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** Drawer rows (MenuAdapter): my account, FAQ, About, Support. */
    private static final int MY_ACCOUNT = 4, FAQ_ROW = 6, ABOUT = 7, SUPPORT = 8;

    /** Spinners select as on a device: the listener runs after layout, not inside setSelection. */
    @Before
    public void setUp() throws Exception {
        // This must be set before an activity is built, because the address form's city and area
        // spinners depend on their listeners running after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Host.start();
        Host.signIn();
    }

    @After
    public void tearDown() {
        // Resets RxJava's io scheduler hook to its default, so a hook set during a test does not
        // carry into the next one.
        RxJavaPlugins.setIoSchedulerHandler(null);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Splash, home, then its addresses button. */
    private static Addresses addresses() throws Exception {
        return addressesPage().get();
    }

    /** The same, held by its controller to move it through its lifecycle. */
    private static ActivityController<Addresses> addressesPage() throws Exception {
        // Host.next is handed the splash and returns the screen it went on to, here home;
        // Robolectric only records started intents, so Addresses is then built from the intent
        // home sent.
        Activity home = Host.next(Robolectric.buildActivity(Splash.class).setup().get());
        home.findViewById(R.id.addressesBtn).performClick();
        // The addresses button may start its screen after some asynchronous work, so the test
        // waits for the intent instead of reading it at once.
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that the peek above only looked at.
        return Robolectric.buildActivity(Addresses.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Opens the drawer with the toolbar toggle, then scrolls the menu to the row so that it gets a
     * view holder, since a row that has not been laid out has none. It taps that row and returns
     * the screen it started; row numbers are the constants at the top.
     */
    private static <T extends Activity> T drawer(Activity from, int row) throws Exception {
        click(from, R.id.toogle);
        RecyclerView menu = from.findViewById(R.id.base_menu);
        menu.scrollToPosition(row);
        Host.waitFor(() -> menu.findViewHolderForAdapterPosition(row) != null);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Host.next(from);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click, such as dialogs, toasts and
        // delivered replies, run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the positive button of the screen's message dialog. */
    private static void confirm(FragmentActivity activity) throws Exception {
        Host.waitFor(() -> {
            // The fragment can exist before its dialog's views do, so the wait covers both the
            // tagged fragment and its positive button.
            DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
            return d != null && d.getDialog() != null && d.getDialog().findViewById(R.id.base_positive) != null;
        });
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MessageDialog")).getDialog().findViewById(R.id.base_positive).performClick();
    }

    /**
     * Only the latest toast is compared, so a test expecting several messages must check each one
     * before the next replaces it.
     */
    private static void toast(int text) throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        Host.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int serverAddresses() {
        // Blocks on the server's list for user "1", so the count reflects the server and not what
        // the screen shows.
        return APIClient.getInstance().getAddress("1").blockingGet().getAddresses().size();
    }

    /** Adds an address on the server only, as another device of the user would. */
    private static void addOnServer(String name, String area) throws Exception {
        // Sends the form fields the address form uses, and execute runs synchronously, so the
        // address exists before the next screen loads.
        APIClient.getInstance().addUserAddress(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("ta_cli_id", "1")
                .addFormDataPart("ta_ar_id", area).addFormDataPart("ta_addr_name", name).addFormDataPart("ta_addr_street", "Nile St.")
                .addFormDataPart("ta_addr_build_number", "3").build()).execute();
    }

    @Test
    public void myAccountShowsAndUpdatesTheProfile() throws Exception {
        MyAccount account = drawer(addresses(), MY_ACCOUNT);
        EditText name = account.findViewById(R.id.name);
        assertEquals("Demo", name.getText().toString());
        assertEquals("01000000001", ((EditText) account.findViewById(R.id.phone)).getText().toString());
        assertEquals("demo@example.com", ((EditText) account.findViewById(R.id.email)).getText().toString());
        // The fields start disabled: the first tap on save only enables editing, and the second
        // tap sends the changes.
        assertFalse(name.isEnabled());
        click(account, R.id.save_account);
        assertTrue(name.isEnabled());
        type(account, R.id.name, "Demo Two");
        type(account, R.id.email, "two@example.com");
        click(account, R.id.save_account);
        toast(R.string.updated_Successfully);
        // The stored user now carries the new name and mail, which means it was rewritten from the
        // update.
        assertEquals("Demo Two", UserDetails.readUser().getFullname());
        assertEquals("two@example.com", UserDetails.readUser().getEmail());
        click(account, R.id.addresses);
        assertTrue(Host.next(account) instanceof Addresses);
    }

    @Test
    public void myAccountRefusals() throws Exception {
        // Makes the server know the second number, so that saving it later meets the server's
        // "already used" refusal.
        APIClient.getInstance().checkExist("01000000002", "1").blockingGet();
        MyAccount account = drawer(addresses(), MY_ACCOUNT);
        // This first tap only enables the fields, so the taps that follow run the checks.
        click(account, R.id.save_account);
        type(account, R.id.phone, "abc");
        click(account, R.id.save_account);
        toast(R.string.enter_valid_phone);
        type(account, R.id.phone, "01000000002");
        type(account, R.id.name, "");
        click(account, R.id.save_account);
        toast(R.string.enter_name);
        type(account, R.id.name, "Demo");
        click(account, R.id.save_account);
        // The refusal text comes from the server's reply and not from a string resource, so it is
        // compared literally.
        Host.waitFor(() -> "Phone number already used".equals(ShadowToast.getTextOfLatestToast()));
        // The refused update leaves the stored phone as it was.
        assertEquals("01000000001", UserDetails.readUser().getPhone_number());
    }

    @Test
    public void addressesListEditAndDelete() throws Exception {
        // The server now holds two addresses, "Home" and "Work" in area 12.
        addOnServer("Work", "12");
        ActivityController<Addresses> page = addressesPage();
        Addresses addresses = page.get();
        RecyclerView list = addresses.findViewById(R.id.recycler);
        // Waits for both the adapter count and the drawn rows, because rows are laid out after the
        // data arrives.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Add_Address edit = Host.next(addresses);
        assertEquals("Home", ((EditText) edit.findViewById(R.id.address_name)).getText().toString());
        // The edit screen was only opened to check its name, and the same first row, "Home", is
        // then removed from the list.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        confirm(addresses);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Address deleted!", ShadowToast.getTextOfLatestToast());
        // The removal reaches both the stored copy and the server.
        assertEquals("Work", AddressesResponse.readAddresses().getAddresses().get(0).getAdd_name());
        assertEquals(1, serverAddresses());

        // Back on the screen the stored row shows while a reload runs: a removal asked meanwhile outlasts the reload.
        addOnServer("Club", "13");
        // While requests are held, the reload run by pause and resume cannot finish, so the list
        // shows only the stored row, "Work".
        Runnable release = Host.holdRequests();
        page.pause().resume();
        Host.waitFor(() -> list.getChildCount() == 1);
        // Remove is tapped on "Work" during the hold. The release then brings "Work" and "Club"
        // from the server, and confirming still deletes "Work", leaving "Club" as the server
        // checks below expect.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        ShadowLooper.idleMainLooper();
        release.run();
        Host.waitFor(() -> list.getChildCount() == 2);
        confirm(addresses);
        Host.waitFor(() -> serverAddresses() == 1);
        assertEquals("Club", APIClient.getInstance().getAddress("1").blockingGet().getAddresses().get(0).getAdd_name());

        // With no copy stored, a delete still takes the row away.
        Utils.saveSharedPrefrences("KEY_ADDRESS", "");
        // A String now sits where the stored list was kept, yet the screen still shows the
        // server's one row, "Club".
        Host.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        confirm(addresses);
        // Both the server and the adapter have to reach zero, so the row leaves the screen even
        // without a stored copy.
        Host.waitFor(() -> serverAddresses() == 0 && list.getAdapter().getItemCount() == 0);
    }

    /** The delete's reply is kept by the view model and handed again to the screen a language switch re-creates. */
    @Test
    public void aDeleteIsAppliedOnceWhenTheScreenIsRecreated() throws Exception {
        addOnServer("Work", "12");
        Addresses addresses = addresses();
        RecyclerView list = addresses.findViewById(R.id.recycler);
        Host.waitFor(() -> list.getChildCount() == 2);
        // The second row is "Work", so the screen re-created by the language switch must not apply
        // the same reply again to "Home".
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        confirm(addresses);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(addresses, R.id.lang);
        // One address is left and it is "Home", so the delete was applied once and to the right
        // row.
        assertEquals(1, AddressesResponse.readAddresses().getAddresses().size());
        assertEquals("Home", AddressesResponse.readAddresses().getAddresses().get(0).getAdd_name());
    }

    /** A row drawn first for the stored copy is drawn again for the server's: its lines follow the new address. */
    @Test
    public void aRowDrawnAgainShowsTheNewAddressLines() throws Exception {
        // The stored copy holds an address with only a name, and requests are held so that the
        // first draw binds that copy.
        Address bare = new Address();
        bare.setAdd_name("Bare");
        AddressesResponse stored = new AddressesResponse();
        stored.setAddresses(new ArrayList<>(List.of(bare)));
        stored.saveAddresses();
        Runnable release = Host.holdRequests();
        // The screen is built directly, so its first list comes from the stored copy while the
        // server request waits.
        RecyclerView list = Robolectric.buildActivity(Addresses.class).setup().get().findViewById(R.id.recycler);
        Host.waitFor(() -> list.getChildCount() == 1);
        release.run();
        // After the release the same row is rebound to the server's "Home", and its street and
        // floor lines must be visible for that address.
        Host.waitFor(() -> "Home".equals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString()));
        for (int line : new int[]{R.id.flat_floor, R.id.build_street})
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(line).getVisibility());
    }

    /** Nothing starts SelectAddress, so it is opened directly. */
    @Test
    public void selectAddressListsAndDeletes() throws Exception {
        Bundle data = new Bundle();
        // The screen is handed the first stored address in a Bundle under "data", the shape these
        // tests give it.
        data.putParcelable("KEY_ADDRESS", AddressesResponse.readAddresses().getAddresses().get(0));
        SelectAddress select = Robolectric.buildActivity(SelectAddress.class, new Intent().putExtra("data", data)).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler);
        Host.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        confirm(select);
        // Deleting the only address shows the empty view, and the server then holds none.
        Host.waitFor(() -> select.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, serverAddresses());
    }

    private static Add_Address addForm(Addresses addresses) throws Exception {
        click(addresses, R.id.add_address);
        return Host.next(addresses);
    }

    /**
     * A City item reads as its English name and an Area as its id string; an empty spinner gives
     * null.
     */
    private static String selected(Activity form, int spinner) {
        Object item = ((Spinner) form.findViewById(spinner)).getSelectedItem();
        return item instanceof City ? ((City) item).getEnName() : item == null ? null : ((Area) item).getArea_id();
    }

    private static void fill(Activity form, String name) {
        type(form, R.id.address_name, name);
        type(form, R.id.street, "Tahrir St.");
        type(form, R.id.buid_number, "5");
    }

    @Test
    public void addAddressJob() throws Exception {
        Add_Address form = addForm(addresses());
        // The area spinner fills only after the cities do; for a new address Cairo is chosen with
        // area "11" first.
        Host.waitFor(() -> "11".equals(selected(form, R.id.area)));
        assertEquals("Cairo", selected(form, R.id.city));
        ((Spinner) form.findViewById(R.id.area)).setSelection(1);
        // Under real spinner selection the listener runs only after layout, so the looper is idled
        // before the form is filled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fill(form, "Work");
        type(form, R.id.floor, "2");
        click(form, R.id.save_address_btn);
        Host.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Address added = shadowOf(form).getResultIntent().getParcelableExtra("KEY_ADDRESS");
        assertEquals("Work", added.getAdd_name());
        // Position 1 of Cairo's areas is area 12.
        assertEquals(12, added.getArea_id());
        List<Address> cached = AddressesResponse.readAddresses().getAddresses();
        assertEquals(2, cached.size());
        // The new address takes id 2 from the server and is added to the end of the stored list.
        assertEquals(2, cached.get(1).getAddr_id());
        assertEquals("2", cached.get(1).getFloor_number());
    }

    /** Edit mode must not let the first city callback replace the stored area with the city's first one. */
    @Test
    public void editKeepsTheAddressCityAndArea() throws Exception {
        // Area 22 belongs to Giza, so the edit form has to leave Cairo, its usual first choice.
        addOnServer("Office", "22");
        Addresses addresses = addresses();
        RecyclerView list = addresses.findViewById(R.id.recycler);
        Host.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Add_Address edit = Host.next(addresses);
        // Both spinners have to settle on the address's own city and area; the first city callback
        // must not move the area to Giza's first area.
        Host.waitFor(() -> "Giza".equals(selected(edit, R.id.city)) && "22".equals(selected(edit, R.id.area)));
        type(edit, R.id.street, "Corniche");
        click(edit, R.id.save_address_btn);
        Host.waitFor(edit::isFinishing);
        Address saved = APIClient.getInstance().getAddress("1").blockingGet().getAddresses().get(1);
        // The server keeps area 22 while taking the new street.
        assertEquals(22, saved.getArea_id());
        assertEquals("Corniche", saved.getStreet());
    }

    @Test
    public void addressFormChecks() throws Exception {
        Addresses addresses = addresses();
        List<City> cities = City.readCities();
        Add_Address form = addForm(addresses);
        Host.waitFor(() -> "11".equals(selected(form, R.id.area)));
        assertEquals("Cairo", selected(form, R.id.city)); // preselected: the stored set lists Giza first
        // Saving an empty form puts an error on each of the three required fields.
        click(form, R.id.save_address_btn);
        for (int field : new int[]{R.id.address_name, R.id.street, R.id.buid_number})
            assertNotNull(((EditText) form.findViewById(field)).getError());
        // With Cairo's areas emptied and saved, a new form shows only the placeholder area "-1".
        for (City c : cities)
            if ("Cairo".equals(c.getEnName()))
                c.setAreas(new ArrayList<>());
        City.saveCities(cities);
        Add_Address noArea = addForm(addresses);
        Host.waitFor(() -> "-1".equals(selected(noArea, R.id.area)));
        fill(noArea, "Work");
        click(noArea, R.id.save_address_btn);
        toast(R.string.select_area);
        // Neither form closes after a failed check, and the server still holds just the one
        // address.
        assertFalse(form.isFinishing() || noArea.isFinishing());
        assertEquals(1, serverAddresses());
    }

    @Test
    public void supportJob() throws Exception {
        Support support = drawer(addresses(), SUPPORT);
        type(support, R.id.order_subject, "Late order");
        type(support, R.id.order_text, "Where is it?");
        click(support, R.id.send);
        toast(R.string.message_sent);
        // Host's record of what the server received holds the support post as the first entry of
        // its "support" array.
        JsonObject sent = Host.control("received").getAsJsonArray("support").get(0).getAsJsonObject();
        // The six fields are joined so that one assert checks them all; "1 0 0" marks the sender
        // as a user, not a store or driver.
        assertEquals("1 Late order Where is it? 1 0 0", sent.get("ta_cli_id").getAsString() + " " + sent.get("ta_supp_title").getAsString() + " "
                + sent.get("ta_supp_message").getAsString() + " " + sent.get("ta_is_user").getAsString() + " "
                + sent.get("ta_is_store").getAsString() + " " + sent.get("ta_is_driver").getAsString());

        // The keyboard shows: the form moves to its end state. None shows here, so once the form has moved (drawn) a layout
        // reports it hidden: back to the start.
        MotionLayout form = support.findViewById(R.id.activity_root);
        // A 1x1 canvas is enough to run draw, which moves the MotionLayout's transition on.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        support.toggleViews(400);
        // A target position of 1 is the end state set for the shown keyboard.
        assertEquals(1f, form.getTargetPosition(), 0f);
        Host.waitFor(() -> {
            form.draw(frame);
            return form.getTargetPosition() == 0f;
        });
    }

    @Test
    public void supportChecksMailAndCall() throws Exception {
        Support support = drawer(addresses(), SUPPORT);
        click(support, R.id.send);
        toast(R.string.enter_title);
        type(support, R.id.order_subject, "Late order");
        click(support, R.id.send);
        toast(R.string.enter_message);
        // Neither refused send reached the server.
        assertEquals(0, Host.control("received").getAsJsonArray("support").size());
        click(support, R.id.mail_us);
        Intent chooser = shadowOf(support).getNextStartedActivity();
        // The mail intent is wrapped in a chooser under EXTRA_INTENT, and the "@" in its address
        // is percent-encoded.
        assertEquals("mailto:contact%40company.example?subject=support&body=",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        click(support, R.id.call_);
        // Without the permission the call button asks for it first; once it is granted, the other
        // call button starts ACTION_CALL directly.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(support).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(support.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(support, R.id.call_us_m);
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:0200000001", call.getAction() + " " + call.getData());
    }

    @Test
    public void faqExpandsAnswers() throws Exception {
        FAQ faq = drawer(addresses(), FAQ_ROW);
        RecyclerView list = faq.findViewById(R.id.recycler);
        // The list shows three questions, and row 1 is checked against the same index of both
        // string arrays.
        Host.waitFor(() -> list.getChildCount() == 3);
        TextView answer = list.getChildAt(1).findViewById(R.id.answer);
        assertEquals(faq.getResources().getStringArray(R.array.faq_questions)[1],
                ((TextView) list.getChildAt(1).findViewById(R.id.question)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        list.getChildAt(1).performClick();
        // The child is looked up again after the click, since rebinding the row may replace its
        // views.
        Host.waitFor(() -> list.getChildAt(1).findViewById(R.id.answer).getVisibility() == View.VISIBLE);
        assertEquals(faq.getResources().getStringArray(R.array.faq_answers)[1],
                ((TextView) list.getChildAt(1).findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void aboutShowsItsText() throws Exception {
        About about = drawer(addresses(), ABOUT);
        // The document view ends its text with a newline that the string resource does not have.
        assertEquals(about.getString(R.string.about_tawseel_text) + "\n", ((TextView) about.findViewById(R.id.documentView)).getText().toString());
    }
}
