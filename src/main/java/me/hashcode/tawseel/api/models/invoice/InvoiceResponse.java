/*
 * Gson model for an order's invoices, read from the reply's data array. The list stays null if the
 * key is absent.
 */
package me.hashcode.tawseel.api.models.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceResponse {
    @SerializedName("data")
    @Expose
    List<InvoiceDetails> invoiceDetails;

    public List<InvoiceDetails> getInvoiceDetails() {
        return invoiceDetails;
    }
}
