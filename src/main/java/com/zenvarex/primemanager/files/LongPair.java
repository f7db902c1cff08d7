/*
 * Holds two longs and their difference in a form that can travel through a Parcel or Java
 * serialization. The difference is computed once, as first minus second, and is then stored rather
 * than derived. For example, new LongPair(10, 3) has a difference of 7, and after setFirst(20) it
 * is still 7 until setDifference is called.
 */
package com.zenvarex.primemanager.files;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class LongPair implements Parcelable, Serializable {
    private static final long VERSION = 65;
    private long first;
    private long second;
    private long difference;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
        // Subtraction wraps on overflow, so Long.MIN_VALUE minus 1 becomes Long.MAX_VALUE.
        this.difference = first - second;
    }

    /**
     * The read order (first, second, difference) must match writeToParcel.
     */
    protected LongPair(@NonNull Parcel in) {
        first = in.readLong();
        second = in.readLong();
        difference = in.readLong();
    }

    public long getFirst() {
        return first;
    }

    public void setFirst(long first) {
        this.first = first;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public long getDifference() {
        return difference;
    }

    public void setDifference(long difference) {
        this.difference = difference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(first);
        dest.writeLong(second);
        dest.writeLong(difference);
    }

    public static final Parcelable.Creator<LongPair> CREATOR = new Parcelable.Creator<LongPair>() {
        @NonNull
        @Override
        public LongPair createFromParcel(@NonNull Parcel parcel) {
            return new LongPair(parcel);
        }

        @NonNull
        @Override
        public LongPair[] newArray(int size) {
            return new LongPair[size];
        }
    };
}
