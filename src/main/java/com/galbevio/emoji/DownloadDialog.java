package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The download progress card shown over an activity: thumbnail (R.id.sa), title, message, a
 * progress bar and a connection line. It closes itself when the progress reaches 100 (completed)
 * or when the user cancels, and tells its DismissListener once.
 */
public class DownloadDialog extends FrameLayout {

    public interface DismissListener {
        void onDismiss(boolean completed, boolean byUser);
    }

    private final ProgressBar progressBar;
    private final ProgressBar connectingView;
    private final TextView stateText;
    private DismissListener dismissListener;
    private boolean dismissed;

    public DownloadDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.iap14_download_dialog, this, true);
        progressBar = findViewById(R.id.iap14_download_progress);
        connectingView = findViewById(R.id.iap14_download_connecting);
        stateText = findViewById(R.id.iap14_download_state);
        findViewById(R.id.iap14_download_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false, true);
            }
        });
    }

    /** adPlacement and showAd name the ad the dialog may carry; no ad is shown in it here. */
    public void configure(Drawable thumb, String title, String message, String adPlacement, DismissListener listener, boolean showAd) {
        if (thumb != null) {
            ((ImageView) findViewById(R.id.sa)).setImageDrawable(thumb);
        }
        ((TextView) findViewById(R.id.iap14_download_title)).setText(title);
        ((TextView) findViewById(R.id.iap14_download_message)).setText(message);
        this.dismissListener = listener;
    }

    /** Puts the card over the activity it was made for, unless it is in a layout already. */
    public void show() {
        if (getParent() == null && getContext() instanceof Activity) {
            ((Activity) getContext()).addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 100) {
            dismiss(true, false);
        }
    }

    public void setConnectionStateText(String text) {
        stateText.setText(text);
    }

    public void setConnectionProgressVisibility(int visibility) {
        connectingView.setVisibility(visibility);
    }

    private void dismiss(boolean completed, boolean byUser) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(completed, byUser);
        }
    }
}
