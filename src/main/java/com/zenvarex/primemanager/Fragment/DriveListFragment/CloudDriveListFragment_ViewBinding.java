/*
 * Binds and releases CloudDriveListFragment's emptyLayout: the constructor looks the view up in
 * the given root view, and unbind clears it.
 */
package com.zenvarex.primemanager.Fragment.DriveListFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.zenvarex.primemanager.R;

public class CloudDriveListFragment_ViewBinding implements Unbinder {
  private CloudDriveListFragment target;

  @UiThread
  public CloudDriveListFragment_ViewBinding(CloudDriveListFragment target, View source) {
    this.target = target;

    target.emptyLayout = source.findViewById(R.id.fragment_cloud_list_empty_layout);
  }

  @CallSuper
  @Override
  public void unbind() {
    CloudDriveListFragment target = this.target;
    // target is nulled before the field is cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
  }
}
