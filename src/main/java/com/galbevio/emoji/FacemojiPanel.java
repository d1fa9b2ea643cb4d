package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.inputmethod.uimodules.ui.facemoji.FacemojiAnimationView;
import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The facemoji tab of the emoticon panel: the animations of assets/facemoji (frames
 * <name>-0.png, <name>-1.png... in order), each playing in a {@link FacemojiAnimationView}; a tapped one is sent
 * into the current app as a sticker tap sends a sticker.
 */
public final class FacemojiPanel extends BasePage {
    private static final int FRAME_DELAY_MS = 150;
    private final List<StickerEvent> animations = new ArrayList<>();

    @Override
    public View createView() {
        try {
            String[] frames = context.getAssets().list("facemoji");
            Arrays.sort(frames);
            StickerEvent animation = null;
            for (String frame : frames) {
                if (animation == null || !animation.data.get(0).contains("/" + StickerUtils.getGroupName(frame) + "-")) {
                    animation = new StickerEvent();
                    animation.data = new ArrayList<>();
                    animation.frameDelays = new ArrayList<>();
                    animations.add(animation);
                }
                animation.data.add(ImageUriUtils.UriScheme.Assets.prefix + "facemoji/" + frame);
                animation.frameDelays.add(() -> FRAME_DELAY_MS);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView grid = new RecyclerView(context);
        grid.setId(R.id.facemoji_grid);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FacemojiAnimationView cell = new FacemojiAnimationView(parent.getContext(), null);
                int padding = DensityUtils.dpToPx(context, 8f);
                cell.setPadding(padding, padding, padding, padding);
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 80f)));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send(((FacemojiAnimationView) v).getSticker());
                    }
                });
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((FacemojiAnimationView) holder.itemView).setSticker(animations.get(position));
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                ((FacemojiAnimationView) holder.itemView).startAnimation();
            }

            @Override
            public int getItemCount() {
                return animations.size();
            }
        });
        return grid;
    }

    /** The animation's first frame, saved in the share cache, goes into the current app. */
    private static void send(StickerEvent animation) {
        String path = animation.data.get(0);
        File file = new File(GifCacheFiles.getShareCacheDir(), path.substring(path.lastIndexOf('/') + 1));
        try (FileOutputStream out = new FileOutputStream(file)) {
            StickerFrameDecoder.decodeFrame(animation, 0).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        StickerUtils.sendSticker(new Sticker(ImageUriUtils.UriScheme.File.prefix + file.getAbsolutePath()), ImeHelper.getCurrentPackageName());
    }
}
