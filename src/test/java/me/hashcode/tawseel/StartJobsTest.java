/*
 * Robolectric tests that start the launcher Splash screen against the backend and check where it
 * leads. The screens they cover are Home with its data stored, Register or Intro depending on the
 * stored user, a network-failure dialog whose retry works once the backend is back, forced and
 * preferred update dialogs, the intro pager leading to Login, and an operator message screen. The
 * helpers build a Splash, click and then drain the main looper, and wait for the MessageDialog
 * fragment before its views are read. Each test that changes server conditions through
 * Host.control does so before building the Splash it checks.
 */
package me.hashcode.tawseel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import me.hashcode.tawseel.activity.Home;
import me.hashcode.tawseel.activity.Intro;
import me.hashcode.tawseel.activity.Login;
import me.hashcode.tawseel.activity.MessageActivity;
import me.hashcode.tawseel.activity.MyAccount;
import me.hashcode.tawseel.activity.Register;
import me.hashcode.tawseel.activity.Splash;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.category.CategoryResponse;
import me.hashcode.tawseel.api.models.setting.City;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J1 start-up, J2 onboarding, J5 operator message. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test. Tests that don't sign in expect to be treated as a new user, for
        // example introPagesThenLogin, which expects Intro.
        Host.start();
    }

    /**
     * Runs the click listener, then idles the main looper so that work the click posts to the main
     * thread has run before the caller asserts.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Splash splash() {
        // setup() creates, starts and resumes a new Splash on each call, so each call begins
        // start-up again.
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /** The message dialog the screen shows, once it is up. */
    static View dialog(FragmentActivity activity) throws Exception {
        // Waits until the fragment exists, has a view, and that view holds base_positive. The
        // lookup below can then use getView() without a null result.
        Host.waitFor(() -> {
            Fragment d = activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
            return d != null && d.getView() != null && d.getView().findViewById(R.id.base_positive) != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag("MessageDialog").getView();
    }

    static String text(View root, int id) {
        // The cast throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startUpStoresDataAndOpensHome() throws Exception {
        Host.signIn();
        // Clears any stored address right after signing in, so the address count asserted below
        // can only come from the start-up run.
        Utils.saveSharedPrefrences("KEY_ADDRESS", "");
        Activity home = Host.next(splash());
        assertTrue(home instanceof Home);
        assertEquals(2, City.readCities().size());
        assertEquals(3, CategoryResponse.read().size());
        assertEquals("0", SettingResponse.getStopDelivery().getTa_setting_value());
        assertEquals(1, AddressesResponse.readAddresses().getAddresses().size());
    }

    @Test
    public void splashRoutesByStoredUser() throws Exception {
        String phone = "01055555555";
        APIClient.getInstance().checkExist(phone, "1").blockingGet();
        // Registers through checkExist and sendOTP, using the code read back from the control
        // endpoint. The saved user is then one the test just created, and Splash routes that user
        // to Register.
        UserDetails user = APIClient.getInstance().sendOTP(phone, Host.control("otp", "phone", phone).get("code").getAsString())
                .blockingGet().getUserDetails();
        user.saveUser();
        assertTrue(Host.next(splash()) instanceof Register);
        // Changes the stored phone to a number not registered in this test. Splash should then go
        // to Intro and drop the stored user, which the assertNull checks.
        user.setPhone_number("01066666666");
        user.saveUser();
        assertTrue(Host.next(splash()) instanceof Intro);
        assertNull(UserDetails.readUser());
    }

    @Test
    public void retryWorksOnceBackendIsUp() throws Exception {
        // With the backend down, Splash shows the network_fail dialog. The retry after
        // startBackend must still reach Intro from the same Splash.
        Host.stopBackend();
        Splash splash = splash();
        View dialog = dialog(splash);
        assertEquals(splash.getString(R.string.network_fail), text(dialog, R.id.base_title));
        Host.startBackend();
        click(dialog.findViewById(R.id.base_positive));
        assertTrue(Host.next(splash) instanceof Intro);
    }

    @Test
    public void minimumVersionsAreObeyed() throws Exception {
        // The test expects a minimum of 5 to force an update. The positive button must open an
        // ACTION_VIEW intent and finish Splash.
        Host.control("setting", "key", "minimum_verision_to_force_update", "value", "5");
        Splash splash = splash();
        View dialog = dialog(splash);
        assertEquals(splash.getString(R.string.base_update_force), text(dialog, R.id.base_text));
        click(dialog.findViewById(R.id.base_positive));
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());

        // Settings stay changed within a test, so the force minimum is set back to 0 and only the
        // prefer-update setting applies. Its negative button lets start-up go on to Intro.
        Host.control("setting", "key", "minimum_verision_to_force_update", "value", "0");
        Host.control("setting", "key", "minimum_verision_to_prefer_update", "value", "5");
        splash = splash();
        dialog = dialog(splash);
        assertEquals(splash.getString(R.string.base_update_prefer), text(dialog, R.id.base_text));
        click(dialog.findViewById(R.id.base_negative));
        assertTrue(Host.next(splash) instanceof Intro);
    }

    @Test
    public void introPagesThenLogin() throws Exception {
        Intro intro = Host.next(splash());
        ViewPager pager = intro.findViewById(R.id.viewPager);
        // Two clicks move the pager from page 0 to 1, then to 2. The third click, on the last
        // page, opens Login.
        for (int page = 1; page < 3; page++) {
            click(intro.findViewById(R.id.floatingActionButton));
            assertEquals(page, pager.getCurrentItem());
        }
        click(intro.findViewById(R.id.floatingActionButton));
        assertTrue(Host.next(intro) instanceof Login);
        // Skip also starts Login, and it leaves the introoo preference at "1".
        click(intro.findViewById(R.id.skip));
        assertEquals(Login.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Utils.getSharedPrefrences("introoo", "0"));
    }

    @Test
    public void operatorMessageShownThenHomeOrAccount() throws Exception {
        Host.signIn();
        // The message is addressed by phone. The test expects it to reach the user Host.signIn
        // stored, so Splash opens MessageActivity instead of Home.
        Host.control("message", "phone", "01000000001", "text", "Your order is late");
        MessageActivity message = Host.next(splash());
        assertEquals("Your order is late", text(message.getWindow().getDecorView(), R.id.message));
        // my_account starts MyAccount while MessageActivity stays current, so skip can still be
        // clicked on the same screen, and it leads to Home.
        click(message.findViewById(R.id.my_account));
        assertEquals(MyAccount.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        click(message.findViewById(R.id.skip));
        assertTrue(Host.next(message) instanceof Home);
    }
}
