/*
 * Draws a keyboard's keys into an Android View, painting straight onto hardware-accelerated
 * canvases and otherwise into an off-screen ARGB_8888 bitmap that is copied to the screen.
 * setKeyboard stores the keyboard, builds the shared paint parameters and marks every key dirty.
 * invalidateKey and invalidateAllKeys record what needs repainting in invalidKeys and
 * allKeysDirty. onDraw then calls drawKeys, which clips to the dirty area, clears it, repaints the
 * view background and draws each chosen key through drawKey, drawKeyIcon and drawKeyLabel before
 * resetting the dirty state. Theme-driven sizes and styles come from a lazily cached ThemeInfo
 * that the constructor already consults while reading styled attributes.
 */
package com.galbevio.emoji;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormerio.inputmethod.theme.bean.TextStyle;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;

public class KeyboardView extends View {

    /**
     * Null until setKeyboard runs. onMeasure and drawKeys treat null as nothing to draw, and
     * drawKey and drawKeyLabel dereference it without checks, so they must only be reached through
     * drawKeys.
     */
    public Keyboard keyboard;

    /**
     * Filled by setKeyboard from the view-level KeyStyle and then the keyboard's own attributes.
     * drawKey derives per-key parameters from it, and createKeyPaint reads it directly.
     */
    protected final KeyDrawParams paintParams = new KeyDrawParams();

    /**
     * Whether the keyboard bitmap needs to be redrawn before it's blitted. *
     */
    public boolean allKeysDirty;

    /**
     * Cached by getCurrentTheme on first use and not refreshed anywhere here, so later theme
     * changes are not picked up by this instance.
     */
    protected ThemeInfo currentTheme;

    /** The dirty region, key by key. It is used only when allKeysDirty is false. */
    public final HashSet<Key> invalidKeys = new HashSet<>();

    /** Scratch rectangle for the dirty area of a single key. */
    private final Rect dirtyRect = new Rect();
    /**
     * The dirty region in the keyboard bitmap. It is used only when
     * allKeysDirty is false.
     */
    private final Region clipRegion = new Region();

    /** The bitmap used for double buffering. */
    private Bitmap buffer;

    /** The canvas for the above mutable keyboard bitmap */
    private final Canvas bufferCanvas = new Canvas();
    /**
     * Shared by every key and changed during each draw. drawKeyLabel resets shadow and text scale
     * after a label, but color, typeface, size and alignment carry over, so each drawing step sets
     * them before use.
     */
    private final Paint paint = new Paint();

    /**
     * Reused for the shifted-letter hint so that measuring its font does not allocate on every
     * draw.
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /** Whether Canvas.clipRegion can still be called through reflection. */
    private boolean clipRegionSupported = true;
    /**
     * Scratch rectangle reused by drawKeys and drawKeyIcon; every getPadding call overwrites it,
     * so its values are only valid right after that call.
     */
    private Rect paddingRect = new Rect();
    /**
     * Applied only to key code 32 when its icon is a NinePatchDrawable: a 300 px key with ratio
     * 0.5 gets a 150 px wide icon. Defaults to 1.0, the full key width.
     */
    private final float spacebarIconWidthRatio;
    private final float keyHintLetterPaddingRight;
    private final float keyHintLetterPaddingTop;
    private final String keyPopupHintLetter;
    private final float keyPopupHintLetterPaddingRight;
    private final float keyPopupHintLetterPaddingTop;
    private final float languageOnSpacePaddingRight;
    private final float languageOnSpacePaddingTop;
    private final float keySpaceIconOffsetY;
    private final float keyShiftedLetterHintPadding;
    /**
     * Defaults to -1 when the attribute is missing, and a negative radius makes drawKeyLabel clear
     * the shadow. The theme may replace the value through getTextKeyShadowRadius and
     * getFuncKeyShadowRadius.
     */
    private float keyTextShadowRadius;
    private float keyFuncTextShadowRadius;
    private final float verticalCorrection;
    private final int defaultKeyLabelFlags;
    /** KeyVisualAttributes for the all keys in the keyboardView */
    private final KeyStyle keyVisualAttribute;

    /**
     * Looked up once by reflection on the first software draw before Lollipop, then reused. After
     * any failure clipRegionSupported turns false and the lookup is never tried again.
     */
    private Method clipRegionMethod;
    private boolean customThemeEnabled;

