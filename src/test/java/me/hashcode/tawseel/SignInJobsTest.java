/*
 * Exercises sign-in by one-time code and registration through the real screens. login goes from
 * Splash through Intro's skip to Login, otp types a phone there and reaches OTP, code asks Host
 * for the code it holds for a phone, and type fills the four single-digit boxes. The tests cover a
 * new number going to Register, Register requiring a name before Home, phone checks before any
 * code is sent, a wrong code reported in a dialog, and resending after the countdown. The shared
 * helpers click, dialog, splash and text come from StartJobsTest.
 */
package me.hashcode.tawseel;

import static me.hashcode.tawseel.StartJobsTest.click;
import static me.hashcode.tawseel.StartJobsTest.dialog;
import static me.hashcode.tawseel.StartJobsTest.splash;
import static me.hashcode.tawseel.StartJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import me.hashcode.tawseel.activity.Home;
import me.hashcode.tawseel.activity.Intro;
import me.hashcode.tawseel.activity.Login;
import me.hashcode.tawseel.activity.OTP;
import me.hashcode.tawseel.activity.Register;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.user.AddressesResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.viewmodel.LoginViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J3 sign-in by one-time code, J4 registration. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * DEMO is treated as an existing account that reaches Home with one saved address; NEW has no
     * account and reaches Register.
     */
    private static final String DEMO = "01000000001", NEW = "01012345678";
    /**
     * Boxes in digit order: type writes the code's i-th character into BOXES[i].
     */
    private static final int[] BOXES = {R.id.editTextone, R.id.editTexttwo, R.id.editTextthree, R.id.editTextfour};

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static Login login() throws Exception {
        Intro intro = Host.next(splash());
        click(intro.findViewById(R.id.skip));
        return Host.next(intro);
    }

    private static OTP otp(String phone) throws Exception {
        Login login = login();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        click(login.findViewById(R.id.login));
        return Host.next(login);
    }

    /**
     * Returns null when the control answer's code is JSON null, meaning no code is held for that
     * phone; exceptions become AssertionError so it can run inside waitFor lambdas.
     */
    private static String code(String phone) {
        try {
            JsonElement code = Host.control("otp", "phone", phone).get("code");
            return code.isJsonNull() ? null : code.getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idling the main looper after the fourth box lets the screen react to the full code;
     * newUserSignsInByCode moves on without clicking login.
     */
    private static void type(OTP otp, String code) {
        for (int i = 0; i < BOXES.length; i++)
            ((EditText) otp.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newUserSignsInByCode() throws Exception {
        OTP otp = otp(NEW);
        type(otp, code(NEW));
        assertTrue(Host.next(otp) instanceof Register);
        assertEquals(NEW, UserDetails.readUser().getPhone_number());
        assertTrue(AddressesResponse.readAddresses().getAddresses().isEmpty());
    }

    @Test
    public void registerNeedsNameThenHome() throws Exception {
        // The account is made through the API instead of the screens; saving the returned user
        // makes Splash open Register next.
        APIClient.getInstance().checkExist(NEW, "1").blockingGet();
        APIClient.getInstance().sendOTP(NEW, code(NEW)).blockingGet().getUserDetails().saveUser();
        Register register = Host.next(splash());
        click(register.findViewById(R.id.login));
        // An empty name must give a toast and start no screen.
        assertEquals(register.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).peekNextStartedActivity());
        ((EditText) register.findViewById(R.id.name)).setText("Mona");
        click(register.findViewById(R.id.login));
        assertTrue(Host.next(register) instanceof Home);
        assertEquals("Mona", UserDetails.readUser().getFullname());
    }

    @Test
    public void phoneIsCheckedBeforeSending() throws Exception {
        Login login = login();
        EditText phone = login.findViewById(R.id.phone);
        // "12ab" fails with an error on the field; "+201012345678" passes that check but is
        // refused with a toast, and the backend then holds no code for it, so none was sent.
        phone.setText("12ab");
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.enter_valid_phone), phone.getError().toString());
        phone.setText("+201012345678");
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.enter_valid_phone), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(code("201012345678"));
    }

    @Test
    public void codeBoxesSubmitWhenFullAndWrongCodeIsTold() throws Exception {
        OTP otp = otp(DEMO);
        // wrong is "1111" when the real code is "0000" and "0000" otherwise, so it always differs
        // from the real code.
        String code = code(DEMO), wrong = code.equals("0000") ? "1111" : "0000";
        type(otp, wrong);
        click(otp.findViewById(R.id.login));
        assertEquals(otp.getString(R.string.code_not_correct), text(dialog(otp), R.id.base_text));
        // After the failed attempt the progress value is back to the empty string.
        assertEquals("", ViewModelProviders.of(otp).get(LoginViewModel.class).getProgress().getValue());
        // The boxes are cleared first so each one takes exactly one digit of the retyped code.
        for (int box : BOXES)
            ((EditText) otp.findViewById(box)).setText("");
        type(otp, code);
        assertTrue(Host.next(otp) instanceof Home);
        assertEquals(1, AddressesResponse.readAddresses().getAddresses().size());
    }

    @Test
    public void resendAfterCountdownAsksForNewCode() throws Exception {
        OTP otp = otp(DEMO);
        TextView timer = otp.findViewById(R.id.timer);
        // The resend timer is disabled while counting down.
        assertFalse(timer.isEnabled());
        Host.control("reset"); // the server forgets the first code
        // Sixty seconds of main looper time end the countdown; with the first code forgotten, only
        // a resent code can sign in.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(timer.isEnabled());
        assertEquals(otp.getString(R.string.resend_code), timer.getText().toString());
        click(timer);
        // Waiting until the backend holds a code again shows that the click asked for a new one.
        Host.waitFor(() -> code(DEMO) != null);
        type(otp, code(DEMO));
        assertTrue(Host.next(otp) instanceof Home);
    }
}
