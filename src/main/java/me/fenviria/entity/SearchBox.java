/*
 * Search box record whose public fields hold its name, texts and query options, written to a
 * Parcel by writeToParcel and rebuilt by the Parcel constructor through SearchBoxCreator. Both
 * sides move the same fourteen values in one fixed order, so they must always change together.
 * resetId lets a copied box be stored as a new one.
 */
package me.fenviria.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 検索ボックス（検索条件）です。id は未保存のとき -1 です。
 */
public class SearchBox implements Parcelable {

    public static final Parcelable.Creator<SearchBox> CREATOR = new SearchBoxCreator();

    public int id = -1;

    public int showOrder;

    /**
     * Text fields start as empty strings, so a new box has no null text; a Parcel round trip gives
     * back whatever was written, null included.
     */
    public String name = "";

    public String title = "";

    public String subtitle = "";

    public String phrase = "";

    /** "1" = Google, "2" = Google News */
    public String site = "";

    /** 件数 (p1) */
    public String googleNum = "";

    /** 言語 (p2) */
    public String lang = "";

    /** 期間 (p3) */
    public String span = "";

    /** 予備 (p4) */
    public String p4 = "";

    /** セーフサーチ "on"/"off" (p5) */
    public String safeSearch = "";

    public int type;

    /**
     * Built-in boxes get no options menu on a long press of their tab.
     */
    public boolean builtIn;

    public SearchBox() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one side must go at the
     * same place in the other.
     */
    SearchBox(final Parcel parcel) {
        id = parcel.readInt();
        showOrder = parcel.readInt();
        name = parcel.readString();
        title = parcel.readString();
        subtitle = parcel.readString();
        phrase = parcel.readString();
        site = parcel.readString();
        googleNum = parcel.readString();
        lang = parcel.readString();
        span = parcel.readString();
        p4 = parcel.readString();
        safeSearch = parcel.readString();
        type = parcel.readInt();
        // builtIn travels as an int: 1 for true, 0 for false.
        builtIn = parcel.readInt() != 0;
    }

    /**
     * 複製を新規の検索ボックスとして保存できるようにします。
     */
    public void resetId() {
        id = -1;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order: ints id and showOrder, ten strings from name to safeSearch, then ints type and
        // builtIn.
        dest.writeInt(id);
        dest.writeInt(showOrder);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(phrase);
        dest.writeString(site);
        dest.writeString(googleNum);
        dest.writeString(lang);
        dest.writeString(span);
        dest.writeString(p4);
        dest.writeString(safeSearch);
        dest.writeInt(type);
        dest.writeInt(builtIn ? 1 : 0);
    }
}
