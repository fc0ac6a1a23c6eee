package com.mingyuechunqiu.recordermanager.data.bean;

/**
 * Stand-in for RecorderManager's RecorderOption (not served here): recorder settings; only the
 * output file is kept, since the stand-in records no real video.
 */
public class RecorderOption {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public static class Builder {

        /**
         * Settings for recording a video into filePath.
         */
        public RecorderOption buildDefaultVideoBean(String filePath) {
            RecorderOption option = new RecorderOption();
            option.filePath = filePath;
            return option;
        }
    }
}
