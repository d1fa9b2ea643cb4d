/*
 * Renders a non-typing preview keyboard that shows a custom theme from the CustomThemeConfig set
 * through setCustomThemeData and gives touch feedback on its keys. setupPreviewKeyboard builds and
 * installs a keyboard, then releaseBuffer copies the theme's colours into the paint parameters and
 * into the shared current ThemeInfo. While drawing, drawKeyIcon asks getPreviewDrawable for a
 * rounded key background made from the theme's style maps, and caches it by style names and state.
 * Touch-down marks a key pressed, shows a key preview through PreviewController inside a
 * PreviewPlacerView, moves the particle effect and plays a click sound; up or cancel releases it.
 * The theme config must be set before setup, drawing or touches, because those paths read
 * themeData directly.
 */
package com.tormerio.inputmethod.api.keyboard;

import com.galbevio.emoji.R;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;
import com.tormerio.inputmethod.theme.bean.ResizeMode;
import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.BitmapSaver;
import com.galbevio.emoji.ClickSoundTheme;
import com.galbevio.emoji.ColorUtils;
import com.galbevio.emoji.DensityUtils;
import com.galbevio.emoji.DensityUtils2;
import com.galbevio.emoji.DeviceChecker;
import com.galbevio.emoji.ThemeInfo;
import com.galbevio.emoji.KeySoundManager;
import com.galbevio.emoji.Key;
import com.galbevio.emoji.KeyDetector;
import com.galbevio.emoji.KeyDrawParams;
import com.galbevio.emoji.Keyboard;
import com.galbevio.emoji.KeyboardLayout;
import com.galbevio.emoji.KeyboardState;
import com.galbevio.emoji.KeyboardUtils;
import com.galbevio.emoji.KeyboardView;
import com.galbevio.emoji.LanguageManager;
import com.galbevio.emoji.LanguageNames;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.ParticleDrawer;
import com.galbevio.emoji.PreviewAnimation;
import com.galbevio.emoji.PreviewController;
import com.galbevio.emoji.PreviewPlacerView;
import com.galbevio.emoji.ResizedDrawables;
import com.galbevio.emoji.CustomThemeConfig;
import com.galbevio.emoji.ThemeManager2;
import com.galbevio.emoji.ThemeRenderer;
import com.galbevio.emoji.ThemeResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyboard view that previews a custom theme and gives touch feedback on its keys.
 */
public final class HSKeyboardThemePreview extends KeyboardView {

    /**
     * Used as the tag for the warnings logged while attaching and detaching; it takes
     * MainKeyboardView's simple class name, not this class's.
     */
    private static final String logTag = MainKeyboardView.class.getSimpleName();

    /**
     * Overlay that hosts key previews; onAttachedToWindow moves it into the window's content view,
     * and detaching removes and releases it in a posted task.
     */
    final PreviewPlacerView previewPlacer;
    private final PreviewController previewController;

    /**
     * Maps touch coordinates to keys; setKeyboard gives it the keyboard and the padding offsets it
     * needs before any touch can resolve a key.
     */
    private final KeyDetector keyDetector;

    /**
     * Fraction of the key height used for the spacebar language label; setKeyboard multiplies it
     * into spacebarTextSize.
     */
    private final float spacebarTextRatio;
    /**
     * Starts from the theme's hint colour in the constructor; releaseBuffer replaces it with the
     * theme text colour passed through withAlphaScale with factor 0.65.
     */
    private int spacebarTextColor;
    private float spacebarTextSize;
    private final float spacebarShadowRadius;
    private final int spacebarShadowColor;
    private final int spacebarFinalAlpha;
    private final int spacebarMarginHorizontal;
    /**
     * Defaults to 255; only the getter and setter touch it here, and the setter redraws just the
     * spacebar key.
     */
    private int languageOnSpacebarAnimAlpha = 255;
    private final PreviewAnimation previewAnimation;
    /**
     * Stays null when the style gives no fadeout animator resource; otherwise it is inflated in
     * the constructor and targets this view.
     */
    private ObjectAnimator fadeoutAnimator;

    /**
     * Null until setCustomThemeData is called; getPreviewDrawable, releaseBuffer and onTouchEvent
     * dereference it without a null check.
     */
    private CustomThemeConfig themeData;
    /**
     * Created lazily by getPreviewDrawable. Keys combine style names and state but not key size,
     * so keys sharing a style and state share one drawable, and drawKeyIcon resets its bounds for
     * each key it draws.
     */
    private Map<String,Drawable> drawableCache;
    private KeyboardState keyboardState;

