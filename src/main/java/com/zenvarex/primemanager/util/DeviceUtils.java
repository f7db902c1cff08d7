/*
 * Static helpers for converting between pixels and density-independent pixels, bitmap
 * downsampling, permission, thread and network checks, and locale and SDK queries. Each method
 * reads from the passed Context or from the platform and keeps no state of its own.
 */
package com.zenvarex.primemanager.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.zenvarex.primemanager.Dialog.BaseDialog;

import java.net.InetAddress;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Divides by the horizontal physical dpi over 160 rather than by the logical density. With an
     * xdpi of 320, 300 px gives round(300 / 2) = 150.
     */
    public static int pxToDp(float px, @NonNull Context context) {
        return Math.round(px / (context.getResources().getDisplayMetrics().xdpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int dpToPx(float dp, @NonNull Context context) {
        // The cast truncates: at density 1.5, 15 dp is 22.5 px and returns 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getOrientation(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * calculate the scale factor
     *
     * @param options
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return the multiple by which the image should be scaled in order to decrease the size
     */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Expects options filled by a bounds-only decode, so that outWidth and outHeight hold the
        // source size.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Example: a 4000 x 3000 source with a 1000 x 750 request has halves of 2000 x
                // 1500. The loop passes at 1 (2000 > 1000 and 1500 > 750), then stops at 2 because
                // 1000 is not greater than 1000, so it returns 2.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @NonNull
    public static String getLowerCaseString(int stringId, @Nullable Context context) {
        // Lower-cases with the default locale. A null context yields an empty string instead of a
        // failure.
        return context != null ? context.getString(stringId).toLowerCase() : "";
    }

    public static boolean hasStoragePermissions(@NonNull Context context) {
        // Returns true only when both the read and the write storage permissions are granted.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static void showDialogIfNotAdded(@NonNull BaseDialog baseDialog, String tag, @NonNull android.support.v4.app.FragmentManager fragmentManager) {
        // Skipping a dialog that is already added keeps the same fragment from being shown a
        // second time.
        if (!baseDialog.isAdded()) {
            baseDialog.show(fragmentManager, tag);
        }
    }

    public static void initProgressBar(ProgressBar progressBar, Context context) {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which is reported as false.
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static boolean isLegacySdk() {
        // True for API 19 and below.
        return getSdkVersion() <= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isInternetReachable(@NonNull Context context) {
        boolean reached = false;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                // Resolves a public host name, which is a blocking network call. Any exception
                // from the lookup yields false, so an unresolvable name counts as unreachable.
                InetAddress inetAddress = InetAddress.getByName("google.com");
                String inetStr = inetAddress.toString();
                reached = (inetStr != null && !inetStr.isEmpty());
            } catch (Exception ex) {
                reached = false;
            }
        }
        return reached;
    }

    public static boolean isArabicLocale() {
        try {
            String lang = Locale.getDefault().getLanguage();

            // Matches any language code that begins with "ar".
            return lang.startsWith("ar");
        } catch (Exception ex) {
            return false;
        }
    }
}
