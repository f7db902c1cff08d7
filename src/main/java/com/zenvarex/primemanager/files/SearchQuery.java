/*
 * An immutable file search that travels between components as a Parcelable or through Java
 * serialization. writeToParcel and CREATOR must handle the six fields in the same order, or the
 * values land in the wrong fields when read back.
 */
package com.zenvarex.primemanager.files;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A file search: the text to match in names, with its numeric and text filters. Callers pass -1
 * and FileManagerApplication.NOT_AVAILABLE_TEXT for the filters they don't use.
 */
public class SearchQuery implements Parcelable, Serializable {

    /**
     * The only field with a getter; the other five are used here only when parceling.
     */
    private final String query;
    private final long minSize;
    private final long maxSize;
    private final long modifiedAfter;
    private final String mimeType;
    private final String extension;

    public SearchQuery(String query, long minSize, long maxSize, long modifiedAfter, String mimeType,
                       String extension) {
        this.query = query;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.modifiedAfter = modifiedAfter;
        this.mimeType = mimeType;
        this.extension = extension;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in createFromParcel must match: query, minSize, maxSize, modifiedAfter,
        // mimeType, extension.
        dest.writeString(query);
        dest.writeLong(minSize);
        dest.writeLong(maxSize);
        dest.writeLong(modifiedAfter);
        dest.writeString(mimeType);
        dest.writeString(extension);
    }

    public static final Creator<SearchQuery> CREATOR = new Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the written order,
            // and each value reaches the constructor parameter of the same name.
            return new SearchQuery(in.readString(), in.readLong(), in.readLong(), in.readLong(),
                    in.readString(), in.readString());
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };
}
