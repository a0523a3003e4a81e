/*
 * Lists the share targets and makes them Parcelable by writing each constant's ordinal as an int
 * and reading it back as an index into values().
 */
package com.xs.template.widget.share;

import android.os.Parcel;
import android.os.Parcelable;

public enum SharePlatform implements Parcelable {
    /**
     * QQ
     */
    QQ,
    /**
     * QQ空间
     */
    QZONE,
    /**
     * 微信好友
     */
    WECHAT,
    /**
     * 微信朋友圈
     */
    WECHATMOMENT,
    /**
     * 保存到相册
     */
    ALBUM;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is stored, so reordering or inserting constants changes which platform
        // a stored int maps back to.
        dest.writeInt(this.ordinal());
    }

    public static final Creator<SharePlatform> CREATOR = new Creator<SharePlatform>() {
        @Override
        public SharePlatform createFromParcel(Parcel source) {
            // An int outside 0 to 4 throws ArrayIndexOutOfBoundsException.
            return SharePlatform.values()[source.readInt()];
        }

        @Override
        public SharePlatform[] newArray(int size) {
            return new SharePlatform[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
