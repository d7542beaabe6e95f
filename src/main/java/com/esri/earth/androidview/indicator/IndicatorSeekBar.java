/*
 * Keeps the value as a float in [min, max] and drives a plain SeekBar of STEPS integer steps under
 * the value box. A user drag maps the bar step to progress, while setProgress, setMin and setMax
 * clamp progress and push it to the bar. Either way, onProgressChanged refreshes the box text and
 * reports to the listener. settingProgress keeps the bar's own callback quiet while code moves the
 * bar.
 */
package com.esri.earth.androidview.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A seek bar over a float range [min, max] with a value box (Indicator) above it. The box shows
 * the progress through a format such as "${PROGRESS} m", rounded to the decimal scale; while it is
 * editable the user can type a value, read back as getEditProgressText().
 */
public class IndicatorSeekBar extends LinearLayout {
    /**
     * Bar resolution: one step is (max - min) / 10000, e.g. 0.005 for a range of 0..50.
     */
    private static final int STEPS = 10000;
    private static final String PROGRESS_TOKEN = "${PROGRESS}";

    private final SeekBar seekBar;
    private final Indicator indicator;
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int decimalScale = 1;
    private boolean floatProgress = false;
    private String indicatorTextFormat = PROGRESS_TOKEN;
    private OnSeekChangeListener onSeekChangeListener;
    private boolean editable = false;
    /**
     * True only inside syncSeekBar, while code moves the bar.
     */
    private boolean settingProgress = false;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new Indicator(context);
        addView(indicator.getContentView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Skips the echo of syncSeekBar, because recomputing progress from the rounded
                // step would lose precision and setProgress reports the change itself.
                if (settingProgress) return;
                // e.g. min 0, max 50 and step 2500 give 12.5.
                progress = min + (max - min) * value / STEPS;
                IndicatorSeekBar.this.onProgressChanged(fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (onSeekChangeListener != null) onSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (onSeekChangeListener != null) onSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
        // The box starts as "0": progress 0 through the bare format.
        updateIndicatorText();
    }

    /** Takes the whole width it is offered: a bar no wider than its thumb cannot be dragged. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void setIndicatorVisible(boolean visible) {
        indicator.getContentView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onProgressChanged(boolean fromUser) {
        updateIndicatorText();
        if (onSeekChangeListener == null) return;
        // Progress is sent both rounded to an int and rounded to the decimal scale; the thumb
        // position is the raw bar step from 0 to 10000.
        SeekParams params = new SeekParams(this);
        params.setProgress(Math.round(progress));
        params.setProgressFloat(getProgressFloat());
        params.setFromUser(fromUser);
        params.setThumbPosition(seekBar.getProgress());
        // Both callbacks get every change, and onSeek gets only the scaled value.
        onSeekChangeListener.onSeeking(params);
        onSeekChangeListener.onSeek(params.getProgressFloat());
    }

    private void updateIndicatorText() {
        // e.g. progress 12.46 shows "12.5" with floatProgress at scale 1, and "12" without
        // floatProgress.
        String value = floatProgress ? String.valueOf(getProgressFloat()) : String.valueOf(Math.round(progress));
        indicator.getProgressText().setText(indicatorTextFormat.replace(PROGRESS_TOKEN, value));
    }

    private void syncSeekBar() {
        settingProgress = true;
        // An empty or inverted range puts the bar at 0 instead of dividing by zero; otherwise,
        // e.g., 12.5 in 0..50 gives step 2500.
        seekBar.setProgress(max > min ? Math.round((progress - min) / (max - min) * STEPS) : 0);
        settingProgress = false;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        // Re-clamps the current value to the new range and reports it, even when the value stays
        // the same.
        setProgress(progress);
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
        setProgress(progress);
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the value (kept within [min, max]) and reports it as not from the user. */
    public void setProgress(float progress) {
        // Clamps to max first and then to min, so when max is below min the value ends at min.
        this.progress = Math.max(min, Math.min(max, progress));
        syncSeekBar();
        onProgressChanged(false);
    }

    /** The progress rounded half up to the decimal scale, e.g. 0.376 at scale 2 gives 0.38. */
    public float getProgressFloat() {
        // Float.toString gives the short decimal, e.g. 0.1 rather than the exact binary expansion
        // of 0.1f, so rounding works on the digits shown.
        return new BigDecimal(Float.toString(progress)).setScale(decimalScale, RoundingMode.HALF_UP).floatValue();
    }

    public void setProgressFloat(boolean floatProgress) {
        this.floatProgress = floatProgress;
        updateIndicatorText();
    }

    public void setDecimalScale(int scale) {
        decimalScale = scale;
        updateIndicatorText();
    }

    /** The format holds ${PROGRESS} where the value goes, e.g. "${PROGRESS}°". */
    public void setIndicatorTextFormat(String format) {
        // Null falls back to the bare token, which shows just the number.
        indicatorTextFormat = format == null ? PROGRESS_TOKEN : format;
        updateIndicatorText();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void customTickTextsTypeface(Typeface typeface) {
        indicator.getProgressText().setTypeface(typeface);
    }

    /** This bar has no tick marks, so there is nothing for the thumb to snap to. */
    public void setThumbAdjustAuto(boolean adjustAuto) {
    }

    public OnSeekChangeListener getOnSeekChangeListener() {
        return onSeekChangeListener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        onSeekChangeListener = listener;
    }

    public boolean getEditable() {
        return editable;
    }

    /** While editable the value box takes typed text. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        indicator.getProgressText().setEnabled(editable);
    }

    /** The number typed in the value box, without the format's other text. */
    public String getEditProgressText() {
        String text = indicator.getProgressText().getText().toString();
        // Keeps digits, dots and minus signs, e.g. "12.5 m" becomes "12.5"; it neither parses the
        // number nor changes progress.
        return text.replaceAll("[^0-9.\\-]", "");
    }

    public void setEditProgressText(String text) {
        // Writes raw text, not through the format, and leaves progress as it was.
        indicator.getProgressText().setText(text);
    }
}
