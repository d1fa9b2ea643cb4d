/*
 * Binds the EmojiFontManager font list to a grid with two fonts per row. Each half of a row shows
 * a font's path text and, on the selected font only, a tick icon and the selected background. A
 * tap on either half plays the tick animation, stores the new index in EmojiFontManager, calls the
 * click listener and rebinds every row, so updateSelection moves the tick. The tap does this only
 * if no selection animation is running. The animator field acts as a lock: it is set when an
 * animation starts and cleared by SelectAnimatorListener when the animation ends, so taps in
 * between are ignored.
 */
package com.galbevio.emoji;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.fonts.common.HSFontSelectView;

import java.util.List;

 public final class FontGridAdapter extends BaseAdapter {
     public interface OnFontClickListener {
         void onFontClick();
     }

    final class FontViewHolder
    {
            public RelativeLayout leftContainer;
            public TextView  leftText;
            public ImageView leftIcon;

            public RelativeLayout rightContainer;
            public TextView  rightText;
            public ImageView rightIcon;

            public View divider;
        
        }

     /**
      * Compares one slot's font index with the manager's current selection: a match shows the tick
      * and the selected background, anything else hides the tick and restores the default
      * background.
      */
     private void updateSelection(final int fontIndex, final View iconView, final View fontSelectView) {

         final Drawable background;
         if (fontIndex != EmojiFontManager.getInstance().selectedFontIndex) {
             iconView.setVisibility(View.GONE);
             background = defaultBackground;

         } else {
             iconView.setVisibility(View.VISIBLE);
             background = selectedBackground;

         }
         fontSelectView.setBackgroundDrawable(background);
     }

     OnFontClickListener listener;

     /**
      * The view must be an HSFontSelectView, which supplies the item backgrounds and the divider
      * colour. The fonts field keeps the manager's list reference read at this moment.
      */
     public FontGridAdapter(Context context, View view, OnFontClickListener onFontClickListener) {
         inflater = LayoutInflater.from(context);
         selectView = (HSFontSelectView) view;

         animatorResId = R.animator.i;

        defaultBackground = selectView.getItemDefaultBackground();
        selectedBackground = selectView.getItemSelectedBackground();
         fonts = EmojiFontManager.getInstance().fonts;
         listener = onFontClickListener;
     }
    
         @Override
         public int getCount() {
             // Two fonts per row, rounded up, so an odd count leaves a final row with one font.
             // For example, 5 fonts give 5 / 2.0 = 2.5, which rounds up to 3 rows.
             return fonts != null ? (int) Math.ceil(fonts.size() / 2.0f) : 0;
         }

         @Override
    public Object getItem(final int position) {
        // Rows have no single backing object; getView derives both fonts from the position.
        return null;
    }

         @Override
    public long getItemId(final int position) {
        return 0;
    }

         /**
          * Non-null while a selection animation plays. Both click handlers check it, and
          * SelectAnimatorListener resets it to null.
          */
         Animator animator;
         private List<FontItem> fonts;

         private HSFontSelectView selectView;
     private boolean darkTheme = ThemeManager2.getInstance().isLightTheme();
         private int animatorResId;
    private LayoutInflater inflater;
         private Drawable defaultBackground, selectedBackground;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final FontViewHolder viewHolder;

        if (convertView == null) {

            // Views are inflated only for new rows; recycled rows reuse the holder stored in the
            // tag below.
            final View inflaterView = inflater.inflate(R.layout.cd, null);

            viewHolder = new FontViewHolder();

             // One tick drawable, tinted to white on dark themes and black otherwise, is
             // shared by both icons of a new row.
             Drawable tickDrawable = VectorDrawableCompat.create(AppContext.getContext().getResources(),  R.drawable.ic_tick_black_24dp, null);

             int color = darkTheme ? Color.WHITE : Color.BLACK;

             DrawableCompat.setTint(tickDrawable, color);


            viewHolder.leftContainer = inflaterView.findViewById(R.id.a1k);
            viewHolder.rightContainer = inflaterView.findViewById(R.id.a1l);
            viewHolder.divider = inflaterView.findViewById(R.id.fn);

                 viewHolder.leftText = inflaterView.findViewById(R.id.a_4);
                 viewHolder.rightText = inflaterView.findViewById(R.id.a_5);


                 viewHolder.leftIcon = inflaterView.findViewById(R.id.s4);
                 viewHolder.leftIcon.setImageDrawable(tickDrawable);

                 viewHolder.rightIcon = inflaterView.findViewById(R.id.s5);
                 viewHolder.rightIcon.setImageDrawable(tickDrawable);
            viewHolder.leftText.setTextColor(ThemeManager2.getInstance().getTextKeyColor(Color.WHITE));
            viewHolder.rightText.setTextColor(ThemeManager2.getInstance().getTextKeyColor(Color.WHITE));

            viewHolder.divider.setBackgroundColor( selectView.getItemDividerColor() );


            // The holder is stored on the row so that later binds skip the findViewById lookups.
            inflaterView.setTag(viewHolder);
            convertView = inflaterView;
        } else {
            viewHolder = (FontViewHolder) convertView.getTag();
        }



        // Row position p holds fonts 2p and 2p+1. For example, row 2 shows fonts 4 and 5.
        final int leftIndex = position * 2;
        viewHolder.leftText.setText(fonts.get(leftIndex).path  );

         // Listeners are reattached on every bind because a recycled row may now stand for
         // different indices.
         viewHolder.leftContainer.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(final View v) {
                 final View iconView = viewHolder.leftIcon;

                 // Ignores the tap while another selection animation is still running.
                 if (animator == null) {
                     iconView.setVisibility(View.VISIBLE);
                     final Animator anim;
                     if (leftIndex == EmojiFontManager.getInstance().selectedFontIndex) {
                         // Tapping the font that is already selected plays a 300 ms animator that
                         // changes nothing, so the click lock and end callback still work the same
                         // way.
                         anim = ValueAnimator.ofFloat(1, 1).setDuration(300);
                     } else {
                         anim = AnimatorInflater.loadAnimator(selectView.getContext(), animatorResId);
                     }

                     anim.setTarget(iconView);
                     anim.addListener(new SelectAnimatorListener(FontGridAdapter.this, iconView));
                     animator = anim;
                     animator.start();
                     // The selection is stored before notifyDataSetChanged, so the rebind that
                     // follows draws the tick on the new index.
                     EmojiFontManager.getInstance().setSelectedFont(leftIndex);
                     if (listener != null) {
                         listener.onFontClick();
                     }
                     FontGridAdapter.this.notifyDataSetChanged();
                 }
             }

         });

        final int rightIndex = leftIndex + 1;

        // The right slot exists only when the font count reaches it. With 5 fonts, row 2 has
        // rightIndex 5, which is not below 5, so the slot is cleared.
        if (rightIndex < fonts.size()) {
            viewHolder.rightText.setText(fonts.get(rightIndex ).path);

                viewHolder.rightContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final View iconView = viewHolder.rightIcon;
                        if (animator == null) {
                            iconView.setVisibility(View.VISIBLE);
                            final Animator anim;
                            if (rightIndex == EmojiFontManager.getInstance().selectedFontIndex) {
                                anim = ValueAnimator.ofFloat(1, 1).setDuration(300);
                            } else {
                                anim = AnimatorInflater.loadAnimator(selectView.getContext(), animatorResId);
                            }

                            anim.setTarget(iconView);
                            anim.addListener(new SelectAnimatorListener(FontGridAdapter.this, iconView));
                            animator = anim;
                            animator.start();
                            EmojiFontManager.getInstance().setSelectedFont(rightIndex);
                            if (listener != null) {
                                listener.onFontClick();
                            }
                            FontGridAdapter.this.notifyDataSetChanged();
                        }
                    }

                });

        } else {

            // A recycled row may still hold an earlier font's text, icon and listener, so all
            // three are reset.
            viewHolder.rightText.setText("");
            viewHolder.rightIcon.setVisibility(View.GONE);
            viewHolder.rightContainer.setOnClickListener(null);
        }

        // Both slots are updated on every bind, including an empty right slot, so leftover ticks
        // and backgrounds from reuse are reset.
        updateSelection(leftIndex, viewHolder.leftIcon, viewHolder.leftContainer );

        updateSelection(rightIndex, viewHolder.rightIcon, viewHolder.rightContainer );

        return convertView;
    }
        

     
    
}
