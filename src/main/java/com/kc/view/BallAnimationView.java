/*
 * Wraps one WaveProgressView that fills a vertical LinearLayout, and carries a progress value
 * through instance-state save and restore. The constructors only style the wave, red at first, and
 * onRestoreInstanceState is the one place that pushes progress and a threshold-picked color into
 * it. SavedState parcels the superclass state and then that int.
 */
package com.kc.view;

import com.galbevio.emoji.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galbevio.emoji.DisplayUtils;
import com.galbevio.emoji.WaveProgressView;

public class BallAnimationView extends LinearLayout {

    private WaveProgressView waveView;

    private int progress;
    private int redColor;
    private int orangeColor;
    private int greenColor;

    public BallAnimationView(Context context) {
        this(context, null);
    }

    public BallAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallAnimationView(Context context, AttributeSet attrs, int defStyle) {
        // Every public constructor ends here, always with Color.RED as the starting wave color.
        this(context, attrs, defStyle, DisplayUtils.dpToPx(3f), 1.0F, 0.1F, Color.RED);
    }

    private BallAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int mBorderThickness,
                              float mBorderOuterColor, float mBorderInnerColor, int mInnerColor) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        redColor = getResources().getColor(R.color.clean_app_red);
        orangeColor = getResources().getColor(R.color.clean_app_orange);
        greenColor = getResources().getColor(R.color.clean_app_green);

        progress = 80;
        waveView = new WaveProgressView(context);
        waveView.setWaveColor(mInnerColor);
        // Color.TRANSPARENT is 0, so the sum is Integer.MAX_VALUE, 0x7FFFFFFF: white with alpha
        // 0x7F, roughly half opaque.
        waveView.setWaveBgColor(Color.TRANSPARENT + Integer.MAX_VALUE);
        waveView.setCenterTitleColor(Color.WHITE);
        waveView.setCenterTitleSize(14f);
        addView(waveView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built by onSaveInstanceState; any other Parcelable
        // throws ClassCastException.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        int pg = ss.progress;

        // The color is picked from the unclamped value: under 40 green, 40 to 79 orange, 80 and up
        // red. So 120 picks red and is then stored as 100.
        int waveColor = pg < 40 ? greenColor : (pg < 80 ? orangeColor : redColor);
        // Only the top is capped; negative values pass through unchanged.
        progress = pg <= 100 ? pg: 100;
        waveView.setProgressValue(progress);
        waveView.setWaveColor(waveColor);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = progress;
        return ss;
    }

    static class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Superclass data goes first and progress second, the same order the Parcel
            // constructor reads them back.
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
