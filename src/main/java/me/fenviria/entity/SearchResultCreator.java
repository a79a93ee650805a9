/*
 * Parcelable.Creator for SearchResult; it rebuilds each instance through SearchResult's Parcel
 * constructor and allocates typed SearchResult arrays.
 */
package me.fenviria.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchResultCreator implements Parcelable.Creator<SearchResult> {

    @Override
    public SearchResult createFromParcel(Parcel source) {
        return new SearchResult(source);
    }

    @Override
    public SearchResult[] newArray(int size) {
        return new SearchResult[size];
    }
}
