package com.tormerio.inputmethod.uimodules.ui.sticker;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.DensityUtils;
import com.galbevio.emoji.ImeHelper;
import com.galbevio.emoji.R;
import com.galbevio.emoji.StickerAdapter;
import com.galbevio.emoji.StickerDataManager;
import com.galbevio.emoji.StickerDownloadActivity;
import com.galbevio.emoji.StickerItem2;
import com.galbevio.emoji.StickerItemList;
import com.galbevio.emoji.StickerTabAdapter;
import com.galbevio.emoji.StickerTabAdapterBase;
import com.galbevio.emoji.StickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The keyboard's sticker panel (layout ch): a tab per sticker group over the grid of the selected
 * group's stickers, the downloaded files of a downloaded group or else its server images. A tapped
 * sticker of a downloaded group is sent to the current app; one of another group opens its
 * download page.
 */
public class StickerPanelView extends LinearLayout implements StickerAdapter.OnStickerClickListener, StickerTabAdapterBase.TabIconCallback {
    private static final int COLUMNS = 4;
    private RecyclerView tabBar;
    private RecyclerView grid;
    private StickerAdapter stickerAdapter;
    private StickerTabAdapter tabAdapter;

    public StickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        tabBar = findViewById(R.id.sticker_panel_tabs);
        grid = findViewById(R.id.sticker_panel_grid);
        List<String> names = new ArrayList<>();
        for (StickerGroup group : StickerDataManager.getInstance().getStickerGroups()) {
            names.add(group.name);
        }
        tabAdapter = new StickerTabAdapter(names, this);
        tabBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabBar.setAdapter(tabAdapter);
        int itemWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        stickerAdapter = new StickerAdapter(DensityUtils.dpToPx(getContext(), 72f), itemWidth, this);
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        grid.setAdapter(stickerAdapter);
        if (!names.isEmpty()) {
            tabAdapter.selectTab(names.get(0));
            onTabClick(names.get(0));
        }
    }

    @Override
    public void onTabClick(String tabName) {
        StickerGroup group = StickerUtils.findGroup(tabName);
        StickerItemList list = new StickerItemList(tabName);
        if (group != null && group.isDownloaded()) {
            String[] files = new File(group.getDescription(), group.name).list();
            if (files != null) {
                Arrays.sort(files, new Comparator<String>() {
                    @Override
                    public int compare(String l, String r) {
                        int a = stickerIndex(l);
                        int b = stickerIndex(r);
                        if (a != b) {
                            return a < 0 ? 1 : (b < 0 ? -1 : (a < b ? -1 : 1));
                        }
                        return l.compareTo(r);
                    }
                });
                for (String file : files) {
                    list.addItem(new StickerItem2(group.getSticker(file.substring(0, file.lastIndexOf('.') < 0 ? file.length() : file.lastIndexOf('.')))));
                }
            }
        } else if (group != null) {
            for (int i = 0; i < group.stickerCount; i++) {
                list.addItem(new StickerItem2(new Sticker(StickerGroup.getStickerImageUrl(i, group.name, group.stickerImageSuffix))));
            }
        }
        stickerAdapter.setItems(list.getItems());
    }

    private static int stickerIndex(String file) {
        int dot = file.lastIndexOf('.');
        String name = dot < 0 ? file : file.substring(0, dot);
        name = name.substring(name.lastIndexOf('-') + 1);
        if (name.isEmpty() || name.length() > 9) {
            return -1;
        }
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i)) || name.charAt(i) > '9') {
                return -1;
            }
        }
        return Integer.parseInt(name);
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        if (StickerDataManager.getInstance().hasSticker(sticker.groupId)) {
            StickerUtils.sendSticker(sticker, ImeHelper.getCurrentPackageName());
        } else {
            Intent intent = new Intent(AppContext.getContext(), StickerDownloadActivity.class);
            intent.putExtra("sticker_group", StickerUtils.findGroup(sticker.groupId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
    }
}
