/*
 * Page of a preview pager: an image, a container and a bottom bar found after inflation. A tap on
 * one button inside the bar passes this page to the registered PreviewClickListener. pageIndex and
 * pageTotal are public fields set by the caller.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbevio.emoji.R;

public class PreviewViewPage extends FrameLayout {

    public ImageView previewImage;
    public FrameLayout previewContainer;
    public LinearLayout bottomBar;

    /**
     * Stays null until setListener is called; taps made while it is null are dropped.
     */
    private PreviewClickListener clickListener = null;

    public int pageIndex;
    public int pageTotal;

    public PreviewViewPage(Context context) {
        super(context);
    }

    public PreviewViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PreviewViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewImage = findViewById(R.id.th);
        previewContainer = findViewById(R.id.aax);
        bottomBar = findViewById(R.id.a13);
        // The button is searched for only inside bottomBar, so it must be a child of that bar.
        bottomBar.findViewById(R.id.a12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onPreviewClick(PreviewViewPage.this);
            }
        });
    }

    public void setListener(PreviewClickListener l) {
        clickListener = l;
    }

    /**
     * The callback gets the page itself, so the receiver can read its pageIndex or pageTotal.
     */
    public interface PreviewClickListener {
        void onPreviewClick(PreviewViewPage view);
    }
}
