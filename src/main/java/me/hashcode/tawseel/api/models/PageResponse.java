/*
 * Gson model for a paged list reply. The outer data object holds a Page, and the Page's own data
 * array holds the items, so callers read getData().getData().
 */
package me.hashcode.tawseel.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A paged list: {"data": {"data": [...]}}.
 */
public class PageResponse<T> {
    @SerializedName("data")
    @Expose
    Page<T> data;

    public Page<T> getData() {
        return data;
    }

    public static class Page<T> {
        @SerializedName("data")
        @Expose
        ArrayList<T> data;

        public ArrayList<T> getData() {
            return data;
        }
    }
}
