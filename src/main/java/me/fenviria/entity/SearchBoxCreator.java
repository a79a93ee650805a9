/*
 * Parcelable.Creator for SearchBox; it rebuilds each instance through SearchBox's Parcel
 * constructor and allocates typed arrays.
 */
package me.fenviria.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchBoxCreator implements Parcelable.Creator<SearchBox> {

    @Override
    public SearchBox createFromParcel(Parcel source) {
        return new SearchBox(source);
    }

    @Override
    public SearchBox[] newArray(int size) {
        return new SearchBox[size];
    }
}
