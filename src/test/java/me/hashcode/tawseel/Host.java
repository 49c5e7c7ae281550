package me.hashcode.tawseel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;


import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.user.UserDetails;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the host does for the tests: runs the backend stand-in in this process at the app's base URL,
 * plays the other parties through its control API, lets the main looper run, and opens the screens
 * the app starts.
 */
public final class Host {
    private static final String BACKEND = "tawseel.backend";
    private static String base;

    /**
     * Starts the manifest's library providers, as the system does before the app runs, and the
     * backend stand-in (once per JVM, unless stopped), reset to its seed.
     */
    public static void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        if (!System.getProperties().containsKey(BACKEND))
            startBackend();
        control("reset");
    }

    /** Stops the backend stand-in, as when the server is down; startBackend() or the next start() brings it back. */
    public static void stopBackend() {
        ((Runnable) System.getProperties().remove(BACKEND)).run();
    }

    /** Starts the backend stand-in; its stop is kept in the system properties, shared by the test sandboxes. */
    public static void startBackend() throws IOException {
        System.getProperties().put(BACKEND, (Runnable) backend.Server.start(Uri.parse(base).getPort())::stop);
    }

    /** Calls the control API, e.g. control("otp", "phone", "0100...") and returns its JSON reply. */
    public static JsonObject control(String path, String... keysAndValues) throws Exception {
        StringBuilder url = new StringBuilder(base).append("control/").append(path).append('?');
        for (int i = 0; i < keysAndValues.length; i += 2)
            url.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** Signs in the seed user (Demo, 01000000001, one address in area 11) as the OTP screen does, and stores it. */
    public static UserDetails signIn() throws Exception {
        String phone = "01000000001";
        APIClient.getInstance().checkExist(phone, "1").blockingGet();
        String code = control("otp", "phone", phone).get("code").getAsString();
        UserDetails user = APIClient.getInstance().sendOTP(phone, code).blockingGet().getUserDetails();
        user.saveUser();
        APIClient.getInstance().getAddress(user.getUser_id()).blockingGet().saveAddresses();
        return user;
    }

    /** Holds the app's requests (its io work) on their way out; the returned action lets them go, as a slow network would. */
    public static Runnable holdRequests() {
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
        return () -> {
            RxJavaPlugins.setIoSchedulerHandler(null);
            new Thread(held::triggerActions).start();
        };
    }

    /** Lets the main looper (and the app's timers) run until the condition holds, for at most 30 s. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(20_000_000L);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the activity to start another one, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Draws the activity's window into a PNG under target/. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
