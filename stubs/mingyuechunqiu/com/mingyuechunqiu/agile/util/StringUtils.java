package com.mingyuechunqiu.agile.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Agile framework's StringUtils (not served here): MD5 digests and a coloured,
 * clickable link span inside a text.
 */
public class StringUtils {

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String encryMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text with its first occurrence of clickText drawn in color, without underline; a click
     * on it calls the listener with the text, clickText and url.
     */
    public static SpannableString createColorUrlSpan(String text, String clickText, String url, int color,
                                                     OnClickUrlSpanListener listener) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(clickText);
        if (start < 0) {
            return spannable;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClickUrlSpan(text, clickText, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public interface OnClickUrlSpanListener {

        void onClickUrlSpan(String text, String clickText, String url);
    }
}
