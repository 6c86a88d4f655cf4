/*
 * A plain ListView subclass that adds no behavior; its only constructor lets layouts inflate it
 * from XML.
 */
package com.priririx.logitalk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView that the app's layouts use.
 */
public class ListViewEx extends ListView {
    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
