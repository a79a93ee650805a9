/*
 * Record of one stored search result: the box it belongs to by searchBoxId, the phrase searched,
 * its rank, URL, title, read flag and two timestamps. writeToParcel and the Parcel constructor
 * move these nine values in the same fixed order, with SearchResultCreator rebuilding the object.
 */
package me.fenviria.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 検索結果の1件です。
 */
public class SearchResult implements Parcelable {

    public static final Parcelable.Creator<SearchResult> CREATOR = new SearchResultCreator();

    public int id;

    public int searchBoxId;

    public String searchPhrase;

    public int rank;

    public String url;

    public String title;

    public boolean read;

    public String updatedAt;

    public String createdAt;

    public SearchResult() {
    }

    /**
     * Reads in the order writeToParcel writes: id, searchBoxId, searchPhrase, rank, url, title,
     * read, updatedAt, createdAt.
     */
    SearchResult(final Parcel parcel) {
        id = parcel.readInt();
        searchBoxId = parcel.readInt();
        searchPhrase = parcel.readString();
        rank = parcel.readInt();
        url = parcel.readString();
        title = parcel.readString();
        // read travels as an int: 1 for true, 0 for false.
        read = parcel.readInt() != 0;
        updatedAt = parcel.readString();
        createdAt = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeInt(searchBoxId);
        dest.writeString(searchPhrase);
        dest.writeInt(rank);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(read ? 1 : 0);
        dest.writeString(updatedAt);
        dest.writeString(createdAt);
    }
}
