package com.galbevio.emoji;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The text tab of the emoticon panel: text emoticons from assets/emoji/text_emoticons.txt, one a
 * line; a tapped one is committed to the editor.
 */
public final class TextPanel extends BasePage {
    private final List<String> emoticons = new ArrayList<>();

    @Override
    public View createView() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji/text_emoticons.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    emoticons.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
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
                ((TextView) holder.itemView).setText(emoticons.get(position));
            }

            @Override
            public int getItemCount() {
                return emoticons.size();
            }
        });
        return grid;
    }
}
