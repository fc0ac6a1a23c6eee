package com.mingyuechunqiu.recordermanager.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for RecorderManager's RecordVideoResultInfo (not served here): the result of a video
 * recording page, the recorded file and its duration in milliseconds.
 */
public class RecordVideoResultInfo implements Parcelable {

    private int duration;
    private String filePath;

    private RecordVideoResultInfo() {
    }

    private RecordVideoResultInfo(Parcel in) {
        duration = in.readInt();
        filePath = in.readString();
    }

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordVideoResultInfo> CREATOR = new Creator<RecordVideoResultInfo>() {
        @Override
        public RecordVideoResultInfo createFromParcel(Parcel in) {
            return new RecordVideoResultInfo(in);
        }

        @Override
        public RecordVideoResultInfo[] newArray(int size) {
            return new RecordVideoResultInfo[size];
        }
    };

    public static class Builder {

        private final RecordVideoResultInfo mInfo = new RecordVideoResultInfo();

        public Builder setDuration(int duration) {
            mInfo.duration = duration;
            return this;
        }

        public Builder setFilePath(String filePath) {
            mInfo.filePath = filePath;
            return this;
        }

        public RecordVideoResultInfo build() {
            return mInfo;
        }
    }
}
