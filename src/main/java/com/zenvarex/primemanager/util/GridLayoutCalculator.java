/*
 * Sizes grid layouts from the screen width. getContentWidth limits the usable width to two thirds
 * of the screen at 900 dp or wider. The card, tile and item size methods convert that width back
 * to dp, pick a fixed dp size from width bands and return it in pixels, and the column and span
 * counts divide the content width by those sizes. The static width fields record the dp size
 * chosen by the latest call, which getCachedItemSize reads.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GridLayoutCalculator {
    private static int cardWidthDp = -1;
    private static int columnWidthDp = -1;
    private static int tileWidthDp = -1;

    private static final int ITEM_SIZE_90 = 90;
    private static final int ITEM_SIZE_110 = 110;
    private static final int ITEM_SIZE_120 = 120;
    private static final int ITEM_SIZE_140 = 140;
    private static final int ITEM_SIZE_140_ALT = 140;
    private static final int ITEM_SIZE_150 = 150;
    private static final int ITEM_SIZE_150_ALT = 150;
    private static final int ITEM_SIZE_160 = 160;
    private static final int ITEM_SIZE_160_ALT = 160;
    private static final int ITEM_SIZE_160_ALT3 = 160;
    private static final int ITEM_SIZE_180 = 180;
    private static final int ITEM_SIZE_180_ALT = 180;
    private static final int ITEM_SIZE_180_ALT2 = 180;
    private static final int ITEM_SIZE_190 = 190;
    private static final int ITEM_SIZE_200 = 200;
    private static final int ITEM_SIZE_200_ALT = 200;
    private static final int ITEM_SIZE_220 = 220;
    private static final int ITEM_SIZE_240 = 240;
    private static final int ITEM_SIZE_300 = 300;
    private static final int ITEM_SIZE_90_ALT = 90;
    private static final int ITEM_SIZE_120_ALT = 120;

    public static int getScreenWidthDp(@NonNull Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Dividing pixels by the logical density gives rounded dp. A missing WindowManager
            // yields 0.
            screenWidth = Math.round(metrics.widthPixels / metrics.density);
        }
        return screenWidth;
    }

    /**
     * px
     */
    public static int getScreenWidthPixels(@NonNull Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return Math.round(metrics.widthPixels);
    }

    public static float getDensity(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isTablet(@NonNull Context context) {
        return getScreenWidthDp(context) >= 900;
    }

    public static int getContentWidth(@NonNull Context context) {
        int screenWidth = getScreenWidthDp(context);
        // Example: a 1200 dp wide screen gives (1200 * 2) / 3 = 800 dp, returned in pixels. Below
        // 900 dp the full width is used.
        int contentWidthDp = screenWidth >= 900 ? (screenWidth * 2) / 3 : screenWidth;

        return DeviceUtils.dpToPx(contentWidthDp, context);
    }

    public static int getCardWidth(@NonNull Context context) {
        // The pixel width is converted back through pxToDp, which uses xdpi. The dp value compared
        // below therefore equals the one from getContentWidth only when xdpi equals density times
        // 160.
        int screenWidth = DeviceUtils.pxToDp(getContentWidth(context), context);
        // 120 dp is the default for widths under 360 dp. For example, a width read as 800 dp falls
        // in the 720 band and gives 180 dp.
        cardWidthDp = ITEM_SIZE_120;
        if (screenWidth >= 1280) {
            cardWidthDp = ITEM_SIZE_220;
        } else if (screenWidth >= 900) {
            cardWidthDp = ITEM_SIZE_200;
        } else if (screenWidth >= 720) {
            cardWidthDp = ITEM_SIZE_180;
        } else if (screenWidth >= 480) {
            cardWidthDp = ITEM_SIZE_140;
        } else if (screenWidth >= 360) {
            cardWidthDp = ITEM_SIZE_110;
        }

        return DeviceUtils.dpToPx(cardWidthDp, context);
    }

    public static int getTileWidth(@NonNull Context context) {
        int contentWidth = DeviceUtils.pxToDp(getContentWidth(context), context);
        // Widths under 360 dp keep 160 dp tiles. The 480 band picks 190 dp, which is wider than
        // the 180 dp of the 600 band.
        tileWidthDp = ITEM_SIZE_160_ALT3;

        if (contentWidth >= 1280) {
            tileWidthDp = ITEM_SIZE_300;
        } else if (contentWidth >= 900) {
            tileWidthDp = ITEM_SIZE_240;
        } else if (contentWidth >= 720) {
            tileWidthDp = ITEM_SIZE_200;
        } else if (contentWidth >= 600) {
            tileWidthDp = ITEM_SIZE_180_ALT;
        } else if (contentWidth >= 480) {
            tileWidthDp = ITEM_SIZE_190;
        } else if (contentWidth >= 360) {
            tileWidthDp = ITEM_SIZE_160_ALT;
        }

        return DeviceUtils.dpToPx(tileWidthDp, context);
    }

    public static int getColumnCount(@NonNull Context context) {
        int itemWidth = getCardWidth(context);

        // Both widths are pixel ints, so this is integer division and Math.floor has no further
        // effect.
        int spanCount = (int) Math.floor(getContentWidth(context) / itemWidth);

        // A result below two columns is replaced by three.
        if (spanCount < 2) {
            spanCount = 3;
        }

        return spanCount;
    }

    public static int getLandscapeColumnCount(@NonNull Context context) {
        int spanCount = (int) Math.floor(getContentWidth(context) / getTileWidth(context));

        // Here a result below two is raised to two.
        if (spanCount < 2) {
            spanCount = 2;
        }

        return spanCount;
    }

    public static int getItemSize(@NonNull Context context, int contentWidth) {
        int contentWidthDp = DeviceUtils.pxToDp(contentWidth, context);
        // Records the chosen dp width in the static field for getCachedItemSize. The 360 and 480
        // bands both give 90 dp.
        columnWidthDp = ITEM_SIZE_120;
        if (contentWidthDp >= 1280) {
            columnWidthDp = ITEM_SIZE_180;
        } else if (contentWidthDp >= 900) {
            columnWidthDp = ITEM_SIZE_160;
        } else if (contentWidthDp >= 720) {
            columnWidthDp = ITEM_SIZE_150_ALT;
        } else if (contentWidthDp >= 600) {
            columnWidthDp = ITEM_SIZE_140_ALT;
        } else if (contentWidthDp >= 480) {
            columnWidthDp = ITEM_SIZE_90_ALT;
        } else if (contentWidthDp >= 360) {
            columnWidthDp = ITEM_SIZE_90_ALT;
        }

        return DeviceUtils.dpToPx(columnWidthDp, context);
    }

    public static int getSpanCount(@NonNull Context context) {
        int contentWidth = getContentWidth(context);

        int columnWidth = getItemSize(context, contentWidth);

        int spanCount;

        if (contentWidth > 0 && columnWidth > 0) {
            // Example: at density 2, with the content read as 400 dp, 800 px divided by the 180 px
            // of a 90 dp column is 4 by integer division. A zero width on either side gives the
            // fallback of 4.
            spanCount = (int) Math.floor(contentWidth / columnWidth);
        } else {
            spanCount = 4;
        }

        return spanCount;
    }

    /**
     * Returns -1 until getItemSize has run at least once in the process, either directly or
     * through getSpanCount.
     */
    public static int getCachedItemSize(@NonNull Context context) {
        int pixelValue = -1;
        if (columnWidthDp != -1) {
            pixelValue = DeviceUtils.dpToPx(columnWidthDp, context);
        }

        return pixelValue;
    }
}
