/*
 * Holds a display name and a drawable resource id, and can be written to a Parcel or serialized.
 */
package com.zenvarex.primemanager.files;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.R;

import java.io.Serializable;

public class FileItem2 implements Parcelable, Serializable {
    private static final long serialVersionUID = 26L;
    private String name;
    private int iconRes;

    /**
     * Reads in the same order writeToParcel writes, name then icon; reordering either side
     * scrambles both fields.
     */
    protected FileItem2(@NonNull Parcel in) {
        name = in.readString();
        iconRes = in.readInt();
    }

    public FileItem2(String name) {
        this.name = name;
        // Without an explicit icon the entry gets the null_drawable resource.
        this.iconRes = R.drawable.null_drawable;
    }

    public FileItem2(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    /**
     * Always rebuilds a plain FileItem2, so a subclass sent through a Parcel comes back with only
     * its name and icon.
     */
    public static final Creator<FileItem2> CREATOR = new Creator<FileItem2>() {
        @NonNull
        @Override
        public FileItem2 createFromParcel(@NonNull Parcel in) {
            return new FileItem2(in);
        }

        @NonNull
        @Override
        public FileItem2[] newArray(int size) {
            return new FileItem2[size];
        }
    };

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(iconRes);
    }
}
