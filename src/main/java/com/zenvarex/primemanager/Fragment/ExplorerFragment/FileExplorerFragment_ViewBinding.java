/*
 * Wires FileExplorerFragment's no-search-results view from an inflated layout into the fragment,
 * and clears that reference again on unbind.
 */
package com.zenvarex.primemanager.Fragment.ExplorerFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.zenvarex.primemanager.R;

public class FileExplorerFragment_ViewBinding implements Unbinder {
  private FileExplorerFragment target;

  @UiThread
  public FileExplorerFragment_ViewBinding(FileExplorerFragment target, View source) {
    this.target = target;

    target.noSearchResults = source.findViewById(R.id.fragment_no_search_results);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileExplorerFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noSearchResults = null;
  }
}
