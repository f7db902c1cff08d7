package com.zenvarex.primemanager.util;

import com.zenvarex.primemanager.R;

public class ActivityHelper {

    /**
     * The theme the activities run with: the manifest applies app_theme_light to the application.
     */
    public static int getCurrentTheme() {
        return R.style.app_theme_light;
    }
}
