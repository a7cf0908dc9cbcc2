/*
 * Dialog preference for choosing the bedside dock's night-mode brightness with a seek bar,
 * previewing each value live on the dialog window. The seek bar runs from 0 to MAXIMUM_BACKLIGHT -
 * MINIMUM_BACKLIGHT, so every progress value is offset by MINIMUM_BACKLIGHT to get a brightness.
 * The stored value is read when the dialog view is bound and applied once the dialog is shown. It
 * changes on each progress event and is saved to SmartDockSettings only when the dialog closes
 * positively; the window override is dropped on any close.
 */
package com.motorola.smartmode.bedsidedock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.motorola.china.smartmode.R;
import com.motorola.smartmode.common.SeekBarDialogPreference;
import com.motorola.smartmode.providers.SmartDockSettings;

public class BrightnessPreference extends SeekBarDialogPreference implements
        SeekBar.OnSeekBarChangeListener {
    private static final String LOG_TAG = "BrightnessPreference";

    private static final boolean DEBUG = true;

    public static final int MINIMUM_BACKLIGHT = 2;

    public static final int MAXIMUM_BACKLIGHT = 200;

    private SeekBar mSeekBar;

    private int mOldBrightness;

    public BrightnessPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_dialog_brightness);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mSeekBar = view.findViewById(R.id.seekbar);
        // With the bounds 2 and 200 the maximum is 198, so progress 0 is brightness 2 and progress
        // 198 is brightness 200.
        mSeekBar.setMax(MAXIMUM_BACKLIGHT - MINIMUM_BACKLIGHT);

        int currBrightness = SmartDockSettings.getInt(
                getContext().getContentResolver(),
                "bedsidedock_night_mode_brightness", 0);
        // An unset value (0) or one outside 2..200 falls back to 20% of the range: 2 + 198 * 0.2 =
        // 41.6, truncated to 41.
        if (currBrightness < MINIMUM_BACKLIGHT || currBrightness > MAXIMUM_BACKLIGHT) {
            currBrightness = (int) (MINIMUM_BACKLIGHT + (MAXIMUM_BACKLIGHT
                    - MINIMUM_BACKLIGHT) * 0.2);
        }
        mOldBrightness = currBrightness;
        mSeekBar.setProgress(mOldBrightness - MINIMUM_BACKLIGHT);
        // The listener is attached after setProgress, so setting the initial position does not
        // trigger a preview.
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void showDialog(Bundle state) {
        if (DEBUG)
            logd(" ==> showDialog ");
        super.showDialog(state);
        // Applied after super.showDialog because setScreenBrightness does nothing until getDialog
        // returns a dialog.
        setScreenBrightness(mOldBrightness);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts progress back to a brightness; for example, progress 39 gives 41.
        setScreenBrightness(progress + MINIMUM_BACKLIGHT);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Only a positive close saves; cancelling keeps the stored value and just ends the
        // preview.
        if (positiveResult) {
            int currBrightness = mSeekBar.getProgress() + MINIMUM_BACKLIGHT;
            SmartDockSettings.putInt(getContext().getContentResolver(),
                    "bedsidedock_night_mode_brightness", currBrightness);
        }
        setScreenBrightness(-1); // restore screen brightness to system-controlled value
    }

    private void setScreenBrightness(int brightnessValue) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            if (DEBUG)
                logd(" ==> setScreenBrightness : dlg not available");
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            if (DEBUG)
                logd(" ==> setScreenBrightness : window not available");
            return;
        }
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Only values in 2..200 are applied, scaled to the window's 0..1 range: 41 gives 41 / 200
        // = 0.205. Anything else, such as the -1 sent on close, clears the override.
        if (brightnessValue <= MAXIMUM_BACKLIGHT && brightnessValue >= MINIMUM_BACKLIGHT) {
            winParams.screenBrightness = (float) brightnessValue / MAXIMUM_BACKLIGHT;
        } else {
            winParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            // which is -1 of float type
        }
        // The attributes must be set back on the window for the new brightness to take effect.
        window.setAttributes(winParams);
    }

    private static void logd(String s) {
        Log.d(LOG_TAG, s);
    }
}
