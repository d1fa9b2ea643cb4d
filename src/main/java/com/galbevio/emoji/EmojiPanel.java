package com.galbevio.emoji;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji tab of the emoticon panel: a row of categories (each shown by its first emoji) over
 * the grid of the selected category's emoji; a tapped emoji is committed to the editor. The
 * categories come from assets/emoji/categories.txt, one a line: name, tab, emoji separated by
 * spaces.
 */
public final class EmojiPanel extends BasePage {
    private static final int COLUMNS = 8;
    private final List<String> categoryNames = new ArrayList<>();
    private final List<List<String>> categories = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private LinearLayout categoryBar;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View createView() {
        loadCategories();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        categoryBar = new LinearLayout(context);
        root.addView(categoryBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40f)));
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(categories.get(i).get(0));
            tab.setTag(categoryNames.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(index);
                }
            });
            categoryBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(26);
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48f)));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImeHelper.commitText(((TextView) v).getText().toString());
                    }
                });
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(shown.get(position));
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        selectCategory(0);
        return root;
    }

    private void selectCategory(int index) {
        shown.clear();
        if (index < categories.size()) {
            shown.addAll(categories.get(index));
        }
        for (int i = 0; i < categoryBar.getChildCount(); i++) {
            categoryBar.getChildAt(i).setSelected(i == index);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji/categories.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0 && tab < line.length() - 1) {
                    categoryNames.add(line.substring(0, tab));
                    categories.add(Arrays.asList(line.substring(tab + 1).trim().split(" +")));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
