/*
 * Before each test the server starts, the user signs in and the splash leads to Home, whose
 * drawer, language button and log out the tests drive. The h800dp qualifier gives the drawer
 * height to lay out all nine rows, so each has a view holder without scrolling. The language test
 * relies on BaseActivity.getInstance moving to the re-created screen.
 */
package me.hashcode.tawseel;

import static me.hashcode.tawseel.StartJobsTest.click;
import static me.hashcode.tawseel.StartJobsTest.splash;
import static me.hashcode.tawseel.StartJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import me.hashcode.tawseel.activity.BaseActivity;
import me.hashcode.tawseel.activity.Home;
import me.hashcode.tawseel.activity.Intro;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J26 language switch, J27 log out, J31 drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class BaseJobsTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.signIn();
        home = Host.next(splash());
    }

    @Test
    public void drawerOpensFromToolbarAndRowsOpenScreens() throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames: computeScroll, which each frame runs, lets the drawer slide.
        BooleanSupplier open = () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        };
        click(home.findViewById(R.id.toogle));
        Host.waitFor(open);
        RecyclerView menu = home.findViewById(R.id.base_menu);
        String[] screens = {"Home", "RunningOrders", "PreviousOrders", "SavedOrders", "MyAccount", "Addresses", "FAQ", "About", "Support"};
        assertEquals(screens.length, menu.getAdapter().getItemCount());
        for (int row = 0; row < screens.length; row++) {
            click(menu.findViewHolderForAdapterPosition(row).itemView);
            // Each row starts the screen named at its index, in order, and tapping a row also
            // closes the drawer, as the last wait checks.
            assertEquals("me.hashcode.tawseel.activity." + screens[row], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Host.waitFor(() -> !open.getAsBoolean());
    }

    @Test
    public void languageSwitchesAndIsKept() throws Exception {
        click(home.findViewById(R.id.lang));
        // The switch re-creates the screen, so the current BaseActivity instance moves off the old
        // home.
        Host.waitFor(() -> BaseActivity.getInstance() != home);
        // The button shows the name of the other language, here English while Arabic is in use.
        assertEquals("English", text(BaseActivity.getInstance().getWindow().getDecorView(), R.id.lang));
        assertEquals("الرئيسية", home.getApplicationContext().getString(R.string.title_activity_home));
        // A fresh splash comes up in Arabic, so the choice was stored and not just applied to the
        // screen that was open.
        Home again = Host.next(splash());
        assertEquals("تسجيل الخروج", text(again.getWindow().getDecorView(), R.id.menu_item_logout));
        click(again.findViewById(R.id.lang));
        Host.waitFor(() -> BaseActivity.getInstance() != again);
        assertEquals("Log out", text(BaseActivity.getInstance().getWindow().getDecorView(), R.id.menu_item_logout));
    }

    @Test
    public void logOutClearsUserAndStartsOver() throws Exception {
        // The three flags are set to "1" so that the test can see log out reset each of them to
        // "0".
        Utils.saveSharedPrefrences("Gm", "1");
        Utils.saveSharedPrefrences("GSteps", "1");
        Utils.saveSharedPrefrences("introoo", "1");
        click(home.findViewById(R.id.menu_item_logout));
        Intent next = shadowOf(home).peekNextStartedActivity();
        // Log out clears the task, so back cannot return to the signed-in home.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(Host.next(home) instanceof Intro);
        assertNull(UserDetails.readUser());
        // The stored addresses are emptied to "" and not removed, since a removed key would give
        // the "-" default.
        assertEquals("", Utils.getSharedPrefrences("KEY_ADDRESS", "-"));
        for (String flag : new String[]{"Gm", "GSteps", "introoo"})
            assertEquals("0", Utils.getSharedPrefrences(flag, "-"));
    }
}
