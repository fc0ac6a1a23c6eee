package com.mingyuechunqiu.mediapicker.data.config;

import com.mingyuechunqiu.mediapicker.framework.ImageEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MediaPicker's MediaPickerConfig (not served here): what to pick and the limits a
 * picked file must meet. The image engine is kept but not called, since the system picker draws
 * its own thumbnails.
 */
public class MediaPickerConfig {

    private int mediaPickerType;
    private long limitSize;//bytes, 0 for no limit
    private ImageEngine imageEngine;
    private List<String> limitSuffixTypeList;//e.g. ".mp4"
    private boolean filterLimitSuffixType;//true accepts only names ending with a listed suffix

    public int getMediaPickerType() {
        return mediaPickerType;
    }

    public long getLimitSize() {
        return limitSize;
    }

    public List<String> getLimitSuffixTypeList() {
        return limitSuffixTypeList;
    }

    public boolean isFilterLimitSuffixType() {
        return filterLimitSuffixType;
    }

    public static class Builder {

        private final MediaPickerConfig mConfig = new MediaPickerConfig();

        public Builder setMediaPickerType(int mediaPickerType) {
            mConfig.mediaPickerType = mediaPickerType;
            return this;
        }

        public Builder setLimitSize(long limitSize) {
            mConfig.limitSize = limitSize;
            return this;
        }

        public Builder setImageEngine(ImageEngine imageEngine) {
            mConfig.imageEngine = imageEngine;
            return this;
        }

        public Builder setLimitSuffixTypeList(List<String> limitSuffixTypeList) {
            mConfig.limitSuffixTypeList = limitSuffixTypeList == null ? null : new ArrayList<>(limitSuffixTypeList);
            return this;
        }

        public Builder setFilterLimitSuffixType(boolean filterLimitSuffixType) {
            mConfig.filterLimitSuffixType = filterLimitSuffixType;
            return this;
        }

        public MediaPickerConfig build() {
            return mConfig;
        }
    }
}
