/*
 * Feeds a looping ViewPager banner with sticker groups picked from a remotely configured name
 * list, ranked by per-group show counts kept in PreferenceStore. refreshStickers builds the list
 * and toggles the pager's visibility, getCount multiplies it by 500 while auto-scroll is on, and
 * every page position maps back to a sticker by modulo. onPageSelected raises the show counts that
 * later refreshes read, and a Handler advances pages on a timer that waits out recent scrolling.
 * viewPager must be assigned before refreshStickers, startAutoScroll or any bus event runs.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.List;

public final class StickerBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    Activity activity;
    public ViewPager viewPager;
    private List<StickerItem3> stickers;
    public OnBannerItemChangedListener listener;
    /**
     * Static, so every instance shares it; each constructor overwrites it from remote config, and
     * the handler substitutes 6000 when it is zero or negative.
     */
    static int bannerAutoScrollDelay;
    /**
     * Guards startAutoScroll against starting a second timer chain; stopAutoScroll clears it.
     */
    private boolean autoScrolling = false;
    /**
     * Set by refreshStickers to whether any sticker was chosen; switches getCount between the
     * looped and plain ranges and lets the handler keep rescheduling.
     */
    boolean autoScrollEnabled = true;
    private boolean infiniteLoop = true;
    /**
     * Makes startAutoScroll jump to the middle page only on its first successful call.
     */
    private boolean initialPositionSet = false;

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float v, int offsetPixels) {
        // Any scroll callback, from a swipe or from the handler's own setCurrentItem, restarts the
        // wait before the next automatic advance.
        this.lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public final void onPageSelected(int i) {
        // Maps the virtual page to a sticker; with 4 stickers, page 1002 gives index 2.
        int i1 = i % this.getStickerCount();
        if (this.listener != null) {
            // The listener gets the virtual page position, not the sticker index.
            this.listener.onItemChanged(i);
        }

        if(stickers.get(i1).group == null) {
            return;
        }

        String groupName = this.stickers.get(i1).group.name;
        // Adds one to the group's stored show count, keyed by its name plus the suffix;
        // refreshStickers ranks and resets groups by this count.
        PreferenceStore.getInstance().putInt(groupName + "_show_count", PreferenceStore.getInstance().getInt(groupName + "_show_count", 0) + 1);

    }

    // Starts near the middle of the virtual page range, aligned to the first sticker.
    final int getInitialPosition() {
        // count * 500 / 2 equals count * 250, which count divides, so the subtracted remainder is
        // always zero: 4 stickers give page 1000, index 0, while one sticker or no loop gives 0.
        return this.infiniteLoop && this.getStickerCount() > 1 ? this.getStickerCount() * 500 / 2 - this.getStickerCount() * 500 / 2 % this.getStickerCount() : 0;
    }

    /**
     * Field initializers run before this body, so eventReceiver already exists when it is
     * registered for the six events; it unregisters only on the destroy event.
     */
    public StickerBannerAdapter(Activity activity) {
        this.activity = activity;
        // 6000 is passed with the config path, the same value the handler falls back to.
        bannerAutoScrollDelay = RemoteConfig.getInt(6000, new String[]{"Application", "StickersGifs", "Sticker", "StickerConfig", "bannerAutoScrollDelay"});
        EventBus.register("StickerHomeFragment.destroy", this.eventReceiver);
        EventBus.register("StickerHomeFragment.stop", this.eventReceiver);
        EventBus.register("NOTIFICATION_REMOVEADS_PURCHASED", this.eventReceiver);
        EventBus.register("FACEMOJI_SAVED", this.eventReceiver);
        EventBus.register("FACE_DELETED", this.eventReceiver);
        EventBus.register("sticker_data_init_finish", this.eventReceiver);
    }

    /**
     * Keeps only banner-list names that match a local group, in banner-list order, and caps the
     * banner at 4 normal groups, or 5 while a current face emoji exists. Pinned groups only top up
     * a short normal list; show counts are then reset when every normal group has reached 5, and
     * pinned groups' counts are reset on every call. Does not notify the pager itself.
     */
    public final void refreshStickers() {
        StickerRecommendHelper.isDisabledByDefault();
        int maxStickerCountOverHalf = 4;
        List<StickerItem3> newStickerItem3List = new ArrayList();
        List<String> bannerList = RemoteConfig.getStringList(new String[]{"Application", "StickersGifs", "Sticker", "StickerBannerList"});
        List<StickerGroup> localStickerGroups = StickerDataManager.getInstance().getStickerGroups();
        if(bannerList.size() > 0 && localStickerGroups.size() > 0) {
            List<StickerGroup> normalStickerGroupList = new ArrayList(); //not pinned
            ArrayList pinnedStickerGroupList = new ArrayList();

            for(int i = 0; i < bannerList.size(); ++i) {
                String name = bannerList.get(i);

                // Each name takes the first local group with that name, so a name listed twice in
                // remote config adds the same group twice.
                for(StickerGroup group : localStickerGroups) {
                    String groupA = group.name;
                    if(TextUtils.equals(name, groupA)) {
                        if(group.isPinned()) {
                            pinnedStickerGroupList.add(group);
                        } else {
                            normalStickerGroupList.add(group);
                        }
                        break;
                    }
                }
            }

            if(FaceMojiManager.getCurrent() != null) {
                maxStickerCountOverHalf = 5;
            }

            // With exactly the limit, or more, pinned groups are left out entirely.
            if(normalStickerGroupList.size() == maxStickerCountOverHalf) {
                for(StickerGroup groupA : normalStickerGroupList) {
                    newStickerItem3List.add(new StickerItem3(groupA));
                }
            } else if(normalStickerGroupList.size() >= maxStickerCountOverHalf) {
                // Prefer stickers shown a few times, then unseen ones, then the most shown ones.
                SparseIntArray showCounts = new SparseIntArray();
                int count = normalStickerGroupList.size();

                int index;
                int showCount;
                for(index = 0; index < count; ++index) {
                    showCount = PreferenceStore.getInstance().getInt(normalStickerGroupList.get(index).name + "_show_count", 0);
                    if(showCount >= 5) {
                        showCount = 5;
                    }

                    showCounts.put(index, showCount);
                }

                for(index = 0; index < showCounts.size(); ++index) {
                    if(showCounts.get(index) != 5 && showCounts.get(index) != 0 && newStickerItem3List.size() < maxStickerCountOverHalf) {
                        newStickerItem3List.add(new StickerItem3(normalStickerGroupList.get(index)));
                    }

                    if(newStickerItem3List.size() == maxStickerCountOverHalf) {
                        break;
                    }
                }

                if(newStickerItem3List.size() < maxStickerCountOverHalf) {
                    for(index = 0; index < showCounts.size(); ++index) {
                        if(showCounts.get(index) == 0 && newStickerItem3List.size() < maxStickerCountOverHalf) {
                            newStickerItem3List.add(new StickerItem3(normalStickerGroupList.get(index)));
                        }

                        if(newStickerItem3List.size() == maxStickerCountOverHalf) {
                            break;
                        }
                    }
                }

                if(newStickerItem3List.size() < maxStickerCountOverHalf) {
                    for(index = 0; index < showCounts.size(); ++index) {
                        if(showCounts.get(index) == 5 && newStickerItem3List.size() < maxStickerCountOverHalf) {
                            newStickerItem3List.add(new StickerItem3(normalStickerGroupList.get(index)));
                        }

                        if(newStickerItem3List.size() == maxStickerCountOverHalf) {
                            break;
                        }
                    }
                }
            } else {
                for(StickerGroup groupA : normalStickerGroupList) {
                    newStickerItem3List.add(new StickerItem3(groupA));
                }

                if(pinnedStickerGroupList.size() > 0) {
                    // Fills the remaining slots from pinned groups in banner order; limit 4 with 1
                    // normal and 5 pinned adds the first 3 pinned.
                    int pinnedSize = maxStickerCountOverHalf - normalStickerGroupList.size();
                    int allSize = pinnedStickerGroupList.size();

                    for(int index = 0; index < pinnedSize && allSize > index; ++index) {
                        newStickerItem3List.add(new StickerItem3((StickerGroup)pinnedStickerGroupList.get(index)));
                    }
                }
            }

            // Uses the raw, uncapped counts after selection, so this call already chose by the old
            // counts; an empty normal list leaves allShown true and resets nothing.
            boolean allShown = true;

            for(int index = 0; index < normalStickerGroupList.size(); ++index) {
                if(PreferenceStore.getInstance().getInt(normalStickerGroupList.get(index).name + "_show_count", 0) < 5) {
                    allShown = false;
                    break;
                }
            }

            if(allShown) {
                for(int index = 0; index < normalStickerGroupList.size(); ++index) {
                    PreferenceStore.getInstance().putInt(normalStickerGroupList.get(index).name + "_show_count", 0);
                }
            }

            // Pinned groups' counts never carry over between refreshes.
            for(int i = 0; i < pinnedStickerGroupList.size(); ++i) {
                StickerGroup stickerGroup = (StickerGroup)pinnedStickerGroupList.get(i);
                PreferenceStore.getInstance().putInt(stickerGroup.name + "_show_count", 0);
            }
        }

        // Runs even when the banner list or local groups are empty, giving an empty list that
        // hides the pager.
        this.stickers = newStickerItem3List;

        if(this.stickers.size() == 0) {
            this.viewPager.setVisibility(View.GONE);
            // With auto-scroll off, getCount returns the plain sticker count, here 0, and the
            // handler stops rescheduling.
            this.autoScrollEnabled = false;
        } else {
            this.viewPager.setVisibility(View.VISIBLE);
            this.autoScrollEnabled = true;
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final int getCount() {
        // Looped range: 4 stickers give 2000 pages; otherwise one page per sticker.
        return this.autoScrollEnabled ? this.getStickerCount() * 500 : this.getStickerCount();
    }

    public final int getStickerCount() {
        return this.stickers != null && this.stickers.size() != 0 ? this.stickers.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so notifyDataSetChanged makes the ViewPager destroy and re-create
        // every page.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // getStickerCount must be nonzero here, since the modulo would divide by zero.
        int index = position % this.getStickerCount();
        View view;
        if(this.stickers.get(index).faceMojiEntry) {
            view = View.inflate(this.activity, R.layout.fn, null);
            // Halves the width in integer math before widening; with width 1080, margins become
            // 54, the image 378 by 378 and the page 432 tall, while an unmeasured container gives
            // all zeros.
            double halfWidth = (double)(container.getMeasuredWidth() / 2);
            ImageView imageView = view.findViewById(R.id.ks);
            TextView textView = view.findViewById(R.id.kt);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            layoutParams.rightMargin = layoutParams.leftMargin = (int)(0.100000000000000005D * halfWidth);
            layoutParams.width = (int)(halfWidth * 0.700000000000000066D);
            layoutParams.height = layoutParams.width;
            textView.setBackgroundDrawable(ColorDrawableFactory.create(-8175, AppContext.get().getResources().getDimension(R.dimen.hp)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventLogger2.logEvent("app_facemoji_creste_clicked_banner");
                    Intent intent = null;

                    try {
                        // Looks the camera screen up by class name at click time; if it is absent
                        // the click throws a RuntimeException.
                        intent = new Intent(AppContext.get(), Class.forName("com.tormerio.inputmethod.uimodules.ui.facemoji.ui.CameraActivity"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        throw new RuntimeException("com.tormerio.inputmethod.uimodules.ui.facemoji.ui.CameraActivity not find");
                    }

                    // Needed because the activity is started from the application context rather
                    // than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.get().startActivity(intent);
                }
            });
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(0.800000000000000044D * halfWidth)));
        } else {
            // An item without a group still gets this blank page inflated and added.
            view = View.inflate(container.getContext(), R.layout.g8, null);
            if(this.stickers.get(index).group != null) {
                final StickerGroup tempSticker = this.stickers.get(index).group;
                ImageView imageView = view.findViewById(R.id.a7r);
                RelativeLayout layout = view.findViewById(R.id.a0r);
                if(tempSticker.previewImageUrl != null) {
                    // Shows the placeholder until ImageLoader replaces it; with no URL the image
                    // keeps what the layout defines.
                    imageView.setImageResource(R.drawable.fi);
                    ImageLoader.with(AppContext.get()).load(tempSticker.previewImageUrl).into(imageView);
                }

                StickerRecommendHelper.isDisabledByDefault();
                layout.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StickerDataManager.getInstance();
                        // Records the clicked group as selected before opening the preview, which
                        // also receives it as the sticker extra.
                        StickerDataManager.setSelectedGroup(tempSticker);
                        Intent intent = new Intent(activity, StickerPreviewActivity2.class);
                        intent.putExtra("sticker", tempSticker);
                        activity.startActivity(intent);
                        StickerRecommendHelper.isDisabledByDefault();
                        EventLogger2.logEvent("sticker_banner_clicked", "stickerName", tempSticker.name);
                    }
                });
            }
        }

        container.addView(view);
        // The view itself is the page key; isViewFromObject and destroyItem rely on that identity.
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void startAutoScroll() {
        // Needs more than one sticker and auto-scroll enabled; message 1 only schedules the first
        // advance, and removing pending 1s keeps a single start in the queue.
        if(!this.autoScrolling && this.getStickerCount() > 1 && this.autoScrollEnabled) {
            this.autoScrolling = true;
            this.autoScrollHandler.removeMessages(1);
            this.autoScrollHandler.sendEmptyMessage(1);
            if(!this.initialPositionSet) {
                this.initialPositionSet = true;
                int initialPosition = this.getInitialPosition();
                // Puts the pager mid-range once, leaving room to page backwards: with 4 stickers,
                // page 1000 has 1000 pages before it.
                this.viewPager.setCurrentItem(initialPosition);
            }
        }

    }

    public final void stopAutoScroll() {
        if(this.autoScrolling) {
            this.autoScrolling = false;
            // Drops every pending start and advance message, which ends the chain;
            // autoScrollEnabled is left unchanged.
            this.autoScrollHandler.removeCallbacksAndMessages(null);
        }

    }

    long lastTouchTime = 0L;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter. Message 1 schedules the first 2, and each 2 either advances or waits.
     */
    Handler autoScrollHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch(message.what) {
                case 2:
                    // Advances only when a full delay has passed since the last scroll callback.
                    long elapsed = System.currentTimeMillis() - StickerBannerAdapter.this.lastTouchTime;
                    if(elapsed >= (long)StickerBannerAdapter.bannerAutoScrollDelay) {
                        int nextItem = StickerBannerAdapter.this.viewPager.getCurrentItem() + 1;
                        // At the end of the looped range, jumps back to the middle: with 4
                        // stickers, page 1999 goes to 1000 instead of 2000.
                        if(nextItem >= StickerBannerAdapter.this.getCount()) {
                            nextItem = StickerBannerAdapter.this.getInitialPosition();
                        }

                        int delay = StickerBannerAdapter.bannerAutoScrollDelay > 0?StickerBannerAdapter.bannerAutoScrollDelay:6000;
                        StickerBannerAdapter.this.viewPager.setCurrentItem(nextItem);
                        if(StickerBannerAdapter.this.autoScrollEnabled) {
                            StickerBannerAdapter.this.autoScrollHandler.sendEmptyMessageDelayed(2, (long)delay);
                        }
                    } else if(StickerBannerAdapter.this.autoScrollEnabled) {
                        int delay = StickerBannerAdapter.bannerAutoScrollDelay > 0?StickerBannerAdapter.bannerAutoScrollDelay:6000;
                        // Waits only the rest of the delay: with 6000 and 2500 ms since the last
                        // scroll, the next check comes after 3500 ms.
                        StickerBannerAdapter.this.autoScrollHandler.sendEmptyMessageDelayed(2, (long)delay - elapsed);
                    }
                    break;
                case 1:
                    if(StickerBannerAdapter.this.autoScrollEnabled) {
                        StickerBannerAdapter.this.autoScrollHandler.sendEmptyMessageDelayed(2, (long)(StickerBannerAdapter.bannerAutoScrollDelay > 0?StickerBannerAdapter.bannerAutoScrollDelay:6000));
                    }
                    break;
                default:
                    break;
            }

        }
    };
    final Receiver eventReceiver = new Receiver() {
        @Override
        public final void onReceive(String name, EventMessage message) {
            // Destroy clears queued messages even when stopAutoScroll found nothing running, then
            // removes the pager's views and stops listening for all events.
            if("StickerHomeFragment.destroy".equals(name)) {
                StickerBannerAdapter.this.stopAutoScroll();
                StickerBannerAdapter.this.autoScrollHandler.removeCallbacksAndMessages(null);
                StickerBannerAdapter.this.viewPager.removeAllViews();
                EventBus.unregister(StickerBannerAdapter.this.eventReceiver);
            } else if("StickerHomeFragment.stop".equals(name)) {
                // Only halts the timer; a later startAutoScroll can restart it because
                // autoScrolling is reset.
                StickerBannerAdapter.this.stopAutoScroll();
            } else if(!"NOTIFICATION_REMOVEADS_PURCHASED".equals(name) && ("sticker_data_init_finish".equals(name) || "FACEMOJI_SAVED".equals(name) || ("FACE_DELETED".equals(name) && FaceMojiManager.getCurrent() == null))) {
                StickerBannerAdapter.this.refreshStickers();
                // Refreshing does not restart auto-scroll; with POSITION_NONE every page is
                // rebuilt.
                StickerBannerAdapter.this.notifyDataSetChanged();
            }

        }
    };

    public interface OnBannerItemChangedListener {
        void onItemChanged(int position);
    }
}
