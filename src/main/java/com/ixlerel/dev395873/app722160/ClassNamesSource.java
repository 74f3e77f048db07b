package com.ixlerel.dev395873.app722160;

import android.content.Context;

/**
 * Gives the class names of the screens that a list opens, one per item.
 */
public interface ClassNamesSource {

    String[] getClassNamesArray(Context context);
}
