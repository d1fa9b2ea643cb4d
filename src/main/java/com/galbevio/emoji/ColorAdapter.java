/*
 * Binds pen colour options to tinted swatch ImageViews and tracks which one is highlighted.
 * selectedIndex marks the highlighted swatch, with -1 meaning none. previousIndex is only written
 * and restored by the paint panel's eraser toggle. A tap moves the highlight, rebinds every item
 * and reports the option's paint colour to the listener.
 */
package com.galbevio.emoji;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public final class ColorAdapter extends RecyclerView.Adapter {
    int previousIndex = -1;
    int selectedIndex = 0;
    private final List<PenColorOption> items;
    private final OnColorSelectedListener listener;

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(View view) {
            super(view);
        }
    }

    public ColorAdapter(List<PenColorOption> list, OnColorSelectedListener listener) {
        this.items = list;
        this.listener = listener;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PenColorOption option = this.items.get(i);
        ImageView imageView = (ImageView) holder.itemView;
        // Display colour and paint colour are separate resources: the swatch shows
        // displayColorRes, while clicks report paintColorRes.
        int c = android.support.v4.content.ContextCompat.getColor(AppContext.getContext(), option.displayColorRes);
        // mutate() gives this swatch its own drawable state, so tinting it does not recolour other
        // swatches loaded from the same resource. Drawable types other than the three below are
        // shown untinted.
        Drawable swatch = android.support.v4.content.ContextCompat.getDrawable(AppContext.getContext(), R.drawable.h_).mutate();
        if (swatch instanceof ShapeDrawable) {
            ((ShapeDrawable) swatch).getPaint().setColor(c);
        } else if (swatch instanceof GradientDrawable) {
            ((GradientDrawable) swatch).setColor(c);
        } else if (swatch instanceof ColorDrawable) {
            ((ColorDrawable) swatch).setColor(c);
        }
        imageView.setImageDrawable(swatch);
        // The highlight is decided at bind time, which is why a selection change rebinds every
        // item.
        if (this.selectedIndex == i) {
            imageView.setBackgroundResource(R.drawable.h8);
        } else {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ColorAdapter.this.onItemClick(holder, view);
            }
        });
    }

    private void onItemClick(RecyclerView.ViewHolder holder, View view) {
        // getAdapterPosition() returns -1 (NO_POSITION) while the item's position is pending. In
        // that case no swatch is left selected and no callback is made.
        this.selectedIndex = holder.getAdapterPosition();
        notifyDataSetChanged();
        if (this.listener != null && this.selectedIndex >= 0) {
            PenColorOption option = this.items.get(this.selectedIndex);
            // A paintColorRes of -1 is passed on as the colour -1 instead of being looked up.
            this.listener.onColorSelected(option.paintColorRes != -1 ? AppContext.getContext().getResources().getColor(option.paintColorRes) : -1);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(viewGroup.getContext(), R.layout.j8, null);
        // Each cell is 48 dp square with 8 dp on each side. Because inflation used a null parent,
        // these params stand in for any declared on the layout's root.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ScreenUtils2.dpToPx(48), ScreenUtils2.dpToPx(48));
        int dpToPx = ScreenUtils2.dpToPx(8);
        marginLayoutParams.setMargins(dpToPx, 0, dpToPx, 0);
        inflate.setLayoutParams(marginLayoutParams);
        return new ColorViewHolder(inflate);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int i);
    }
}
