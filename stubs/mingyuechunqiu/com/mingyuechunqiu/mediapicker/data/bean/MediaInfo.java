package com.mingyuechunqiu.mediapicker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for MediaPicker's MediaInfo (not served here): one picked file, its local path and its
 * duration in milliseconds (0 when unknown).
 */
public class MediaInfo implements Parcelable {

    private final String filePath;
    private final long duration;

    public MediaInfo(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    private MediaInfo(Parcel in) {
        filePath = in.readString();
        duration = in.readLong();
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
