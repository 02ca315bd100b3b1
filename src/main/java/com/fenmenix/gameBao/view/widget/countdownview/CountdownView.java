/*
 * Shows a countdown as up to five numbers (days, hours, minutes, seconds, hundredths), each
 * followed by an optional suffix, all styled from XML attributes read once in the constructor.
 * start fixes an end instant on the elapsed-real-time clock. The tick runnable recomputes the time
 * left from that instant, redraws, and reschedules itself through the view's Handler until zero,
 * then calls the end listener. onMeasure and onDraw walk the shown units in the same order with
 * the same widths, so a width change, such as the day count growing a digit, goes through
 * showRemaining's requestLayout. Detaching drops the queued tick, and attaching restarts it while
 * running.
 */
package com.fenmenix.gameBao.view.widget.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenmenix.gameBao.R;

/**
 * 倒计时控件。
 * Draws the time left as days, hours, minutes, seconds and hundredths of a second, each unit as
 * the attributes choose (R.styleable.CountdownView), a shown unit taking in the larger ones that
 * are hidden. start() counts down to zero and then calls OnCountdownEndListener.onEnd.
 */
public class CountdownView extends View {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final int GRAVITY_TOP = 0;
    private static final int GRAVITY_CENTER = 1;

    /**
     * Milliseconds per unit, largest first; the last unit is a hundredth of a second, so the
     * millisecond box shows 0 to 99.
     */
    private static final long[] UNIT_MS = {86400000L, 3600000L, 60000L, 1000L, 10L};
    /**
     * The wrap for each unit when a larger unit is also shown: 24 hours, 60 minutes, 60 seconds,
     * 100 hundredths; days never wrap.
     */
    private static final long[] UNIT_RANGE = {Long.MAX_VALUE, 24, 60, 60, 100};

    /**
     * Indexes in these arrays follow UNIT_MS: 0 days, 1 hours, 2 minutes, 3 seconds, 4 hundredths.
     */
    private final boolean[] shown = new boolean[5];
    private final String[] suffixes = new String[5];
    private final float[] suffixLeft = new float[5];
    private final float[] suffixRight = new float[5];

    private final boolean hideTimeBackground;
    private final boolean showDivisionLine;
    private final int divisionLineColor;
    private final float divisionLineSize;
    private final int timeBgColor;
    private final float timeBgSize;
    private final float timeBgRadius;
    private final int suffixGravity;

    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private final Handler handler = new Handler();
    private OnCountdownEndListener endListener;
    private boolean running;
    private long endTime;
    private long remaining;
    /**
     * Digits drawn for days, at least 2; it sizes the day box, so a change needs a new layout.
     */
    private int dayDigits = 2;
    // The smallest shown unit; the time shown is rounded up to it, so zero shows only at the end.
    private long step = 1000;

