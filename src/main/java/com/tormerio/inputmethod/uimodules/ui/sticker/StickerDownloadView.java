package com.tormerio.inputmethod.uimodules.ui.sticker;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galbevio.emoji.StickerPreviewActivity2;

/** A page of the home sticker pager for one group: a tap opens the group's preview and starts its download. */
public class StickerDownloadView extends FrameLayout {
    private StickerGroup stickerGroup;

    public StickerDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StickerPreviewActivity2.class);
                intent.putExtra("sticker", stickerGroup);
                intent.putExtra("auto_download", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    public void setStickerGroup(StickerGroup stickerGroup) {
        this.stickerGroup = stickerGroup;
    }
}
