/*
 * Binds the views of a FileSelectDialog from a source view and wires its two footer buttons to the
 * dialog's selectFolder() and cancelDialog() through Butter Knife debouncing listeners. The
 * constructor fills the target's fields, and unbind() clears them and removes the click listeners;
 * unbind() may run only once. Views looked up with findRequired* must exist in the layout, while
 * loadingLayout, emptyFolderLayout and navBarLayout may stay null.
 */
package com.zenvarex.primemanager.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvarex.primemanager.R;

public class FileSelectDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a second unbind() throws.
   */
  private FileSelectDialog target;

  /**
   * Kept so that unbind() can remove the click listeners.
   */
  private View positiveView;

  private View negativeView;

  @UiThread
  public FileSelectDialog_ViewBinding(final FileSelectDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView; the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_select_file_recycler, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both as the button field and as the click source.
    view = Utils.findRequiredView(source, R.id.dialog_footer_two_buttons_positive, "method 'selectFolder'");
    target.positioveButton = Utils.castView(view, R.id.dialog_footer_two_buttons_positive, "field 'positioveButton'", TextView.class);
    positiveView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call
    // selectFolder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_footer_two_buttons_negative, "method 'cancelDialog'");
    target.negativeButton = Utils.castView(view, R.id.dialog_footer_two_buttons_negative, "field 'negativeButton'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelDialog();
      }
    });
    // Uses plain findViewById: these three layouts are optional and stay null when absent.
    target.loadingLayout = source.findViewById(R.id.fragment_loading_layout);
    target.emptyFolderLayout = source.findViewById(R.id.fragment_empty_folder_layout);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_header_text_view, "field 'dialogTitle'", TextView.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.activity_explorer_nav_bar, "field 'navBar'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_explorer_nav_bar_scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.navBarLayout = source.findViewById(R.id.explorer_nav_bar);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectDialog target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.positioveButton = null;
    target.negativeButton = null;
    target.loadingLayout = null;
    target.emptyFolderLayout = null;
    target.dialogTitle = null;
    target.navBar = null;
    target.scrollView = null;
    target.navBarLayout = null;

    // Removing the listeners stops the views from calling back into the cleared target.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }
}
