/*
 * Fills, and later clears, the view fields of a search row holder. The constructor assigns both
 * fields from the source view, and unbind sets them to null so the holder stops referring to those
 * views.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvarex.primemanager.R;

public class DriveSearchItemViewHolder_ViewBinding implements Unbinder {
  private DriveSearchItemViewHolder target;

  @UiThread
  public DriveSearchItemViewHolder_ViewBinding(DriveSearchItemViewHolder target, View source) {
    this.target = target;

    target.submit = source.findViewById(R.id.drive_search_item_submit);
    // findOptionalViewAsType returns null when the id is absent, and casts a found view to
    // SearchView, naming the field in its error if the cast fails.
    target.searchView = Utils.findOptionalViewAsType(source, R.id.drive_search_item_search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveSearchItemViewHolder target = this.target;
    // A second unbind call throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.searchView = null;
  }
}
