/*
 * The constructor and accessors are package-private and are used by IndicatorSeekBar, which writes
 * the formatted value into the text field. The same field is read back as typed input.
 */
package com.esri.earth.androidview.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.esri.earth.R;

/**
 * The value box shown above an IndicatorSeekBar (layout isb_indicator): its text field shows the
 * formatted progress and, while editable, takes a typed value.
 */
public class Indicator {
    private final View contentView;
    private final EditText progressText;
    private int topContentBackgroundColor;

    Indicator(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.isb_indicator, null, false);
        progressText = contentView.findViewById(R.id.isb_progress);
        // Disabled so the box shows the value but takes no input until
        // IndicatorSeekBar.setEditable turns it on.
        progressText.setEnabled(false);
    }

    View getContentView() {
        return contentView;
    }

    EditText getProgressText() {
        return progressText;
    }

    public void clearEditFocus() {
        progressText.clearFocus();
    }

    public int getTopContentBackgroundColor() {
        return topContentBackgroundColor;
    }

    public void setTopContentBackgroundColor(int color) {
        // The getter returns this stored value; the box and its arrow get the same color so they
        // read as one shape.
        topContentBackgroundColor = color;
        contentView.findViewById(R.id.indicator_container).setBackgroundColor(color);
        contentView.findViewById(R.id.indicator_arrow).setBackgroundColor(color);
    }
}
