/*
 * Builds a two-column grid whose adapter holds the fragment's own stickers list by reference, so
 * loadStickers refills that list in place and then only needs notifyDataSetChanged. onStart
 * reloads on every start, which requires createContentView to have created the adapter first; a
 * click sends the item's group as the sticker extra.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed sticker groups whose names are pending, then the other groups, two per
 * row, and opens a preview when one is clicked.
 */
public class StickerListFragment extends BaseKeyFragment implements StickerGroupDelegate.StickerClickListener {

    protected RecyclerView recyclerView;
    protected StickerAdapter3 adapter;
    /**
     * Must be cleared and refilled rather than reassigned, or the adapter keeps showing the old
     * list object.
     */
    protected List<StickerItem3> stickers = new ArrayList<>();



    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(com.galbevio.emoji.R.layout.eo, container, false);
        this.recyclerView = view.findViewById(com.galbevio.emoji.R.id.a0v);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);

        this.adapter = new StickerGroupAdapter2(this);
        this.adapter.stickerList = stickers;

        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    /** Fills the list again, so groups downloaded or imported meanwhile show when the tab comes back. */
    private void loadStickers() {
        stickers.clear();
        StickerApkManager.init();
        List<String> stickerPendingList = StickerApkManager.loadPendingStickerNames();
        List<StickerGroup> localStickerGroups = StickerDataManager.getInstance().getStickerGroups();

        // Pending names keep their order; empty names and names with no local group add nothing,
        // and each match takes the first local group with that name, flagged pinned. A pending
        // name listed twice adds its group twice.
        for (int j = 0; j < stickerPendingList.size(); ++j) {
            String name = stickerPendingList.get(j);
            if (!TextUtils.isEmpty(name)) {
                for (StickerGroup group : localStickerGroups) {
                    String stickerName = group.name;
                    if (name.equals(stickerName)) {
                        StickerItem3 item = new StickerItem3();
                        item.group = group;
                        item.pinned = true;
                        stickers.add(item);
                        break;
                    }
                }
            }
        }
        // The other groups follow in their own order.
        for (StickerGroup group : localStickerGroups) {
            // Example: pending b with local a, b, c gives b pinned, then a and c.
            if (!stickerPendingList.contains(group.name)) {
                stickers.add(new StickerItem3(group));
            }
        }
        // Notifies after both passes so the grid redraws from the rebuilt list once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStickerClick(StickerItem3 item) {
        // Only the group travels as the extra, so the pinned flag does not reach the preview.
        Intent withToken = new Intent(this.getActivity(), StickerPreviewActivity2.class);
        withToken.putExtra("sticker", item.group);
        startActivity(withToken);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void onStart() {
        super.onStart();
        loadStickers();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
