/*
 * Shows a keyboard clipboard panel with two tabs, recent clips and pinned clips, each a vertical
 * RecyclerView with its own swipe helper; tapping a tab swaps which list is visible and slides an
 * indicator across half the panel width. The view makes itself the one listener of
 * RecentClipboardSync, so clipboard changes reload the recent list. Pin, unpin and delete
 * callbacks from both adapters first call ClipboardDao, and the adapters change only when that
 * call returns true. onFinishInflate sets every view field that onMeasure and switchTab read, so
 * it must run before them.
 */
package com.tormerio.inputmethod.uimodules.ui.clipboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.ClipboardDao;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.PinnedClipboardAdapter;
import com.galbevio.emoji.R;
import com.galbevio.emoji.RecentClipboardAdapter;
import com.galbevio.emoji.RecentClipboardSync;
import com.galbevio.emoji.SwipeLimitCallback;
import com.galbevio.emoji.SwipeTouchHelper;
import com.galbevio.emoji.ThemeManager2;

public final class HSClipboardPanelView extends RelativeLayout implements View.OnClickListener, 
	RecentClipboardSync.ChangeListener, PinnedClipboardAdapter.ItemRemoveListener, 
	RecentClipboardAdapter.ItemActionListener {
    
    private static final String TAB_RECENT = "Recent";
    private static final String TAB_PINS = "Pins";
    
    /**
     * Pressed and selected states get the opaque color and all other states the half-transparent
     * one; ColorStateList takes the first matching state set, so the empty set must come last or
     * it would match everything.
     */
    private static ColorStateList createTabColors(boolean light) {
    	final int dimColor = light ? 0x88FFFFFF : 0x88000000;
    	final int selectedColor = light ? 0xFFFFFFFF : 0xFF000000;
    	return new ColorStateList(new int[][]{
			new int[]{android.R.attr.state_pressed},
			new int[]{android.R.attr.state_selected},
			new int[]{}
		},
    		new int[]{selectedColor, selectedColor, dimColor});
    }
    
    private static void showToast(String msg) {
    	Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

    private String currentTab;
	
	private ClipboardDao clipboardManager;
	
	private TextView pinsTab;
	private TextView recentTab;
	private View indicator;
	
	private RecyclerView recentList;
	private RecyclerView pinsList;
	
	private RecentClipboardAdapter recentAdapter;
	private PinnedClipboardAdapter pinsAdapter;
	
	private SwipeTouchHelper recentHelper;
	private SwipeTouchHelper pinsHelper;

    public HSClipboardPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipboardManager = ClipboardDao.getInstance();
        // The sync object holds a single listener field, so a panel created later replaces any
        // earlier one.
        RecentClipboardSync.getInstance().listener = this;
    }

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on attach because a detach may have cleared the field.
        RecentClipboardSync.getInstance().listener = this;
    }

	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the field only if this view still owns it, so an old panel being detached does
        // not unregister a newer panel.
        if (RecentClipboardSync.getInstance().listener == this) {
            RecentClipboardSync.getInstance().listener = null;
        }
    }

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        final boolean light = ThemeManager2.getInstance().isLightTheme();
        // Both lists share this one divider, colored white on light themes and black otherwise.
        DividerItemDecoration sd = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        sd.setDrawable(new ColorDrawable(light ? 0xFFFFFFFF : 0xFF000000));
        
        // Recent Tabs
        final LinearLayoutManager recentLayoutManager = new LinearLayoutManager(getContext());
        recentLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        
        recentList = findViewById(R.id.a0p);
        recentList.setLayoutManager(recentLayoutManager);
        recentList.addItemDecoration(sd);
        // The adapter starts with the DAO's recent list; onChanged later replaces that list
        // outright.
        recentAdapter = new RecentClipboardAdapter(clipboardManager.getRecentItems(), this);
        recentHelper = new SwipeTouchHelper(new SwipeLimitCallback());
        recentHelper.attachToRecyclerView(recentList);
        recentList.setAdapter(recentAdapter);
        
        // Pins Tabs
        final LinearLayoutManager pinnedLayoutManager = new LinearLayoutManager(getContext());
        pinnedLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        
        pinsList = findViewById(R.id.z7);
        pinsList.setLayoutManager(pinnedLayoutManager);
        pinsList.addItemDecoration(sd);
        pinsAdapter = new PinnedClipboardAdapter(clipboardManager.getPins(), this);
        pinsHelper = new SwipeTouchHelper(new SwipeLimitCallback());
        pinsHelper.attachToRecyclerView(pinsList);
        pinsList.setAdapter(pinsAdapter);
        
        indicator = findViewById(R.id.qa);
        indicator.setBackgroundColor(light ? 0xFFFFFFFF : 0xFF000000);
        
        recentTab = findViewById(R.id.a6z);
        recentTab.setTextColor(createTabColors(light));
        recentTab.setOnClickListener(this);
        
        pinsTab = findViewById(R.id.a6y);
        pinsTab.setTextColor(createTabColors(light));
        pinsTab.setOnClickListener(this);
        
        // currentTab is still null here, so the equality check fails and the recent tab is shown;
        // before layout getWidth() is 0, so the indicator animation runs from 0 to 0.
        switchTab(TAB_RECENT);
    }

	@Override
    protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// Sets the indicator to half the measured width after super has measured, matching the
		// half-width slide in switchTab; a 1080 px panel gives a 540 px indicator.
		indicator.getLayoutParams().width = getMeasuredWidth() / 2;
    }
	
    private void switchTab(String tab) {
        // Choosing the tab already shown does nothing, so the indicator animation does not
        // restart.
        if (tab.equals(currentTab)) {
            return;
        }
        
        currentTab = tab;
        final int startPos;
        final int endPos;
        
        if (TAB_RECENT.equals(tab)) {
			startPos = getWidth() / 2;
			endPos = 0;
			
			recentList.setVisibility(View.VISIBLE);
			pinsList.setVisibility(View.GONE);
			
			// Disabling the shown tab stops further clicks on it, and the selected state gives it
			// the opaque color from createTabColors.
			recentTab.setEnabled(false);
			recentTab.setSelected(true);
			
			pinsTab.setEnabled(true);
			pinsTab.setSelected(false);
			
			// Resets the swipe helper of the list being hidden.
			pinsHelper.reset();
        } else {
        	startPos = 0;
			endPos = getWidth() / 2;
			
			pinsList.setVisibility(View.VISIBLE);
			recentList.setVisibility(View.GONE);
			
			pinsTab.setEnabled(false);
			pinsTab.setSelected(true);
			
			recentTab.setEnabled(true);
			recentTab.setSelected(false);
			
			recentHelper.reset();
        }
        
        // Slides from the old half to the new one; with a 1080 px width, moving to pins animates
        // translationX from 0 to 540 over 300 ms.
        ObjectAnimator.ofFloat(indicator, "translationX", startPos, endPos).setDuration(300).start();
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a6y:
			switchTab(TAB_PINS);
			break;
			
		case R.id.a6z:
			switchTab(TAB_RECENT);
			break;
		}
	}
    
	/**
	 * Clipboard Manager events 
	 */
	@Override
	public void onChanged() {
		// The listener is registered in the constructor, so a change can arrive before
		// onFinishInflate creates the adapter; the null check skips that case.
		if (recentAdapter != null) {
			recentAdapter.items = clipboardManager.getRecentItems();
			recentAdapter.notifyDataSetChanged();
			recentList.scrollToPosition(0);
		}
	}
	
	@Override
	public void onPinToggle(RecentClipboardAdapter.RecentItem item) {
		EventLogger2.logEvent("keyboard_clipboard_save_recent_to_pins_clicked"); 

		// A clip that is already pinned is unpinned; otherwise it is pinned. A false result from
		// the DAO leaves both adapters unchanged and shows a toast.
		if (clipboardManager.hasPin(item.content)) { // 取消固定 recent项
			if (clipboardManager.unpin(item.content)) {
				pinsAdapter.removeItem(item.content);
				recentAdapter.setPinned(item.content, false);
			} else {
				showToast(AppContext.getContext().getResources().getString(R.string.kn));
			}
		} else { // 固定 recent项
			
			// Pinning stops at 10 pins, checked before calling the DAO, and the number 10 is
			// passed into the message string.
			if (clipboardManager.getPinCount() >= 10) {
				showToast(getResources().getString(R.string.ko, 10));
				return;
			}
			
			if (clipboardManager.pin(item.content)) {
				// A new pin goes to the top of the pin list, and the list scrolls there so it is
				// visible.
				pinsAdapter.items.add(0, item.content);
				pinsAdapter.notifyDataSetChanged();
				pinsList.scrollToPosition(0);
				recentAdapter.setPinned(item.content, true);
			} else {
				showToast(AppContext.getContext().getResources().getString(R.string.kn));
			}
		}
	}

	@Override
	public void onRemove(String clip) { // 删除某个Pins 项
		EventLogger2.logEvent("keyboard_clipboard_delete_pin_item_clicked");
		// A pin whose clip is not among the recent items is deleted outright; otherwise it is only
		// unpinned, so the recent entry stays and loses its pinned mark.
		if (!clipboardManager.hasRecent(clip)) { // 不在recent中，直接删除pin
			
			if (clipboardManager.deletePin(clip)) {
				pinsAdapter.removeItem(clip);
			} else {
				showToast(AppContext.getContext().getResources().getString(R.string.kn));
			}

		} else {
			if (clipboardManager.unpin(clip)) {
				pinsAdapter.removeItem(clip);
				recentAdapter.setPinned(clip, false);
			} else {
				showToast(AppContext.getContext().getResources().getString(R.string.kn));
			}
		}
	}

	@Override
	public void onDelete(RecentClipboardAdapter.RecentItem item) { // 删除某个recent项
		// Looks up the item by its position in the adapter list; if it is not found (index -1),
		// only the DAO entry is removed, and a false DAO result does nothing at all.
		if (clipboardManager.removeRecent(item.content)) { // 从recent列表中移除
			RecentClipboardAdapter adapter = recentAdapter;
			int index = adapter.items.indexOf(item);
			if (index >= 0) {
				adapter.items.remove(index);
				adapter.notifyItemRemoved(index);
			}
		}
	}
	
}
