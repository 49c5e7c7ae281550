/*
 * Gson fills the price and image fields from the invoice keys. Parcelable lets an invoice pass
 * between screens, and the parcel constructor and writeToParcel must agree on field order.
 */
package me.hashcode.tawseel.api.models.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An invoice (receipt) the driver added to an order: its price and image path.
 */
public class InvoiceDetails implements Parcelable {
    public static final Creator<InvoiceDetails> CREATOR = new Creator<InvoiceDetails>() {
        @Override
        public InvoiceDetails createFromParcel(Parcel in) {
            return new InvoiceDetails(in);
        }

        @Override
        public InvoiceDetails[] newArray(int size) {
            return new InvoiceDetails[size];
        }
    };
    @SerializedName("ta_invoice_price")
    @Expose
    String price;
    @SerializedName("ta_invoice_image")
    @Expose
    String image;

    /**
     * Reads in the same order writeToParcel writes, price then image. Changing one without the
     * other would swap the two strings.
     */
    protected InvoiceDetails(Parcel in) {
        price = in.readString();
        image = in.readString();
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(image);
    }
}
