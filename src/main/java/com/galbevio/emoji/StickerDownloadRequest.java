package com.galbevio.emoji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The dialog that follows a finished sticker, font or theme download once the keyboard is set up:
 * it says the item is ready and offers to try it in the keyboard (EmojiKeyboardActivity).
 */
public class StickerDownloadRequest extends Dialog {
    /** What is ready: "sticker", "font" or "theme". */
    public final String type;

    StickerDownloadRequest(Context context, String type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.iap14_download_request);
        ((TextView) findViewById(R.id.iap14_request_message)).setText(
                "font".equals(type) ? R.string.iap14_ready_font : "theme".equals(type) ? R.string.iap14_ready_theme : R.string.iap14_ready_sticker);
        findViewById(R.id.iap14_request_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EmojiKeyboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    /** Shows the dialog; cancelable tells whether Back or a touch outside may close it. */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    public static class Builder {
        final Context context;
        public String type;

        public Builder(Context context) {
            this.context = context;
        }

        public StickerDownloadRequest build() {
            return new StickerDownloadRequest(context, type);
        }
    }
}
