/*
 * Holds one store as Gson fills it from the server response: names, hours, phones, menu and offer
 * images, item categories and the delivery areas it covers. Lookups by area id walk coverage_area
 * and use the first matching CoverageArea. They fall back to zero when nothing matches or the id
 * can't be parsed. Menu images are kept twice: images from the server, and imageList, a copy built
 * on first read and dropped by setImages. Everything, including the nested lists and that copy,
 * travels through Parcel in one fixed field order.
 */
package me.hashcode.tawseel.api.models.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.api.models.storeItems.StoreItemsCategory;
import me.hashcode.tawseel.interfaces.HasArEnName;
import me.hashcode.tawseel.utils.Utils;

/**
 * Model for Store response From Server
 *
 */

public class Store extends HasArEnName implements Parcelable {
    /**
     * Numeric id, while areaId and categoryId below arrive as strings.
     */
    @SerializedName("ta_sto_id")
    @Expose
    int id;
    @SerializedName("ta_sto_eng_name")
    @Expose
    String enName;
    @SerializedName("ta_sto_ara_name")
    @Expose
    String arName;
    @SerializedName("ta_sto_logo")
    @Expose
    String logo;
    @SerializedName("ta_sto_online")
    @Expose
    int online;
    /**
     * Open hour of this store
     * time is the hour (HH)
     */
    @SerializedName("ta_sto_open_hour")
    @Expose
    int openHour;
    /**
     * Close hour of this store
     * time is the hour (HH)
     */
    @SerializedName("ta_sto_close_hour")
    @Expose
    int closeHour;
    /**
     * Kept as a string, while CoverageArea.ta_ar_id is an int; the getShipping and getTime lookups
     * accept either form and parse strings before comparing.
     */
    @SerializedName("ta_ar_id")
    @Expose
    String areaId;
    @SerializedName("ta_cat_id")
    @Expose
    String categoryId;
    /**
     * Area description of store
     */
    @SerializedName("ta_addr_description")
    @Expose
    String ta_addr_description;
    /**
     * This field is not from the server
     */
    String catName;
    @SerializedName("ta_sto_number")
    @Expose
    String phone;
    /**
     * Second phone provided by this store
     */
    @SerializedName("ta_sto_other_number")
    @Expose
    String phone2;
    /**
     * This is the landline phone number
     */
    @SerializedName("ta_sto_landline")
    @Expose
    String phone3;
    /**
     * Menu images
     */
    @SerializedName("menu")
    @Expose
    List<Image> images;
    /**
     * Coverage areas where this store deliver to
     * {@link CoverageArea} has shippingPrice and estimated_time to deliver
     */
    @SerializedName("coverage_area")
    @Expose
    List<CoverageArea> coverage_area;
    /**
     * Offer where this store want to present
     */
    @SerializedName("offer")
    @Expose
    private List<OfferImage> offers;

    @SerializedName("store_category")
    @Expose
    private List<StoreItemsCategory> store_category;
    /**
     * Lazily built copy of {@link #images}
     */
    ArrayList<Image> imageList;

    /**
     * Leaves every list null until Gson or a setter fills it; getStore_category and getImagesArray
     * cope with that, but getCoverage_area and getOffers return null.
     */
    public Store() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; createTypedArrayList
     * returns null for a list written as null, so a null imageList stays null and is rebuilt
     * lazily later.
     */
    protected Store(Parcel in) {
        id = in.readInt();
        enName = in.readString();
        arName = in.readString();
        logo = in.readString();
        online = in.readInt();
        openHour = in.readInt();
        closeHour = in.readInt();
        areaId = in.readString();
        categoryId = in.readString();
        ta_addr_description = in.readString();
        catName = in.readString();
        phone = in.readString();
        phone2 = in.readString();
        phone3 = in.readString();
        images = in.createTypedArrayList(Image.CREATOR);
        coverage_area = in.createTypedArrayList(CoverageArea.CREATOR);
        offers = in.createTypedArrayList(OfferImage.CREATOR);
        store_category = in.createTypedArrayList(StoreItemsCategory.CREATOR);
        // The cached copy is restored as its own list rather than rebuilt from images, so after
        // unparceling the two are separate lists.
        imageList = in.createTypedArrayList(Image.CREATOR);
    }

    /**
     * Replaces a null list with a new empty one stored in the field, so callers get a non-null
     * list and items they add stay on this store.
     */
    public List<StoreItemsCategory> getStore_category() {
        if (store_category == null)
            store_category = new ArrayList<>();
        return store_category;
    }

