/*
 * Supplies a FragmentState on request; implementations may return null instead.
 */
package com.zenvarex.primemanager.listener;

import android.support.annotation.Nullable;

import com.zenvarex.primemanager.Fragment.state.FragmentState;

public interface FragmentProvider {
    @Nullable
    FragmentState getFragment();
}
