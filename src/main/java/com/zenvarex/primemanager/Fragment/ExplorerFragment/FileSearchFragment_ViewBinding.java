/*
 * Binds FileSearchFragment's folder label and folder button from the inflated layout. The label is
 * required and stored in the fragment, and clicks on the button call selectSearchFolder. unbind
 * clears both and can run only once.
 */
package com.zenvarex.primemanager.Fragment.ExplorerFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvarex.primemanager.R;

public class FileSearchFragment_ViewBinding implements Unbinder {
  private FileSearchFragment target;

  private View selectFolderView;

  @UiThread
  public FileSearchFragment_ViewBinding(final FileSearchFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when the id is missing, and the message names the field or method.
    target.searchInfoDir = Utils.findRequiredViewAsType(source, R.id.fragment_search_info_text_view, "field 'searchInfoDir'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_search_select_folder_button, "method 'selectSearchFolder'");
    selectFolderView = view;
    // The debouncing listener drops clicks that come in quick succession before passing one on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSearchFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInfoDir = null;

    // Removing the listener stops the button from holding the fragment once the binding is
    // cleared.
    selectFolderView.setOnClickListener(null);
    selectFolderView = null;
  }
}
