/*
 * Holds one user action as a value object that can be passed in a Parcel or turned into JSON.
 * Optional parameters collect in a JSONObject that putParam creates on first use. They reach the
 * data field only when flushParams is called. toJson writes the fields under short keys and uses
 * the type's code. The Parcel form writes and reads six fields in one fixed order.
 */
package me.fenviria.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Action implements
        Parcelable {

    public static final Creator<Action> CREATOR = new ActionCreator();

    /**
     * ユーザアクションのID
     */
    public int actionId;

    /**
     * バージョンコード
     */
    public int version;

    /**
     * バージョン名
     */
    public String versionName;

    /**
     * ユーザアクションの種類
     */
    public ActionType type;

    /**
     * ユーザアクションの関連データ（JSON化された{@link #params}）
     */
    public String data;

    /**
     * 作成日時
     */
    public String createdAt;

    /**
     * Never parceled and never put into toJson directly, so parameters added after the last
     * flushParams are lost when the action is parceled or serialized.
     */
    private JSONObject params;

    public Action() {
    }

    /**
     * The reads must keep the exact order of writeToParcel. A stored type name that matches no
     * ActionType constant makes valueOf throw IllegalArgumentException.
     */
    public Action(final Parcel parcel) {
        this();
        this.actionId = parcel.readInt();
        this.version = parcel.readInt();
        this.versionName = parcel.readString();
        this.type = ActionType.valueOf(parcel.readString());
        this.data = parcel.readString();
        this.createdAt = parcel.readString();
    }

    public Action(final ActionType type) {
        this.type = type;
    }

    public void flushParams() {
        if (params != null) {
            // Overwrites data with the whole parameter set each time. When putParam was never
            // called, data keeps its current value.
            data = params.toString();
        }
    }

    public void putParam(final String key, final String value) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // Any JSONException is swallowed, so a failed put leaves that key unset.
            params.put(key, value);
        } catch (final JSONException e) {
            // nop
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns an empty string if building fails; a null versionName or createdAt is left out, since
     * JSONObject.put removes the key for null.
     */
    public String toJson() {
        final JSONObject jo = new JSONObject();
        String result = "";
        try {
            jo.put("i", actionId);
            jo.put("v", version);
            jo.put("vn", versionName);
            jo.put("t", type.getValue());
            if (data != null) {
                jo.put("d", data);
            }
            jo.put("c", createdAt);
            result = jo.toString();
        } catch (final JSONException e) {
            // nop
        }
        return result;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(actionId);
        dest.writeInt(version);
        dest.writeString(versionName);
        // 復元時に ActionType.valueOf で読めるよう列挙名を書き込む
        dest.writeString(type.name());
        dest.writeString(data);
        dest.writeString(createdAt);
    }
}
