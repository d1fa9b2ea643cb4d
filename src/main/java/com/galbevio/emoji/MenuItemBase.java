/*
 * A menu button built from an inflated layout with an icon, a title and a round background, whose
 * icon and title colours switch between a normal and a selected colour. The icon and title
 * resource ids start from theme attributes and can be replaced by setters. Each setter re-renders
 * through updateImage or updateTitle, which read useSelector to decide whether the selected colour
 * differs from the normal one. setSelected passes the selection down to the icon and title so
 * their state-based colours follow the item.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuItemBase extends RelativeLayout {
    protected final ImageView iconView;
    protected final TextView titleView;
    protected final ImageView backgroundView;
    private int imageResId;
    private int textResId;
    private boolean useSelector;
    private String menuType;

    public MenuItemBase(Context context) {
        this(context, (AttributeSet) null);
    }

    private MenuItemBase(Context context, AttributeSet attributeSet) {
        super(context, null, 0);
        // Inflates into this view, so the three child views found next come from that layout.
        LayoutInflater.from(context).inflate(R.layout.e2, this);
        this.iconView = this.findViewById(R.id.w1);
        this.titleView = this.findViewById(R.id.w3);
        this.backgroundView = this.findViewById(R.id.w2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(this.getResources().getColor(R.color.kp));
        // Shape 1 is GradientDrawable.OVAL, giving a round filled background.
        gradientDrawable.setShape(1);
        this.backgroundView.setImageDrawable(gradientDrawable);

        // indexes: 0 = image resource, 1 = title resource, 2 = use selector
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.EditMenuBaseView, 0, 0);
        // The attribute set passed is null, so values come only from the theme. Missing ones
        // default to selector on and -1 for both resources, and -1 means no image or title is
        // applied.
        this.useSelector = typedArray.getBoolean(2, true);
        this.imageResId = typedArray.getResourceId(0, -1);
        if (this.imageResId != -1) {
            this.updateImage();
        }

        this.textResId = typedArray.getResourceId(1, -1);
        if (this.textResId != -1) {
            this.updateTitle();
        }

        typedArray.recycle();
    }

    private void setChildSelected(boolean selected) {
        this.iconView.setSelected(selected);
        this.titleView.setSelected(selected);
    }

    private void updateImage() {
        int selectedColor;
        // The icon is black normally. With useSelector the selected colour differs; otherwise both
        // colours are black, so selection shows no change.
        int normalColor = this.getResources().getColor(android.R.color.black);
        if (this.useSelector) {
            selectedColor = this.getResources().getColor(R.color.a9);
        } else {
            selectedColor = this.getResources().getColor(android.R.color.black);
        }
        Drawable drawable = TintedDrawables.loadTintedDrawable(this.imageResId, normalColor, selectedColor);
        this.iconView.setImageDrawable(drawable);
    }

    private void updateTitle() {
        int normalColor = this.getContext().getResources().getColor(R.color.lf);
        if (this.useSelector) {
            int selectedColor = this.getContext().getResources().getColor(R.color.a9);
            // A ColorStateList uses the first state set that matches. Pressed, focused, activated,
            // selected or checked give the selected colour, and the empty last set supplies the
            // normal colour for everything else.
            this.titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, {android.R.attr.state_selected}, {android.R.attr.state_checked}, new int[0]}, new int[]{selectedColor, selectedColor, selectedColor, selectedColor, selectedColor, normalColor}));
        } else {
            this.titleView.setTextColor(normalColor);
        }
        this.titleView.setText(this.textResId);
    }

    public final void hideBackground() {
        // INVISIBLE, so the item keeps its layout space.
        this.backgroundView.setVisibility(View.INVISIBLE);
    }

    public String getMenuType() {
        return this.menuType;
    }

    public int getTextResId() {
        return this.textResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
        this.updateImage();
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    @Override
    public void setSelected(boolean selected) {
        // Passing the selection to the icon and title lets their state-based colours switch with
        // the item.
        super.setSelected(selected);
        this.setChildSelected(selected);
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
        this.updateTitle();
    }

    public void setUseSelector(boolean useSelector) {
        // Re-renders only on a real change, and only the parts whose resource is not -1.
        if (this.useSelector != useSelector) {
            this.useSelector = useSelector;
            if (this.imageResId != -1) {
                this.setImageResId(this.imageResId);
            }
            if (this.textResId != -1) {
                this.setTextResId(this.textResId);
            }
        }
    }
}