    /**
     * Reads the time left from endTime rather than counting ticks, so a late callback never makes
     * the display drift.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped so that a tick running after endTime shows zero rather than a negative time.
            remaining = Math.max(endTime - SystemClock.elapsedRealtime(), 0);
            showRemaining();
            // Example with seconds as the smallest unit (step 1000): with 2500 ms left, 3 is shown
            // (rounded up) and the next tick comes 500 ms later, at 2000 ms, when 2 is shown; with
            // exactly 2000 ms left it waits a full 1000.
            if (remaining == 0) {
                // running is cleared before the listener runs, so a listener that calls start
                // again leaves it true.
                running = false;
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            } else {
                // The next call falls when the smallest shown unit changes.
                handler.postDelayed(this, remaining % step == 0 ? step : remaining % step);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute falls back to the default passed beside it; the array is recycled only
        // after all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        hideTimeBackground = a.getBoolean(R.styleable.CountdownView_isHideTimeBackground, true);
        showDivisionLine = a.getBoolean(R.styleable.CountdownView_isShowTimeBgDivisionLine, false);
        divisionLineColor = a.getColor(R.styleable.CountdownView_timeBgDivisionLineColor, Color.parseColor("#30FFFFFF"));
        divisionLineSize = a.getDimension(R.styleable.CountdownView_timeBgDivisionLineSize, dp(0.5f));
        timeBgColor = a.getColor(R.styleable.CountdownView_timeBgColor, Color.parseColor("#444444"));
        timeBgSize = a.getDimension(R.styleable.CountdownView_timeBgSize, 0);
        timeBgRadius = a.getDimension(R.styleable.CountdownView_timeBgRadius, 0);
        timePaint.setFakeBoldText(a.getBoolean(R.styleable.CountdownView_isTimeTextBold, false));
        timePaint.setTextSize(a.getDimension(R.styleable.CountdownView_timeTextSize, sp(12)));
        timePaint.setColor(a.getColor(R.styleable.CountdownView_timeTextColor, Color.BLACK));
        timePaint.setTextAlign(Paint.Align.CENTER);
        // By default hours, minutes and seconds are shown, and days and hundredths are hidden.
        shown[0] = a.getBoolean(R.styleable.CountdownView_isShowDay, false);
        shown[1] = a.getBoolean(R.styleable.CountdownView_isShowHour, true);
        shown[2] = a.getBoolean(R.styleable.CountdownView_isShowMinute, true);
        shown[3] = a.getBoolean(R.styleable.CountdownView_isShowSecond, true);
        shown[4] = a.getBoolean(R.styleable.CountdownView_isShowMillisecond, false);
        suffixPaint.setFakeBoldText(a.getBoolean(R.styleable.CountdownView_isSuffixTextBold, false));
        suffixPaint.setTextSize(a.getDimension(R.styleable.CountdownView_suffixTextSize, sp(12)));
        suffixPaint.setColor(a.getColor(R.styleable.CountdownView_suffixTextColor, Color.BLACK));
        // One shared suffix, used for any unit whose own suffix attribute is unset.
        String suffix = a.getString(R.styleable.CountdownView_suffix);
        suffixes[0] = suffix(a, R.styleable.CountdownView_suffixDay, suffix, "天");
        suffixes[1] = suffix(a, R.styleable.CountdownView_suffixHour, suffix, ":");
        suffixes[2] = suffix(a, R.styleable.CountdownView_suffixMinute, suffix, ":");
        // The seconds suffix defaults to a dot only when hundredths follow it, and to nothing
        // otherwise.
        suffixes[3] = suffix(a, R.styleable.CountdownView_suffixSecond, suffix, shown[4] ? "." : "");
        suffixes[4] = suffix(a, R.styleable.CountdownView_suffixMillisecond, suffix, "");
        // onDraw handles GRAVITY_TOP and GRAVITY_CENTER; any other value puts the suffix on the
        // numbers' baseline.
        suffixGravity = a.getInt(R.styleable.CountdownView_suffixGravity, GRAVITY_CENTER);
        // suffixLRMargin is the default for every per-unit left and right margin below.
        float margin = a.getDimension(R.styleable.CountdownView_suffixLRMargin, dp(3));
        int[] lefts = {R.styleable.CountdownView_suffixDayLeftMargin, R.styleable.CountdownView_suffixHourLeftMargin,
                R.styleable.CountdownView_suffixMinuteLeftMargin, R.styleable.CountdownView_suffixSecondLeftMargin,
                R.styleable.CountdownView_suffixMillisecondLeftMargin};
        // Only four right-margin attributes exist; the loop gives the hundredths suffix a right
        // margin of 0.
        int[] rights = {R.styleable.CountdownView_suffixDayRightMargin, R.styleable.CountdownView_suffixHourRightMargin,
                R.styleable.CountdownView_suffixMinuteRightMargin, R.styleable.CountdownView_suffixSecondRightMargin};
        for (int i = 0; i < 5; i++) {
            suffixLeft[i] = a.getDimension(lefts[i], margin);
            suffixRight[i] = i < 4 ? a.getDimension(rights[i], margin) : 0;
        }
        a.recycle();
        // Later indexes overwrite earlier ones, so step ends as the smallest shown unit; with no
        // unit shown it keeps 1000.
        for (int i = 0; i < 5; i++) {
            if (shown[i]) {
                step = UNIT_MS[i];
            }
        }
        bgPaint.setColor(timeBgColor);
    }

    /**
     * Picks the unit's own attribute, else the shared suffix, else the fallback.
     */
    private static String suffix(TypedArray a, int index, String common, String fallback) {
        String s = a.getString(index);
        return s != null ? s : common != null ? common : fallback;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** Counts down from millis to zero; at zero the end listener is called. */
    public void start(long millis) {
        // Drops any queued tick so that the same runnable is never queued twice.
        handler.removeCallbacks(tick);
        // Zero or negative input shows zeros and returns without calling the end listener.
        if (millis <= 0) {
            running = false;
            remaining = 0;
            showRemaining();
            return;
        }
        running = true;
        endTime = SystemClock.elapsedRealtime() + millis;
        // The first tick runs at once, drawing the full time and scheduling the next one.
        tick.run();
    }

    /** Stops counting; the time shown stays. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops counting and shows all units as zero. */
    public void showZero() {
        stop();
        remaining = 0;
        showRemaining();
    }

    /** Shows this remaining time; a running countdown goes on from it. */
    public void updateTime(long millis) {
        // Only endTime and the drawn value change: a tick already queued keeps its delay and reads
        // the new endTime when it fires, and a stopped view stays stopped.
        endTime = SystemClock.elapsedRealtime() + millis;
        remaining = Math.max(millis, 0);
        showRemaining();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the queued tick, so a running countdown is restarted here; the tick
        // recomputes the time that passed while detached.
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void showRemaining() {
        // Days are counted from remaining: 5 days gives 2 digits and 123 days gives 3, which
        // widens the day box.
        int digits = Math.max(String.valueOf(remaining / UNIT_MS[0]).length(), 2);
        if (digits != dayDigits) {
            dayDigits = digits;
            requestLayout();
        }
        // Always redraws, because the numbers are computed only in onDraw.
        invalidate();
    }

    // The value of unit i: the first shown unit also counts the hidden larger ones.
    private long value(int i) {
        // Whether any larger unit is shown decides whether this unit wraps.
        boolean largerShown = false;
        for (int j = 0; j < i; j++) {
            largerShown |= shown[j];
        }
        // Rounds remaining up to a whole step before dividing: with step 1000, 3,725,001 ms
        // becomes 3,726,000, which gives 1 hour, 62 minutes and 3726 seconds.
        long v = (remaining + step - 1) / step * step / UNIT_MS[i];
        // With hours shown, minutes give 62 % 60 = 2 and seconds give 3726 % 60 = 6; the first
        // shown unit keeps its full count, so 50 hours with days hidden shows 50.
        return largerShown ? v % UNIT_RANGE[i] : v;
    }

    private float boxWidth(int i) {
        // Measured on zeros, one per day digit or two for other units, so the box width depends on
        // the digit count and not on the value.
        float text = timePaint.measureText(i == 0 ? repeat(dayDigits) : "00");
        // With a background, the box gets dp(4) of extra width and is at least timeBgSize wide.
        return hideTimeBackground ? text : Math.max(text + dp(4), timeBgSize);
    }

    private float boxHeight() {
        Paint.FontMetrics fm = timePaint.getFontMetrics();
        float text = fm.descent - fm.ascent;
        // With a background, the box is at least timeBgSize tall.
        return hideTimeBackground ? text : Math.max(text, timeBgSize);
    }

    private static String repeat(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append('0');
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        // Sums the boxes and suffixes of the shown units in the same order, and with the same
        // measures, that onDraw uses; an empty suffix adds no margins.
        for (int i = 0; i < 5; i++) {
            if (shown[i]) {
                width += boxWidth(i);
                if (suffixes[i].length() > 0) {
                    width += suffixLeft[i] + suffixPaint.measureText(suffixes[i]) + suffixRight[i];
                }
            }
        }
        Paint.FontMetrics fm = suffixPaint.getFontMetrics();
        // Tall enough for either the number box or a line of suffix text.
        float height = Math.max(boxHeight(), fm.descent - fm.ascent);
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxHeight = boxHeight();
        // Centres the row of boxes vertically within the padded height.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - boxHeight) / 2;
        Paint.FontMetrics tm = timePaint.getFontMetrics();
        // Places the baseline so that the text's ascent-to-descent span is centred in the box
        // (ascent is negative).
        float baseline = top + (boxHeight - tm.descent - tm.ascent) / 2;
        Paint.FontMetrics sm = suffixPaint.getFontMetrics();
        // Top gravity aligns the suffix's ascent with the box top; centre gravity centres it the
        // same way as the numbers.
        float suffixBaseline = suffixGravity == GRAVITY_TOP ? top - sm.ascent
                : suffixGravity == GRAVITY_CENTER ? top + (boxHeight - sm.descent - sm.ascent) / 2 : baseline;
        float x = getPaddingLeft();
        for (int i = 0; i < 5; i++) {
            if (!shown[i]) {
                continue;
            }
            float w = boxWidth(i);
            if (!hideTimeBackground) {
                box.set(x, top, x + w, top + boxHeight);
                canvas.drawRoundRect(box, timeBgRadius, timeBgRadius, bgPaint);
                if (showDivisionLine) {
                    // bgPaint is shared, so the line colour is set for one draw and the box colour
                    // is restored for the next box.
                    bgPaint.setColor(divisionLineColor);
                    canvas.drawRect(x, top + (boxHeight - divisionLineSize) / 2, x + w,
                            top + (boxHeight + divisionLineSize) / 2, bgPaint);
                    bgPaint.setColor(timeBgColor);
                }
            }
            String text = String.valueOf(value(i));
            // Pads single digits to two; the day box may show more digits, and dayDigits has
            // already sized it for them.
            canvas.drawText(text.length() < 2 ? "0" + text : text, x + w / 2, baseline, timePaint);
            x += w;
            // The suffix is drawn left-aligned at x, unlike the centred numbers, and x advances by
            // its margins and width exactly as in onMeasure.
            if (suffixes[i].length() > 0) {
                x += suffixLeft[i];
                canvas.drawText(suffixes[i], x, suffixBaseline, suffixPaint);
                x += suffixPaint.measureText(suffixes[i]) + suffixRight[i];
            }
        }
    }
}
