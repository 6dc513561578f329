/*
 * Parcelable pair of start and end indices, both -1 until set. writeToParcel writes start then
 * end, and the Parcel constructor reads them back in that order.
 */
package com.elvalix.gradebook.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectionRange  implements Parcelable {

    public static final Parcelable.Creator<SelectionRange> CREATOR = new Parcelable.Creator<SelectionRange>() {
        @Override
        public SelectionRange createFromParcel(Parcel source) {
            return new SelectionRange(source);
        }

        @Override
        public SelectionRange[] newArray(int size) {
            return new SelectionRange[size];
        }
    };
    /**
     * -1 marks a bound that has not been set.
     */
    private int start = -1;
    private int end = -1;

    public SelectionRange() {

    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.start);
        dest.writeInt(this.end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Sets only end; start stays -1.
     */
    public SelectionRange(int end) {
        this.end = end;
    }

    /**
     * Must read in the same order writeToParcel wrote, or start and end come back swapped.
     */
    protected SelectionRange(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
    }

}
