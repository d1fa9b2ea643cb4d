/*
 * Shows one sticker group with its cover image, title, sticker count, a four-column grid of its
 * stickers and a download button. onNewIntent does all the binding, both from onCreate with the
 * launching intent and for any later intent, and it moves the download listener from the old group
 * to the new one. Pressing download opens an unlock dialog; once that reports the group unlocked,
 * another activity is started with request code 1, and an OK result shows the sticker download
 * request. Download callbacks move the button's progress, and on success, failure or end
 * refreshDownloadButton rebuilds its state.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;
import com.tormerio.inputmethod.uimodules.widget.ProgressButton;

public class StickerPreviewActivity2 extends BaseActivity2 {

    private StickerGroup stickerGroup;
    private StickerDownloadRequest downloadRequest;
    /**
     * Comes from the "auto_download" extra. While it is true and the group is not downloaded,
     * every refreshDownloadButton call opens the unlock dialog, including the calls after a
     * download ends or fails.
     */
    private boolean autoDownload;
    private ImageView coverImage;
    private ProgressButton downloadButton;
    private ImageOptions2 imageOptions;
    private DownloadManager3.DownloadListener downloadListener;
    /**
     * Base title size in px, read from the view on the first intent; it stays 0 until then.
     */
    private float titleTextSize;
    /**
     * Created and added only once, so repeated onNewIntent calls do not stack spacing on the grid.
     */
    private SpacingItemDecoration spacingDecoration;

    public StickerPreviewActivity2() {
        autoDownload = false;

        // Options for the cover image: cacheable, no placeholder, exact scaling and a cross-fade.
        ImageOptions2.Builder builder = new ImageOptions2.Builder();
        builder.cacheable = true;
        builder.placeholder = null;
        builder.scaleType = ImageScaleTypes.EXACT;
        builder.crossFade = true;
        imageOptions = builder.build();

        // This listener is registered for the current group only after the button has a laid-out
        // size, and its callbacks use downloadButton, which onNewIntent assigns. Connecting events
        // are ignored.
        downloadListener = new DownloadManager3.DownloadListener() {
            @Override
            public final void onDownloadStart(ThemeInfo2 themeInfo) {
                downloadButton.setProgress(0);
            }

            @Override
            public final void onDownloadProgress(ThemeInfo2 themeInfo, float progress) {
                downloadButton.setProgress(progress);
            }

            @Override
            public final void onDownloadConnecting(ThemeInfo2 themeInfo) {

            }

            @Override
            public final void onDownloadSuccess(ThemeInfo2 themeInfo) {
                refreshDownloadButton();
            }

            @Override
            public final void onDownloadFailed(ThemeInfo2 themeInfo) {
                refreshDownloadButton();
            }

            @Override
            public final void onDownloadEnd(ThemeInfo2 themeInfo) {
                refreshDownloadButton();
            }

        };
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onDownloadClicked(View view) {
        openUnlockDialog();
    }

    /**
     * reset clears the earlier progress before the label is chosen. A downloaded group gets a
     * disabled button with the done label; otherwise the button shows the download label.
     */
    private void refreshDownloadButton() {
        downloadButton.reset();
        if (stickerGroup.isDownloaded()) {
            downloadButton.setText(getString(R.string.a34));
            downloadButton.setEnabled(false);
        } else {
            downloadButton.setText(getString(R.string.ajg));
            if (autoDownload) {
                openUnlockDialog();
            }
        }
    }

    private void openUnlockDialog() {
        // The cover drawable is handed to the dialog; it can be null while the cover is still
        // loading, since onNewIntent clears it first.
        DownloadDialogHelper.showDownloadDialog(this, stickerGroup, coverImage.getDrawable(), new DownloadDialogHelper.DismissCallback() {
            @Override
            public void onResult(boolean isUnlocked) {
                if (isUnlocked) {
                    Intent intent = new Intent(StickerPreviewActivity2.this, MessageLogger.class);
                    intent.putExtra("from", 2);
                    // Request code 1 is the one onActivityResult matches.
                    startActivityForResult(intent, 1);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The request is built once with type "sticker" and reused on later results, because
            // onStop only dismisses it.
            if (null == downloadRequest) {
                StickerDownloadRequest.Builder builder = new StickerDownloadRequest.Builder(this);
                builder.type = "sticker";
                this.downloadRequest = builder.build();
            }
            downloadRequest.show(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ba);
        coverImage = findViewById(R.id.a5g);
        // coverImage must be found before onNewIntent, which loads into it. onNewIntent also sets
        // stickerGroup, which the event log below reads.
        onNewIntent(getIntent());

        EventLogger2.logEvent("sticker_preview_card_clicked",
                "stickerGroupName", stickerGroup.name);
    }

    @Override
    public void onDestroy() {
        // Unregisters for the group currently shown, because onNewIntent registers per group.
        DownloadManager3.getInstance().removeListener(stickerGroup, downloadListener);
        if (null != downloadRequest) {
            DialogHelper.dismissSafely(downloadRequest);
            downloadRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old group's listener is removed before switching, so events for that group no longer
        // drive the button.
        if (null != stickerGroup) {
            DownloadManager3.getInstance().removeListener(stickerGroup, downloadListener);
        }
        stickerGroup = intent.getParcelableExtra("sticker");
        autoDownload = intent.getBooleanExtra("auto_download", false);

        // Clears the previous cover so it is not shown while the new image loads.
        coverImage.setImageDrawable(null);
        ImageFetcher.getInstance().load(stickerGroup.previewImageUrl,
                new ImageViewTarget(coverImage), imageOptions, null);


        TextView stickerGroupName = findViewById(R.id.a5o);
        // The first intent's size becomes the base, so each intent sizes the title from the same
        // value.
        if (titleTextSize == 0) {
            titleTextSize = stickerGroupName.getTextSize();
        }
        stickerGroupName.setText(stickerGroup.displayName);
        // Long names shrink by 8 px, e.g. 48 to 40. The size from the first
        // intent is the base, so later intents do not shrink it again.
        stickerGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, stickerGroupName.length() > 11
                ? (int) titleTextSize - 8 : titleTextSize);

        // For example, a group of 24 stickers shows "24" followed by the label string.
        String detail = stickerGroup.stickerCount + " " + getResources().getString(R.string.ajv) ;
        ((TextView) findViewById(R.id.a5n)).setText(detail);

        downloadButton = findViewById(R.id.a65);
        // Each onNewIntent adds a layout listener. It waits until the button has a nonzero width
        // and height, then registers the download listener for the current group. On API 16 and up
        // it also removes itself, since removeOnGlobalLayoutListener only exists from there.
        downloadButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (downloadButton.getWidth() > 0 && downloadButton.getHeight() > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                downloadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            DownloadManager3.getInstance().addListener(stickerGroup,
                                    downloadListener);
                        }
                    }
                });

        downloadButton.setOnClickListener(view -> {
            onDownloadClicked(view);
        });

        ((ImageView) findViewById(R.id.a63)).setOnClickListener(view -> {
            onBackClicked(view);
        });

        ((ImageView) findViewById(R.id.a5h)).setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.a64);
        recyclerView.setNestedScrollingEnabled(false);
        // Four columns, which matches the span count that SpacingItemDecoration assumes.
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        int spacing = getResources().getDimensionPixelSize(R.dimen.va);
        if (null == spacingDecoration) {
            spacingDecoration = new SpacingItemDecoration(spacing);
            recyclerView.addItemDecoration(spacingDecoration);
        }
        // The adapter and touch listener are replaced on every intent, so both follow the current
        // group.
        recyclerView.setAdapter(new StickerPreviewAdapter(stickerGroup));
        recyclerView.setOnTouchListener(new StickerPreviewTouchListener(this, recyclerView, stickerGroup));

        // This must run after downloadButton is assigned above, because it reads and changes that
        // button.
        refreshDownloadButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The request is dismissed but kept for reuse by onActivityResult; only onDestroy drops
        // it.
        if (null != downloadRequest) {
            DialogHelper.dismissSafely(downloadRequest);
        }
    }

    /**
     * Adds 4 dp on the left and right of every cell and the given top gap on every row except the
     * first.
     */
    final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing;
        private int spanCount;
        private int sideSpacing;

        SpacingItemDecoration(int topSpacing) {
            this.topSpacing = topSpacing;
            this.spanCount = 4;
            this.sideSpacing = ScreenUtils2.dpToPx(4);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // Integer division by 4 gives the row. Positions 0 to 3 get no top gap; position 5
            // gives 5 / 4 = 1, so it gets topSpacing.
            outRect.top = recyclerView.getChildLayoutPosition(view) / spanCount == 0 ? 0 : topSpacing;
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        }
    }

}
