package com.zalnotra.utils;

/** Makes the progress-report address a host hands over usable for a request. */
public class BreakUrlMachining {

    /** Unescapes "&amp;" left from HTML and gives an address without a scheme https. */
    public static String machiningUrl(String breakUrl) {
        // breakUrl must not be null.
        String url = breakUrl.trim().replace("&amp;", "&");
        if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        return url;
    }
}
