package com.zalnotra.tools;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose web addresses are links that open when tapped. */
public class HttpTextView extends AppCompatTextView {

    /**
     * Builds through the two-argument constructor so both ways of creating the view get the same
     * link setup.
     */
    public HttpTextView(Context context) {
        this(context, null);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS);
        // Without a link movement method the web links are drawn as links, but taps on them do
        // nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
