package com.mingyuechunqiu.recordermanager.data.bean;

/**
 * Stand-in for RecorderManager's RecordVideoOption (not served here): settings of a video
 * recording page, the longest duration in seconds (20 unless set), the recorder settings and the
 * listener told about the recording and the page's buttons.
 */
public class RecordVideoOption {

    private int maxDuration = 20;
    private RecorderOption recorderOption;
    private OnRecordVideoListener onRecordVideoListener;

    public int getMaxDuration() {
        return maxDuration;
    }

    public RecorderOption getRecorderOption() {
        return recorderOption;
    }

    public void setRecorderOption(RecorderOption recorderOption) {
        this.recorderOption = recorderOption;
    }

    public OnRecordVideoListener getOnRecordVideoListener() {
        return onRecordVideoListener;
    }

    public static class Builder {

        private final RecordVideoOption mOption = new RecordVideoOption();

        public Builder setMaxDuration(int maxDuration) {
            mOption.maxDuration = maxDuration;
            return this;
        }

        public Builder setRecorderOption(RecorderOption recorderOption) {
            mOption.recorderOption = recorderOption;
            return this;
        }

        public Builder setOnRecordVideoListener(OnRecordVideoListener listener) {
            mOption.onRecordVideoListener = listener;
            return this;
        }

        public RecordVideoOption build() {
            return mOption;
        }
    }

    /**
     * Durations are in milliseconds.
     */
    public interface OnRecordVideoListener {

        void onCompleteRecordVideo(String filePath, int duration);

        void onClickConfirm(String filePath, int duration);

        void onClickCancel(String filePath, int duration);

        void onClickBack();
    }
}
