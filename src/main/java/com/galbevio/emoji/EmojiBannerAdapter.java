/*
 * Supplies the banner row of a RecyclerView list as a ViewPager of themes, and claims every entry
 * whose isBanner flag is set. All of the content is set up once, when the holder is created.
 * Themes named in the remote BannerList config, excluding custom themes, are split into locally
 * present and other themes. Up to five are chosen using per-theme "_show_count" preference values,
 * which are then reset. Attach and detach resume and pause the pager adapter.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class EmojiBannerAdapter extends EmojiItemDelegate {

    private Activity activity;
    private boolean showBadge;

    public EmojiBannerAdapter(Activity activity, boolean showBadge) {
        this.activity = activity;
        this.showBadge = showBadge;
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final boolean isForViewType(Object o, int position) {
        // Assumes the delegate receives the list of ListEntry and that position is a valid index
        // in it.
        List<ListEntry> items = (List<ListEntry>) o;
        ListEntry item = items.get(position);
        return item.isBanner;
    }

    /**
     * Nothing is bound here because the pager and its themes are fully configured in
     * createViewHolder.
     */
    @Override
    public final void bindViewHolder(Object o, int position, RecyclerView.ViewHolder h) {
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g9, parent, false);
        PagerHolder holder = new PagerHolder(view);

        // Page width is the screen width minus twice the wo margin and the wm and wn offsets. For
        // example, 1080 - 2*16 - 24 - 24 = 1000 gives w = 1000 and h = 526.
        int pm = AppContext.get().getResources().getDisplayMetrics().widthPixels
                - AppContext.get().getResources().getDimensionPixelSize(R.dimen.wo) * 2
                - AppContext.get().getResources().getDimensionPixelOffset(R.dimen.wm)
                - AppContext.get().getResources().getDimensionPixelOffset(R.dimen.wn);
        int w = (int)(pm);
        int h = (int)(pm * 0.5263158f);

        final BannerPagerAdapter adapter = new BannerPagerAdapter(activity, w, h);
        adapter.showBadge = showBadge;

        ViewPager pager = holder.pager;
        pager.setPageMargin(AppContext.get().getResources().getDimensionPixelSize(R.dimen.wo));
        // The pager is made 10 dp taller than a page.
        pager.getLayoutParams().height = (int)(h + AppContext.get().getResources().getDisplayMetrics().density * 10);
        adapter.pager = pager;
        pager.addOnPageChangeListener(adapter);
        // Names from the remote list keep their order. A name with no matching theme is skipped,
        // and only the first match per name is used.
        List<ThemeInfo> remoteBannerThemes = new LinkedList<>();
        List<ThemeInfo> all = new ArrayList<>();
        all.addAll(ThemeRepository.getAllThemes());
        all.removeAll(CustomThemeManager.getInstance().getThemes());
        List<String> names = (List<String>) (List) RemoteConfig.getList(new String[]{"Application", "KeyboardTheme", "ThemeContents", "BannerList"});
        for (String s : names) {
            for (ThemeInfo keyboardTheme : all) {
                if (keyboardTheme.themeName.equals(s)) {
                    remoteBannerThemes.add(keyboardTheme);
                    break;
                }
            }
        }
        List<ThemeInfo> finalBannerThemes = new ArrayList<>();
        List<ThemeInfo> bThemes = new LinkedList<>();
        List<ThemeInfo> aThemes = new LinkedList<>();
        for (ThemeInfo keyboardTheme : remoteBannerThemes) {
            // Themes present locally go to aThemes only while ThemeManager2.enabled; all others go
            // to bThemes.
            if (ThemeManager2.enabled && ThemeRepository.getLocalThemes().contains(keyboardTheme)) {
                aThemes.add(keyboardTheme);
            } else {
                bThemes.add(keyboardTheme);
            }
        }
        // With more than five other themes, the choice is driven only by show counts, and the
        // local themes are left out entirely.
        if (bThemes.size() > 5) {
            // Pick up to five themes: partly shown ones first, then unshown, then those shown five times.
            List<String> countList = new ArrayList<>();
            int initialCount;
            for (int i = 0; i < bThemes.size(); i++) {
                initialCount = PreferenceStore.getInstance().getInt(bThemes.get(i).themeName + "_show_count", 0);
                // Entries look like "count_index", with the count capped at 5 so it is a single
                // digit and the prefix tests below are exact. A count of 7 at index 3 becomes
                // "5_3".
                countList.add((initialCount > 5 ? 5 : initialCount) + "_" + i);
            }
            for (int i = 0; i < countList.size(); i++) {
                // First pass takes themes shown one to four times, in list order.
                if (!countList.get(i).startsWith("5") && !countList.get(i).startsWith("0")) {
                    if (finalBannerThemes.size() < 5) {
                        finalBannerThemes.add(bThemes.get(Integer.valueOf(countList.get(i).split("_")[1])));
                    }
                    if (finalBannerThemes.size() == 5) {
                        break;
                    }
                } else {
                    continue;
                }
            }
            // Second pass fills the remaining slots with themes never shown.
            if (finalBannerThemes.size() < 5) {
                for (int i = 0; i < countList.size(); i++) {
                    if (countList.get(i).startsWith("0")) {
                        if (finalBannerThemes.size() < 5) {
                            finalBannerThemes.add(bThemes.get(Integer.valueOf(countList.get(i).split("_")[1])));
                        }
                    } else {
                        continue;
                    }
                    if (finalBannerThemes.size() == 5) {
                        break;
                    }
                }
            }
            // Last pass falls back to themes shown five or more times.
            if (finalBannerThemes.size() < 5) {
                for (int i = 0; i < countList.size(); i++) {
                    if (countList.get(i).startsWith("5")) {
                        if (finalBannerThemes.size() < 5) {
                            finalBannerThemes.add(bThemes.get(Integer.valueOf(countList.get(i).split("_")[1])));
                        }
                    } else {
                        continue;
                    }
                    if (finalBannerThemes.size() == 5) {
                        break;
                    }
                }
            }
        } else {
            // With five or fewer other themes, all of them are used, then local themes fill the
            // rest. For example, 3 others and 4 local give 3 + 2.
            finalBannerThemes.addAll(bThemes);
            if (aThemes.size() > 0) {
                finalBannerThemes.addAll(aThemes.subList(0, Math.min(aThemes.size(), 5 - finalBannerThemes.size())));
            }
        }

        // Once every theme has been shown five times, start counting again.
        boolean shouldClean = true;
        // Reads counts again, so it sees the values from before this holder was shown. If bThemes
        // is empty, the loop does nothing.
        for (int i = 0; i < bThemes.size(); i++) {
            if (PreferenceStore.getInstance().getInt(bThemes.get(i).themeName + "_show_count", 0) < 5) {
                shouldClean = false;
                break;
            }
        }
        if (shouldClean) {
            for (int i = 0; i < bThemes.size(); i++) {
                ThemeInfo t = bThemes.get(i);
                PreferenceStore.getInstance().putInt(t.themeName + "_show_count", 0);
            }
        }
        // Local themes have their counts zeroed every time a holder is created.
        for (int i = 0; i < aThemes.size(); i++) {
            ThemeInfo t = aThemes.get(i);
            PreferenceStore.getInstance().putInt(t.themeName + "_show_count", 0);
        }
        // Themes are set before the adapter is attached to the pager, and resume runs last.
        adapter.setThemes(finalBannerThemes);
        pager.setAdapter(adapter);
        adapter.resume();
        return holder;
    }

    /**
     * Resumes the pager adapter whenever the row comes back on screen.
     */
    @Override
    public final void onViewAttached(RecyclerView.ViewHolder holder) {
        super.onViewAttached(holder);
        ((BannerPagerAdapter) ((PagerHolder) holder).pager.getAdapter()).resume();
    }

    /**
     * Pauses the pager adapter while the row is off screen.
     */
    @Override
    public final void onViewDetached(RecyclerView.ViewHolder holder) {
        super.onViewDetached(holder);
        ((BannerPagerAdapter) ((PagerHolder) holder).pager.getAdapter()).pause();
    }
}
