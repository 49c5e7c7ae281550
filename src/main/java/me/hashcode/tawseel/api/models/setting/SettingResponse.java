/*
 * Wraps the server's list of key/value settings and answers app-wide questions from it: working
 * hours, whether driver or store orders are stopped, localized messages and minimum app versions.
 * save writes the whole response as JSON under TAG, and every static query goes through
 * getSetting, which re-reads and parses that JSON. The queries therefore see only what was last
 * saved. Missing keys fall back to null, 0 or a string resource.
 */
package me.hashcode.tawseel.api.models.setting;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.utils.LocaleHelper;
import me.hashcode.tawseel.utils.Utils;

public class SettingResponse {

    public static final String TAG = "AppSetting";
    @Expose
    @SerializedName("success")
    int success;
    @Expose
    @SerializedName("data")
    List<AppSetting> data;
    @Expose
    @SerializedName("message")
    String message;


    /**
     * Keys looked up in data; each must equal a ta_setting_key sent by the server.
     */
    private static final String stop_delivery_order_arabic_message = "stop_driver_order_arabic_message";
    private static final String stop_delivery_order_english_message = "stop_driver_order_english_message";
    private static final String stop_store_order_arabic_message = "stop_store_order_arabic_message";
    private static final String stop_store_order_english_message = "stop_store_order_english_message";

    private static final String out_of_work_hour_arabic_message = "out_of_work_hour_arabic_message";
    private static final String out_of_work_hour_english_message = "out_of_work_hour_english_message";
    private static final String app_work_from = "app_work_from";
    private static final String app_work_to = "app_work_to";
    private static final String stop_delivery_order = "stop_driver_order";
    private static final String stop_store_order = "stop_store_order";
    private static final String minimum_verision_to_prefer_update = "minimum_verision_to_prefer_update";
    private static final String minimum_verision_to_force_update = "minimum_verision_to_force_update";
    /**
     * Overwritten with a fresh parse on every getSetting call.
     */
    private static SettingResponse instance;
    private static final String shipping_price = "shipping_price";


    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<AppSetting> getData() {
        return data;
    }