    /**
     * Reused buffer for window coordinates [x, y]; after getKeyboardLocInWindow the y value is
     * measured from below the status bar.
     */
    private final int[] locationInWindow = new int[2];

    /**
     * Key with code 32, looked up in setKeyboard so setLanguageOnSpacebarAnimAlpha can invalidate
     * just that key.
     */
    private Key spacebarKey;

    /**
     * Particle effect whose view lives in the window's content view, not in this view;
     * positionParticles moves it to the touched key.
     */
    private ParticleDrawer particleDrawer;

    /**
     * Delegates to the three-argument constructor with the main keyboard view style attribute as
     * the default style.
     */
    public HSKeyboardThemePreview(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.mainKeyboardViewStyle);
    }

    /**
     * Reads the main keyboard view attributes, merged with the current theme's hint text style,
     * then builds the detector, preview animation and controller. All attribute reads must happen
     * before the TypedArray is recycled.
     */
    public HSKeyboardThemePreview(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager2.getCurrentTheme();

        previewPlacer = new PreviewPlacerView(context, attrs);

        // initialize particle effects
        particleDrawer = new ParticleDrawer();
        // The drawer is initialised and started at once, so particles are set up before the view
        // is attached; setDrawParticle only switches them on or off.
        particleDrawer.init();
        particleDrawer.start();

        final TypedArray mainKeyboardViewAttr = context.obtainStyledAttributes(attrs,
                R.styleable.MainKeyboardView, defStyle, R.style.MainKeyboardView);
        final float keyHysteresisDistance = mainKeyboardViewAttr.getDimension(
                R.styleable.MainKeyboardView_keyHysteresisDistance, 0.0f);
        final float keyHysteresisDistanceForSlidingModifier = mainKeyboardViewAttr.getDimension(
                R.styleable.MainKeyboardView_keyHysteresisDistanceForSlidingModifier, 0.0f);
        // Both hysteresis distances fall back to 0 when the style leaves them unset.
        keyDetector = new KeyDetector(
                keyHysteresisDistance, keyHysteresisDistanceForSlidingModifier);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean forcedNonDistinctMultitouch = prefs.getBoolean(
                "force_non_distinct_multitouch", false);
        final boolean hasDistinctMultitouch = context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);

        // The XML ratio (1.0 when unset) is handed to the theme, which returns the ratio actually
        // stored.
        spacebarTextRatio = getCurrentTheme().getTextKeyHintFontSize(mainKeyboardViewAttr
                .getFraction(R.styleable.MainKeyboardView_languageOnSpacebarTextRatio, 1, 1, 1.0f));
        spacebarTextColor = getCurrentTheme().getTextKeyHintColor(mainKeyboardViewAttr
                .getColor(R.styleable.MainKeyboardView_languageOnSpacebarTextColor, Color.TRANSPARENT));

        ThemeInfo theme1 = getCurrentTheme();
        // The XML radius (-1.0 when unset) is combined with the "shadow_radius" entry of the
        // theme's "text_key_hint" style; the colour below follows the same scheme with
        // "shadow_color".
        spacebarShadowRadius = ThemeInfo.readFloatMaybe(
                mainKeyboardViewAttr.getFloat(R.styleable.MainKeyboardView_languageOnSpacebarTextShadowRadius, -1.0f)
                , theme1.getTextStyle("text_key_hint")
                , "shadow_radius");
        ThemeInfo theme2 = getCurrentTheme();
        spacebarShadowColor = ThemeInfo.readInt(
                mainKeyboardViewAttr.getColor(R.styleable.MainKeyboardView_languageOnSpacebarTextShadowColor, Color.TRANSPARENT)
                , theme2.getTextStyle("text_key_hint")
                , "shadow_color"
        );

        // A final alpha of 255 (fully opaque) applies when the attribute is absent.
        spacebarFinalAlpha = mainKeyboardViewAttr.getInt(
                R.styleable.MainKeyboardView_languageOnSpacebarFinalAlpha, 255);
        int fadeoutAnimatorId = mainKeyboardViewAttr.getResourceId(R.styleable.MainKeyboardView_languageOnSpacebarFadeoutAnimator, 0);

        // Built while the TypedArray is still open because PreviewAnimation reads its own values
        // from it; the controller then shares this same animation object.
        previewAnimation = new PreviewAnimation(mainKeyboardViewAttr,getViewStyleName() , getCurrentTheme());
        previewController = new PreviewController(this, previewAnimation);
        final int moreKeysKeyboardLayoutId = mainKeyboardViewAttr.getResourceId(
                R.styleable.MainKeyboardView_moreKeysKeyboardLayout, 0);
        final int moreKeysKeyboardForActionLayoutId = mainKeyboardViewAttr.getResourceId(
                R.styleable.MainKeyboardView_moreKeysKeyboardForActionLayout, moreKeysKeyboardLayoutId);
        // After recycle the TypedArray must not be read again, so every attribute read stays above
        // this line.
        mainKeyboardViewAttr.recycle();

        // A resource id of 0 means no animator, leaving fadeoutAnimator null; the cast requires
        // the resource to inflate to an ObjectAnimator.
        ObjectAnimator objectAnimator = null;
        if (fadeoutAnimatorId != 0) {
            objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), fadeoutAnimatorId);
            if (objectAnimator != null) {
                objectAnimator.setTarget(this);
            }
        }

        fadeoutAnimator = objectAnimator;


        // Starting state checked by shouldDrawKey to decide whether keys of type -7 are drawn.
        keyboardState = KeyboardState.DEFAULT;
        // The dimension in pixels is truncated to int by the cast, so for example 7.8 px becomes
        // 7.
        spacebarMarginHorizontal = (int) getResources().getDimension(R.dimen.config_language_on_spacebar_horizontal_margin);
    }

    /**
     * Hides the preview popup that PreviewController shows for the given key.
     */
    private void hidePreview(final Key key) {
        previewController.hide(key);
    }

    /**
     * Fills locationInWindow, then shifts y up by the status bar height; a view at window y 600
     * with a 72 px status bar gives 528.
     */
    private void getKeyboardLocInWindow() {
        getLocationInWindow(locationInWindow);
        locationInWindow[1] -= DensityUtils.getStatusBarHeight();
    }

    /**
     * Last key pressed by ACTION_DOWN. Up and cancel do not clear it, so a later press releases it
     * again before pressing the new key.
     */
    private Key pressedKey = null;

    /**
     * Builds and caches a rounded key background bitmap with optional shadow and border, taken
     * from the keyboard-level style (corner radius) and a container style resolved for the key
     * group and state. The "preview" state resolves from defaultKeyStyle and other states from
     * themeData. It returns null when either style map is missing. The bitmap is padded so the
     * shadow fits around the key.
     */
    public final Drawable getPreviewDrawable(Key key, String keyStyleName, String state) {
        Map<String, Object> lightKeyboardStyle = this.themeData.keyStyle.values;
        Map<String, Object> lightKeyContainerStyle;

        if ("preview".equals(state)) {
            lightKeyContainerStyle = this.themeData.defaultKeyStyle.resolveStyle(keyStyleName, state);
        } else {
            lightKeyContainerStyle = this.themeData.resolveStyle(keyStyleName, state);
        }

        if (lightKeyboardStyle == null || lightKeyContainerStyle == null) {
            Logger.d("null-pointer");
            return null;
        }

        // Cache key, e.g. keyStyle "round", defaultKeyStyle "flat", group "text", state "normal"
        // give "round_flat_text_normal".
        String drawableKey = this.themeData.keyStyle.name + "_" + this.themeData.defaultKeyStyle.name + "_" + keyStyleName + "_" + state;
        if (this.drawableCache == null) {
            this.drawableCache = new HashMap<>();
        }
        Drawable resultDrawable = this.drawableCache.get(drawableKey);

        if (resultDrawable != null) return resultDrawable;

        // Each dp value is truncated to an int before conversion to pixels, so a corner radius of
        // 4.7 dp is treated as 4 dp.
        float cornerRadiusFloat = DensityUtils2.toNumber(ThemeRenderer.getNestedValue(lightKeyboardStyle, "corner_radius")).intValue();
        int cornerRadius = DensityUtils.dpToPx(AppContext.get(), cornerRadiusFloat);

        float shadowOffsetXFloat = DensityUtils2.toNumber(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "shadow", "offset", "x")).intValue();
        int shadowOffsetX = DensityUtils.dpToPx(AppContext.get(), shadowOffsetXFloat);
        float shadowRadiusFloat = DensityUtils2.toNumber(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "shadow", "radius")).intValue();
        int shadowRadius = DensityUtils.dpToPx(AppContext.get(), shadowRadiusFloat);
        float shadowOffsetYFloat = DensityUtils2.toNumber(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "shadow", "offset", "y")).intValue();
        int shadowOffsetY = DensityUtils.dpToPx(AppContext.get(), shadowOffsetYFloat);

        float borderWidthFloat = DensityUtils2.toNumber(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "border", "width")).intValue();
        int borderWidth = DensityUtils.dpToPx(AppContext.get(), borderWidthFloat);
        int bgColor = DensityUtils2.toColor(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "bgcolor"));
        int borderColor = DensityUtils2.toColor(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "border", "color"));
        int shadowColor = DensityUtils2.toColor(ThemeRenderer.getNestedValue(lightKeyContainerStyle, "shadow", "color"));

        DensityUtils.refresh();

        // Extra room on both sides for the shadow. Offset 3 px and radius 6 px give (3 + 6) * 2 =
        // 18 px extra, 9 px on each side.
        int paddingX = (Math.abs(shadowOffsetX) + Math.abs(shadowRadius)) * 2;
        int paddingY = (Math.abs(shadowOffsetY) + Math.abs(shadowRadius)) * 2;

        int keyWidth = key.getDrawWidth();
        int keyHeight = key.height;

        // The bitmap is the key size plus shadow padding; a 100 px wide key with 18 px padding
        // gives a 118 px bitmap.
        int bitmapWidth = keyWidth + paddingX;
        int bitmapHeight = keyHeight + paddingY;

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);

        // A radius of 0 still counts as having a shadow, because the test is >= 0.
        Boolean hasShadow = shadowRadius >= 0;
        Boolean hasBorder = borderWidth > 0;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        if (hasShadow) {
            paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        }

        Rect rect = new Rect();
        // Centres the key rectangle in the padded bitmap: with bitmap width 118 and key width 100,
        // left is 9 and right is 109.
        rect.left = (bitmapWidth - keyWidth) / 2;
        rect.right = (bitmapWidth + keyWidth) / 2;
        rect.top = (bitmapHeight - keyHeight) / 2;
        rect.bottom = (bitmapHeight + keyHeight) / 2;

        Path pathA = BitmapSaver.roundRectPath(rect, cornerRadius, cornerRadius);

        // First pass paints the background fill together with its shadow layer.
        canvas.drawPath(pathA, paint);

        // Clearing the shape and refilling it without a shadow layer keeps the shadow only outside
        // the shape, so a translucent background does not show shadow pixels beneath it.
        if (hasShadow) {
            Paint paintCut = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintCut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(pathA, paintCut);

            Paint paintReplace = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintReplace.setStyle(Paint.Style.FILL);
            paintReplace.setColor(bgColor);
            canvas.drawPath(pathA, paintReplace);
        }

        // The border is made by filling the whole shape with the border colour, then clearing an
        // inset shape and refilling it with the background, leaving a ring borderWidth pixels
        // wide.
        if (hasBorder) {
            Paint paintCut = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintCut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(pathA, paintCut);

            Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintBorder.setStyle(Paint.Style.FILL);
            paintBorder.setColor(borderColor);
            canvas.drawPath(pathA, paintBorder);

            Rect rectB = new Rect();
            rectB.left = rect.left + borderWidth;
            rectB.top = rect.top + borderWidth;
            rectB.right = rect.right - borderWidth;
            rectB.bottom = rect.bottom - borderWidth;

            // Inner corner radius shrinks by the border width and is clamped at 0: corner 12 with
            // border 4 gives 8, corner 8 with border 10 gives 0.
            int radius = 0 > (cornerRadius - borderWidth) ? 0 : (cornerRadius - borderWidth);

            Path pathB = BitmapSaver.roundRectPath(rectB, radius, radius);

            Paint paintCut2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintCut2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(pathB, paintCut2);

            Paint paintReplace2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paintReplace2.setStyle(Paint.Style.FILL);
            paintReplace2.setColor(bgColor);
            canvas.drawPath(pathB, paintReplace2);
        }

        // The last two arguments are the key size minus the corner-and-border band on each side; a
        // 100x80 key with corner 8 and border 2 gives 80x60.
        ResizeMode rm = new ResizeMode("resizableFitXYUsingStretch",
                keyWidth,
                keyHeight,
                keyWidth - (cornerRadius + borderWidth) * 2,
                keyHeight - (cornerRadius + borderWidth) * 2);
        // Stored in the cache, so later keys with the same styles and state skip the bitmap work.
        Drawable drawable = ResizedDrawables.create(bitmap, rm);
        this.drawableCache.put(drawableKey, drawable);

        return drawable;
    }

    /**
     * Releases the preview overlay as well as the base view's resources.
     */
    @Override
    public void release() {
        super.release();
        previewPlacer.release();
    }

    /**
     * Centres the particles on the key; only y is shifted by the keyboard's window position, for
     * example a key at x 40 with width 100 gives x 90.
     */
    public void positionParticles(final Key key) {
        getKeyboardLocInWindow();
        particleDrawer.setPosition(
                key.positionX + key.width / 2,
                key.positionY + key.height / 2 + locationInWindow[1]);
    }

    /**
     * Replaces the icon drawing with a themed background. Key state 6 uses the "space" styles;
     * modifier, action, shift, enter, delete and switch keys use "func"; text keys use "text". Any
     * other key draws nothing.
     */
    @Override
    public void drawKeyIcon(final Key key, final Canvas canvas) {
        int drawableWidth = key.getDrawWidth();
        int drawableHeight = key.height;
        String state = key.pressed ? "pressed" : "normal";
        boolean isSpace = key.state == 6;
        String[] args;

        if (isSpace) {
            args = new String[]{"space", state};
        } else if (key.isModifierKey() || key.isActionKey() || key.isShiftKey() || key.code == Key.CODE_ENTER || key.isDeleteKey() || key.type == Key.TYPE_SWITCH) {
            args = new String[]{"func", state};
        } else if (key.isTextKey()) {
            args = new String[]{"text", state};
        } else {
            // other key types get no themed background
            return;
        }

        Drawable drawable = getPreviewDrawable(key, args[0], args[1]);

        if (drawable == null) {
            return;
        }

        Rect padding = new Rect();
        drawable.getPadding(padding);

        // The drawable's left and top padding are applied on both sides: a 100 px key with left
        // padding 9 gives a 118 px container drawn at x offset -9.
        int paddedKeyContainerWidth = drawableWidth + padding.left * 2;
        int paddedKeyContainerHeight = drawableHeight + padding.top * 2;

        int drawOffsetX = -padding.left;
        int drawOffsetY = -padding.top;

        // Records the background geometry on the key so other drawing code can use where the
        // background was placed.
        key.backgroundX = drawOffsetX;
        key.backgroundY = drawOffsetY;
        key.backgroundWidth = paddedKeyContainerWidth;
        key.backgroundHeight = paddedKeyContainerHeight;
        key.backgroundIntrinsicWidth = drawable.getIntrinsicWidth();
        key.backgroundIntrinsicHeight = drawable.getIntrinsicHeight();

        Rect bounds = drawable.getBounds();
        // Bounds are reset only when they differ, because a cached drawable shared by keys of
        // different sizes may still hold the previous key's bounds.
        if (paddedKeyContainerWidth != bounds.right || paddedKeyContainerHeight != bounds.bottom) {
            drawable.setBounds(0, 0, paddedKeyContainerWidth, paddedKeyContainerHeight);
        }

        // The translation is undone after drawing so later drawing on the same canvas is not
        // shifted.
        canvas.translate(drawOffsetX, drawOffsetY);
        drawable.draw(canvas);

        canvas.translate(-drawOffsetX, -drawOffsetY);
    }

    /**
     * Draws the normal label first, then for the spacebar adds the language display name at its
     * top-right corner when language display is enabled; a null name draws nothing more.
     */
    @Override
    public void drawKeyLabel(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        super.drawKeyLabel(key, canvas, paint, params);
        // Draw language on spacebar
        if (key.code == 32) {
            if (KeyboardUtils.shouldShowLanguage(getKeyboard().layout.isLanguageSwitchEnabled)) {
                final String subtypeName = LanguageNames.getDisplayName(getKeyboard().layout.subtype);
                if (subtypeName == null) {
                    return;
                }
                final int width = key.getDrawWidth();
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(spacebarTextSize);
                // With right alignment the text ends at the key width minus the right padding; the
                // baseline sits one text size below the top padding.
                final float subtypeNameX = width - getLanguageOnSpacePaddingRight();
                final float subtypeNameY =
                        paint.getTextSize() + getLanguageOnSpacePaddingTop();
                paint.setColor(spacebarTextColor);
                canvas.drawText(subtypeName, subtypeNameX, subtypeNameY, paint);
            }
        }
    }

    /**
     * Themed icons are set straight on the key instead of being prepared by the base view.
     */
    @Override
    public void prepareKeyDrawable(Key key, Drawable drawable) {
        key.setIcon(drawable);
    }

    /**
     * Cancels any preview, copies the theme's text and function colours and font into paintParams,
     * writes the text colour into the shared current theme's key styles, and schedules a redraw.
     * It needs themeData to be set, and Color.parseColor throws IllegalArgumentException on a
     * malformed hex string.
     */
    public void releaseBuffer() {
        previewController.cancel();

        this.paintParams.labelColor = this.paintParams.iconColor = this.paintParams.hintColor = Color.parseColor(this.themeData.textColor.hex);
        this.paintParams.funcColor = Color.parseColor(this.themeData.defaultKeyStyle.getColor());
        this.paintParams.baseColor = this.themeData.textColor.getColor();
        // Pressed and spacebar label colours both come from withAlphaScale on the text colour with
        // factor 0.65.
        this.paintParams.pressedColor = ColorUtils.withAlphaScale(Color.parseColor(this.themeData.textColor.hex), 0.65f);
        spacebarTextColor = ColorUtils.withAlphaScale(Color.parseColor(this.themeData.textColor.hex), 0.65f);
        this.paintParams.typefaceName = this.themeData.fontFile.getFontName();
        this.paintParams.hasCustomColors = true;

        String textColor = ColorUtils.toHexString(Color.parseColor(this.themeData.textColor.hex));
        // These writes change the ThemeInfo object returned by ThemeManager2, not a copy made
        // here, so anything else drawing from that theme sees the new colours.
        getCurrentTheme().textKeyStyle.text_color = textColor;
        getCurrentTheme().textKeyPressedStyle.text_color = textColor;
        getCurrentTheme().funcKeyStyle.text_color = textColor;
        getCurrentTheme().textKeyPreviewStyle.text_color = ColorUtils.toHexString(Color.parseColor(this.themeData.defaultKeyStyle.getColor()));
        getCurrentTheme().textKeyHintStyle.text_color = ColorUtils.toHexString(this.themeData.textColor.getColor());

        postInvalidate();
    }

    @Override
    public boolean shouldDrawKey(final Key key) {
        // Keys of type -7 are drawn only when the current state allows it; every other key is
        // always drawn.
        final KeyboardState state = keyboardState;
        return key.type != -7 || state.allowsKeyDraw();
    }

    /**
     * Builds a keyboard for the current language at screen width and keyboard height, with
     * suggestions and the voice key off and emoji enabled, installs it, configures the preview
     * animation, then applies the theme colours. setCustomThemeData must come first, because
     * releaseBuffer reads themeData.
     */
    public void setupPreviewKeyboard() {
        EditorInfo f = new EditorInfo();

        KeyboardLayout.Builder builder = new KeyboardLayout.Builder(AppContext.get(), f);
        final Resources res = AppContext.get().getResources();
        final int keyboardWidth = DeviceChecker.getScreenWidth(res);
        final int keyboardHeight = DeviceChecker.getKeyboardHeight(res);
        builder.setKeyboardSize(keyboardWidth, keyboardHeight);
        builder.setSubtype(LanguageManager.getInstance().currentLanguage.subtype);
        builder.setSuggestionsEnabled(false);
        builder.setVoiceKey(false);
        builder.params.emojiSupported = true;
        KeyboardLayout keyboardLayout = builder.build();
        Keyboard keyboard = keyboardLayout.createKeyboard(4);
        // Passes the view's own acceleration status through the override, so the preview overlay
        // gets the same setting.
        boolean isHardAcel = isHardwareAccelerated();
        setHardwareAcceleratedDrawingEnabled(isHardAcel);
        setKeyboard(keyboard);
        previewAnimation.prepare(true, 70);
        // The same fraction is read for x and y, so the show-up and dismiss scales are uniform.
        final float xStartScale = DeviceChecker.getFloatDimension(res, R.fraction.config_key_preview_show_up_start_scale);
        final float yStartScale = DeviceChecker.getFloatDimension(res, R.fraction.config_key_preview_show_up_start_scale);
        final float xEndScale = DeviceChecker.getFloatDimension(res, R.fraction.config_key_preview_dismiss_end_scale);
        final float yEndScale = DeviceChecker.getFloatDimension(res, R.fraction.config_key_preview_dismiss_end_scale);
        previewAnimation.prepare(false, xStartScale, yStartScale, 50, xEndScale, yEndScale, 100);
        releaseBuffer();
    }

    @Override
    public ThemeInfo getCurrentTheme() {
        // Always returns the global current theme rather than a theme held by this view.
        return ThemeManager2.getCurrentTheme();
    }

    public int getLanguageOnSpacebarAnimAlpha() {
        return languageOnSpacebarAnimAlpha;
    }

    @Override
    public String getViewStyleName() {
        return "MainKeyboardView";
    }

    public int getViewWidth() {
        return getWidth();
    }

    /**
     * Moves the preview overlay and the particle view into the window's content view. Each is
     * first removed from any earlier parent, since a View can have only one parent and addView
     * throws IllegalStateException otherwise.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("installing preview placer view");
        View rootView = getRootView();
        if (rootView == null) {
            Log.w(logTag, "Cannot find root view");
        } else {
            final ViewGroup windowContentView = rootView.findViewById(android.R.id.content);
            if (windowContentView == null) {
                Log.w(logTag, "Cannot find android.R.id.content view to add DrawingPreviewPlacerView");
            } else {
                final ViewParent placerParent = previewPlacer.getParent();
                if (placerParent != null) {
                    ((ViewGroup) placerParent).removeView(previewPlacer);
                }
                windowContentView.addView(previewPlacer);
            }
        }

        // add particle drawer to view layout
        View root = getRootView();
        if (root != null) {
            final ViewGroup parentPanel = root.findViewById(android.R.id.content);
            if (parentPanel != null) {
                final View particleView = particleDrawer.getView();
                final ViewParent particleViewParent = particleView.getParent();
                if (particleViewParent != null) {
                    ((ViewGroup)particleViewParent).removeView(particleView);
                }
                parentPanel.addView(particleView);
            }
        }
    }

    /**
     * Cancels the preview, empties the overlay, then removes the overlay and the particle view
     * from the content view in posted tasks rather than during the detach callback itself.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        previewController.cancel();
        previewPlacer.removeAllViews();
        Logger.d("uninstalling preview placer view");

        View rootView = getRootView();
        if (rootView == null) {
            Log.w(logTag, "Cannot find root view");
        } else {
            final ViewGroup windowContentView = rootView.findViewById(android.R.id.content);
            if (windowContentView == null) {
                Log.w(logTag, "Cannot find android.R.id.content view to add DrawingPreviewPlacerView");
            } else {
                android.os.Handler sub = new android.os.Handler();
                sub.post(new Runnable() {
                    @Override
                    public void run() {
                        // A window token at run time means the view was attached again, so the
                        // overlay is left in place and not released.
                        if (getWindowToken() != null) {
                            return;
                        }
                        windowContentView.removeView(previewPlacer);
                        previewPlacer.release();
                    }
                });
            }
        }

        // remove particle drawer from view layout
        View root = getRootView();
        if (root != null) {
            final ViewGroup parentPanel = root.findViewById(android.R.id.content);
            if (parentPanel != null) {
                final View particleDrawerView = particleDrawer.getView();
                Handler drawerRemover = new Handler();
                drawerRemover.post(new Runnable() {
                    @Override
                    public void run() {
                        parentPanel.removeView(particleDrawerView);
                    }
                });
            }
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The base drawing runs only when both calls return the same theme instance.
        if (getCurrentTheme() == ThemeManager2.getCurrentTheme()) {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onHoverEvent(final MotionEvent event) {
        return super.onHoverEvent(event);
    }

    /**
     * Returns false only when no keyboard is set; otherwise every event is consumed. Only down, up
     * and cancel are handled, so moving a finger does not change the pressed key.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent me) {
        if (getKeyboard() == null) {
            return false;
        }

        switch (me.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside all keys is consumed without pressing anything.
                final Key key = keyDetector.getKey(
                        (int) me.getX(), (int) me.getY());
                if (key == null) {
                    return true;
                }

                // Releases the previous key first: modifier keys get state 7 on release and 9 on
                // press, and each change is followed by a redraw of that key.
                if (pressedKey != null) {
                    if (pressedKey.isModifierKey()) {
                        pressedKey.state = 7;
                    }
                    pressedKey.pressed = false;
                    invalidateKey(pressedKey);
                    // hides last preview
                    if (!AppContext.get().getResources().getBoolean(R.bool.isTablet)) {
                        hidePreview(pressedKey);
                    }
                }

                if (key.isModifierKey()) {
                    key.state = 9;
                }
                key.pressed = true;
                invalidateKey(key);

                // Key previews appear only on devices whose resources are not flagged as tablet.
                if (!AppContext.get().getResources().getBoolean(R.bool.isTablet)) {
                    // pops up a key press preview
                    if (key != null && !key.isPopupOnly()) {
                        final Keyboard keyboard = getKeyboard();
                        if (keyboard != null) {
                            final PreviewAnimation params = previewAnimation;
                            // When the preview does not follow the key, only its vertical offset
                            // is set, to one key height plus baseOffset above: key height 160 and
                            // base offset 20 give -180. No preview is shown in that branch.
                            if (!params.followKey) {
                                params.offsetY = -keyboard.keyHeight - params.baseOffset;
                            } else {
                                // The overlay gets the raw window position, then
                                // getKeyboardLocInWindow overwrites the buffer with the
                                // status-bar-adjusted position that the controller receives.
                                getLocationInWindow(locationInWindow);
                                previewPlacer.updateLocation(locationInWindow, getWidth(),
                                        getHeight());
                                getKeyboardLocInWindow();

                                // Resets the label colour to the theme text colour before the
                                // controller copies the paint parameters into the preview.
                                this.paintParams.labelColor = Color.parseColor(this.themeData.textColor.hex);
                                previewController.show(key, keyboard.bounds, this.paintParams, getWidth(), locationInWindow, previewPlacer);

                                // add key effects
                                positionParticles(key);
                            }
                        }
                    }
                }


                pressedKey = key;

                // play the click sound of the theme's sound set
                int keyCode = pressedKey.code;
                ThemeResource resource = themeData.soundSet;
                // No sound plays without a sound set in the theme or for key code 0.
                if (resource == null || keyCode == 0) {
                    return true;
                }

                // When the last path segment is "system", the default key feedback plays; any
                // other sound set name plays from the theme's sound directory.
                String resourcePath = ClickSoundTheme.clickSoundDir + resource.name;
                KeySoundManager soundManager = KeySoundManager.getInstance();
                if (resourcePath != null && !resourcePath.substring(resourcePath.lastIndexOf("/") + 1).equals("system")) {
                    soundManager.soundEffectPlayer.play(resourcePath, keyCode);
                    return true;
                } else {
                    soundManager.playKeyFeedback(keyCode);
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Releases the pressed key and hides its preview, using the same steps as
                // releasing the previous key on a new press.
                if (pressedKey != null) {
                    if (pressedKey.isModifierKey()) {
                        pressedKey.state = 7;
                    }
                    pressedKey.pressed = false;
                    invalidateKey(pressedKey);
                    // hides last preview
                    if (!AppContext.get().getResources().getBoolean(R.bool.isTablet)) {
                        hidePreview(pressedKey);
                    }

                }

                return true;
        }

        return true;
    }

    /**
     * Only stores the config and neither redraws nor clears drawableCache. Cache entries are keyed
     * by style names, so a new config with matching names reuses the drawables built earlier.
     */
    public void setCustomThemeData(CustomThemeConfig data) {
        this.themeData = data;
    }

    /**
     * Switches the particle effect on or off without removing its view from the layout.
     */
    public void setDrawParticle(boolean drawParticle) {
        particleDrawer.setEnabled(drawParticle);
    }

    @Override
    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        // Keeps the preview overlay on the same acceleration setting as this view.
        super.setHardwareAcceleratedDrawingEnabled(enabled);
        previewPlacer.setHardwareAcceleratedDrawingEnabled(enabled);
    }

    @Override
    public void setKeyboard(final Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // Negative padding offsets and the vertical correction convert view touch coordinates into
        // keyboard coordinates for key lookup.
        keyDetector.setKeyboard(keyboard,
                -getPaddingLeft(), -getPaddingTop() + getVerticalCorrection());
        spacebarKey = keyboard.getKey(32);
        // One key height times the ratio. Key height 160 and ratio 0.25 give 40.
        spacebarTextSize = keyboard.keyHeight * spacebarTextRatio;
    }

    /**
     * Stores the alpha and redraws just the spacebar key.
     */
    public void setLanguageOnSpacebarAnimAlpha(int alpha) {
        languageOnSpacebarAnimAlpha = alpha;
        invalidateKey(spacebarKey);
    }
}
