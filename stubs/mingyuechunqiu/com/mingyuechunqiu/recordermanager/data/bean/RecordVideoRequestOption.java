package com.mingyuechunqiu.recordermanager.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for RecorderManager's RecordVideoRequestOption (not served here): the request handed
 * to a video recording page, the longest duration in seconds and the file to record into.
 */
public class RecordVideoRequestOption implements Parcelable {

    private int maxDuration;
    private String filePath;

    private RecordVideoRequestOption() {
    }

    private RecordVideoRequestOption(Parcel in) {
        maxDuration = in.readInt();
        filePath = in.readString();
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxDuration);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordVideoRequestOption> CREATOR = new Creator<RecordVideoRequestOption>() {
        @Override
        public RecordVideoRequestOption createFromParcel(Parcel in) {
            return new RecordVideoRequestOption(in);
        }

        @Override
        public RecordVideoRequestOption[] newArray(int size) {
            return new RecordVideoRequestOption[size];
        }
    };

    public static class Builder {

        private final RecordVideoRequestOption mOption = new RecordVideoRequestOption();

        public Builder setMaxDuration(int maxDuration) {
            mOption.maxDuration = maxDuration;
            return this;
        }

        public Builder setFilePath(String filePath) {
            mOption.filePath = filePath;
            return this;
        }

        public RecordVideoRequestOption build() {
            return mOption;
        }
    }
}
