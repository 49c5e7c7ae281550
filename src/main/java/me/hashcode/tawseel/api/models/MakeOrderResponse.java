package me.hashcode.tawseel.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a new order: success 1 and the new order's id.
 */
public class MakeOrderResponse extends EmptyResponse {
    @SerializedName("ta_ord_id")
    @Expose
    int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
