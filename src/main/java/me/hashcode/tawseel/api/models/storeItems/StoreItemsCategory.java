/*
 * Models a category of a store's items, read from JSON together with its nested StoreItem list. It
 * is parcelled by writing its scalar fields and then the items as a typed list that
 * StoreItem.CREATOR rebuilds. Equality and hashing use storeCategoryId alone, so in sets and maps
 * two categories with the same id count as one.
 */
package me.hashcode.tawseel.api.models.storeItems;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.hashcode.tawseel.interfaces.HasArEnName;

public class StoreItemsCategory extends HasArEnName implements Parcelable {

    @Expose
    @SerializedName("ta_sto_categ_arabic_title")
    String arName;
    @Expose
    @SerializedName("ta_sto_categ_english_title")
    String enName;
    @Expose
    @SerializedName("ta_store_category_id")
    int storeCategoryId;
    @Expose
    @SerializedName("ta_sto_id")
    int storeId;
    @Expose
    @SerializedName("items")
    List<StoreItem> items;


    /**
     * Reads in exactly the order writeToParcel writes; the items are rebuilt element by element
     * through StoreItem.CREATOR.
     */
    protected StoreItemsCategory(Parcel in) {
        arName = in.readString();
        enName = in.readString();
        storeCategoryId = in.readInt();
        storeId = in.readInt();
        items = in.createTypedArrayList(StoreItem.CREATOR);
    }

    public static final Creator<StoreItemsCategory> CREATOR = new Creator<StoreItemsCategory>() {
        @Override
        public StoreItemsCategory createFromParcel(Parcel in) {
            return new StoreItemsCategory(in);
        }

        @Override
        public StoreItemsCategory[] newArray(int size) {
            return new StoreItemsCategory[size];
        }
    };

    public List<StoreItem> getItems() {
        return items;
    }

    public void setItems(List<StoreItem> items) {
        this.items = items;
    }

    @Override
    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    @Override
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getStoreCategoryId() {
        return storeCategoryId;
    }

    public void setStoreCategoryId(int storeCategoryId) {
        this.storeCategoryId = storeCategoryId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(arName);
        parcel.writeString(enName);
        parcel.writeInt(storeCategoryId);
        parcel.writeInt(storeId);
        parcel.writeTypedList(items);
    }

    /**
     * Only storeCategoryId is compared; names, storeId and items are ignored. For example, two
     * categories with id 7 but different item lists are equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof StoreItemsCategory && storeCategoryId == ((StoreItemsCategory) obj).storeCategoryId)
            return true;

        return false;
    }

    /**
     * Returns the same id that equals compares, so objects that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return storeCategoryId;
    }
}