    public void setStore_category(List<StoreItemsCategory> store_category) {
        this.store_category = store_category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    /**
     * Converts the int to text only to reuse the string overload, which parses it back.
     */
    public String getShipping(int stoCity) {
        return getShipping(stoCity + "");
    }

    /**
     * Example: if coverage_area has an entry with ta_ar_id 5 and price 12.5, getShipping("5") sets
     * text to "12.5" and hands it to Utils.getFixedLengthString with length 3. A null list, no
     * match, or an id that Integer.parseInt rejects leaves text at "0", because the empty catch
     * swallows the exception.
     */
    public String getShipping(String stoCity) {
        String text = "0";
        try {
            // Concatenation turns a null argument into the text "null", which parseInt then
            // rejects, so null ends in the "0" fallback rather than a match.
            stoCity = "" + stoCity;
            // check if there are areas
            if (coverage_area != null) {
                // parseInt runs on every pass; only the first entry with a matching area id is
                // used, and later duplicates are ignored.
                for (CoverageArea coverageArea : coverage_area) {
                    // area matching the given id
                    if (coverageArea.getTa_ar_id() == Integer.parseInt(stoCity)) {
                        text = coverageArea.getTa_ca_shippingPrice() + "";
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return Utils.getFixedLengthString(text, 3);
    }

    /**
     * Same lookup as getShipping but returns the raw price; 0d covers a null list, no match and an
     * unparsable id, so a real zero price and a missing area look alike.
     */
    public double getShippingDouble(String stoCity) {
        try {
            stoCity = "" + stoCity;
            // check if there are areas
            if (coverage_area != null) {
                for (CoverageArea coverageArea : coverage_area) {
                    // area matching the given id
                    if (coverageArea.getTa_ar_id() == Integer.parseInt(stoCity)) {
                        return coverageArea.getTa_ca_shippingPrice();
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0d;
    }

    /**
     * Builds text from the int and parses it back, so that parse always succeeds; a null entry
     * inside coverage_area would still throw, and the catch turns that into 0d.
     */
    public double getShippingDouble(int stoCity) {
        try {
            String stoCityText = stoCity + "";
            // check if there are areas
            if (coverage_area != null) {
                for (CoverageArea coverageArea : coverage_area) {
                    // area matching the given id
                    if (coverageArea.getTa_ar_id() == Integer.parseInt(stoCityText)) {
                        return coverageArea.getTa_ca_shippingPrice();
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0d;
    }

    public String getTime(int stoCity) {
        return getTime(stoCity + "");
    }

    /**
     * Mirrors getShipping but reads getTa_estimated_time, which already maps null or empty to "0";
     * the result also passes through Utils.getFixedLengthString with length 3.
     */
    public String getTime(String stoCity) {
        String text = "0";
        try {
            stoCity = "" + stoCity;
            // check if there are areas
            if (coverage_area != null) {
                for (CoverageArea coverageArea : coverage_area) {
                    // This is the shipping time
                    if (coverageArea.getTa_ar_id() == Integer.parseInt(stoCity)) {
                        text = coverageArea.getTa_estimated_time() + "";
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return Utils.getFixedLengthString(text, 3);
    }

    /**
     * Returns the field itself, possibly null; a caller that changes it changes the list the
     * lookups search.
     */
    public List<CoverageArea> getCoverage_area() {
        return coverage_area;
    }

    public void setCoverage_area(List<CoverageArea> coverage_area) {
        this.coverage_area = coverage_area;
    }

    public List<OfferImage> getOffers() {
        return offers;
    }

    public void setOffers(List<OfferImage> offers) {
        this.offers = offers;
    }

    /**
     * Returns the copy as it stands, which is null before the first getImagesArray call, unlike
     * getImages.
     */
    public ArrayList<Image> getImageList() {
        return imageList;
    }

    /**
     * A list set here is returned by getImagesArray as is, without looking at images.
     */
    public void setImageList(ArrayList<Image> imageList) {
        this.imageList = imageList;
    }

    public int getOpenHour() {
        return openHour;
    }

    /**
     * Get Store Open Hour Time as String
     *
     * @return String Hour Time
     */
    public String getOpenHourString() {
        return Utils.getAm(openHour);
    }

    /**
     * Get Store Close Hour Time as String
     *
     * @return String Hour Time
     */
    public String getCloseHourString() {
        return Utils.getAm(closeHour);
    }

    public void setOpenHour(int openHour) {
        this.openHour = openHour;
    }

    public int getCloseHour() {
        return closeHour;
    }

    public void setCloseHour(int closeHour) {
        this.closeHour = closeHour;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    @Override
    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the copy from getImagesArray, not the images field, so a list a caller changes is
     * imageList.
     */
    public List<Image> getImages() {
        return getImagesArray();
    }

    /**
     * Get the menu images as a list, built once from {@link #images} (again after setImages)
     * this function will be used to show images in images viewer
     *
     * @return List of Images
     */
    public ArrayList<Image> getImagesArray() {
        // Built only when the copy is null. It holds the same Image objects as images, so editing
        // an Image through either list is seen by both. Adding or removing items touches only
        // imageList.
        if (imageList == null) {
            imageList = new ArrayList<>();
            if (images != null)
                imageList.addAll(images);
        }
        return imageList;
    }

    /**
     * Maps null or empty to "" so the value can be shown directly; catName is set only by
     * setCatName or restored from a parcel.
     */
    public String getCatName() {
        if (TextUtils.isEmpty(catName))
            return "";
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * Clearing the copy makes getImagesArray rebuild from the new list on its next call; without
     * it the old images would still be returned.
     */
    public void setImages(List<Image> images) {
        this.images = images;
        imageList = null;
    }

    /**
     * Get all phones of this store
     * added to an array to show all numbers
     * if no number so the array will be empty
     *
     * @return Array of numbers
     */
    public List<Object> getPhones() {
        // Order is phone, phone2, phone3; null and empty numbers are skipped, and a number given
        // twice is listed twice.
        List<Object> ph = new ArrayList<>();
        if (!TextUtils.isEmpty(phone))
            ph.add(phone);
        if (!TextUtils.isEmpty(phone2))
            ph.add(phone2);
        if (!TextUtils.isEmpty(phone3))
            ph.add(phone3);
        return ph;
    }

    public String getTa_addr_description() {
        return ta_addr_description;
    }

    public void setTa_addr_description(String ta_addr_description) {
        this.ta_addr_description = ta_addr_description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field, including the five lists at the end;
        // writeTypedList records null lists so they come back as null.
        dest.writeInt(id);
        dest.writeString(enName);
        dest.writeString(arName);
        dest.writeString(logo);
        dest.writeInt(online);
        dest.writeInt(openHour);
        dest.writeInt(closeHour);
        dest.writeString(areaId);
        dest.writeString(categoryId);
        dest.writeString(ta_addr_description);
        dest.writeString(catName);
        dest.writeString(phone);
        dest.writeString(phone2);
        dest.writeString(phone3);
        dest.writeTypedList(images);
        dest.writeTypedList(coverage_area);
        dest.writeTypedList(offers);
        dest.writeTypedList(store_category);
        dest.writeTypedList(imageList);
    }

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    /**
     * Model for Images received from Server
     */
    public static class Image implements Parcelable {
        @SerializedName("ta_menu_id")
        @Expose
        String image_id;

        @SerializedName("ta_menu_image")
        @Expose
        String image;

        /**
         * Leaves both fields null.
         */
        protected Image() {
        }

        /**
         * Public so the nested CREATOR can call it; reads image_id then image, matching
         * writeToParcel.
         */
        public Image(Parcel in) {
            image_id = in.readString();
            image = in.readString();
        }

        /**
         * Creates an image from a bare name with no id; getImage still prepends the media host to
         * it.
         */
        public Image(String image) {
            this.image = image;
        }

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        /**
         * Prepends the media host (R.string.media_url) on every call. The field and the parcel keep only the bare
         * name, so passing this result back to setImage would double the prefix.
         */
        public String getImage() {
            return Utils.getStringRes(R.string.media_url) + image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image_id);
            // Writes the bare name, not the prefixed getImage result, so unparceling doesn't
            // double the host.
            dest.writeString(image);
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * Model for Store offers images from Server
     */
    public static class OfferImage implements Parcelable {
        @SerializedName("ta_offer_id")
        @Expose
        String image_id;

        @SerializedName("ta_offer_image")
        @Expose
        String image;

        protected OfferImage() {
        }

        /**
         * Reads image_id then image, the same order writeToParcel writes them.
         */
        public OfferImage(Parcel in) {
            image_id = in.readString();
            image = in.readString();
        }

        /**
         * Creates an offer image with no id; the value is later returned exactly as given.
         */
        public OfferImage(String image) {
            this.image = image;
        }

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        /**
         * Returns the stored value unchanged; unlike Image.getImage, no media host is prepended,
         * so callers get whatever the server sent.
         */
        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor: id, then image.
            dest.writeString(image_id);
            dest.writeString(image);
        }

        public static final Creator<OfferImage> CREATOR = new Creator<OfferImage>() {
            @Override
            public OfferImage createFromParcel(Parcel in) {
                return new OfferImage(in);
            }

            @Override
            public OfferImage[] newArray(int size) {
                return new OfferImage[size];
            }
        };
    }
}
