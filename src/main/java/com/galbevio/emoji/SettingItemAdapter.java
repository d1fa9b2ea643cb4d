/*
 * Shows SettingItem entries as square grid cells in a RecyclerView, sized from the parent's inner
 * width divided by HSSettingPanelView.columnCount. Binding goes through the payload overload of
 * onBindViewHolder. It themes the title and builds a state-list icon whose selected state follows
 * the sound or auto-correction preference; the plain overload does nothing. updateItem rebinds one
 * entry with a non-empty payload, which also keeps that entry from replaying the scale-in that
 * first-time binds get. Clicks are passed on to the optional OnItemClickListener.
 */
package com.galbevio.emoji;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.settings.HSSettingPanelView;

import java.util.List;

public final class SettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The highest adapter position that has played the scale-in; only positions beyond it animate,
   * so scrolling back does not replay the animation.
   */
  private int lastAnimatedPosition = -1;
  private List<SettingItem> items;
  /**
   * Read at bind time, so a change shows only once the THEMES cell is rebound.
   */
  public boolean showBadge = false;

  public SettingItemAdapter(List<SettingItem> items, OnItemClickListener listener) {
    this.items = items;
    this.listener = listener;
  }

  /**
   * A resId of -1 gives ViewState's placeholder drawable; from Lollipop on the platform loader is
   * used, and otherwise VectorDrawableCompat.
   */
  private static Drawable loadIcon(int resId) {
    if (resId != -1) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        return ContextCompat.getDrawable(AppContext.getContext(), resId);
      }
      return VectorDrawableCompat.create(AppContext.getContext().getResources(), resId, null);
    } else {
      return ViewState.getPlaceholderDrawable();
    }
  }

  /**
   * Pressed and selected share selectedIcon. The empty state set is added last because
   * StateListDrawable picks the first entry that matches, and an empty set matches every state.
   */
  private static StateListDrawable createIconSelector(int resId, int selectedResId, int color, int selectedColor) {
    StateListDrawable drawable = new StateListDrawable();
    Drawable normalIcon = loadIcon(resId);
    tintDrawable(normalIcon, color);
    Drawable selectedIcon = loadIcon(selectedResId);
    tintDrawable(selectedIcon, selectedColor);
    drawable.addState(new int[] { android.R.attr.state_pressed }, selectedIcon);
    drawable.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
    drawable.addState(new int[] {}, normalIcon);
    return drawable;
  }

  /**
   * From Lollipop on, a SRC_IN colour filter recolours the drawable's opaque pixels; older
   * versions use the DrawableCompat tint.
   */
  private static void tintDrawable(Drawable drawable, int untintedColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      drawable.setColorFilter(untintedColor, PorterDuff.Mode.SRC_IN);
    } else {
      DrawableCompat.setTint(drawable, untintedColor);
    }
  }

  private OnItemClickListener listener;

  public interface OnItemClickListener {
    void onItemClick(SettingItem item);
  }

  private void onItemClicked(SettingItem item, View v) {
    if (listener != null) {
      listener.onItemClick(item);
    }
  }

  static final class SettingItemViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title, badge;

    SettingItemViewHolder(View itemView) {
      super(itemView);
      this.icon = itemView.findViewById(R.id.sp);
      this.title = itemView.findViewById(R.id.a_k);
      this.badge = itemView.findViewById(R.id.wt);
    }
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  public void updateItem(SettingItem item) {
    // indexOf compares with equals, which for an enum is identity.
    int position = items.indexOf(item);
    // An absent item (-1) is skipped.
    if (position >= 0) {
      // A new non-null payload makes the payload list non-empty, so this rebind skips the
      // scale-in.
      notifyItemChanged(position, new Object());
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    final SettingItem item = items.get(holder.getAdapterPosition());
    // White themes take the theme's text key colour, with black passed as the default; other
    // themes use the R.color.no resource.
    int colorBlack = WhiteThemeChecker.isWhiteTheme() ? ThemeManager2.getCurrentTheme().getTextKeyColor(Color.BLACK) : AppContext.getContext().getResources().getColor(R.color.no);
    // Ordinary items draw their selected state in the same colour with alpha scaled by 0.8. The
    // two toggles below use the full colour for both states, so only the icon shape changes.
    int selectedColor = ColorUtils.withAlphaScale(colorBlack, 0.8f);
    SettingItemViewHolder viewHolder = (SettingItemViewHolder) holder;
    viewHolder.title.setText(item.labelRes);
    viewHolder.title.setTextColor(colorBlack);
    viewHolder.icon.setVisibility(View.VISIBLE);

    if (item == SettingItem.SOUNDS) {
      viewHolder.icon.setImageDrawable(createIconSelector(item.iconRes, item.selectedIconRes, colorBlack, colorBlack));
      viewHolder.icon.setSelected(KeyboardPreferences.isSoundOn());
    } else if (item == SettingItem.AUTO_CORRECTION) {
      viewHolder.icon.setImageDrawable(createIconSelector(item.iconRes, item.selectedIconRes, colorBlack, colorBlack));
      viewHolder.icon.setSelected(KeyboardPreferences.isAutoCorrectionEnabled());
    } else {
      viewHolder.icon.setImageDrawable(createIconSelector(item.iconRes, item.selectedIconRes, colorBlack, selectedColor));
      viewHolder.icon.setSelected(false);
    }

    viewHolder.badge.setVisibility(item == SettingItem.THEMES && showBadge ? View.VISIBLE : View.GONE);

    holder.itemView.setOnClickListener(v -> onItemClicked(item, v));

    // Scale in items the first time they are bound
    if (payloads.size() == 0 && position > lastAnimatedPosition) {
      final View view = holder.itemView;
      ScaleAnimation animate = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      animate.setDuration(300);
      view.startAnimation(animate);
      // Example: the first layout binds positions 0 to 5, and each one animates; rebinding
      // position 3 after scrolling does not animate, because 3 is not above 5.
      lastAnimatedPosition = holder.getAdapterPosition();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the RecyclerView params set below take the place of any root
    // params from XML.
    SettingItemViewHolder holder = new SettingItemViewHolder(View.inflate(parent.getContext(), R.layout.jh, null));

    View icon = holder.icon;
    TextView title = holder.title;
    View badge = holder.badge;

    // Example: a width of 1080 with 20 px padding on each side and 4 columns gives 260 px cells.
    // The icon is then 104 px with a 39 px top margin, the title margin is 26 px and the badge
    // margin is 19 px.
    int itemWidth = (parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / HSSettingPanelView.columnCount;
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemWidth);
    holder.itemView.setLayoutParams(params);

    int iconSize = (int) (itemWidth * 0.4);
    int iconTopMargin = (int) (itemWidth * 0.15);
    // These casts throw ClassCastException unless the layout places the icon, title and badge
    // directly inside a RelativeLayout.
    RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
    iconLayoutParams.width = iconSize;
    iconLayoutParams.height = iconSize;
    iconLayoutParams.topMargin = iconTopMargin;

    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
    titleLayoutParams.topMargin = (int) (itemWidth * 0.1);

    RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) badge.getLayoutParams();
    badgeLayoutParams.topMargin = iconTopMargin / 2;

    if (DeviceChecker.isSmallScreen()) {
      title.setTextSize(11);
    }

    return holder;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    if (items != null) {
      return items.size();
    }
    return 0;
  }
}
