/*
 * Keeps a category list response and caches its categories in shared preferences under the key
 * "Categoryy", with each category stored as one JSON string in a set. save writes the cache from
 * data. read parses the strings back into a new list on every call. getCatName looks a name up
 * through read, so it only finds categories that an earlier save stored.
 */
package me.hashcode.tawseel.api.models.category;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.hashcode.tawseel.utils.Utils;

public class CategoryResponse {
    @SerializedName("success")
    @Expose
    int success;
    @SerializedName("store")
    @Expose
    List<Category> data;
    @SerializedName("message")
    @Expose
    String message;

    /**
     * Returns an empty list when nothing is stored. Blank strings and strings that fail to parse
     * are skipped without notice. The stored set has no order, so the list order is not the order
     * in which save received the categories.
     */
    public static ArrayList<Category> read() {
        Gson gson = new Gson();
        ArrayList<Category> list = new ArrayList<>();
        Set<String> sharedPrefrences = Utils.getSharedPrefrences("Categoryy");
        if (sharedPrefrences != null && sharedPrefrences.size() != 0) {
            for (String s : sharedPrefrences) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        list.add(gson.fromJson(s, Category.class));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return list;
    }

    /**
     * Null entries and entries that fail to serialize are skipped. Categories whose JSON is
     * identical collapse into one set entry. When data is null or no entry survives, nothing is
     * written, so the previously cached set stays in place.
     */
    public void save() {
        if (data == null)
            return;
        Gson gson = new Gson();
        Set<String> set = new HashSet<>();
        for (Category s : data) {
            if (s != null)
                try {
                    set.add(gson.toJson(s));
                } catch (Exception e) {
                }
        }
        if (set.size() != 0) {
            Utils.saveSharedPrefrences("Categoryy", set);
        }
    }

    /**
     * Reads and parses the whole cache on each call and returns the name of the first category
     * whose id matches. If none matches, it returns "".
     */
    public static String getCatName(int catId) {
        List<Category> cats = read();
        if (cats != null)
            for (Category cat : cats) {
                if (cat.getCategoryId() == catId) {
                    return cat.getName();
                }
            }
        return "";
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
