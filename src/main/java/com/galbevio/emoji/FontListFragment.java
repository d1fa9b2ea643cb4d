/*
 * Shows every font from EmojiFontManager as a selectable row in a two-column grid and handles font
 * picks. A pick is applied only while this app's input method is the default: the index is stored
 * in EmojiFontManager and a font-type StickerDownloadRequest is shown. Otherwise MessageLogger is
 * started for a result, and when it returns OK the remembered position is tried again.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FontListFragment extends BaseKeyFragment implements FontListAdapter.OnItemSelectedListener {
    protected RecyclerView recyclerView;
    private FontListAdapter listAdapter;
    protected List<FontRequest> items;
    protected StickerDownloadRequest helper;
    protected int selectedPosition;

    public FontListFragment() { this.items = new ArrayList<>(); }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.en, container, false);
        this.recyclerView = view.findViewById(R.id.a0v);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
        EmojiFontManager manager = EmojiFontManager.getInstance();
        // The list is cleared first, so rebuilding the view does not add duplicate requests.
        items.clear();
        for(FontItem font: manager.fonts) {
            FontRequest request = new FontRequest(font);
            request.enabled = false;
            items.add(request);
        }
        this.listAdapter = new FontListAdapter(this.items, this);
        // This tag does not match FontFooter, so the adapter uses selectable radio rows and shows
        // no footer.
        this.listAdapter.tag = FontListFragment.class.getSimpleName();
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the MessageLogger launch below. After it, the
        // remembered position is tried again.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.selectFontPosition(this.selectedPosition);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUserNew) {
        super.setUserVisibleHint(isVisibleToUserNew);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(int position) {
        this.selectFontPosition(position);
    }

    private void selectFontPosition(int position) {
        // The position is stored first so that onActivityResult can retry it after MessageLogger
        // returns.
        this.selectedPosition = position;
        if (InputMethodUtils.isOwnInputMethodDefault()) {
            EmojiFontManager.getInstance().setSelectedFont(position);

            // The request is built on the first applied pick and reused for later ones.
            if(this.helper == null) {
                StickerDownloadRequest.Builder builder = new StickerDownloadRequest.Builder(this.getContext());
                builder.type = ("font");
                this.helper = builder.build();
            }

            this.helper.show(true);
        } else {
            Intent intent = new Intent(this.getContext(), MessageLogger.class);
            intent.putExtra("from", 3);
            this.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
