/*
 * Holds a logged-in account's token, account id and login type. It is built from the server's
 * login data, and toJson writes the same shape that the JSON constructor reads back. As a
 * Parcelable it is written and read in the fixed order token, account id, login type.
 */
package com.bytedance.game.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {

    public final String token;
    public final String sdkAccountId;
    public final String loginType;

    /**
     * optString returns an empty string for a missing key, so no field is null after JSON
     * construction.
     */
    User(JSONObject object) {
        this.sdkAccountId = object.optString("sdk_account_id");
        this.loginType = object.optString("login_type");
        this.token = object.optString("token");
    }

    JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk_account_id", sdkAccountId);
            jsonObject.put("token", token);
            jsonObject.put("login_type", loginType);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    /**
     * Must read the fields in the same order writeToParcel writes them.
     */
    protected User(Parcel in) {
        token = in.readString();
        sdkAccountId = in.readString();
        loginType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(sdkAccountId);
        dest.writeString(loginType);
    }

    /**
     * Raw Creator whose typed helper methods are returned through the Object-based signatures.
     */
    public static final Creator<User> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return toUser(in);
        }

        @Override
        public Object[] newArray(int size) {
            return toUserArray(size);
        }

        public User toUser(Parcel in) {
            return new User(in);
        }

        public User[] toUserArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", sdk_account_id='" + sdkAccountId + '\'' +
                ", login_type='" + loginType + '\'' +
                '}';
    }
}
