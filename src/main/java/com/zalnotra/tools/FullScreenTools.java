/*
 * Checks for a display notch through maker-specific system APIs. Two checks load a class through
 * the context's class loader and call a static method by reflection, and one asks the package
 * manager for a system feature. Any reflection failure, including a missing class or method,
 * yields false, so these checks report no notch on other devices.
 */
package com.zalnotra.tools;

import android.content.Context;

import java.lang.reflect.Method;

/** Detects screens with a notch through each maker's own API (absent elsewhere: no notch). */
public class FullScreenTools {

    /** Huawei: HwNotchSizeUtil.hasNotchInScreen(). */
    public static boolean hasNotchInScreen(Context context) {
        return invoke(context, "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
    }

    /** Oppo: the heteromorphism screen feature. */
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /** Vivo: FtFeature.isFeatureSupport(0x20). */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so reflection ignores the class object passed as its receiver;
            // a null result fails unboxing and is caught as false.
            return (Boolean) method.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean invoke(Context context, String className, String methodName) {
        try {
            Class<?> type = context.getClassLoader().loadClass(className);
            // Here too the method is static, so the receiver is ignored.
            return (Boolean) type.getMethod(methodName).invoke(type);
        } catch (Exception e) {
            return false;
        }
    }
}
