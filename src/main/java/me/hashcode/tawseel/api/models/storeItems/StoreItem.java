/*
 * Models one store item that is read from JSON through Gson, passed between Android components as
 * a Parcel, and kept in a local list. The list is stored as a set of JSON strings under the key
 * TAG. readItems rebuilds that list, and getItem, addItem and remove each work on a fresh copy of
 * it, matching entries by storeItemId only. addItem and remove then write the whole list back
 * through saveItems. The Parcel constructor and writeToParcel must read and write the fields in
 * the same order.
 */
package me.hashcode.tawseel.api.models.storeItems;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.hashcode.tawseel.interfaces.HasArEnName;
import me.hashcode.tawseel.utils.Utils;

public class StoreItem extends HasArEnName implements Parcelable
{



    @Expose
    @SerializedName("ta_sto_item_image")
    String image;
    @Expose
    @SerializedName("ta_order_item_note")
    String note;
    @Expose
    @SerializedName("ta_store_category_id")
    int storeCategoryId;
    @Expose
    @SerializedName("ta_order_item_quantity")
    int quantity;
    @Expose
    @SerializedName("ta_sto_id")
    int storeId;
    @Expose
    @SerializedName("ta_store_item_id")
    int storeItemId;
    @Expose
    @SerializedName("ta_sto_item_price")
    double price;
    @Expose
    @SerializedName("ta_sto_item_english_name")
    String enName;
    @Expose
    @SerializedName("ta_sto_item_english_desc")
    String enDescription;
    @Expose
    @SerializedName("ta_sto_item_arabic_desc")
    String arDescription;
    @Expose
    @SerializedName("ta_sto_item_arabic_name")
    String arName;

    public static final String TAG = "StoreItem";


    /**
     * Reads the stored list again on every call and scans it in order, returning the first entry
     * whose storeItemId matches, or null when none does.
     */
    public static StoreItem getItem(int item_id) {

        ArrayList<StoreItem> items = readItems();

        for (StoreItem item : items) {

            if (item.getStoreItemId() == item_id)
                return item;

        }
        return null;

    }

    /**
     * Works as insert-or-replace keyed on storeItemId: the first stored entry with the same id is
     * overwritten in place, otherwise the item is appended, and then the whole list is saved.
     */
    public static void addItem(StoreItem item) {

        boolean added = false;

        ArrayList<StoreItem> items = readItems();

        for (int i = 0; i < items.size(); i++) {


            if (items.get(i).getStoreItemId() == item.getStoreItemId()) {
                items.set(i, item);
                added = true;
                break;

            }

        }

        if (!added)
            items.add(item);

        saveItems(items);

    }

    /**
     * Removes only the first entry with a matching id and saves even when nothing matched;
     * removing the last item leaves an empty list, which saveItems stores as an empty string.
     */
    public static void remove(StoreItem item) {


        ArrayList<StoreItem> items = readItems();

        for (int i = 0; i < items.size(); i++) {


            if (items.get(i).getStoreItemId() == item.getStoreItemId()) {
                items.remove(i);
                break;

            }

        }

        saveItems(items);

    }


    /**
     * Must mirror writeToParcel field for field; swapping two reads of the same type would
     * silently put values in the wrong fields.
     */
    protected StoreItem(Parcel in) {
        image = in.readString();
        enDescription = in.readString();
        arDescription = in.readString();
        arName = in.readString();
        enName = in.readString();
        note = in.readString();
        storeCategoryId = in.readInt();
        quantity = in.readInt();
        storeId = in.readInt();
        storeItemId = in.readInt();
        price = in.readDouble();
    }

    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {
        @Override
        public StoreItem createFromParcel(Parcel in) {
            return new StoreItem(in);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };

    /**
     * Blank strings and strings that Gson fails to parse are skipped without error. The list order
     * follows the stored Set's iteration, so callers should not rely on the order in which items
     * were added.
     */
    public static ArrayList<StoreItem> readItems() {
        Gson gson = new Gson();
        ArrayList<StoreItem> items = new ArrayList<>();
        Set<String> strings = Utils.getSharedPrefrences(TAG);
        if (strings == null || strings.size() == 0) {
            return items;
        }

        for (String s : strings) {
            if (TextUtils.isEmpty(s))
                continue;
            try {
                items.add(gson.fromJson(s, StoreItem.class));
            } catch (Exception ignore) {
            }
        }

        return items;
    }


    /**
     * An empty or null list is stored as an empty string under TAG rather than as a set. Items
     * whose JSON is identical collapse into one entry because the strings go into a HashSet.
     */
    public static void saveItems(List<StoreItem> items) {

        if (items == null || items.size() == 0) {
            Utils.saveSharedPrefrences(TAG, "");
            return;
        }

        Gson gson = new Gson();
        Set<String> strings = new HashSet<>();
        for (StoreItem item : items) {
            if (item == null)
                continue;
            try {
                strings.add(gson.toJson(item));
            } catch (Exception ignore) {
            }
        }

        // When every item was null or failed to serialize, nothing is written, so the previously
        // stored set stays as it was.
        if (strings.size() != 0)
            Utils.saveSharedPrefrences(TAG, strings);
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStoreCategoryId() {
        return storeCategoryId;
    }

    public void setStoreCategoryId(int storeCategoryId) {
        this.storeCategoryId = storeCategoryId;
    }

    /**
     * A zero quantity is treated as 1 and written back into the field; negative values pass
     * through unchanged.
     */
    public int getQuantity() {
        if (quantity == 0)
            quantity = 1;
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getStoreItemId() {
        return storeItemId;
    }

    public void setStoreItemId(int storeItemId) {
        this.storeItemId = storeItemId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public static Creator<StoreItem> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String getEnDescription() {
        return enDescription;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    @Override
    public String getArDescription() {
        return arDescription;
    }

    public void setArDescription(String arDescription) {
        this.arDescription = arDescription;
    }


    public void setArName(String arName) {
        this.arName = arName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    @Override
    public String getArName() {
        return arName;
    }

    @Override
    public String getEnName() {
        return enName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(image);
        parcel.writeString(enDescription);
        parcel.writeString(arDescription);
        parcel.writeString(arName);
        parcel.writeString(enName);
        parcel.writeString(note);
        parcel.writeInt(storeCategoryId);
        parcel.writeInt(quantity);
        parcel.writeInt(storeId);
        parcel.writeInt(storeItemId);
        parcel.writeDouble(price);

    }

    /**
     * Goes through getQuantity, so a zero quantity counts as 1: with quantity 0 and price 2.5 the
     * total is 2.5, and with quantity 3 it is 7.5.
     */
    public double getTotal() {
        return getQuantity() * getPrice();
    }

}
