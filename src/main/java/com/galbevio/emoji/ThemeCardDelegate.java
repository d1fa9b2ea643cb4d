/*
 * Binds theme entries to card rows showing a cover, a title and marks, with buttons that depend on
 * where the theme comes from: custom, built in, downloaded or still to download. Every button and
 * the card root share one click listener. Each also carries tags for its entry, an action code and
 * its position, so that one listener can tell them apart. When trackShown is set, onViewAttached
 * reads back the theme name that bindViewHolder stored as the item view's tag and records it in
 * ThemeShowTracker. Remote covers load through ImageLoader with one set of image options built in
 * the constructor.
 */
package com.galbevio.emoji;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;

public final class ThemeCardDelegate extends EmojiItemDelegate {
    private View.OnClickListener clickListener;
    /**
     * When true, each attached card's theme name is recorded as shown.
     */
    private boolean trackShown;
    /**
     * Size, placeholder colour and optional rounded corners for remote covers, built once and
     * reused on every load.
     */
    private ImageOptions imageOptions;

    public ThemeCardDelegate(boolean isAdapterShow, View.OnClickListener onClickListener) {
        trackShown = isAdapterShow;
        clickListener = onClickListener;
        Resources resources = AppContext.get().getResources();
        // Target size is half the screen width less twice R.dimen.w5, at a 1.6 aspect: a 1080px
        // screen with a 15px dimension gives w = 540 - 30 = 510 and h = 318.
        int w = (int) (resources.getDisplayMetrics().widthPixels / 2 - resources.getDimension(R.dimen.w5) * 2);
        int h = (int) (w / 1.6f);
        imageOptions = new ImageOptions().override(w, h).placeholder(new ColorDrawable(AppContext.get().getResources().getColor(R.color.g8)));
        int corner = AppContext.get().getResources().getDimensionPixelSize(R.dimen.f_);
        // Corners are rounded only for a positive radius; 0 leaves covers square.
        if (corner > 0) {
            imageOptions = imageOptions.transform(new RoundedCornersTransform(corner), true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.g_, viewGroup, false));
    }

    @Override
    public final void onViewAttached(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttached(viewHolder);
        // The tag read here is the theme name that bindViewHolder sets, so this relies on bind
        // having run first. Only the trimmed name is added.
        if (trackShown) {
            // record the theme shown in the card list
            final String name = viewHolder.itemView.getTag().toString();
            ThemeShowTracker instance = ThemeShowTracker.getInstance();
            Logger.log(name + " shown in card");
            instance.shownThemes.add(name.trim());
        }
    }

