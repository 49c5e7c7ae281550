/*
 * An order record filled from server JSON with "ta_"-prefixed keys and passed between Android
 * components as a Parcelable, together with its nested driver, store, address, user, invoices,
 * items and images. Some getters normalize values as they read them: getInvoices creates an empty
 * list, getTa_ord_set_time and getOrd_estimate_time store defaults back into their fields, and
 * getOrd_totalPrice returns a formatted price from getPrice. Identity rests on ord_id alone:
 * equals and hashCode compare nothing else.
 */
package me.hashcode.tawseel.api.models.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.api.models.invoice.InvoiceDetails;
import me.hashcode.tawseel.api.models.store.Store;
import me.hashcode.tawseel.api.models.storeItems.StoreItem;
import me.hashcode.tawseel.api.models.user.Address;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.utils.FileHelper;
import me.hashcode.tawseel.utils.Utils;

public class OrderDetails implements Parcelable {
    /**
     * Rebuilds an order through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<OrderDetails> CREATOR = new Parcelable.Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel source) {
            return new OrderDetails(source);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };
    /**
     * The only field used by equals and hashCode. The no-arg constructor sets it to -1.
     */
    @SerializedName("ta_ord_id")
    int ord_id;
    @SerializedName("ta_cli_id")
    String cli_id;
    @SerializedName("ta_addr_id")
    String addr_id;
    @SerializedName("ta_ord_detail")
    String ord_detail;
    @SerializedName("ta_ord_status")
    int ord_status;
    @SerializedName("ta_dri_id")
    String dri_id;
    @SerializedName("ta_ord_rate")
    int ord_rate;
    @SerializedName("ta_sto_id")
    String ta_sto_id;
    @SerializedName("ta_sto_rate")
    String sto_rate;
    @SerializedName("ta_ord_lon")
    String ord_lon;
    @SerializedName("ta_ord_lat")
    String ord_lat;
    /**
     * Raw total as received. getOrd_totalPrice does not return this field directly; it returns
     * getPrice, which also falls back to summing the invoices.
     */
    @SerializedName("ta_ord_totalPrice")
    String ord_totalPrice;
    @SerializedName("ta_ord_shippingPrice")
    String ord_shippingPrice;
    @SerializedName("ta_ord_date")
    String ord_date;
    @SerializedName("ta_ord_set_time")
    String ta_ord_set_time;
    @SerializedName("ta_ord_estimate_time")
    String ord_estimate_time;
    @SerializedName("created_at")
    String created_at;
    @SerializedName("updated_at")
    String updated_at;
    @SerializedName("ta_ord_voice")
    String ta_ord_voice;
    /**
     * Kept as received. It is not computed from the invoices list, so the two can disagree.
     */
    @SerializedName("invoices_count")
    String invoices_count;
    @SerializedName("driver")
    Driver driver;
    @Expose
    @SerializedName("invoices")
    List<InvoiceDetails> invoices;
    @Expose
    @SerializedName("images")
    public List<FileHelper> images;
    @SerializedName("store")
    Store store;
    @SerializedName("address")
    Address address;
    @SerializedName("user")
    UserDetails user;
    /**
     * Separate from images, though both hold FileHelper. It is written last in the parcel.
     */
    private ArrayList<FileHelper> fileHelpers;

    /**
     * Uses -1 for the id and status so an order built here can be told apart from a parsed one.
     * All other fields stay null or zero.
     */
    public OrderDetails() {
        ord_id = -1;
        ord_status = -1;
    }

