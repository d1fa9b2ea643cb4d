/*
 * Binds one row per item of a ChoiceDialog's list, showing each item as a radio button (single
 * choice) or a check box (multi choice) beside a title. Row state comes from the host dialog. Its
 * builder supplies the items, disabled and selected indices, colors, typeface, gravity and ids.
 * The dialog itself holds the choice type and the set of multi-choice selections. Binding also
 * reorders the row's two children so the control sits on the side that matches the item gravity
 * and layout direction, and row clicks go to an optional listener with the adapter position.
 */
package com.galbevio.emoji;

import android.support.v4.content.ContextCompat;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class ChoiceAdapter extends RecyclerView.Adapter {
    /**
     * The dialog whose builder and selection state every bind reads, held for the adapter's
     * lifetime.
     */
    final ChoiceDialog host;
    /**
     * Read from the builder once at construction, so later changes to the builder's gravity do not
     * reach the rows.
     */
    private final ItemGravity gravity;
    private final int layoutId;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    OnItemClickListener itemClickListener;

    public ChoiceAdapter(ChoiceDialog dialog, int layout) {
        this.host = dialog;
        this.layoutId = layout;
        this.gravity = dialog.builder.itemsGravity;
    }

    @TargetApi(value=17)
    private boolean isRtl() {
        // Configuration.getLayoutDirection exists only from API 17, so older devices are always
        // treated as left-to-right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        return host.getBuilder().getContext().getResources().getConfiguration().getLayoutDirection() == 1;
    }

    @Override
    public final int getItemCount() {
        // A null item array gives an empty list rather than an error.
        if (host.builder.items != null) {
            return host.builder.items.length;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder vh = (ChoiceViewHolder)holder;
        View itemView = vh.itemView;

        // Boxed so that Integer.equals compares values against the disabled array and the selected
        // set, instead of comparing references.
        Integer index = Integer.valueOf(position);
        Integer[] arrn = host.builder.disabledIndices;
        boolean isDisabled = false;
        // Linear scan of the disabled indices; a null or empty array leaves every row enabled.
        if (arrn != null && arrn.length != 0) {
            for (Integer i: arrn) {
                if (i.equals(index)) {
                    isDisabled = true;
                    break;
                }
            }
        }
        // Single choice items use radio buttons, multi choice items use check boxes.
        if (host.choiceType == ChoiceDialog.ChoiceType.SINGLE) {
            RadioButton radioButton = (RadioButton) vh.control;
            boolean isSelected = host.builder.selectedIndex == position;
            int color = host.builder.widgetColor;
            int baseColor = ThemeUtils.getDisabledColor(radioButton.getContext());
            // The four states map as follows: enabled and unchecked uses colorControlNormal (0
            // when it cannot be resolved), enabled and checked uses the widget color, and both
            // disabled states share the disabled color.
            ColorStateList sl = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}}, new int[]{ThemeUtils.resolveColor(radioButton.getContext(), R.attr.colorControlNormal, 0), color, baseColor, baseColor});
            // setButtonTintList exists from API 21; older versions get the same tint by wrapping
            // and tinting the compat radio drawable, creating a new drawable on each bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(sl);
            }
            else {
                Drawable drawable = ContextCompat.getDrawable(radioButton.getContext(), R.drawable.abc_btn_radio_material);
                Drawable drawable2 = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable2, sl);
                radioButton.setButtonDrawable(drawable2);
            }
            radioButton.setChecked(isSelected);
            // Same as !isDisabled.
            radioButton.setEnabled(isDisabled ^ true);
        } else if (host.choiceType == ChoiceDialog.ChoiceType.MULTI) {
            CheckBox mCheckBox = (CheckBox)vh.control;
            // Multi-choice selection lives on the dialog rather than the builder, so toggles made
            // in the dialog show up on rebind.
            boolean isSelected = host.selectedIndices.contains(index);
            TintHelper.setTint(mCheckBox, host.builder.widgetColor);
            vh.control.setChecked(isSelected);
            vh.control.setEnabled(isDisabled ^ true);
        }

        vh.title.setText(host.builder.items[position]);
        vh.title.setTextColor(host.builder.itemColor);
        ChoiceDialog.setTypeface(vh.title, host.builder.typeface);
        ViewGroup vg1 = (ViewGroup) itemView;
        ((LinearLayout)vg1).setGravity(this.gravity.toGravity() | 0x10);
        // Move the control to the side that matches the item gravity and layout direction.
        if (vg1.getChildCount() == 2) {
            if (this.gravity == ItemGravity.END && !this.isRtl() && vg1.getChildAt(0) instanceof CompoundButton) {
                CompoundButton cb = (CompoundButton)vg1.getChildAt(0);
                vg1.removeView(cb);
                TextView label = (TextView)vg1.getChildAt(0);
                vg1.removeView(label);
                // Left and right padding trade places so the gap stays between label and control;
                // for example, padding left 16 and right 0 becomes left 0 and right 16 once the
                // label moves to the front.
                label.setPadding(label.getPaddingRight(), label.getPaddingTop(), label.getPaddingLeft(), label.getPaddingBottom());
                vg1.addView(label);
                vg1.addView(cb);
            } else if (this.gravity == ItemGravity.START && this.isRtl() && vg1.getChildAt(1) instanceof CompoundButton) {
                CompoundButton cb = (CompoundButton)vg1.getChildAt(1);
                vg1.removeView(cb);
                TextView label = (TextView)vg1.getChildAt(0);
                vg1.removeView(label);
                label.setPadding(label.getPaddingRight(), label.getPaddingTop(), label.getPaddingLeft(), label.getPaddingBottom());
                vg1.addView(cb);
                vg1.addView(label);
            }
        }
        if (host.builder.itemIds != null) {
            // Positions past the end of the id array get -1; with no id array, the row keeps
            // whatever id it already had.
            itemView.setId((position < host.builder.itemIds.length) ? host.builder.itemIds[position] : -1);
        }
        CompoundButton view;
        // On API 21+ this clears the compound button's own background, whichever side the swap
        // above left it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && vg1.getChildCount() == 2) {
            if (vg1.getChildAt(0) instanceof CompoundButton) {
                view = (CompoundButton)vg1.getChildAt(0);
                view.setBackground(null);
            } else if (vg1.getChildAt(1) instanceof CompoundButton) {
                view = (CompoundButton)vg1.getChildAt(1);
                view.setBackground(null);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        // Each row gets its own background from the dialog's list selector.
        ThemeUtils.setBackgroundCompat(view, host.getListSelector());
        return new ChoiceViewHolder(view, this);
    }

    /**
     * Caches the row's control and title and serves as the click listener for the whole row.
     */
    public static final class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final TextView title;
        final CompoundButton control;
        final ChoiceAdapter adapter;

        public ChoiceViewHolder(View view, ChoiceAdapter adapter) {
            super(view);
            this.control = view.findViewById(R.id.md_control);
            this.title = view.findViewById(R.id.md_title);
            this.adapter = adapter;
            // The whole row receives clicks, not only the control.
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (adapter.itemClickListener != null) {
                if (adapter.host.builder.items != null && this.getAdapterPosition() < adapter.host.builder.items.length) {
                    this.getAdapterPosition();
                }
                // Passes getAdapterPosition as it is at click time, which can be
                // RecyclerView.NO_POSITION while an adapter update is pending.
                adapter.itemClickListener.onItemClick(view, this.getAdapterPosition());
            }
        }
    }
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
