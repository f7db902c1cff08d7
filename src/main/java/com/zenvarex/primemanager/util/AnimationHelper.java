/*
 * Plays a slide-in-from-bottom animation on a view. The animation resource is loaded once, and the
 * same shared Animation object is reused by every later call.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvarex.primemanager.R;

public class AnimationHelper {
    private static Animation slideOutAnimation;
    private static Animation slideInAnimation;

    public static final long DEFAULT_DURATION = 200;

    public static void slideInView(@Nullable View view, long duration, Animation.AnimationListener listener, @Nullable Context context) {
        if (view != null && context != null) {
            // The animation is loaded lazily from the first non-null context. Because the instance
            // is shared, each call overwrites the duration and listener set by the previous call.
            if (slideInAnimation == null) {
                slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            }
            if (slideInAnimation != null) {
                slideInAnimation.setDuration(duration);
                slideInAnimation.setAnimationListener(listener);
                view.startAnimation(slideInAnimation);
            }
        }
    }
}