    /**
     * Reads ints and strings in declaration order, then driver, invoices, items, images, store,
     * address, user and fileHelpers. This must match writeToParcel exactly, or later values land
     * in the wrong fields.
     */
    protected OrderDetails(Parcel in) {
        this.ord_id = in.readInt();
        this.cli_id = in.readString();
        this.addr_id = in.readString();
        this.ord_detail = in.readString();
        this.ord_status = in.readInt();
        this.dri_id = in.readString();
        this.ord_rate = in.readInt();
        this.ta_sto_id = in.readString();
        this.sto_rate = in.readString();
        this.ord_lon = in.readString();
        this.ord_lat = in.readString();
        this.ord_totalPrice = in.readString();
        this.ord_shippingPrice = in.readString();
        this.ord_date = in.readString();
        this.ta_ord_set_time = in.readString();
        this.ord_estimate_time = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.ta_ord_voice = in.readString();
        this.invoices_count = in.readString();
        this.driver = in.readParcelable(Driver.class.getClassLoader());
        this.invoices = in.createTypedArrayList(InvoiceDetails.CREATOR);
        // items is declared near the end of the class, but its parcel position sits between
        // invoices and images, matching writeTypedList(this.items) in writeToParcel.
        this.items = in.createTypedArrayList(StoreItem.CREATOR);
        this.images = in.createTypedArrayList(FileHelper.CREATOR);
        this.store = in.readParcelable(Store.class.getClassLoader());
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.user = in.readParcelable(UserDetails.class.getClassLoader());
        this.fileHelpers = in.createTypedArrayList(FileHelper.CREATOR);
    }

    /**
     * When invoices is null, stores an empty list in the field before returning it. The caller
     * gets the live list, so adding to it changes this order.
     */
    public List<InvoiceDetails> getInvoices() {
        if (invoices == null)
            invoices = new ArrayList<>();
        return invoices;
    }

    /**
     * Also creates the field if it is null, but returns a new ArrayList copy. Adding to or
     * removing from the copy leaves the field alone; the InvoiceDetails elements themselves are
     * shared.
     */
    public ArrayList<InvoiceDetails> getInvoicesArraList() {
        if (invoices == null)
            invoices = new ArrayList<>();
        return new ArrayList<>(invoices);
    }

    public void setInvoices(List<InvoiceDetails> invoices) {
        this.invoices = invoices;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public UserDetails getUser() {
        return user;
    }

    public void setUser(UserDetails user) {
        this.user = user;
    }

    public String getTa_sto_id() {
        return ta_sto_id;
    }

    public void setTa_sto_id(String ta_sto_id) {
        this.ta_sto_id = ta_sto_id;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public int getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(int ord_id) {
        this.ord_id = ord_id;
    }

    public String getCli_id() {
        return cli_id;
    }

    public void setCli_id(String cli_id) {
        this.cli_id = cli_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    /**
     * Returns "" for both null and empty; the field itself is not changed.
     */
    public String getOrd_detail() {
        if (TextUtils.isEmpty(ord_detail))
            return "";
        return ord_detail;
    }

    public void setOrd_detail(String ord_detail) {
        this.ord_detail = ord_detail;
    }

    public int getOrd_status() {
        return ord_status;
    }

    public void setOrd_status(int ord_status) {
        this.ord_status = ord_status;
    }

    public String getDri_id() {
        return dri_id;
    }

    public void setDri_id(String dri_id) {
        this.dri_id = dri_id;
    }

    public int getOrd_rate() {
        return ord_rate;
    }

    public void setOrd_rate(int ord_rate) {
        this.ord_rate = ord_rate;
    }

    public String getSto_rate() {
        return sto_rate;
    }

    public void setSto_rate(String sto_rate) {
        this.sto_rate = sto_rate;
    }

    public String getOrd_lon() {
        return ord_lon;
    }

    public void setOrd_lon(String ord_lon) {
        this.ord_lon = ord_lon;
    }

    public String getOrd_lat() {
        return ord_lat;
    }

    public void setOrd_lat(String ord_lat) {
        this.ord_lat = ord_lat;
    }

    /**
     * For example, after setOrd_totalPrice("12") this returns "12.0 " followed by Utils.getLE(),
     * not "12".
     */
    public String getOrd_totalPrice() {
        return getPrice();
    }

    public void setOrd_totalPrice(String ord_totalPrice) {
        this.ord_totalPrice = ord_totalPrice;
    }

    public String getOrd_shippingPrice() {
        return ord_shippingPrice;
    }

    public void setOrd_shippingPrice(String ord_shippingPrice) {
        this.ord_shippingPrice = ord_shippingPrice;
    }

    public String getInvoices_count() {
        return invoices_count;
    }

    public void setInvoices_count(String invoices_count) {
        this.invoices_count = invoices_count;
    }

    public String getOrd_date() {
        return ord_date;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
    }

    /**
     * The first call on a null value stores the current time in epoch milliseconds as a string.
     * Later calls, and any later parcel, carry that same value.
     */
    public String getTa_ord_set_time() {
        if (ta_ord_set_time == null)
            ta_ord_set_time = System.currentTimeMillis() + "";
        return ta_ord_set_time;
    }

    public void setTa_ord_set_time(String ta_ord_set_time) {
        this.ta_ord_set_time = ta_ord_set_time;
    }

    /**
     * Stores "0" into the field when it is null or empty, so later calls and writeToParcel also
     * see "0".
     */
    public String getOrd_estimate_time() {
        if (TextUtils.isEmpty(ord_estimate_time))
            ord_estimate_time = "0";
        return ord_estimate_time;
    }

    /**
     * With isOrder true, the field is returned untouched and may be null or empty. With false,
     * this behaves like the no-arg overload.
     */
    public String getOrd_estimate_time(boolean isOrder) {
        if (!isOrder && TextUtils.isEmpty(ord_estimate_time))
            ord_estimate_time = "0";
        return ord_estimate_time;
    }

    public void setOrd_estimate_time(String ord_estimate_time) {
        this.ord_estimate_time = ord_estimate_time;
    }

    public List<FileHelper> getImages() {
        return images;
    }

    public void setImages(List<FileHelper> images) {
        this.images = images;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTa_ord_voice() {
        return ta_ord_voice;
    }

    public void setTa_ord_voice(String ta_ord_voice) {
        this.ta_ord_voice = ta_ord_voice;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field. Nested parcelables are passed
     * the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ord_id);
        dest.writeString(this.cli_id);
        dest.writeString(this.addr_id);
        dest.writeString(this.ord_detail);
        dest.writeInt(this.ord_status);
        dest.writeString(this.dri_id);
        dest.writeInt(this.ord_rate);
        dest.writeString(this.ta_sto_id);
        dest.writeString(this.sto_rate);
        dest.writeString(this.ord_lon);
        dest.writeString(this.ord_lat);
        dest.writeString(this.ord_totalPrice);
        dest.writeString(this.ord_shippingPrice);
        dest.writeString(this.ord_date);
        dest.writeString(this.ta_ord_set_time);
        dest.writeString(this.ord_estimate_time);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.ta_ord_voice);
        dest.writeString(this.invoices_count);
        dest.writeParcelable(this.driver, flags);
        dest.writeTypedList(this.invoices);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.images);
        dest.writeParcelable(this.store, flags);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.fileHelpers);
    }

