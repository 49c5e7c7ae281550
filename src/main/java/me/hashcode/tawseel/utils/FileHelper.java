/*
 * Gson fills path and imageID for server images, while local files keep the default imageID of -1.
 * The parcel holds path, then imageID, then filetype's ordinal, and is read back in that same
 * order. Adding a field or reordering FILETYPE therefore changes how a parcel decodes. equals
 * compares only imageID and path, ignoring filetype.
 */
package me.hashcode.tawseel.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An order attachment: a local file (imageID -1) or one already on the server (its id and relative
 * path).
 */
public class FileHelper implements Parcelable {
    public static final Creator<FileHelper> CREATOR = new Creator<FileHelper>() {
        @Override
        public FileHelper createFromParcel(Parcel in) {
            return new FileHelper(in);
        }

        @Override
        public FileHelper[] newArray(int size) {
            return new FileHelper[size];
        }
    };
    @Expose
    @SerializedName("ta_image")
    public String path;
    @Expose
    @SerializedName("ta_image_id")
    int imageID = -1;
    FILETYPE filetype = FILETYPE.IMAGE;

    public FileHelper() {
    }

    protected FileHelper(Parcel in) {
        path = in.readString();
        imageID = in.readInt();
        // Turns the ordinal back into a constant: 0 is IMAGE, 1 is MUSIC, 2 is IGNORE.
        filetype = FILETYPE.values()[in.readInt()];
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public FILETYPE getFiletype() {
        return filetype;
    }

    public void setFiletype(FILETYPE filetype) {
        this.filetype = filetype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(imageID);
        dest.writeInt(filetype.ordinal());
    }

    @Override
    public boolean equals(Object obj) {
        // Two local files with the same path are equal, since both ids are -1. TextUtils.equals
        // also treats two null paths as equal.
        return obj instanceof FileHelper && imageID == ((FileHelper) obj).imageID
                && TextUtils.equals(path, ((FileHelper) obj).path);
    }

    /**
     * IGNORE marks the empty voice slot.
     */
    public enum FILETYPE {
        IMAGE, MUSIC, IGNORE
    }
}
