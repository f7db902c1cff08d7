/*
 * Fills and clears the two view fields of a FileSelectItemViewHolder for ButterKnife. The
 * constructor looks both views up by id in the source view, and unbind sets them back to null.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvarex.primemanager.R;

public class FileSelectItemViewHolder_ViewBinding implements Unbinder {
    private FileSelectItemViewHolder target;

    @UiThread
    public FileSelectItemViewHolder_ViewBinding(FileSelectItemViewHolder target, View source) {
        this.target = target;

        // An optional lookup gives null for a missing id, matching the Nullable fields. The quoted
        // field name goes into the error that ButterKnife raises if the view has the wrong type.
        target.imageView = Utils.findOptionalViewAsType(source, R.id.select_file_item_image, "field 'imageView'", ImageView.class);
        target.title = Utils.findOptionalViewAsType(source, R.id.select_file_item_text_view, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileSelectItemViewHolder target = this.target;
        // Each binding can be unbound only once. The first unbind clears target, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.title = null;
    }
}
