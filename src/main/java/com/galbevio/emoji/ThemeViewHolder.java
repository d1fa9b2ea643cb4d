/*
 * Holds the views of one theme card, each found once by id. It also gives the select button a
 * pressed look that it builds at runtime from a single bitmap.
 */
package com.galbevio.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    View itemRoot;
    ImageView coverImage;
    View sideBar;
    TextView titleText;
    ImageView selectButton;
    ImageView applyButton;
    ImageView giftIcon;
    GifImageView animatedMark;
    ImageView newMark;
    ImageView lockIcon;
    ProgressBar lockProgress;
    ImageView hotIcon;

    public ThemeViewHolder(View view) {
        super(view);
        itemRoot = view.findViewById(R.id.a7s);
        coverImage = view.findViewById(R.id.a87);
        sideBar = view.findViewById(R.id.a89);
        titleText = view.findViewById(R.id.a88);
        selectButton = view.findViewById(R.id.a7y);

        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.get().getResources(), R.drawable.qx);
        Resources resources = AppContext.get().getResources();
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable normalDrawable = new BitmapDrawable(resources, bitmap);
        // Pressed overlay: fill a blank bitmap of the same size with black at alpha 127 (about
        // half), then draw the icon with DST_IN. That keeps the overlay only where the icon is
        // opaque, so the darkening follows the icon's outline.
        Bitmap pressedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas pressedCanvas = new Canvas(pressedBitmap);
        pressedCanvas.drawARGB(127, 0, 0, 0);
        Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        pressedCanvas.drawBitmap(bitmap, 0, 0, pressedPaint);
        // The pressed state stacks the plain icon under that overlay.
        LayerDrawable pressDrawable = new LayerDrawable(new Drawable[]
                { normalDrawable,new BitmapDrawable(resources, pressedBitmap)});
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed }, pressDrawable);
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state, so this default must be added after the pressed entry.
        stateListDrawable.addState(new int[]{}, normalDrawable);
        selectButton.setBackgroundDrawable(stateListDrawable);

        applyButton = view.findViewById(R.id.wa);
        giftIcon = view.findViewById(R.id.j0);
        animatedMark = view.findViewById(R.id.a8_);
        newMark = view.findViewById(R.id.a7q);
        lockIcon = view.findViewById(R.id.a8c);
        lockProgress = view.findViewById(R.id.a8d);
        hotIcon = view.findViewById(R.id.a8f);
    }
}
