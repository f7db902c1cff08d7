/*
 * An AppCompatTextView that adds nothing to it. Its one constructor takes the context and XML
 * attributes that layout inflation passes.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PlainWidgetView extends AppCompatTextView {
    public PlainWidgetView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
