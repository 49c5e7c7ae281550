/*
 * Gson model holding a single order, parsed from the reply's data object.
 */
package me.hashcode.tawseel.api.models.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailsResponse {
    @SerializedName("data")
    @Expose
    OrderDetails order;

    public OrderDetails getOrder() {
        return order;
    }
}
