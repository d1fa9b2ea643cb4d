package com.tormerio.inputmethod.keyboard;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galbevio.emoji.Key;
import com.galbevio.emoji.KeyDetector;
import com.galbevio.emoji.KeySoundManager;
import com.galbevio.emoji.Keyboard;
import com.galbevio.emoji.KeyboardHandler;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.KeyboardUtils;
import com.galbevio.emoji.KeyboardView;
import com.galbevio.emoji.KeyDrawParams;
import com.galbevio.emoji.LanguageNames;
import com.galbevio.emoji.PreviewAnimation;
import com.galbevio.emoji.PreviewController;
import com.galbevio.emoji.PreviewPlacerView;
import com.galbevio.emoji.R;
import com.galbevio.emoji.RepeatTouchListener;

/**
 * The keyboard the user types on: a touch presses the key under it, shows its preview and plays
 * its sound; the release types it through the service. The delete key repeats while held.
 */
public class MainKeyboardView extends KeyboardView {
    private final KeyDetector keyDetector;
    public final PreviewAnimation keyPreviewDrawParams;
    private final PreviewController previewController;
    private final PreviewPlacerView previewPlacer;
    private final RepeatTouchListener deleteRepeater;
    private final int[] locationInWindow = new int[2];
    public final KeyboardHandler timerHandler = new KeyboardHandler();
    public final ObjectAnimator languageOnSpacebarAnimator;
    public int languageOnSpacebarAnimAlpha = 255;
    public final int languageOnSpacebarFinalAlpha;
    private final float spacebarTextRatio;
    private final int spacebarTextColor;
    public Key spaceKey;
    private Key pressedKey;
    /** The delete key is held: its touches go to deleteRepeater until release. */
    private boolean repeatingDelete;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mainKeyboardViewStyle);
    }

    public MainKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainKeyboardView, defStyle,
                R.style.MainKeyboardView);
        keyDetector = new KeyDetector(a.getDimension(R.styleable.MainKeyboardView_keyHysteresisDistance, 0f),
                a.getDimension(R.styleable.MainKeyboardView_keyHysteresisDistanceForSlidingModifier, 0f));
        languageOnSpacebarFinalAlpha = a.getInt(R.styleable.MainKeyboardView_languageOnSpacebarFinalAlpha, 255);
        int fadeoutAnimatorId = a.getResourceId(R.styleable.MainKeyboardView_languageOnSpacebarFadeoutAnimator, 0);
        spacebarTextRatio = a.getFraction(R.styleable.MainKeyboardView_languageOnSpacebarTextRatio, 1, 1, 1.0f);
        spacebarTextColor = a.getColor(R.styleable.MainKeyboardView_languageOnSpacebarTextColor, 0);
        keyPreviewDrawParams = new PreviewAnimation(a, getViewStyleName(), getCurrentTheme());
        a.recycle();
        ObjectAnimator animator = null;
        if (fadeoutAnimatorId != 0) {
            animator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, fadeoutAnimatorId);
            animator.setTarget(this);
        }
        languageOnSpacebarAnimator = animator;
        previewController = new PreviewController(this, keyPreviewDrawParams);
        previewPlacer = new PreviewPlacerView(context, attrs);
        deleteRepeater = new RepeatTouchListener(context);
    }

    @Override
    public String getViewStyleName() {
        return "MainKeyboardView";
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        keyDetector.setKeyboard(keyboard, -getPaddingLeft(), -getPaddingTop() + getVerticalCorrection());
        spaceKey = keyboard.getKey(Key.CODE_SPACE);
    }

    public void setKeyPreviewPopupEnabled(boolean enabled, int dismissDelay) {
        keyPreviewDrawParams.prepare(enabled, dismissDelay);
    }

    public void setLanguageOnSpacebarAnimAlpha(int alpha) {
        languageOnSpacebarAnimAlpha = alpha;
        invalidateKey(spaceKey);
    }

    /** The space bar names the keyboard's language while more than one language is enabled. */
    @Override
    protected void drawKeyLabel(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        super.drawKeyLabel(key, canvas, paint, params);
        if (key.code != Key.CODE_SPACE || !KeyboardUtils.shouldShowLanguage(getKeyboard().layout.isLanguageSwitchEnabled)) {
            return;
        }
        String subtypeName = LanguageNames.getDisplayName(getKeyboard().layout.subtype);
        if (subtypeName == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(key.height * spacebarTextRatio);
        paint.setColor(spacebarTextColor);
        paint.setAlpha(languageOnSpacebarAnimAlpha);
        canvas.drawText(subtypeName, key.getDrawWidth() - getLanguageOnSpacePaddingRight(),
                paint.getTextSize() + getLanguageOnSpacePaddingTop(), paint);
    }

    /** Redraws every key, e.g. after the emoji font changed. */
    public void refresh() {
        invalidateAllKeys();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getKeyboard() == null) {
            return false;
        }
        if (repeatingDelete) {
            deleteRepeater.onTouch(this, event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                repeatingDelete = false;
                release(pressedKey);
                pressedKey = null;
            }
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Key key = keyDetector.getKey(x, y);
                if (pressedKey != null) {
                    release(pressedKey);
                }
                pressedKey = key;
                if (key == null) {
                    return true;
                }
                key.pressed = true;
                invalidateKey(key);
                KeySoundManager.getInstance().playKeyFeedback(key.code);
                if (key.isDeleteKey()) {
                    // Deleted on release when tapped, repeatedly while held.
                    repeatingDelete = true;
                    deleteRepeater.onTouch(this, event);
                    return true;
                }
                if (keyPreviewDrawParams.enabled && !key.isPopupOnly()) {
                    getLocationInWindow(locationInWindow);
                    previewPlacer.updateLocation(locationInWindow, getWidth(), getHeight());
                    previewController.show(key, getKeyboard().bounds, paintParams, getWidth(), locationInWindow, previewPlacer);
                }
                return true;
            case MotionEvent.ACTION_UP:
                Key released = pressedKey;
                pressedKey = null;
                if (released != null) {
                    release(released);
                    KeyboardService service = KeyboardService.getInstance();
                    if (service != null) {
                        service.sendKeyEvent(released.code, x, y, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedKey != null) {
                    release(pressedKey);
                    pressedKey = null;
                }
                return true;
            default:
                return true;
        }
    }

    private void release(Key key) {
        if (key == null) {
            return;
        }
        key.pressed = false;
        invalidateKey(key);
        previewController.hide(key);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View root = getRootView();
        // Previews are drawn over the whole input view, in the view at its root.
        if (root instanceof ViewGroup && previewPlacer.getParent() == null) {
            ((ViewGroup) root).addView(previewPlacer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAllOngoingEvents();
        if (previewPlacer.getParent() instanceof ViewGroup) {
            ((ViewGroup) previewPlacer.getParent()).removeView(previewPlacer);
        }
    }

    /** Drops the pressed key, its preview and pending timers. */
    public void cancelAllOngoingEvents() {
        timerHandler.removeCallbacksAndMessages(null);
        previewController.cancel();
        if (pressedKey != null) {
            release(pressedKey);
            pressedKey = null;
        }
        repeatingDelete = false;
    }

    /** Frees the drawing buffer and the previews. */
    public void deallocateMemory() {
        release();
        previewPlacer.release();
    }
}
