/*
 * Gson model for a store category: its id plus its English and Arabic names, each read from its
 * own reply key.
 */
package me.hashcode.tawseel.api.models.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.hashcode.tawseel.interfaces.HasArEnName;

/**
 * A store category.
 */
public class Category extends HasArEnName {
    @SerializedName("ta_cat_id")
    @Expose
    int categoryId;
    @SerializedName("ta_cat_eng_name")
    @Expose
    String enName;
    @SerializedName("ta_cat_ara_name")
    @Expose
    String arName;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Overrides HasArEnName's getter, returning the name Gson filled from ta_cat_eng_name.
     */
    @Override
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Overrides HasArEnName's getter, returning the name Gson filled from ta_cat_ara_name.
     */
    @Override
    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }
}
