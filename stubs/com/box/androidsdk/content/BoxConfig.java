// Stand-in for the Box Android SDK: the settings BoxProvider assigns before signing in.
package com.box.androidsdk.content;

public class BoxConfig {
    public static String CLIENT_ID;
    public static String CLIENT_SECRET;
    public static String REDIRECT_URL;
    public static boolean IS_LOG_ENABLED;
    public static boolean ENABLE_BOX_APP_AUTHENTICATION;
}