    public void setData(List<AppSetting> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds a setting that does not come from the server. Its value is "1" when Utils.checkOpen
     * returns false for the from and to values, and "0" otherwise, so it reads like a stop flag.
     * Both values must be integer strings or Integer.valueOf throws. If either key is missing, the
     * result is null.
     */
    public static AppSetting getOpen() {
        AppSetting from_el = SettingResponse.getSetting(app_work_from);
        AppSetting to_el = SettingResponse.getSetting(app_work_to);
        if (from_el != null && to_el != null) {
            boolean res = !Utils.checkOpen(Integer.valueOf(from_el.getTa_setting_value()), Integer.valueOf(to_el.getTa_setting_value()));
            AppSetting setting = new AppSetting();
            setting.setTa_setting_value(res ? "1" : "0");
            return setting;
        }
        return null;
    }


    public static String getOpenMessage() {
        AppSetting el;
        // Any language code containing the letter e picks the English key; all others pick the
        // Arabic one.
        if (LocaleHelper.getLanguage() != null && LocaleHelper.getLanguage().contains("e")) {
            el = SettingResponse.getSetting(out_of_work_hour_english_message);
        } else {
            el = SettingResponse.getSetting(out_of_work_hour_arabic_message);
        }
        if (el != null && !TextUtils.isEmpty(el.getTa_setting_value())) {
            return el.getTa_setting_value();
        }
        return Utils.getStringRes(R.string.app_out_work_hour_default);
    }


    /**
     * Prefers an explicit stop: for a stored value of "1", that setting is returned as is. For "0"
     * or a missing key, it returns the working-hours result from getOpen. Only when that is also
     * null does it return the stop setting, which may itself be null.
     */
    public static AppSetting getStopDelivery() {

        AppSetting stop = getSetting(stop_delivery_order);
        if (stop != null && !stop.checkValue(0)) {
            return stop;
        } else {
            AppSetting opened = getOpen();
            if (opened != null) {
                return opened;
            } else {
                return stop;
            }
        }
    }

    /**
     * Follows the same order as getStopDelivery, using the store stop key.
     */
    public static AppSetting getStopStore() {

        AppSetting stop = getSetting(stop_store_order);
        if (stop != null && !stop.checkValue(0)) {
            return stop;
        } else {
            AppSetting opened = getOpen();
            if (opened != null) {
                return opened;
            } else {
                return stop;
            }
        }
    }


    /**
     * Returns the first entry whose key equals key exactly, where TextUtils.equals treats two
     * nulls as equal. Gives null when the stored JSON parses to nothing, parsing fails or no key
     * matches.
     */
    public static AppSetting getSetting(String key) {
        instance = getInstance();
        if (instance != null) {
            if (instance.getData() != null && instance.getData().size() > 0) {
                for (AppSetting st : instance.getData()) {
                    if (TextUtils.equals(st.getTa_setting_key(), key)) {
                        return st;
                    }
                }
            }
        }
        return null;
    }


    /**
     * When the driver stop flag holds anything other than "0", the driver stop messages are
     * chosen; otherwise the out-of-hours messages are, matching the fallback order in
     * getStopDelivery. An empty or missing message falls back to the default string resource.
     */
    public static String getStopDeliveryMessage() {
        AppSetting stop = getSetting(stop_delivery_order);
        String secElement = out_of_work_hour_english_message;
        String thiredElement = out_of_work_hour_arabic_message;
        if (stop != null && !stop.checkValue(0)) {
            secElement = stop_delivery_order_english_message;
            thiredElement = stop_delivery_order_arabic_message;
        }
        AppSetting el;
        if (LocaleHelper.getLanguage() != null && LocaleHelper.getLanguage().contains("e")) {
            el = SettingResponse.getSetting(secElement);
        } else {
            el = SettingResponse.getSetting(thiredElement);
        }
        if (el != null && !TextUtils.isEmpty(el.getTa_setting_value())) {
            return el.getTa_setting_value();
        }
        return Utils.getStringRes(R.string.stop_order_default_message);
    }

    public static String getStopStoreMessage() {
        AppSetting stop = getSetting(stop_store_order);
        String secElement = out_of_work_hour_english_message;
        String thiredElement = out_of_work_hour_arabic_message;
        if (stop != null && !stop.checkValue(0)) {
            secElement = stop_store_order_english_message;
            thiredElement = stop_store_order_arabic_message;
        }
        AppSetting el;
        if (LocaleHelper.getLanguage() != null && LocaleHelper.getLanguage().contains("e")) {
            el = SettingResponse.getSetting(secElement);
        } else {
            el = SettingResponse.getSetting(thiredElement);
        }
        if (el != null && !TextUtils.isEmpty(el.getTa_setting_value())) {
            return el.getTa_setting_value();
        }
        return Utils.getStringRes(R.string.stop_order_default_message);
    }

    /**
     * A missing, empty or non-numeric value such as "abc" gives 0.
     */
    public static int minVersionPrefer() {
        AppSetting key = getSetting(minimum_verision_to_prefer_update);
        String sett = "0";
        if (key != null && !TextUtils.isEmpty(key.getTa_setting_value())) {
            sett = key.getTa_setting_value();
            try {
                return Integer.parseInt(sett);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int minVersionForce() {
        AppSetting key = getSetting(minimum_verision_to_force_update);
        String sett = "0";
        if (key != null && !TextUtils.isEmpty(key.getTa_setting_value())) {
            sett = key.getTa_setting_value();
            try {
                return Integer.parseInt(sett);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Stores the whole response, including success and message, as one JSON string. Later
     * getSetting calls read this stored copy, not the object in memory.
     */
    public void save() {
        Utils.saveSharedPrefrences(TAG, new Gson().toJson(this));
    }

    /**
     * Parse errors are printed and yield null. Gson also returns null for an empty string, so an
     * empty stored value gives no instance.
     */
    private static SettingResponse getInstance() {
        Gson gson = new Gson();
        SettingResponse saves = null;
        try {
            saves = gson.fromJson(Utils.getSharedPrefrences(SettingResponse.TAG, ""), SettingResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saves;
    }
}
