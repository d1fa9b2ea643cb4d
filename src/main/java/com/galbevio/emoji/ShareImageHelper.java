/*
 * Shares a theme through ShareDialog together with a picture file under external storage. Custom
 * themes get a square card, rendered on a background thread from the theme's keyboard background
 * and large preview. The card is saved per theme and reused on later shares. Other themes share
 * one default image drawn from bundled resources and likewise cached. When external storage is not
 * mounted, getShareDirectory shows a toast and returns null. The custom path then stops, and the
 * default path passes a null picture on.
 */
package com.galbevio.emoji;

import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public final class ShareImageHelper {

    /**
     * Resolves to <external storage>/<package name>/shareTheme. Every call re-checks the mount
     * state.
     */
    private static String getShareDirectory() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory() + File.separator
                    + AppContext.getContext().getPackageName() + File.separator + "shareTheme";
        } else {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.ada), Toast.LENGTH_SHORT)
                    .show();
            return null;
        }
    }

    /**
     * The file name is the first 16 characters of the theme name plus "_share_app.png". For
     * example, "SummerBeachSunsetTheme" becomes "SummerBeachSunse_share_app.png". Themes that
     * share their first 16 characters therefore share one file.
     */
    private static String getSharePicturePath(ThemeInfo ti) {
        if (ti.themeName == null || getShareDirectory() == null) {
            return null;
        }
        String fileName = ti.themeName;
        if (fileName.length() >= 16) {
            fileName = fileName.substring(0, 16);
        }
        // The card is rendered into this file by share() when it does not exist yet; after that
        // the cached file is reused, even if the theme has changed.
        final File sharePic = new File(getShareDirectory(), fileName + "_share_app.png");
        return sharePic.getAbsolutePath();
    }

    public static void share(final Activity activity, final ThemeInfo ti) {
        switch (ti.themeSource) {
            case CUSTOM: {
                // Share text is a formatted string resource filled with another string and the
                // package name.
                final String shareText = AppContext.getContext().getResources().getString(R.string.all,
                        AppContext.getContext().getResources().getString(R.string.c0),
                        AppContext.getContext().getPackageName());
                final String picturePath = getSharePicturePath(ti);
                // No storage to share from: getShareDirectory has told the user already.
                if (picturePath == null) {
                    return;
                }
                File file = new File(picturePath);
                // A cached, non-empty card is shared at once without rendering again.
                if (file.exists() && file.length() != 0) {
                    ShareDialog.show(activity, "Choose Share", "", shareText, picturePath);
                    return;
                }
                // A non-cancelable progress dialog stays up while the card renders off the main
                // thread. The posted runnable dismisses it.
                final AlertDialog progressDialog = DialogBuilder2.from(activity).setIndeterminate().setCancelable(false)
                        .build();
                DialogHelper.showSafely(progressDialog);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Theme assets are read from <themes root><alias>/default/.
                        String baseDir = ThemePaths.getThemesRoot() + ti.themeAlias
                                + File.separator;
                        String bgPath = baseDir + "default" + File.separator + "keyboard_bg.jpg";
                        Resources res = AppContext.getContext().getResources();
                        int screenWidth = DeviceChecker.getScreenWidth(res);
                        int screenHeight = DeviceChecker.getScreenHeight(res);
                        
                        // The suggestion strip height is added to the screen height. Both are used
                        // only to cap the background decode size, at 512 at most.
                        int stripHeight = res.getDimensionPixelOffset(R.dimen.config_suggestions_strip_height);
                        screenHeight += stripHeight;
                        try {
                            Bitmap bmp = BitmapLoader.loadBitmap(bgPath, Math.min(screenWidth, 512), Math.min(screenHeight, 512));
                            Bitmap innerBmp = BitmapFactory.decodeFile(baseDir + "default" + File.separator + "preview_large@2x.jpg");
                            // The card is square, min(280dp, 512) px. At density 2, 280dp is 560
                            // px, so the size is 512.
                            int bmpSize = Math.min(DensityUtils.dpToPx(activity, 280.0F), 512);
                            int bmpWidth = bmpSize;
                            int bmpHeight = bmpSize;
                            int paddingH = DensityUtils.dpToPx(activity, 18);
                            int paddingV = DensityUtils.dpToPx(activity, 18);
                            // innerW is the card width minus two 18dp paddings, and innerH keeps
                            // the preview's aspect ratio. For example, with size 512 and 36 px
                            // paddings, innerW is 440, and a 1080x720 preview gives innerH 293.
                            int innerW = bmpWidth - paddingH - paddingV;
                            int innerH = (int) (1.0F * innerBmp.getHeight() * innerW / innerBmp.getWidth());
                            
                            int textSize1 = DensityUtils.dpToPx(activity, 20);
                            int textSize2 = DensityUtils.dpToPx(activity, 14);
                            int textPadding = DensityUtils.dpToPx(activity, 6);
                            int innerRadius = DensityUtils.dpToPx(activity, 16);
                            
                            String keyboardName = AppContext.getContext().getString(R.string.share_keyboard_name);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                            paint.setFilterBitmap(true);
                            // draw bg
                            Bitmap innerBg = BitmapCropper.centerCrop(bmp, bmpWidth, bmpHeight);
                            ShareCardRenderer.ShareCardOptions shareCardOptions = new ShareCardRenderer.ShareCardOptions();
                            shareCardOptions.width = innerBg.getWidth();
                            shareCardOptions.height = innerBg.getHeight();
                            shareCardOptions.cornerRadius = innerRadius;
                            shareCardOptions.type = 1;
                            bmp = ShareCardRenderer.render(AppContext.getContext(), innerBg, shareCardOptions);
                            Canvas canvas = new Canvas(bmp);
                            // Shifts the origin right by the left padding so that the preview and
                            // text start inside it. The logo step shifts back.
                            canvas.translate(paddingH, 0);
                            // draw pic
                            canvas.save();
                            Matrix matrix = new Matrix();
                            // Centers the preview vertically. With 512 and 293 the offset is 109.
                            canvas.translate(0, (bmpHeight - innerH) / 2);
                            // scale and translate
                            float scaleFactor = 1.0F * innerW / innerBmp.getWidth();
                            matrix.setScale(scaleFactor, scaleFactor);
                            float radius = DensityUtils.dpToPx(activity, 25f);
                            Rect rect = new Rect();
                            rect.set(0, 0, innerW, innerH);
                            Paint p = new Paint();
                            // A shadowed rectangle (25dp blur, translucent black) is drawn at the
                            // preview's bounds. The scaled preview bitmap is then drawn over it.
                            int shadowColor = ColorUtils.withAlphaScale(Color.BLACK, 0.2f);
                            p.setShadowLayer(radius, 0f, 0f, shadowColor);
                            canvas.drawRect(rect, p);
                            canvas.save();
                            p.clearShadowLayer();
                            canvas.restore();
                            canvas.drawBitmap(innerBmp, matrix, paint);
                            canvas.restore();
                            // draw text
                            canvas.save();
                            paint.setColor(Color.WHITE);
                            paint.setTextSize(textSize1);
                            // The text block is one line at 1.2 × textSize1 plus one line at
                            // textSize2, centered in the margin above the preview. At density 2
                            // this is 40 × 1.2 + 28 = 76, so the offset is (109 − 76) / 2 = 16.
                            int staticLayoutHeight = (int) (textSize1 * 1.2f + textSize2);
                            canvas.translate(textPadding, ((bmpHeight - innerH) / 2 - staticLayoutHeight) / 2 );
                            paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint.setShadowLayer(1.6f, 0, 2f, ColorUtils.withAlphaScale(Color.BLACK, 0.2f));
                            // The baseline is set at the text size so that each line sits below
                            // the translated origin.
                            canvas.drawText("I made a new keyboard", 0, textSize1, paint);
                            canvas.translate(0, textSize1 * 1.2f);
                            paint.setTextSize(textSize2);
                            String withPre = "with ";
                            canvas.drawText(withPre, 0, textSize2, paint);
                            // Advances by the measured width of "with " so that the italic
                            // keyboard name continues on the same baseline.
                            canvas.translate(paint.measureText(withPre), 0);
                            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.ITALIC));
                            canvas.drawText(keyboardName, 0, textSize2, paint);
                            // The paint is reset so that the logo is drawn without the text color,
                            // style or shadow.
                            paint.reset();
                            canvas.restore();
                            // draw logo
                            canvas.save();
                            Bitmap logo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.keyboard_alert_share_logo);
                            // Once the translate below undoes the padding shift, the logo is
                            // right-aligned against the right padding. It is centered in the
                            // margin below the preview. With 512 and 293, the margin spans 402 to
                            // 512, giving 512 − 55 = 457 minus half the logo height.
                            int logoLeft = bmpWidth - (logo.getWidth() + paddingV);
                            int logoTop = bmpHeight - (bmpHeight / 2 - innerH / 2) / 2 - logo.getHeight() / 2;
                            canvas.translate(-paddingH, 0);
                            canvas.drawBitmap(logo, logoLeft, logoTop, paint);
                            canvas.restore();
                            // An IOException is only printed, and the dialog is still shown with
                            // the same path.
                            BitmapSaver.save(bmp, picturePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Dialogs must be touched on the main thread, so dismissal and sharing are
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                DialogHelper.dismissSafely(progressDialog);
                                ShareDialog.show(activity, "Choose Share", "", shareText, picturePath);
                            }
                        });
                    }
                });
                return;
            }
            default:
                // Any non-custom source shares a different text resource together with the default
                // image.
                ShareDialog.show(activity, "Choose Share", "", AppContext.getContext().getResources().getString(
                        R.string.alk, AppContext.getContext().getResources().getString(R.string.c0),
                        AppContext.getContext().getPackageName()), getDefaultSharePicturePath());
        }
    }

    /**
     * Renders share_app.jpg once, when it is missing or empty, creating the directory first. Later
     * calls reuse it.
     */
    private static String getDefaultSharePicturePath() {
        if (getShareDirectory() == null) {
            return null;
        }
        File f = new File(getShareDirectory(), "share_app.jpg");
        if (!f.exists() || f.length() == 0) {
            f.getParentFile().mkdirs();
            Bitmap bmp = createDefaultShareBitmap();
            BitmapSaver.save(bmp, f.getAbsolutePath());
        }
        return f.getAbsolutePath();
    }

    /**
     * inScaled=false decodes the background at its native pixel size, so the fixed pixel
     * coordinates below line up with it. The boolean resource chooses between a logo at
     * (36,34)–(60,55) with the title at x=69, or the title alone at x=36. The second line is drawn
     * at y=84.
     */
    private static Bitmap createDefaultShareBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bgBmp = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.raw.a3, options);
        int width = bgBmp.getWidth();
        int height = bgBmp.getHeight();
        Paint paint1 = new Paint();
        paint1.setTextSize(22f);
        paint1.setTypeface(Typeface.createFromAsset(AppContext.getContext().getAssets(),
                "fonts/CircularStd-Book.otf"));
        paint1.setColor(Color.WHITE);
        Paint paint2 = new Paint();
        paint2.setTextSize(22f);
        paint2.setTypeface(Typeface.create(AppContext.getContext().getResources().getString(R.string.acl),
                Typeface.NORMAL));
        paint2.setColor(Color.WHITE);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bgBmp, null, new Rect(0, 0, width, height), null);
        if (AppContext.getContext().getResources().getBoolean(R.bool.a2)) {
            Bitmap logoBmp = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.raw.share_app_logo);
            if (logoBmp != null) {
                canvas.drawBitmap(logoBmp, null, new Rect(36, 34, 60, 55), null);
            }
            canvas.drawText(AppContext.getContext().getString(R.string.aib), 69, 55, paint1);
        } else {
            canvas.drawText(AppContext.getContext().getString(R.string.aib), 36, 55, paint1);
        }
        canvas.drawText(AppContext.getContext().getString(R.string.aic), 36, 84, paint2);
        return bmp;
    }
}
