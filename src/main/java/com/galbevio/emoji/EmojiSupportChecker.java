/*
 * Reports whether the default text paint can draw a given string. On API 23 and later it asks
 * Paint.hasGlyph directly. On older versions the singleton renders text into a 10x10 bitmap and
 * compares both width and pixels against the font's glyph for U+FFFE, which the constructor
 * measures and renders once. Strings of several code points are rejected when they draw too wide,
 * or no narrower than their parts drawn one by one.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public final class EmojiSupportChecker {
  private static EmojiSupportChecker instance = null;
  /**
   * The bitmap, canvas and both pixel arrays are created only below API 23 and stay null
   * otherwise.
   */
  private Bitmap bitmap = null;
  private Canvas canvas = null;
  private TextPaint paint = null;
  private int[] pixels = null;
  private float mWidth = 0f;           // The width of character "m".

  private float notdefWidth = 0f;      // Width of the notdef character.
  private int[] notdefPixels = null;

  /**
   * On API 23 and later only the paint is set up, because hasGlyph then never touches the bitmap.
   */
  private EmojiSupportChecker() {
    paint = new TextPaint();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      paint.setTextSize(10f);
      paint.setColor(Color.WHITE);
      bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bitmap);
      pixels = new int[10 * 10];
      mWidth = paint.measureText("m");
      // Notdef character could be anything. Its glyph is defined by the font which is used
      // to render the character on the screen.
      notdefWidth = paint.measureText("\uFFFE");
      notdefPixels = new int[10 * 10];
      render("\uFFFE", notdefPixels);
    }
  }

  public static synchronized EmojiSupportChecker getInstance() {
    if (instance == null) {
      instance = new EmojiSupportChecker();
    }
    return instance;
  }

  /**
   * Clears the bitmap to black, draws the text in white within a 10-pixel layout width, and copies
   * all 100 pixels into the given array. A stride of 10 matches the bitmap width.
   */
  private void render(String text, int[] pixels) {
    canvas.drawColor(Color.BLACK);
    StaticLayout layout = new StaticLayout(text, new TextPaint(paint), 10, Layout
        .Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    layout.draw(canvas);
    bitmap.getPixels(pixels, 0/* offset */, 10 /* stride */, 0, 0, 10, 10);
  }

  public final boolean hasGlyph(String mString) {
    if (TextUtils.isEmpty(mString)) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return paint.hasGlyph(mString);
    } else {
      float width = paint.measureText(mString);
      // A zero width means nothing would be drawn.
      if (width == 0) {
        return false;
      }
      final int mLength = mString.codePointCount(0, mString.length());
      if (mLength > 1) {
        // For example, if "m" measures 6, a string of two or more code points wider than 12 is
        // rejected.
        if (width > mWidth * 2) {
          return false;
        }
        float sumWidth = 0;
        // The loop steps i by one or two chars per code point, so a surrogate pair is measured as
        // one. The i += inside the call both sets the end index and advances the loop.
        for (int i = 0; i < mString.length(); ) {
          int codePoint = mString.codePointAt(i);
          sumWidth += paint.measureText(mString, i, i += Character.charCount(codePoint));
        }
        // If the whole string is at least as wide as its parts summed, it is treated as drawn from
        // separate glyphs.
        if (width >= sumWidth) {
          return false;
        }
      }
      // A width different from the notdef glyph is enough to accept the string. An equal width
      // falls back to comparing rendered pixels.
      if (width != notdefWidth) {
        return true;
      } else {
        try {
          render(mString, pixels);
          return !Arrays.equals(pixels, notdefPixels);
        } catch (NullPointerException e) {
          Log.e("ArtW", "Unknown exception happens: " + e);
        }
      }
    }
    return true;
  }
}
