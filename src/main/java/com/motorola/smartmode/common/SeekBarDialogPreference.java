/*
 * Base of the dialog preferences whose dialog holds a seek bar; a subclass sets the dialog layout
 * and binds the bar in onBindDialogView.
 */
package com.motorola.smartmode.common;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class SeekBarDialogPreference extends DialogPreference {

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
