package me.hashcode.tawseel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Set;
import java.util.UUID;

import me.hashcode.tawseel.App;
import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.APIClient;
import me.hashcode.tawseel.api.models.EmptyResponse;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.user.UserDetails;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Static helpers over the application context: prefs, resources, hours, images, device registration.
 */
public class Utils {
    /**
     * The number the next call permission result dials.
     */
    public static String phone;

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public static String getSharedPrefrences(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /**
     * Null when nothing, or a plain String (such as ""), is stored under the key.
     */
    public static Set<String> getSharedPrefrences(String key) {
        try {
            return prefs().getStringSet(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static void saveSharedPrefrences(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveSharedPrefrences(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public static String getStringRes(int id) {
        return App.getInstance().getString(id);
    }

    public static int getColorRes(int id) {
        return ContextCompat.getColor(App.getInstance(), id);
    }

    public static int getBuild() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLE() {
        return getStringRes(R.string.le);
    }

    /**
     * Null when the phone looks valid, else the error text to show.
     */
    public static String validatePhone(String phone) {
        if (TextUtils.isEmpty(phone) || !Patterns.PHONE.matcher(phone).matches())
            return getStringRes(R.string.enter_valid_phone);
        return null;
    }

    /**
     * Pads the text with spaces up to the given length.
     */
    public static String getFixedLengthString(String text, int length) {
        return String.format("%1$-" + length + "s", text);
    }

    /**
     * An hour of the day (0-24) as "h AM" / "h PM".
     */
    public static String getAm(int hour) {
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return h + (hour % 24 < 12 ? " AM" : " PM");
    }

    /**
     * Whether the current hour lies in [from, to); equal hours mean open all day, and from > to
     * means the hours run across midnight.
     */
    public static boolean checkOpen(int from, int to) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (from == to)
            return true;
        if (from < to)
            return hour >= from && hour < to;
        return hour >= from || hour < to;
    }

    public static boolean checkOpen(Store store) {
        return checkOpen(store.getOpenHour(), store.getCloseHour());
    }

    /**
     * With withOnline, an offline store counts as closed too.
     */
    public static boolean checkOpen(Store store, boolean withOnline) {
        return (!withOnline || store.getOnline() != 0) && checkOpen(store);
    }

    /**
     * Loads the url with Picasso; the progress view (if any) is hidden when loading ends.
     */
    public static void loadImage(ImageView imageView, View progress, String url) {
        Callback done = new Callback() {
            @Override
            public void onSuccess() {
                if (progress != null)
                    progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                onSuccess();
            }
        };
        if (TextUtils.isEmpty(url))
            done.onSuccess();
        else
            Picasso.get().load(url).into(imageView, done);
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Registers this device and its FCM token for the stored user; the device id is made once.
     */
    public static void RegisterDeviceForFCM(Context context, String fcmToken) {
        UserDetails user = UserDetails.readUser();
        if (user == null)
            return;
        String id = getSharedPrefrences("PREF_UNIQUE_ID", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            saveSharedPrefrences("PREF_UNIQUE_ID", id);
        }
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        APIClient.getInstance().registerDevice(id, "", fcmToken, Build.MODEL, "android", "", "", Build.HARDWARE,
                Build.VERSION.RELEASE, "1", "0", "0", user.getUser_id(), "" + getVersionCode(), versionName)
                .enqueue(new retrofit2.Callback<EmptyResponse>() {
                    @Override
                    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    }
                });
    }
}