    /**
     * Uses the keyboardViewStyle theme attribute as the default style, so XML inflation picks up
     * the theme's KeyboardView styling.
     */
    public KeyboardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.keyboardViewStyle);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal paddings go through the theme's getHorizontalMargin and vertical ones through
        // getVerticalMargin, so the theme can rescale each raw dimension. getCurrentTheme
        // therefore loads and caches the theme during construction.
        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(
                attrs, R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
        spacebarIconWidthRatio = keyboardViewAttr.getFloat(
                R.styleable.KeyboardView_spacebarIconWidthRatio, 1.0f);
        keyHintLetterPaddingRight = getCurrentTheme()
                .getHorizontalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyHintLetterPaddingRight, 0));
        keyHintLetterPaddingTop = getCurrentTheme()
                .getVerticalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyHintLetterPaddingTop, 0));
        keyPopupHintLetter = keyboardViewAttr.getString(
                R.styleable.KeyboardView_keyPopupHintLetter);
        keyPopupHintLetterPaddingRight = getCurrentTheme()
                .getHorizontalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyPopupHintLetterPaddingRight, 0));
        keyPopupHintLetterPaddingTop = getCurrentTheme()
                .getVerticalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyPopupHintLetterPaddingTop, 0));
        languageOnSpacePaddingRight = getCurrentTheme()
                .getHorizontalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyLanguageOnSpacePaddingRight, 0));
        languageOnSpacePaddingTop = getCurrentTheme()
                .getVerticalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyLanguageOnSpacePaddingTop, 0));
        keySpaceIconOffsetY = keyboardViewAttr.getDimension(
                R.styleable.KeyboardView_keySpaceIconOffsetY, 0);
        keyShiftedLetterHintPadding = getCurrentTheme()
                .getHorizontalMargin(keyboardViewAttr.getDimension(
                        R.styleable.KeyboardView_keyShiftedLetterHintPadding, 0));
        keyTextShadowRadius = getCurrentTheme().getTextKeyShadowRadius(keyboardViewAttr
                .getFloat(R.styleable.KeyboardView_keyTextShadowRadius, -1.0f));
        keyFuncTextShadowRadius = getCurrentTheme().getFuncKeyShadowRadius(keyboardViewAttr
                .getFloat(R.styleable.KeyboardView_keyFuncTextShadowRadius, -1.0f));
        verticalCorrection = keyboardViewAttr.getDimension(
                R.styleable.KeyboardView_verticalCorrection, 0);
        // The first TypedArray must be recycled before the second one is read, and it must not be
        // used afterwards.
        keyboardViewAttr.recycle();

        // Reads the Keyboard_Key attributes with the same fallback style. These supply the default
        // label flags and the view-level KeyStyle that setKeyboard feeds into paintParams.
        final TypedArray keyAttr = context.obtainStyledAttributes(
                attrs, R.styleable.Keyboard_Key, defStyle, R.style.KeyboardView);
        defaultKeyLabelFlags = keyAttr.getInt(R.styleable.Keyboard_Key_keyLabelFlags, 0);
        // getViewStyleName is overridable and is called from the constructor, so a subclass
        // override runs before that subclass's own fields are initialized.
        keyVisualAttribute = KeyStyle.create(keyAttr, getViewStyleName(), getCurrentTheme());
        customThemeEnabled = getCurrentTheme().isTabletLayout();
        keyAttr.recycle();

        paint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Keyboard keyboard = this.keyboard;
        // Without a keyboard the view falls back to the default measurement from the measure
        // specs.
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The requested size is the keyboard's occupied area plus padding, and the specs are
            // ignored. For example, an occupied height of 600 with top padding 10 and bottom
            // padding 20 measures 630.
            final int width = keyboard.occupiedWidth + getPaddingLeft() + getPaddingRight();
            final int height = keyboard.occupiedHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Draw drawable according to the passed destination parameters.
     *
     * @param canvas      the canvas on which the drawable is drawn.
     * @param drawable    The drawable to be drawn.
     * @param x           The left x-coordinate of the drawable.
     * @param y           The top y-coordinate of the drawable.
     * @param areaWidth   The expected width of the drawable.
     * @param areaHeight  The expected height of the drawable.
     */
    protected static void drawDrawable(final Canvas canvas, final Drawable drawable,
            final int x, final int y, final int areaWidth, final int areaHeight) {
        // Moves the origin so the drawable can be bounded at 0,0, then moves it back so the
        // caller's canvas matrix is unchanged. A drawable at (20, 30) sized 40x40 is drawn at
        // 0..40 in the shifted space.
        canvas.translate(x, y);
        drawable.setBounds(0, 0, areaWidth, areaHeight);
        drawable.draw(canvas);
        canvas.translate(-x, -y);
    }

    private static void applyAlpha(final Paint paint, final int alpha) {
        final int color = paint.getColor();
        // Scales the paint's current alpha by alpha/255 with integer division and keeps the RGB
        // channels. Paint alpha 200 with alpha 128 gives 25600/255 = 100, while alpha 0xff leaves
        // the paint unchanged.
        paint.setARGB(paint.getAlpha() * alpha / 0xff, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    private void drawKeys(final Canvas canvas) {
        final Keyboard keyBoard = this.keyboard;
        if (keyBoard == null) {
            return;
        }
        final int canvasWidth = getWidth();
        final int canvasHeight = getHeight();
        final Paint paint = this.paint;
        // Only the invalidated keys are drawn unless the whole keyboard is dirty.
        final boolean drawSpecifiedKeys = !allKeysDirty && !invalidKeys.isEmpty();
        final boolean isHardwareAccelerated = canvas.isHardwareAccelerated();

        // Hardware canvases always take the full area, because all their keys are redrawn below.
        if (!drawSpecifiedKeys || isHardwareAccelerated) {
            clipRegion.set(0, 0, canvasWidth, canvasHeight);
        } else {
            // Collect the dirty area of each invalidated key.
            clipRegion.setEmpty();
            for (final Key key : invalidKeys) {
                // Keys that are no longer part of the current keyboard, for example after
                // setKeyboard swapped keyboards, are ignored.
                if (!keyBoard.hasKey(key)) {
                    continue;
                }
                final int x = key.positionX + getPaddingLeft();
                final int y = key.positionY + getPaddingTop();
                final Drawable background = key.selectBackground(getCurrentTheme().drawableByKeyType);
                background.getPadding(paddingRect);
                // Grows the key rectangle by the background's left padding on both horizontal
                // sides and by its top padding on both vertical sides. A key at (10, 20) sized
                // 100x80 with padding left 4 and top 6 gives (6, 14, 114, 106), before view
                // padding.
                dirtyRect.set(x - paddingRect.left, y - paddingRect.top,
                        x + key.width + paddingRect.left, y + key.height + paddingRect.top);
                clipRegion.union(dirtyRect);
            }
        }
        // Only software canvases, meaning the buffer, are clipped and cleared here.
        if (!isHardwareAccelerated) {
            // From Lollipop on, or once reflection has failed, the clip is the bounding box of the
            // region. Two far-apart dirty keys therefore clip to one rectangle spanning both.
            if (!clipRegionSupported || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.clipRect(clipRegion.getBounds());
            } else {
                // Applies the exact region through Canvas.clipRegion with REPLACE. Any exception
                // disables this path for the life of the view and falls back to the
                // bounding-rectangle clip below.
                boolean success = false;
                if (clipRegionMethod != null) {
                    try {
                        clipRegionMethod.invoke(canvas, clipRegion, Region.Op.REPLACE);
                        success = true;
                    } catch (final Exception e) {
                        clipRegionSupported = false;
                    }
                } else {
                    try {
                        clipRegionMethod = Canvas.class.getMethod("clipRegion",
                                Region.class, Region.Op.class);
                        clipRegionMethod.invoke(canvas, clipRegion, Region.Op.REPLACE);
                        success = true;
                    } catch (final Exception e) {
                        clipRegionSupported = false;
                        // The missing-method report goes to CrashReporter only in debug mode; in
                        // other builds the fallback happens silently.
                        if (AppContext.debugMode) {
                            final RuntimeException exception = new RuntimeException(
                                    "MainKeyboardView draw canvas use clipRegion method , but it doesn't exist");
                            CrashReporter.getInstance().logException(exception);
                        }
                    }
                }
                if (!success) {
                    canvas.clipRect(clipRegion.getBounds());
                }

            }
            // CLEAR wipes the clipped pixels to transparent so old key images in the buffer cannot
            // show through. The background is then repainted under the keys inside the same clip.
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            final Drawable background = getBackground();
            if (background != null) {
                background.draw(canvas);
            }
        }

        // The software buffer keeps earlier pixels, so only invalidated keys need repainting. A
        // hardware canvas keeps nothing from the last frame, so every key is drawn.
        if (drawSpecifiedKeys && !isHardwareAccelerated) {
            for (final Key key : invalidKeys) {
                if (keyBoard.hasKey(key)) {
                    drawKey(key, canvas, paint);
                }
            }
        } else {
            for (final Key key : keyBoard.keys) {
                drawKey(key, canvas, paint);
            }
        }
        // Resetting both fields after a draw means the next onDraw repaints only keys invalidated
        // since then. invalidateKey also needs allKeysDirty to be false before it records keys.
        invalidKeys.clear();
        allKeysDirty = false;
    }

    private void drawKey(final Key key, final Canvas canvas, final Paint paint) {
        // Translates to the key's drawing origin plus view padding so all following key drawing
        // uses key-local coordinates. The matching translate at the end of this method undoes it.
        final int kx = key.getDrawX() + getPaddingLeft();
        final int ky = key.positionY + getPaddingTop();
        canvas.translate(kx, ky);

        // Equals the height setKeyboard passes to updateParams. For example, mostCommonKeyHeight
        // 160 and verticalGap 10 give 150.
        final int topPadding = (this.keyboard.mostCommonKeyHeight - this.keyboard.verticalGap);
        final KeyStyle style = key.visualAttributes;
        KeyDrawParams textParams = paintParams.deriveParams(topPadding, style);
        // With alpha forced to 0xff, applyAlpha leaves paint colors at full strength for this key.
        textParams.alpha = 0xff;
        // Labels that Keyboard.isBitmapLabel accepts skip both the background and the text path.
        // Spacer keys get no background in either branch.
        if (Keyboard.isBitmapLabel(key.label)) {
            if (!(key instanceof Key.SpacerKey)) {
                final Bitmap sprite = Bitmap.createBitmap(key.width, key.height, Bitmap.Config.ARGB_4444);
                sprite.eraseColor(0);
                canvas.translate(key.backgroundX, key.backgroundY);
                canvas.drawBitmap(sprite, key.positionX, key.positionY, paint);
                canvas.translate(-key.backgroundX, -key.backgroundY);
            }
        } else {
            if (!(key instanceof Key.SpacerKey)) {
                drawKeyIcon(key, canvas);
            }
            drawKeyLabel(key, canvas, paint, textParams);
        }
        canvas.translate(-kx, -ky);
    }

    /**
     * The bitmap is detached from bufferCanvas before it is recycled, so the canvas never holds a
     * recycled bitmap. Clearing the field makes onDraw allocate a new buffer on its next software
     * draw.
     */
    private void releaseBuffer() {
        bufferCanvas.setBitmap(null);
        bufferCanvas.setMatrix(null);
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    /**
     * Builds a new tinted vector drawable on each call. ColorStateList uses the first matching
     * state set, so the pressed entry (color scaled to 0.65 alpha) is listed before the empty
     * default set that matches every state.
     */
    private Drawable getDefaultEmojiDrawable() {
        Drawable drawableEmoji = VectorDrawableCompat.create(getResources(),
                R.drawable.key_emoji_default, null);

        drawableEmoji = DrawableCompat.wrap(drawableEmoji);
        final int color = ThemeManager2.getInstance().getFuncKeyColor(
                ThemeManager2.getInstance().getTextKeyColor(0));
        final ColorStateList states = new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, new int[0]},
                new int[]{ColorUtils.withAlphaScale(color, 0.65f), color});
        DrawableCompat.setTintList(drawableEmoji, states);
        return drawableEmoji;
    }

    public void release() {
        releaseBuffer();
    }

    /**
     * Draws the key background chosen from the theme's per-key-type drawables and records its
     * placement on the key. drawKey calls this before drawKeyLabel, so labels and icons are
     * painted over it.
     */
    protected void drawKeyIcon(Key key, Canvas canvas) {
        Drawable drawable = key.selectBackground(getCurrentTheme().drawableByKeyType);
        prepareKeyDrawable(key, drawable);

        final int x = key.getDrawWidth();
        final int y = key.height;
        drawable.getCurrent().getPadding(paddingRect);
        // Keeping proportion can come from the view's default flags or the key's own flags. The
        // clip flag is read from the key only and overrides keeping proportion.
        final boolean keepProportion = ((defaultKeyLabelFlags | key.labelFlags) & 0x100000) != 0;
        final boolean clipDrawableToKey = (key.labelFlags & 0x40000) != 0;
        int iconX, iconY, iconWidth, iconHeight;
        // The stretched background covers the key plus the padding on each side. Width 100, height
        // 80 and padding left 5, top 3 give origin (-5, -3) and size 110x86.
        if (!keepProportion || clipDrawableToKey) {
            iconX = -paddingRect.left;
            iconY = -paddingRect.top;
            iconWidth = x + paddingRect.left * 2;
            iconHeight = y + paddingRect.top * 2;
        } else {
            // Fits the drawable inside the key without distortion and centers it. Intrinsic 50x20
            // in a 100x80 key gives ratio min(2, 4) = 2, size 100x40 and origin (0, 20).
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();
            final float iconScaleUpRatio = Math.min(x / (float) intrinsicWidth,
                    y / (float) intrinsicHeight);
            iconWidth = (int) (intrinsicWidth * iconScaleUpRatio);
            iconHeight = (int) (intrinsicHeight * iconScaleUpRatio);
            iconX = (x - iconWidth) / 2;
            iconY = (y - iconHeight) / 2;
        }

        // invalidateKey uses backgroundX and backgroundY to widen the repainted area, so
        // backgrounds that extend past the key are refreshed too.
        key.backgroundX = iconX;
        key.backgroundY = iconY;
        key.backgroundWidth = iconWidth;
        key.backgroundHeight = iconHeight;
        key.backgroundIntrinsicWidth = drawable.getIntrinsicWidth();
        key.backgroundIntrinsicHeight = drawable.getIntrinsicHeight();

        final Rect bounds = drawable.getBounds();

        // The saved left and top are not compared, so the bounds are only reset when the width or
        // height differs.
        if (iconWidth != bounds.right || iconHeight != bounds.bottom) {
            drawable.setBounds(0, 0, iconWidth, iconHeight);
        }

        canvas.translate(iconX, iconY);
        drawable.draw(canvas);
        canvas.translate(-iconX, -iconY);
    }

    /**
     * Paints everything layered above the background: the main label, the hint label, optional
     * icon tinting, the key icon, extra spacebar decoration for key code 32 and the popup hint.
     */
    protected void drawKeyLabel(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        final String label = key.label;
        if (label != null) {
            final ThemeInfo theme = getCurrentTheme();

            TextStyle textStyle;
            boolean pressed = key.pressed;
            // Type 12 uses the theme's alternates styles. Every group chooses its pressed style
            // while key.pressed is set, and keys in none of the groups fall through to manual
            // drawing.
            if (key.type == 12) {
                textStyle = pressed ? theme.alternatesPressedStyle : theme.alternatesStyle;
            } else if (key.isTextKey()) {
                textStyle = pressed ? theme.textKeyPressedStyle : theme.textKeyStyle;
            } else if (key.isFunctionKey() || key.isModifierKey() || key.isActionKey()
                    || key.isShiftKey() || key.isDeleteKey() || key.isEmojiKey()) {
                textStyle = pressed ? theme.funcKeyPressedStyle : theme.funcKeyStyle;
            } else {
                textStyle = null;
            }
            if (textStyle != null) {
                // When a TextStyle applies, TextRenderer draws the whole label and none of the
                // manual measuring below runs.
                TextRenderer.drawKeyLabel(getCurrentTheme(), key, canvas, paint, textStyle, params);
            } else {
                final int x = key.getDrawWidth();
                final int i = key.height;
                final float centerX = x * 0.5f;
                final float centerY = i * 0.5f;
                paint.setTypeface(key.selectTypeface(params));
                paint.setTextSize(key.selectTextSize(params));
                // If the label measures zero width in the chosen typeface, it is retried in
                // DEFAULT_BOLD with the same size.
                if (TextMeasure.getStringWidth(label, paint) == 0.0f) {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.setTextSize(key.selectTextSize(params));
                }
                final float labelCharHeight = TextMeasure.getLabelCharHeight(paint);
                final float labelCharWidth = TextMeasure.getLabelCharWidth(paint);

                // The baseline sits half a character height below the middle, which centers the
                // glyphs vertically. Key height 80 and character height 30 give a baseline at 55.
                float xOffset = centerX, yOffset = centerY + labelCharHeight / 2.0f;
                Paint.Align align;
                // With label flag 8 the text is left-aligned, starting labelOffset character
                // widths right of the center.
                final boolean isAlignLeft = ((key.labelFlags & 8) != 0);
                if (isAlignLeft) {
                    xOffset += params.labelOffset * labelCharWidth;
                    align = Paint.Align.LEFT;
                } else {
                    align = Paint.Align.CENTER;
                }
                paint.setTextAlign(align);
                // Labels longer than one character, or keys needing label scaling, must fit 70% of
                // the key width. A 100 px key allows 70 px, so a 140 px label scales by 0.5, while
                // narrower labels keep 1.0 through Math.min.
                if (key.needsLabelScaling() || (!TextUtils.isEmpty(key.label) && key.label.length() > 1)) {
                    final float defaultLetterWidth = x * 0.7f;
                    final float letterWidthRate = defaultLetterWidth / TextMeasure.getStringWidth(label, paint);
                    final float widthScale = Math.min(1.0f, letterWidthRate);
                    if (key.scalesTextSize()) {
                        paint.setTextSize(paint.getTextSize() * widthScale);
                    } else {
                        paint.setTextScaleX(widthScale);
                    }
                }

                // Disabled keys get a transparent color, so their label is drawn invisibly and
                // without a shadow.
                if (key.enabled) {
                    paint.setColor(key.selectTextColor(params));
                    if (key.isFunctionKey()) {
                        // Function keys get a shadow if the radius is non-negative or an offset is
                        // set; text keys check only the radius. A radius of 0 is stored back as 1,
                        // so later keys see 1 as well.
                        if (keyFuncTextShadowRadius >= 0 || params.funcShadowDx != 0
                                || params.funcShadowDy != 0) {
                            if (keyFuncTextShadowRadius == 0) {
                                keyFuncTextShadowRadius = 1;
                            }
                            paint.setShadowLayer(keyFuncTextShadowRadius, params.funcShadowDx,
                                    params.funcShadowDy, params.funcShadowColor);
                        } else {
                            paint.clearShadowLayer();
                        }
                    } else if (key.isTextKey()) {
                        if (keyTextShadowRadius >= 0) {
                            if (keyTextShadowRadius == 0) {
                                keyTextShadowRadius = 1;
                            }
                            paint.setShadowLayer(keyTextShadowRadius, params.textShadowDx,
                                    params.textShadowDy, params.textShadowColor);
                        } else {
                            paint.clearShadowLayer();
                        }
                    } else {
                        paint.clearShadowLayer();
                    }
                } else {
                    paint.setColor(Color.TRANSPARENT);
                    paint.clearShadowLayer();
                }
                applyAlpha(paint, params.alpha);

                // Emoji labels are converted by EmojiFontManager before drawing; other labels are
                // drawn as they are.
                final boolean convertEmoji = key.hasEmojiLabel();
                String string = label;
                if (convertEmoji) {
                    string = EmojiFontManager.getInstance().convert(label);
                }
                canvas.drawText(string, 0, string.length(), xOffset, yOffset, paint);
                // Resets the shadow and scale so they do not carry over into the hint label or the
                // next key on the shared paint.
                paint.clearShadowLayer();
                paint.setTextScaleX(1.0f);
            }
        }

        // Draw hint label if available.
        if (StyleHolder.getDefaultStyle().showText) {
            // Keys with popup keys skip this hint, because the popup branch at the end draws their
            // hint instead.
            final int x = key.getDrawWidth();
            final float centerY = key.height * 0.5f;
            final String hintLabel = key.hasPopupKeys() ? null : key.hintLabel;
            if (hintLabel != null) {
                // Pad hints take precedence over shifted-letter hints, which take precedence over
                // plain hints. A shifted-letter hint's color also depends on whether the shifted
                // letter is activated.
                paint.setTextSize(key.hasPadHintLabel() ? params.padHintLetterSize
                        : key.hasShiftedLetterHint() ? params.shiftedLetterHintSize : params.hintLetterSize);
                paint.setColor(key.hasPadHintLabel() ? params.padHintLetterColor
                        : key.hasShiftedLetterHint() ? key.isShiftedLetterActivated()
                        ? params.shiftedLetterHintActivatedColor
                        : params.shiftedLetterHintInactivatedColor : params.hintLetterColor);
                paint.setTypeface(params.hintLabelTypeface);
                applyAlpha(paint, params.alpha);

                final float labelCharHeight = TextMeasure.getLabelCharHeight(paint);

                if (TextMeasure.getLabelCharWidth(paint) == 0.0f) {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                }

                // Right alignment makes each x below the right edge of the hint text.
                paint.setTextAlign(Paint.Align.RIGHT);
                final float x_visible;
                final float y_visible;
                if (key.hasPadHintLabel()) {
                    final ThemeInfo theme = getCurrentTheme();
                    // Pad hints are inset from the right edge by the theme's
                    // "pad_key_hint_margins" horizontal value in dp, 2.0 when absent.
                    x_visible = (float) x - DensityUtils
                            .dpToPx(getContext(), ThemeInfo.readFloatObject(2.0f,
                                    (Map) ThemeInfo.findStyleValue(theme.themeMap,
                                                    "style_portrait", "pad_key_hint_margins"),
                                    new String[]{"horizontal"}).floatValue());
                    // Flag 2, from the defaults or the key, puts the baseline at the key's middle
                    // and turns params.hintLabelOffset negative. Otherwise the hint is centered
                    // around the middle.
                    if (((defaultKeyLabelFlags | key.labelFlags) & 2) != 0) {
                        params.hintLabelOffset = -Math.abs(params.hintLabelOffset);
                        y_visible = centerY;
                    } else {
                        y_visible = centerY + labelCharHeight / 2.0f;
                    }

                } else if (key.hasShiftedLetterHint()) {
                    // With the baseline at -fontMetrics.top, the tallest glyph starts at the key's
                    // top edge, and the padding added at drawText then moves it down.
                    x_visible = x - getCurrentTheme().getHorizontalMargin(2.0f);
                    paint.getFontMetrics(fontMetrics);
                    y_visible = -fontMetrics.top;
                } else {
                    TextMeasure.getHintCharWidth(paint);
                    TextMeasure.getStringWidth(hintLabel, paint);
                    // Plain hints sit a 2.0 margin left of the right edge, with a baseline at
                    // -ascent so the text top meets the key top before keyHintLetterPaddingTop is
                    // added.
                    final float textAreaWidth = x - getCurrentTheme().getHorizontalMargin(2.0f);
                    x_visible = textAreaWidth;
                    y_visible = -paint.ascent();
                }
                canvas.drawText(hintLabel, 0, hintLabel.length(), x_visible,
                        getKeyHintLetterPaddingTop() + y_visible, paint);
            }
        }

        final int width = key.getDrawWidth();
        final int height = key.height;

        // Multiplies the theme's text-key color into a fixed list of named icons. Color.parseColor
        // throws on an unparseable string. The filter stays on the keyboard's shared drawables, so
        // every key drawn with them afterwards is tinted.
        if (ThemeManager2.shouldTintKeyIcons()) {
            ThemeInfo kbtheme = getCurrentTheme();
            String text_color = kbtheme.textKeyStyle.text_color;
            if (!TextUtils.isEmpty(text_color)) {
                KeyDrawables keyDrawables = keyboard.keyDrawables;
                int color = Color.parseColor(text_color);
                for (int i = 0; i < KeyDrawables.iconCount; i++) {
                    Drawable drawable = keyDrawables.icons[i];
                    if (drawable != null && (
                            KeyDrawables.iconNames[i].equals("shift_key") ||
                                    KeyDrawables.iconNames[i].equals("shift_key_shifted") ||
                                    KeyDrawables.iconNames[i].equals("shift_key_locked") ||
                                    KeyDrawables.iconNames[i].equals("delete_key") ||
                                    KeyDrawables.iconNames[i].equals("delete_key_pressed") ||
                                    KeyDrawables.iconNames[i].equals("pad_delete_key") ||
                                    KeyDrawables.iconNames[i].equals("space_key") ||
                                    KeyDrawables.iconNames[i].equals("shortcut_key") ||
                                    KeyDrawables.iconNames[i].equals("enter_key") ||
                                    KeyDrawables.iconNames[i].equals("search_key") ||
                                    KeyDrawables.iconNames[i].equals("key_emoji_more")

                    )) {
                        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    }
                }
            }

        }
        final KeyDrawables keyDrawables = keyboard.keyDrawables;
        final int visualAlpha = params.alpha;
        int keyIconId = 0;
        // Without optional attributes the disabled icon id stays 0.
        if (key.optionalAttributes != null) {
            keyIconId = key.optionalAttributes.disabledIconId;
        }
        final Drawable iconDrawable;
        // Disabled keys use the disabled icon. Enabled keys use the pressed icon only while
        // pressed and when one exists, and the normal icon otherwise.
        if (!key.enabled) {
            iconDrawable = keyDrawables.getIconDrawable(keyIconId);
        } else {
            final Drawable iconDrawableOff = keyDrawables.getIconDrawable(key.iconId);
            final Drawable iconDrawableOn = (key.optionalAttributes == null) ? null
                    : keyDrawables.getIconDrawable(key.optionalAttributes.pressedIconId);
            iconDrawable = (!key.pressed || iconDrawableOn == null) ? iconDrawableOff : iconDrawableOn;
        }
        if (iconDrawable != null) {
            iconDrawable.setAlpha(visualAlpha);
        }
        Drawable iconToDraw = iconDrawable;

        // Function keys without an icon fall back to ThemeManager2's icon for the key's name.
        // Emoji keys still without one get the default tinted emoji drawable.
        if (key.isFunctionKey() && iconToDraw == null) {
            iconToDraw = ThemeManager2.getKeyIcon(key.iconName, (Drawable) null);
        }
        if (iconToDraw == null && key.isEmojiKey()) {
            iconToDraw = getDefaultEmojiDrawable();
        }
        // Icons are drawn only on keys with no label, so a labeled key never shows both.
        if (key.label == null && iconToDraw != null) {
            final int iconWidth;
            // An icon with intrinsic size 48x24 on a 40 px key is capped at width 40, and its
            // height keeps the aspect ratio: 24 / 48 * 40 = 20.
            if (key.code == 32
                    && iconToDraw instanceof NinePatchDrawable) {
                final int width2 = (int) (width * spacebarIconWidthRatio);
                iconWidth = width2;
            } else {
                iconWidth = Math.min(iconToDraw.getIntrinsicWidth(), width);

            }
            final int iconHeight = (int) ((float) (iconToDraw.getIntrinsicHeight())
                    / iconToDraw.getIntrinsicWidth() * iconWidth);
            // Icons are centered horizontally. Label flag 4 puts the icon on the key's bottom
            // edge, otherwise it is centered vertically, and key code 32 is then raised by
            // keySpaceIconOffsetY.
            final int startX = (width - iconWidth) / 2;
            final int startY;
            final boolean alignBottom = ((key.labelFlags & 4) != 0);
            if (alignBottom) {
                startY = height - iconHeight;
            } else {
                startY = (height - iconHeight) / 2;
            }
            final int startY2;
            if (key.code == 32) {
                startY2 = startY - (int) keySpaceIconOffsetY;
            } else {
                startY2 = startY;
            }
            drawDrawable(canvas, iconToDraw, startX, startY2,
                    iconWidth, iconHeight);

        }

        // Key code 32 also gets the default ButtonStyle's icon and text. A null text is replaced
        // by "" on the shared style itself, and the style's padding and margin are converted from
        // dp, with margin used as the text size.
        if (key.code == 32) {
            final ButtonStyle style = StyleHolder.getDefaultStyle();
            final Drawable drawableEmoji = style.icon;
            if (style.text == null) {
                style.text = "";
            }
            final String textEmoji = style.text;
            final int colorEmoji = style.color;
            final Typeface typefaceEmoji = style.typeface;
            final float paddingDpEmoji = style.padding;
            final int paddingEmoji = DensityUtils.dpToPx(AppContext.get(), paddingDpEmoji);
            final float textSizeDpEmoji = style.margin;
            final int textSizeEmoji = DensityUtils.dpToPx(AppContext.get(), textSizeDpEmoji);
            final int x_emoji = key.getDrawWidth();
            final int i_emoji = key.height;

            final Paint p = new Paint();
            p.setTextSize(textSizeEmoji);
            p.setColor(colorEmoji);
            p.setTypeface(typefaceEmoji);

            final Rect textBounds = new Rect();
            p.getTextBounds(textEmoji, 0, textEmoji.length(), textBounds);
            final int textWidth = textBounds.width();
            final int textHeight = textBounds.height();
            if (drawableEmoji != null) {
                // The icon is a square of the text's height placed just left of the text, with its
                // bottom padding above the key bottom. Key 300x80, text 100 wide and 20 high,
                // padding 4 give icon (76, 56, 96, 76) and text at x 100, baseline 76.
                final Rect bounds = new Rect((x_emoji - textWidth) / 2 - textHeight - paddingEmoji,
                        i_emoji - textHeight - paddingEmoji,
                        (x_emoji - textWidth) / 2 - paddingEmoji,
                        i_emoji - paddingEmoji);
                drawableEmoji.setBounds(bounds);
                drawableEmoji.draw(canvas);
            }
            canvas.drawText(textEmoji, (x_emoji - textWidth) / 2,
                    i_emoji - paddingEmoji, p);

        }

        // Keys with popup keys show either a hint icon, when popupHintIconId is set, or their
        // hintLabel text.
        if (key.hasPopupKeys() && key.popupKeys != null) {
            if (key.popupHintIconId != 0) {
                if (shouldDrawKey(key)) {
                    final int rightx = key.getDrawWidth();
                    final KeyDrawables keyDrawables1 = keyboard.keyDrawables;
                    final int alpha = params.alpha;
                    final Drawable drawableKeySetting = keyDrawables1.getIconDrawable(key.popupHintIconId);
                    if (drawableKeySetting != null) {
                        drawableKeySetting.setAlpha(alpha);
                    }
                    if (drawableKeySetting != null) {
                        final int w_key_setting = drawableKeySetting.getIntrinsicWidth();
                        final int h_key_setting = drawableKeySetting.getIntrinsicHeight();

                        // The icon keeps its intrinsic size and sits in the top-right corner,
                        // inset by keyPopupHintLetterPaddingRight from both the top and the right
                        // edge. Emoji keys skip it while KeyboardService.isEnabled() is true.
                        final int x_setting = (int) keyPopupHintLetterPaddingRight;
                        final int y_setting = (int) (rightx - keyPopupHintLetterPaddingRight - w_key_setting);

                        if (!key.isEmojiKey() || !KeyboardService.isEnabled()) {
                            drawDrawable(canvas, drawableKeySetting, y_setting,
                                    x_setting,
                                    w_key_setting, h_key_setting);
                        }
                    }
                }
            } else {
                final int rightx = key.getDrawWidth();
                final String popupKeyHintLetter = key.hintLabel;
                // The text hint is bold and right-aligned, placed a 2.0 horizontal margin from the
                // right edge, with its baseline one text size below a 2.0 vertical margin.
                if (popupKeyHintLetter != null) {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.setTextSize(params.padHintLetterSize);
                    paint.setColor(params.padHintLetterColor);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    final float textSize = paint.getTextSize();
                    canvas.drawText(popupKeyHintLetter, (float) rightx
                                    - getCurrentTheme().getHorizontalMargin(2.0f),
                            getCurrentTheme().getVerticalMargin(2.0f) + textSize,
                            paint);
                }
            }
        }
    }

    /**
     * Empty hook that drawKeyIcon calls before measuring the drawable, so a subclass can change
     * its state or level first.
     */
    protected void prepareKeyDrawable(Key key, Drawable drawable) { }

    /**
     * Consulted only before drawing the popup hint icon; always true here.
     */
    public boolean shouldDrawKey(Key key){
        return true;
    }

    /**
     * Returns a new anti-aliased Paint built from paintParams rather than any per-key derived
     * parameters. A null key gets the base typeface and letter size and keeps the default color.
     */
    public final Paint createKeyPaint(final Key key) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final int keyTextSize;
        if (key == null) {
            paint.setTypeface(this.paintParams.typeface);
            keyTextSize = this.paintParams.letterSize;
        } else {
            paint.setColor(key.selectTextColor(this.paintParams));
            paint.setTypeface(key.selectTypeface(this.paintParams));
            keyTextSize = key.selectTextSize(this.paintParams);
        }
        paint.setTextSize(keyTextSize);
        return paint;
    }

    /**
     * Clearing the set is enough because allKeysDirty makes the next draw repaint every key.
     */
    public final void invalidateAllKeys() {
        this.invalidKeys.clear();
        this.allKeysDirty = true;
        invalidate();
    }

    /**
     * Ignored while a full redraw is pending. Otherwise the key is recorded and the screen area it
     * covers is invalidated.
     */
    public final void invalidateKey(final Key key) {
        if (this.allKeysDirty) {
            return; // already invalidated all keys.
        }
        if (key == null) {
            return;
        }
        this.invalidKeys.add(key);

        // The area grows by the background offset on each side. A key at x 10, 100 wide, with
        // backgroundX -5 invalidates x 5 to 115, with no padding.
        final int extLeft = Math.abs(key.backgroundX);
        final int extTop = Math.abs(key.backgroundY);
        final int keyLeft = key.positionX + getPaddingLeft() - extLeft;
        final int keyTop = key.positionY + getPaddingTop() - extTop;

        final int redrawX = keyLeft;
        final int redrawY = keyTop;
        final int redrawRight = redrawX + key.width + extLeft * 2;
        final int redrawBottom = redrawY + key.height + extTop * 2;
        invalidate(redrawX, redrawY, redrawRight, redrawBottom);
    }

    /**
     * Empty, so calls have no effect on drawing in this class.
     */
    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
    }

    protected ThemeInfo getCurrentTheme() {
        if (this.currentTheme == null) {
            this.currentTheme = ThemeManager2.getCurrentTheme();
        }

        return this.currentTheme;
    }

    public int getDefaultKeyLabelFlags() {
        return this.defaultKeyLabelFlags;
    }

    public float getKeyHintLetterPaddingRight() {
        return this.keyHintLetterPaddingRight;
    }

    public float getKeyHintLetterPaddingTop() {
        return this.keyHintLetterPaddingTop;
    }

    public String getKeyPopupHintLetter() {
        return keyPopupHintLetter;
    }

    public float getKeyPopupHintLetterPaddingRight() {
        return keyPopupHintLetterPaddingRight;
    }

    public float getKeyPopupHintLetterPaddingTop() {
        return keyPopupHintLetterPaddingTop;
    }

    protected float getVerticalCorrection() {
        return this.verticalCorrection;
    }
    public float getKeyShiftedLetterHintPadding() {
        return keyShiftedLetterHintPadding;
    }

    public float getKeyTextShadowRadius() {
        return keyTextShadowRadius;
    }

    public KeyStyle getKeyVisualAttribute() {
        return keyVisualAttribute;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public float getLanguageOnSpacePaddingRight() {
        return languageOnSpacePaddingRight;
    }

    public float getLanguageOnSpacePaddingTop() {
        return languageOnSpacePaddingTop;
    }

    /**
     * Passed to KeyStyle.create in the constructor to name the style set used for key attributes.
     */
    public String getViewStyleName() {
        return "KeyboardView";
    }

    /**
     * Frees the buffer bitmap when the view leaves its window; the next software draw allocates a
     * new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBuffer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Hardware canvases are drawn directly every frame and the buffer is never used.
        if (canvas.isHardwareAccelerated()) {
            drawKeys(canvas);
            return;
        }

        // The buffer is repainted only when something is dirty or no buffer exists; otherwise the
        // previous bitmap is copied as it is.
        if (allKeysDirty || !invalidKeys.isEmpty() || buffer == null) {
            final int canvasWidth = getWidth();
            final int canvasHeight = getHeight();
            boolean bufferNeedsRedraw = false;
            // A new buffer is allocated when the view has a non-zero size and the buffer is
            // missing or sized differently. A new bitmap holds no key images yet, so all keys are
            // marked dirty.
            if (canvasWidth != 0 && canvasHeight != 0
                    && (buffer == null || buffer.getWidth() != canvasWidth
                    || buffer.getHeight() != canvasHeight)) {
                releaseBuffer();
                buffer = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                bufferNeedsRedraw = true;
            }
            if (bufferNeedsRedraw) {
                allKeysDirty = true;
                bufferCanvas.setBitmap(buffer);
            }
            drawKeys(bufferCanvas);
        }

        // Copies the buffer at the origin. While the view has zero width or height no buffer
        // exists and nothing is drawn.
        if (buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }

    /**
     * The keyboard must be non-null because it is dereferenced at once. The keyboard's attributes
     * are applied after the view's so they are layered on top. requestLayout follows because
     * onMeasure sizes the view from the keyboard.
     */
    public void setKeyboard(final Keyboard keyboard) {
        this.keyboard = keyboard;
        final int keyHeight = keyboard.mostCommonKeyHeight - keyboard.verticalGap;
        paintParams.updateParams(keyHeight, keyVisualAttribute);
        paintParams.updateParams(keyHeight, keyboard.keyVisualAttributes);
        invalidateAllKeys();
        requestLayout();
    }
}
