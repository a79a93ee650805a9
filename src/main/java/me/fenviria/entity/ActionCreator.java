/*
 * Parcelable.Creator behind Action.CREATOR; it rebuilds each Action through its Parcel constructor
 * and allocates typed arrays.
 */
package me.fenviria.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionCreator implements
        Parcelable.Creator<Action> {

    @Override
    public Action createFromParcel(final Parcel in) {
        return new Action(in);
    }

    @Override
    public Action[] newArray(final int size) {
        return new Action[size];
    }
}