    /**
     * With an empty total, adds up the invoice prices, and an empty or null invoice list gives 0.
     * Otherwise it parses ord_totalPrice, and a total that fails to parse leaves 0. For example,
     * invoices priced 10 and 5.5 with no total give "15.5 ", plus the currency text, and a total
     * of "abc" gives "0.0 ".
     */
    public String getPrice() {
        double price = 0;
        if (TextUtils.isEmpty(ord_totalPrice)) {
            // No total from the server: sum the invoice prices
            if (invoices != null && invoices.size() > 0) {
                for (InvoiceDetails invoiceDetails : invoices) {
                    try {
                        // Concatenating with "" turns the price into a String. A null price
                        // becomes "null", fails to parse, is printed and skipped, and the sum goes
                        // on.
                        price += Double.parseDouble("" + invoiceDetails.getPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                price = Double.parseDouble(ord_totalPrice);
            } catch (Exception ignored) {
            }
        }
        // Double's own formatting is used, so whole numbers keep ".0", for example 20 becomes
        // "20.0".
        return price + " " + Utils.getLE();
    }

    public void setFileHelpers(ArrayList<FileHelper> fileHelpers) {
        this.fileHelpers = fileHelpers;
    }

    public ArrayList<FileHelper> getFileHelpers() {
        return fileHelpers;
    }

    /**
     * Parcelled right after invoices, not at this position, as the Parcel constructor and
     * writeToParcel show.
     */
    @Expose
    @SerializedName(value = "items")
    public List<StoreItem> items;

    public List<StoreItem> getItems() {
        return items;
    }

    public void setItems(List<StoreItem> items) {
        this.items = items;
    }

    /**
     * Two orders with the same ord_id are equal whatever their other fields hold. That includes
     * two orders still at the default -1.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof OrderDetails && ord_id == ((OrderDetails) obj).ord_id;
    }

    /**
     * Uses the id directly, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return ord_id;
    }
}
