/*
 * Supplies the pages of a view pager in which page 0 is the header view given to the constructor
 * and every later page shows one sticker group, shifted by one index. setStickerGroups copies the
 * new groups in and calls notifyDataSetChanged, and getItemPosition then makes the pager drop and
 * rebuild every page. The header is a single shared view: instantiateItem adds it to the parent
 * and destroyItem removes it again. Each group page is inflated fresh, filled with the group's
 * preview, name and action label, and restyled on large screens.
 */
package com.galbevio.emoji;

import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerDownloadView;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.List;

public final class StickerGroupPagerAdapter extends PagerAdapter {

    /**
     * Holds the adapter's own copy of the groups, so later changes to the caller's list do not
     * reach it. Group i is shown on page i + 1.
     */
    private List<StickerGroup> stickerGroups = new ArrayList<>();
    private LayoutInflater inflater;
    private View headerView;

    public StickerGroupPagerAdapter(View headerView) {
        inflater = LayoutInflater.from(AppContext.getContext());
        this.headerView = headerView;
    }

    /**
     * A null list is ignored and the current groups stay. An empty list clears them, which leaves
     * only the header page.
     */
    public final void setStickerGroups(List<StickerGroup> stickerGroups) {
        if (null != stickerGroups) {
            this.stickerGroups.clear();
            this.stickerGroups.addAll(stickerGroups);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        // Adds one page for the header. For example, 3 groups give 4 pages: the header at 0 and
        // the groups at 1 to 3.
        return stickerGroups.size() + 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough
        // here.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup parent, int position) {
        View child;

        // The empty-list check keeps get(position - 1) from failing when a position greater than 0
        // arrives after the groups were cleared.
        if (position == 0 || stickerGroups.isEmpty()) {
            child = headerView;
            headerView.setTag(position);
            parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A new view is inflated on every call and never reused, because destroyItem only
            // detaches it.
            StickerDownloadView stickerDownloadView = (StickerDownloadView) inflater.inflate(R.layout.cg, null);
            StickerGroup stickerGroup = stickerGroups.get(position - 1);
            stickerDownloadView.setStickerGroup(stickerGroup);

            final ImageView result = stickerDownloadView.findViewById(R.id.a5k);
            final ImageView mask = stickerDownloadView.findViewById(R.id.a5l);
            // The mask padding is three quarters of the parent's measured height divided by five.
            // For example, a height of 400 px gives 60 px on each side, and an unmeasured parent
            // of height 0 gives no padding.
            int space = (int) (parent.getMeasuredHeight() * 0.75 / 5);
            mask.setPadding(space, space, space, space);
            ImageRequest request = ImageLoader.with(AppContext.getContext())
                    .load(stickerGroup.previewImageUrl);
            // The mask is hidden only once the preview has loaded, so it stays visible if loading
            // fails.
            request.listener = new ImageLoadListener() {
                @Override
                public final boolean onLoadFailed(ImageLoadException e) {
                    return false;
                }

                @Override
                public final boolean onResourceReady(Object data) {
                    mask.setVisibility(View.GONE);
                    return false;
                }
            };
            request.into(result);

            TextView stickerGroupName = stickerDownloadView.findViewById(R.id.a5m);
            TextView des = stickerDownloadView.findViewById(R.id.a5j);
            stickerGroupName.setText(stickerGroup.displayName);
            TextView action = stickerDownloadView.findViewById(R.id.a5i);
            StickerItem3 stickerItem = new StickerItem3();
            stickerItem.group = stickerGroup;
            // StickerItem3 is built only to carry the group into the unlock check. When the group
            // is unlockable, the action label switches to another string.
            if (UnlockHelper.isUnlockable(stickerItem)) {
                action.setText(R.string.al6);
            }

            stickerDownloadView.setTag(position);
            parent.addView(stickerDownloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // On large screens the name is 18 sp, the description is 12 sp with up to two lines,
            // and the action is 12 sp with 10 dp side and 4 dp top and bottom padding.
            if (DeviceChecker.isLargeScreen()) {
                stickerGroupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                des.setMaxLines(2);
                action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                action.setPadding(DensityUtils.dpToPx(AppContext.getContext(), 10), DensityUtils.dpToPx(AppContext.getContext(), 4),
                        DensityUtils.dpToPx(AppContext.getContext(), 10), DensityUtils.dpToPx(AppContext.getContext(), 4));
            }
            return stickerDownloadView;
        }

        return child;
    }

    @Override
    public final void destroyItem(ViewGroup parent, int position, Object object) {
        // This removes either a group view or the shared header, which a later instantiateItem can
        // add again.
        parent.removeView((View) object);
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE.
     */
    @Override
    public final int getItemPosition(Object object) {
        // pages are always recreated on notifyDataSetChanged
        return -2;
    }

}
