package com.zenvarex.primemanager.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that adds no behaviour and only passes the three standard constructors through.
 * The attribute-set constructor lets it be inflated from XML layouts.
 */
public class ShortcutRecyclerView extends RecyclerView {
    public ShortcutRecyclerView(Context context) {
        super(context);
    }

    public ShortcutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