    @Override
    public final void bindViewHolder(Object listData, int position, RecyclerView.ViewHolder viewHolder) {
        List<ListEntry> list = (List<ListEntry>) listData;
        final ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        // Clears the recycled cover first, so a theme with no cover URL stays blank instead of
        // showing the previous theme's image.
        holder.coverImage.setImageDrawable(null);

        ListEntry listEntry = list.get(position);
        ThemeInfo themeInfo = listEntry.theme;

        // This tag is what onViewAttached reads as the shown theme's name.
        viewHolder.itemView.setTag(themeInfo.themeName);
        // Hidden by default; only the custom and downloaded cases show it again, and then only
        // when showSelect is set.
        holder.selectButton.setVisibility(View.GONE);

        // The null check runs before the cast, so a missing key falls to the else branch instead
        // of failing on unboxing. A value that is not a Boolean would throw ClassCastException.
        if ((themeInfo.overrideMap != null && themeInfo.overrideMap.get("showAnimatedMark") != null && (Boolean) themeInfo.overrideMap.get("showAnimatedMark"))) {
            holder.newMark.setVisibility(View.VISIBLE);
            holder.animatedMark.setVisibility(View.GONE);
        } else {
            // show the animated mark for themes stored as new
            holder.newMark.setVisibility(View.GONE);
            NewTipStore.getInstance();
            // A theme counts as new when its name is in the stored string set; the empty default
            // means no mark when the key was never written.
            boolean showMark = PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                    .getStringSet("sp_key_new_theme_set", new HashSet<>()).contains(themeInfo.themeName);
            if (showMark) {
                holder.animatedMark.setVisibility(View.VISIBLE);
                Uri giftUri = Uri.parse("android.resource://" + AppContext.get().getPackageName() + "/2131886084");
                holder.animatedMark.setImageURI(giftUri);
            } else {
                holder.animatedMark.setVisibility(View.GONE);
            }
        }


        // The side bar follows a resource flag, so it can differ per device configuration.
        if (AppContext.get().getResources().getBoolean(R.bool.at)) {
            holder.sideBar.setVisibility(View.VISIBLE);
        } else {
            holder.sideBar.setVisibility(View.GONE);
        }

        // giftIcon visibility is set in each named case, and applyButton is hidden only for themes
        // that still need downloading; an unlisted source leaves those views as the recycled
        // holder last had them.
        switch (themeInfo.themeSource) {
            case CUSTOM:
                // Custom themes get a fixed title string instead of their display name.
                holder.titleText.setText(AppContext.get().getString(R.string.aky));
                holder.coverImage.setImageDrawable(ThemeManager2.getPreviewDrawable(themeInfo));
                holder.selectButton.setVisibility(listEntry.showSelect ? View.VISIBLE : View.GONE);
                // My themes share from the icon beside apply.
                holder.giftIcon.setImageResource(R.drawable.ic_instagram_share);
                holder.giftIcon.setVisibility(View.VISIBLE);
                holder.applyButton.setVisibility(View.VISIBLE);
                break;
            case BUILD_IN:
                holder.coverImage.setImageDrawable(ThemeManager2.getPreviewDrawable(themeInfo));
                holder.titleText.setText(themeInfo.displayName);
                holder.giftIcon.setVisibility(View.GONE);
                holder.applyButton.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADED:
                // For downloaded themes the categoryName field is used as the cover URL.
                String coverUrl = themeInfo.categoryName;
                if (coverUrl != null) {
                    ImageLoader.with(AppContext.get()).asDrawable().apply(imageOptions).load(coverUrl).into(holder.coverImage);
                }
                holder.titleText.setText(themeInfo.displayName);
                holder.giftIcon.setVisibility(View.GONE);
                holder.selectButton.setVisibility(listEntry.showSelect ? View.VISIBLE : View.GONE);
                holder.applyButton.setVisibility(View.VISIBLE);
                break;
            case NEED_DOWNLOAD:

                // Sticky themes show a gift icon in place of the download icon.
                if (listEntry.theme.isSticky) {
                    holder.giftIcon.setImageResource(R.drawable.ic_theme_gift);
                } else {
                    holder.giftIcon.setImageResource(R.drawable.ic_download_icon);
                }
                holder.giftIcon.setVisibility(View.VISIBLE);
                holder.applyButton.setVisibility(View.GONE);
                coverUrl = themeInfo.categoryName;
                if (coverUrl != null) {
                    ImageLoader.with(AppContext.get()).asDrawable().apply(imageOptions).load(coverUrl).into(holder.coverImage);
                }
                holder.titleText.setText(themeInfo.displayName);

                break;
            default:
                break;

        }

        // 选中、应用、下载共用一个点击事件处理
        // -------------------------------
        holder.selectButton.setTag(listEntry);
        // The R.id.a7t tag carries the action code the shared listener sees: 0 select, 1 apply, 3
        // gift (share on my themes), 2 whole card. R.id.a7u carries the bound position.
        holder.selectButton.setTag(R.id.a7t, 0);
        holder.selectButton.setTag(R.id.a7u, position);
        holder.selectButton.setOnClickListener(clickListener);

        holder.applyButton.setTag(listEntry);
        holder.applyButton.setTag(R.id.a7t, 1);
        holder.applyButton.setTag(R.id.a7u, position);
        holder.applyButton.setOnClickListener(clickListener);
        // A fresh background drawable from the factory on every bind.
        holder.applyButton.setBackground(ColorDrawableFactory.create());

        holder.giftIcon.setTag(listEntry);
        holder.giftIcon.setTag(R.id.a7t, 3);
        holder.giftIcon.setTag(R.id.a7u, position);
        holder.giftIcon.setOnClickListener(clickListener);

        holder.itemRoot.setTag(listEntry);
        holder.itemRoot.setTag(R.id.a7t, 2);
        holder.itemRoot.setTag(R.id.a7u, position);
        holder.itemRoot.setOnClickListener(clickListener);
        // -------------------------------

        // lock state for sticky themes that are not yet unlocked
        if (listEntry.theme.isSticky && !ThemeManager2.unlockedThemes.contains(listEntry.theme)) {
            if (listEntry.unlocking) {
                holder.lockProgress.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                holder.lockProgress.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lockIcon.setVisibility(View.GONE);
            holder.lockProgress.setVisibility(View.GONE);
        }
        if (listEntry.hot) {
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isForViewType(Object listData, int position) {
        // Claims any entry that has a theme, whatever its other flags.
        return ((List<ListEntry>) listData).get(position).theme != null;
    }
}
