/*
 * Carries an order for Gson: the item list under the "items" key, and the store and client ids
 * under "ta_sto_id" and "ta_cli_id". The constructor stores the given list itself and turns the
 * int store id into decimal text, so 12 becomes "12". @Expose matters only when the Gson instance
 * excludes fields that lack it.
 */
package me.hashcode.tawseel.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.api.models.storeItems.StoreItem;

public class PostOrder {
    @SerializedName("items")
    @Expose
    public List<StoreItem> products;

    @SerializedName("ta_sto_id")
    @Expose
    public String ta_sto_id;

    @SerializedName("ta_cli_id")
    @Expose
    public String ta_cli_id;

    public PostOrder(ArrayList<StoreItem> products, int ta_sto_id, String ta_cli_id) {
        this.products = products;
        this.ta_sto_id = ta_sto_id + "";
        this.ta_cli_id = ta_cli_id;
    }

    public String getTa_cli_id() {
        return ta_cli_id;
    }

    public void setTa_cli_id(String ta_cli_id) {
        this.ta_cli_id = ta_cli_id;
    }

    public String getTa_sto_id() {
        return ta_sto_id;
    }

    public void setTa_sto_id(String ta_sto_id) {
        this.ta_sto_id = ta_sto_id;
    }

    public List<StoreItem> getProducts() {
        return products;
    }

    public void setProducts(List<StoreItem> products) {
        this.products = products;
    }
}
