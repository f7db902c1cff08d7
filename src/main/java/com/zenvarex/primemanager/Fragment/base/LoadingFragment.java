/*
 * Shows two kinds of progress feedback for subclasses: a modal LoadingDialog through showLoading
 * and hideLoading, and an inline layout with id fragment_loading_layout through showLoadingLayout,
 * hideLoadingLayout and hideLoadingLayoutDelayed. Every visible change is posted to the main
 * looper by runOnMainThread, so these methods can be called from any thread, and main-thread posts
 * run in the order they were made. The inline layout and its progress bar are looked up in
 * onActivityCreated. Layout calls made before then, or in a fragment whose view lacks that id, do
 * nothing.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.zenvarex.primemanager.Dialog.LoadingDialog;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.DeviceUtils;

public abstract class LoadingFragment extends SnackbarFragment implements Animation.AnimationListener {

    /**
     * Created on the first showLoading and reused afterwards, so repeated show and hide calls act
     * on one dialog instance.
     */
    private LoadingDialog loadingDialog;
    private View loadingLayout;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }

        // Skips the show while the dialog is already added, or once the fragment has left its
        // activity. It is shown at once under the tag "loading", so a second posted show sees it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!loadingDialog.isAdded() && getActivity() != null) {
                    loadingDialog.showNow(getActivity()
                            .getSupportFragmentManager(), "loading");
                }
            }
        });

    }

    /**
     * Does nothing before the first showLoading. The dismiss is queued behind any show already
     * posted, so it runs after that show.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }

    }

    protected void showLoadingLayout() {
        if (loadingLayout != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    protected void hideLoadingLayout() {
        if (loadingLayout != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Negative delays are ignored. A delay of 500 is passed on to runOnMainThreadDelayed, and when
     * that runnable runs, hideLoadingLayout posts the visibility change once more, so the layout
     * goes after one further turn of the main looper.
     */
    protected void hideLoadingLayoutDelayed(long delay) {
        if (delay >= 0) {
            runOnMainThreadDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingLayout();
                        }
                    }, delay);
        }
    }


    @Override
    protected void runOnMainThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable always runs later rather
        // than inline. Each new Handler shares the one main queue, so FIFO order holds across
        // calls.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();

        // Both animations get this fragment as their listener, and its callbacks below are empty.
        fadeInAnimation = AnimationUtils
                .loadAnimation(getContext(),
                        R.anim.loading_animation_1);
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getContext(),
                R.anim.loading_animation_2);
        fadeOutAnimation.setAnimationListener(this);

        // A view without the loading layout leaves the field null, which turns the layout show and
        // hide methods into no-ops.
        if (rootView != null) {
            loadingLayout = rootView
                    .findViewById(R.id.fragment_loading_layout);
            if (loadingLayout != null) {
                ProgressBar progressBar = (ProgressBar) loadingLayout
                        .findViewById(R.id.fragment_loading_progress_bar);
                if (progressBar != null) {
                    DeviceUtils.initProgressBar(progressBar,
                            getContext());
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
