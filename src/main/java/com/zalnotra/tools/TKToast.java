/*
 * Shows Android toast messages in four ways: plain text or a string resource with a chosen
 * duration, a single reused toast for repeated messages, and two centered custom views. On API
 * level 25, each toast from the first three methods first has its internal handler replaced
 * through reflection. The replacement is a wrapper that catches and prints any exception thrown
 * while it processes messages, so those exceptions do not propagate.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotra.R;

import java.lang.reflect.Field;

public class TKToast {

    /**
     * Single toast shared by showToast(Context, String); it is created on the first call, and
     * later calls only change its text and show it again.
     */
    private static Toast toast;
    /**
     * Last text set on the reused toast; the next message is compared with it to choose between
     * re-showing and re-texting.
     */
    private static String oldMsg;
    /**
     * Time stored by the previous reused-toast call, in milliseconds; it is overwritten with
     * twoTime at the end of every call.
     */
    private static long oneTime;
    /**
     * Clock reading of the latest call after the first; twoTime minus oneTime gives the gap since
     * the previous call.
     */
    private static long twoTime;
    /**
     * Reflective handles on the toast's internal mTN object and its mHandler field; they are
     * resolved only on API 25 and stay null otherwise or when lookup fails.
     */
    private static Field tnField;
    private static Field tnHandlerField;

    static {
        // Lookup runs once at class load and swallows any failure, leaving the fields null, so
        // hook later throws inside its own catch and the toast is shown unwrapped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                tnHandlerField = tnField.getType().getDeclaredField("mHandler");
                tnHandlerField.setAccessible(true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Passes each message to the original handler and prints, instead of rethrowing, any exception
     * that handler throws.
     */
    private static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                impl.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the toast's internal handler with a wrapper around the existing one; a null field
     * or a reflection error is caught and leaves the toast unchanged.
     */
    private static void hook(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) tnHandlerField.get(tn);
            tnHandlerField.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    public static void showToast(Context context, CharSequence character, int time) {
        Toast toast = Toast.makeText(context, character, time);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hook(toast);
        }
        toast.show();
    }
    public static void showToast(Context context, int id, int time) {
        // Same as the CharSequence overload, except the text is first resolved from the resource
        // id.
        Toast toast = Toast.makeText(context, context.getResources().getText(id), time);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hook(toast);
        }
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hook(toast);
            }
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // Same text as last time: show again only if the clock has moved past the time the
            // previous call stored.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                // New text: remember it and update the existing toast instead of building another.
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        // Runs on both branches, so the next call measures its gap from this call's twoTime.
        oneTime = twoTime;
    }

    /** 通用自定义Toast 样式 */
    public static void customToast(Context context, String msg) {
        // Built with new Toast plus setView rather than makeText, so the styled TextView becomes
        // the whole toast.
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setText(msg);

        textView.setTextColor(Color.WHITE);
        GradientDrawable drawableToast = new GradientDrawable();
        drawableToast.setColor(Color.BLACK);
        drawableToast.setCornerRadius(6);
        textView.setBackground(drawableToast);
        textView.setTextSize(15);
        textView.setPadding(20,10,20,10);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /** 通用自定义图片Toast 样式 */
    public static void customImageToast(Context context, String msg) {
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setText(msg);

        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.tk_round_toast_black);
        textView.setTextSize(15);
        textView.setPadding(32,32,32,32);
        // 图片
        Drawable drawable = context.getResources().getDrawable(R.drawable.tk_ic_message);
        // setCompoundDrawables draws the icon only within the bounds already set on it; without
        // this line the bounds would be empty and no icon would appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        textView.setCompoundDrawables(drawable, null, null, null); //画在左边
        textView.setCompoundDrawablePadding(24);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
