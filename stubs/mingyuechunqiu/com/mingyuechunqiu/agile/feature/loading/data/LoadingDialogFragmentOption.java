package com.mingyuechunqiu.agile.feature.loading.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Agile framework's LoadingDialogFragmentOption (not served here): how a loading
 * view looks (its text).
 */
public class LoadingDialogFragmentOption {

    /** Marks an int argument the app uses to pick where or how a loading view shows. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingImageType {
    }

    private String text;

    public String getText() {
        return text;
    }

    public static class Builder {

        private final LoadingDialogFragmentOption mOption = new LoadingDialogFragmentOption();

        public Builder setText(String text) {
            mOption.text = text;
            return this;
        }

        public LoadingDialogFragmentOption build() {
            return mOption;
        }
    }
}
