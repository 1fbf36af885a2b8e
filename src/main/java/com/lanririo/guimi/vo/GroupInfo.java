package com.lanririo.guimi.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group, as the screens hand it to each other.
 */
public class GroupInfo implements Parcelable {
    public String groupId;
    /** The group's chat id. */
    public String hxGroupId;
    public String title;
    public String description;
    /** The group's first picture. */
    public String url;
    /** All of the group's pictures. */
    public String[] groupPics;
    public int classId;
    public int currentNumber;
    /** The group's red packets (flexible scheme) are on, and how many have been sent. */
    public boolean isShowGroupFlexibleScheme;
    public int flexibleSchemeSendNum;
    /** The server's mem_type: 1 when the logged-in user is a member. */
    public int memType;

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        groupId = in.readString();
        hxGroupId = in.readString();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        groupPics = in.createStringArray();
        classId = in.readInt();
        currentNumber = in.readInt();
        isShowGroupFlexibleScheme = in.readInt() != 0;
        flexibleSchemeSendNum = in.readInt();
        memType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(hxGroupId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeStringArray(groupPics);
        dest.writeInt(classId);
        dest.writeInt(currentNumber);
        dest.writeInt(isShowGroupFlexibleScheme ? 1 : 0);
        dest.writeInt(flexibleSchemeSendNum);
        dest.writeInt(memType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
