/*
 * Shows a dialog-sized screen that previews one media item and lets the user download, repost or
 * share it. With intent extra type 1, the preview comes from img_link and the file from
 * video_link. Otherwise InstagramFetchTask fetches the page at mediaUrl, reads display_url,
 * is_video and video_url from its embedded JSON, and then loads the preview. Buttons stay disabled
 * until the preview loads. A click records pendingAction and calls startDownload, which checks
 * storage permission, runs a FileDownloader and, on success, lets pendingAction decide whether
 * shareFile opens a send chooser.
 */
package com.galbevio.emoji;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import org.json.JSONObject;

public class InstagramDownloadActivity extends BaseActivity3 implements View.OnClickListener {
    /**
     * Page fetch for the non-type-1 path; cancelled in onDestroy.
     */
    private InstagramFetchTask fetchTask;
    /**
     * Current download; onDestroy cancels it and drops the reference.
     */
    private FileDownloader downloader;

    /**
     * Set only by the non-type-1 download path through createOutputFile; shareFile does nothing
     * while it is null.
     */
    private File outputFile;
    /**
     * Set from is_video by the fetch task; picks mp4 or jpg, the Movies or Pictures directory, the
     * media store collection and the share MIME type.
     */
    private boolean isVideo;
    /**
     * Value of the "type" extra, 0 when absent; 1 selects the video_link path, anything else the
     * page-fetch path.
     */
    private int downloadType;

    private ImageView previewImage;
    private ImageView downloadIcon,  shareIcon;
    private ImageView repostIcon;
    private LinearLayout downloadButton,  shareButton;
    private LinearLayout repostButton;
    private TextView label;
    /**
     * Kept when the preview finishes loading; handed to the overlay's image view when the fly-in
     * animation ends.
     */
    Drawable loadedDrawable;
    RelativeLayout loadingView;
    /**
     * Null until showProgress runs; the page-fetch download shows it only when started from the
     * download button, so that progress callback checks for null.
     */
    private DownloadDialog progressOverlay;

    private String displayUrl;
    private String videoUrl;

    /**
     * Set on a completed download; startDownload then returns at once, and onClick toasts or
     * shares directly instead.
     */
    private boolean downloadFinished = false;
    /**
     * -1 until a click; records which button started the download so the completion handler knows
     * whether to share.
     */
    private int pendingAction = -1;

    private final int ACTION_DOWNLOAD = 1;
    private final int ACTION_REPOST = 2;
    private final int ACTION_SHARE = 3;


    private static void setTintedIcon(Resources resources, int drawableId, ImageView icon) {
        icon.setImageDrawable(DrawableNetworkUtils.tintDrawable(resources, drawableId,
                Color.argb(0xFF, 0xAA, 0xAA, 0xAA),
                Color.argb(0xFF, 0xAE, 0x24, 0xBA),
                Color.argb(0xFF, 0xD0, 0x48, 0xDC)));
    }

    private void setButtonsEnabled(boolean enable) {
        repostIcon.setEnabled(enable);
        downloadIcon.setEnabled(enable);
        shareIcon.setEnabled(enable);
        downloadButton.setEnabled(enable);
        repostButton.setEnabled(enable);
        shareButton.setEnabled(enable);
    }


    /**
     * 图片下载
     * @param fromDownloadButton true 为进入页面显示出来动画提示框，默认为false
     */
    @SuppressLint("ShowToast")
    private void startDownload(boolean fromDownloadButton) {

        // Repost and share clicks call this even after a finished download; they end here.
        if (downloadFinished){
            return;
        }

        // Without write permission it is asked for (request code 1); after a grant
        // onRequestPermissionsResult calls back here with false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;

        } else {
            // Permission has already been granted

            if (downloadType == 1) {
                // This path always creates the overlay first, so its progress callback below uses
                // progressOverlay without a null check.
                showProgress();

				EventLogger2.logEvent("Facebook_VideoDownloadAlert_Download_Clicked");

                File path = new File(this.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "FacebookVideoDownload");
                if (!path.exists()) {
                    path.mkdirs();
                }

                // This local shadows the field of the same name and holds the video_link extra.
                String videoUrl = getIntent().getStringExtra("video_link");

                int endIndex = videoUrl.indexOf("?") < 0 ? videoUrl.length() : videoUrl.indexOf("?");
                String videoPath = videoUrl.substring(0, endIndex);

                int fileNameBeginIndex = videoPath.lastIndexOf("/");
                String fileName = videoPath.substring(fileNameBeginIndex + 1, endIndex);
                final File target = new File(path, fileName);

                downloader = new FileDownloader(videoUrl);
                downloader.setOutputFile(target);
                downloader.setProgressCallback(new FileDownloader.ProgressCallback() {
                    @Override
                    public void onDataReceived(FileDownloader downloader, byte[] chunk, long bytesReceived, long fileSize) {
                        // Percent received, e.g. 512 of 2048 bytes gives 512*100/2048 = 25.
                        progressOverlay.setProgress((int) (bytesReceived * 100 / fileSize));
                    }
                });
                downloader.setCompletionListener(new FileDownloader.CompletionListener() {
                    @Override
                    public void onCompleted(FileDownloader downloader) {
                        // Buttons are not re-enabled on this path, so the actions stay disabled
                        // after it completes.
                        downloadFinished = true;

                        ContentValues values = new ContentValues();
                        // Registers the saved file's absolute path in the external video
                        // collection of the media store.
                        values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
                        getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                        EventLogger2.logEvent("Facebook_VideoDownload_Success");

                        AnalyticsReporter.report("CopyLink_DownloadSuccess","","", false);
                    }

                    @Override
                    public void onFailed(StatusMessage err) {
                        android.widget.Toast.makeText(getApplicationContext(), R.string.xe, android.widget.Toast.LENGTH_SHORT).show();
                        EventLogger2.logEvent("Facebook_VideoDownload_Failed");
                    }
                });
                // Buttons are disabled once the download starts; downloadFinished is set only on
                // completion, so a second click meanwhile would start another download.
                downloader.start();

                //disable buttons
                setButtonsEnabled(false);

                return;
            } else {
                /**如果下载完成，就不在进行下载*/
                try {
                    if (!downloadFinished) {
                        // A null result means storage is unavailable, and createOutputFile has
                        // already shown the failure toast.
                        this.outputFile = createOutputFile();
                        if (outputFile == null) {
                            return;
                        }

                        // Only the download button brings up the overlay and fly-in; repost, share
                        // and the retry after a permission grant download without it.
                        if (fromDownloadButton) {
                            showProgress();
                            EventLogger2.logEvent("instagram_linkCopiedAlert_download_clicked");
                        }



                        //disable buttons
                        setButtonsEnabled(false);

                        Toast.makeText(getApplicationContext(), R.string.xl, Toast.LENGTH_SHORT).show();


                        if (videoUrl == null && displayUrl == null) {
                            android.widget.Toast.makeText(getApplicationContext(), R.string.xe, android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Video posts download video_url when it is present; images, or videos
                        // without one, fall back to display_url.
                        downloader = new FileDownloader(isVideo && videoUrl != null ? videoUrl : displayUrl);
                        downloader.setOutputFile(outputFile);
                        downloader.setProgressCallback(new FileDownloader.ProgressCallback() {
                            @Override
                            public void onDataReceived(FileDownloader downloader, byte[] chunk, long bytesReceived, long fileSize) {
                                if (progressOverlay != null){
                                    progressOverlay.setProgress((int) (bytesReceived * 100 / fileSize));
                                }
                            }
                        });
                        downloader.setCompletionListener(new FileDownloader.CompletionListener() {
                            @Override
                            public void onCompleted(FileDownloader downloader) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
                                // The collection follows isVideo, matching the directory and
                                // extension chosen by createOutputFile.
                                getApplicationContext().getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                setButtonsEnabled(true);

                                // pendingAction names the button that started this download.
                                // Repost sends to the Instagram app when it is installed, share
                                // opens a general chooser, and download adds nothing; both share
                                // cases finish the activity.
                                switch (pendingAction) {
                                    case ACTION_REPOST:
                                        shareFile(true);
                                        break;

                                    case ACTION_SHARE:
                                        shareFile(false);
                                        break;

                                    case ACTION_DOWNLOAD:
                                        break;
                                }

                                android.widget.Toast.makeText(getApplicationContext(), R.string.xf, android.widget.Toast.LENGTH_SHORT).show();

                                downloadFinished = true;

                                EventLogger2.logEvent("instagram_linkCopedAlert_download_success");
                                AnalyticsReporter.report("CopyLink_DownloadSuccess","","", false);
                            }

                            @Override
                            public void onFailed(StatusMessage err) {
                                android.widget.Toast.makeText(getApplicationContext(), R.string.xe, android.widget.Toast.LENGTH_SHORT).show();
                                Logger.logDebug(err.toString());
                                // Failure re-enables the buttons and leaves downloadFinished
                                // false, so the user can try again.
                                setButtonsEnabled(true);
                                EventLogger2.logEvent("instagram_linkCopedAlert_download_failed");

                            }
                        });
                        downloader.start();

                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException while setting up the download resets the flag
                    // and shows the failure toast.
                    Logger.logError("Instagram", "download error");
                    downloadFinished = false;
                    android.widget.Toast.makeText(getApplicationContext(), R.string.xe, android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        }
    }

    /**
     * 分享和转发,会启动外部app
     *
     * @param isToInstagram 如果为true,则进入进入Instagram分享页,否则分享到各种app
     */
    private void shareFile(boolean isToInstagram) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        String type = isVideo ? "video/*" : "image/*";
        if (outputFile != null) {
            sharingIntent.setType(type);
            // Builds a content Uri under the authority made of the package name plus
            // ".fileprovider" for the receiving app to read.
            Uri outputFileUri = AppFileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, outputFileUri);
            if (isToInstagram) {
                // The intent is limited to the Instagram app only if that app has a launch intent;
                // otherwise a toast is shown and the chooser lists any app accepting the type.
                if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
                    sharingIntent.setPackage("com.instagram.android");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.xo, Toast.LENGTH_SHORT).show();
                }
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.xm)));
            } else {
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.xp)));
            }
            finish();
        }
    }

    /**
     * Back does nothing here; this code closes the screen only by tapping the content container,
     * dismissing the overlay, or sharing.
     */
    @Override
    public void onBackPressed() {
        // Disable back button
    }

    /**
     * Hides the action row and label, adds a full-size DownloadDialog to container a1n, then
     * animates the preview into the overlay's image slot. Dismissing the overlay finishes the
     * activity.
     */
    private void showProgress() {
        downloadIcon.setVisibility(View.INVISIBLE);
        repostIcon.setVisibility(View.INVISIBLE);
        shareIcon.setVisibility(View.INVISIBLE);

        downloadButton.setVisibility(View.INVISIBLE);
        repostButton.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);

        label.setVisibility(View.INVISIBLE);

        progressOverlay = new DownloadDialog(this);
        ViewGroup parentView = findViewById(R.id.a1n);
        parentView.addView(progressOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressOverlay.configure(null, getString(R.string.q0), getString(R.string.xf), "CopyLink_Downloading", new DownloadDialog.DismissListener() {

            @Override
            public void onDismiss(boolean showAdDialog, boolean isNativeInterstitialBtn) {
                finish();
                AnalyticsReporter.report("CopyLink_DownloadSuccess","","", false);
            }
        },AdSettings2.getInstance().isEnabled());

// Set destination start position and animate in.
        final int[] in2Location = new int[2];
        // The preview's start position is captured now, before the overlay is laid out.
        previewImage.getLocationOnScreen(in2Location);
        previewImage.bringToFront();
        // post() defers measuring to a later main-thread message, after the overlay has been
        // added, so the target view has a position and size to read.
        progressOverlay.post(
                new Runnable() {
                    @Override
                    public void run() {
                        final ImageView v = progressOverlay.findViewById(R.id.sa);


                        // Set Initial x,y position
                        final int[] out2Location = new int[2];
                        v.getLocationOnScreen(out2Location);

                        final int[] parent2Location = new int[2];
                        progressOverlay.getLocationOnScreen(parent2Location);

                        // X runs between offsets from the overlay's left edge; e.g. preview at
                        // screen x 100, target at 340 and overlay at 40 give 60 to 300.
                        ValueAnimator animatorX = ValueAnimator.ofFloat(in2Location[0]-parent2Location[0], out2Location[0]-parent2Location[0]);
                        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator)
                            {
                                final float val = (float) valueAnimator.getAnimatedValue();
                                previewImage.setX(val);
                            }
                        });

                        ValueAnimator animatorY = ValueAnimator.ofFloat(in2Location[1]-parent2Location[1], out2Location[1]-parent2Location[1]);
                        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                final float val = (float) valueAnimator.getAnimatedValue();
                                previewImage.setY(val);

                            }
                        });

                        // Width and height move from the preview's measured size to the target's,
                        // written into the preview's LayoutParams.
                        ValueAnimator animatorW = ValueAnimator.ofFloat(previewImage.getMeasuredWidth(), v.getMeasuredWidth());
                        animatorW.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                final float val = (float) valueAnimator.getAnimatedValue();
                                previewImage.getLayoutParams().width = (int) val;
                            }
                        });

                        ValueAnimator animatorH = ValueAnimator.ofFloat(previewImage.getMeasuredHeight(), v.getMeasuredHeight());
                        animatorH.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                final float val = (float) valueAnimator.getAnimatedValue();
                                previewImage.getLayoutParams().height = (int) val;
                                // Only this listener calls requestLayout; it also applies the
                                // width that the width animator wrote into the same LayoutParams.
                                previewImage.requestLayout();
                            }
                        });


                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animatorY, animatorX, animatorW, animatorH);
                        // All four animators share the 300 ms duration, so position and size reach
                        // the target together.
                        animatorSet.setDuration(300);
                        animatorSet.start();
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The moving preview is hidden and the target shows
                                // loadedDrawable, which is null if the preview never finished
                                // loading.
                                previewImage.setVisibility(View.INVISIBLE);
                                v.setImageDrawable(loadedDrawable);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                });

    }

    /**
     * Returns null, after a failure toast, when external storage is not mounted, the app directory
     * is unavailable or cannot be created. Otherwise the name is prefix, current milliseconds and
     * extension, e.g. 12345 for an image gives image12345.jpg under Pictures.
     */
    private File createOutputFile() {
        File mediaStorageDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = isVideo ?
                    AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) :
                    AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (mediaStorageDir == null || (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())) {
            Toast.makeText(getApplicationContext(), R.string.xe, Toast.LENGTH_SHORT).show();
            return null;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder mediaFile = new StringBuilder();
        mediaFile.append(mediaStorageDir.getAbsolutePath());
        mediaFile.append(File.separator);
        if (isVideo) {
            mediaFile.append("video").append(timestamp).append(".mp4");
        } else {
            mediaFile.append("image").append(timestamp).append(".jpg");
        }
        return new File(mediaFile.toString());

    }

    /**
     * Activity生命周期方法
     *
     * @param savedInstanceState
     */
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        String mediaUrl = null;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ay);

        AnalyticsReporter.report("CopyLink_DownloadSuccess");

        setFinishOnTouchOutside(false);

        // Height ratio depends on screen height: 800 gives 0.72, so 576; 1280 gives 0.67, so 857;
        // 1920 gives 0.65, so 1248.
        int dialogHeight = ScreenUtils2.getScreenHeight();
        final double dialogHeightRatio;
        if (ScreenUtils2.getScreenHeight() <= 960) {
            dialogHeightRatio = 0.72;
        } else if (ScreenUtils2.getScreenHeight() > 1280) {
            dialogHeightRatio = 0.65;
        } else {
            dialogHeightRatio = 0.67;
        }
        dialogHeight = (int) (dialogHeight * dialogHeightRatio);

        // Width is 90% of screen width, or 85% on screens taller than 1280, e.g. 1080 wide gives
        // 972 or 918.
        int dialogWidth = (int) (ScreenUtils2.getScreenWidth() * 0.9);
        if (ScreenUtils2.getScreenHeight() > 1280) {
            dialogWidth = (int) (ScreenUtils2.getScreenWidth() * 0.85);
        }

        getWindow().setLayout(dialogWidth, dialogHeight);

        previewImage = findViewById(R.id.sc);
        loadingView = findViewById(R.id.vu);

        downloadIcon = findViewById(R.id.sd);
        repostIcon = findViewById(R.id.se);
        shareIcon = findViewById(R.id.sf);

        downloadButton = findViewById(R.id.ua);
        repostButton = findViewById(R.id.ub);
        shareButton = findViewById(R.id.uc);

        label = findViewById(R.id.a_r);

        setTintedIcon(getResources(), R.drawable.ic_instagram_download, downloadIcon);
        setTintedIcon(getResources(), R.drawable.ic_instagram_repost, repostIcon);
        setTintedIcon(getResources(), R.drawable.ic_instagram_share, shareIcon);

        downloadButton.setOnClickListener(this);
        repostButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        View contentContainer = findViewById(R.id.ry);
        contentContainer.setBackgroundDrawable(ColorDrawableFactory.create());
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //disable buttons
        setButtonsEnabled(false);

        // A missing "type" extra reads as 0 and takes the page-fetch path.
        downloadType = getIntent().getIntExtra("type", 0);

        // Type 1 hides view a1h and shows view lm. It loads the preview from img_link and makes
        // the divider a_1 a click target that onClick treats as download.
        if(downloadType == 1){
            findViewById(R.id.a1h).setVisibility(View.GONE);
            ImageRequest request =
                    ImageLoader.
                            with(AppContext.getContext()).
                            load(getIntent().getStringExtra("img_link"));
            // When loading succeeds, the loading view is hidden, the buttons come on and the
            // drawable is kept for the overlay animation.
            request.listener = new ImageLoadListener() {
                @Override
                public boolean onLoadFailed(ImageLoadException e) {
                    Toast.makeText(getApplicationContext(), R.string.xk, Toast.LENGTH_SHORT).show();
                    return false;
                }


                @Override
                public boolean onResourceReady(Object resource) {
                    Drawable drawable = (Drawable) resource;
                    loadingView.setVisibility(View.GONE);
                    setButtonsEnabled(true);
                    loadedDrawable = drawable;
                    return false;
                }
            };

            request.into(previewImage);

            View dialogDivider = findViewById(R.id.a_1);

            findViewById(R.id.lm).setVisibility(View.VISIBLE);

            dialogDivider.setBackgroundDrawable(ColorDrawableFactory.create(getResources().getColor(R.color.g7)));
            dialogDivider.setOnClickListener(this);

            label.setText(R.string.lk);
        } else {
            mediaUrl = getIntent().getStringExtra("mediaUrl");

            // The page is fetched on the shared thread pool; its result comes back in
            // onPostExecute on the main thread.
            fetchTask = new InstagramFetchTask();
            fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, sent by startDownload, is handled. A grant resumes with
        // startDownload(false), so no overlay is shown. A denial or an empty result calls
        // PermissionHelper.showPermissionDialog.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    PermissionHelper.reportPermissionResults(permissions, grantResults);

                    startDownload(false);

                } else {
                    // 用户不允许
                    PermissionHelper.showPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // a_1 is a click target only in type 1 and acts like the download button.
            case R.id.a_1:
            case R.id.ua:
                pendingAction = ACTION_DOWNLOAD;

                if(downloadFinished){
                    Toast.makeText(getApplicationContext(),R.string.xg,Toast.LENGTH_SHORT).show();
                }else{
                    startDownload(true);

                }
                break;

            case R.id.ub:
                pendingAction = ACTION_REPOST;
				EventLogger2.logEvent("instagram_linkCopiedAlert_repost_clicked");

                // After a finished download this shares at once and finishes the activity; the
                // startDownload call that follows returns immediately on downloadFinished.
                if (downloadFinished) {
                    // share photo
                    shareFile(true);
                }

                // Before a finished download, this starts one without the overlay, and the
                // completion handler shares according to pendingAction.
                startDownload(false);
                break;

            case R.id.uc:
                pendingAction = ACTION_SHARE;
				EventLogger2.logEvent("instagram_linkCopiedAlert_share_clicked");

                if (downloadFinished) {
                    shareFile(false);
                }

                startDownload(false);
                break;

            default:
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The downloader is cancelled before super.onDestroy and the fetch task after it;
        // cancel(true) also interrupts the background thread if it is running.
        if (downloader != null){
            downloader.cancel();
            downloader = null;
        }
        super.onDestroy();
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
    }

    /**
     * Raw AsyncTask: doInBackground takes the page URL as objects[0] and returns the embedded JSON
     * text or null. onPostExecute parses it on the main thread and starts the preview load.
     */
    final class InstagramFetchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String mediaUrl = (String) objects[0];
            String html = null;
            FileDownloader downloader = new FileDownloader(mediaUrl);
            downloader.execute();
            try {
                html = new String(downloader.data).trim();
                // Text is cut from the marker to the first "{" after it, up to ";</script>", e.g.
                // "window._sharedData = {\"a\":1};</script>" yields "{\"a\":1}".
                int beginIndex = html.indexOf("window._sharedData");
                html = html.substring(beginIndex);
                beginIndex = html.indexOf("{");
                int endIndex = html.indexOf(";</script>");
                html = html.substring(beginIndex, endIndex);
            } catch(Exception e){
                // Any failure here yields null, for example null data, or a missing marker whose
                // -1 index makes substring throw.
                Logger.logDebug("getInfo error");
                return null;
            }

            return html;
        }

        @Override
        protected void onPostExecute(Object result) {
            String json = (String) result;
            super.onPostExecute(json);

            try {
                // A null or empty result skips parsing and leaves displayUrl null.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject root = new JSONObject(json);
                    // The post is read from entry_data.PostPage[0].graphql.shortcode_media; a
                    // missing key throws JSONException, which is caught below.
                    JSONObject resultObj = root.getJSONObject("entry_data")
                            .getJSONArray("PostPage")
                            .getJSONObject(0)
                            .getJSONObject("graphql")
                            .getJSONObject("shortcode_media");

                    displayUrl = resultObj.getString("display_url");
                    isVideo = resultObj.getBoolean("is_video");

                    // video_url is read only for videos, so videoUrl stays null for images.
                    if (isVideo) {
                        videoUrl = resultObj.getString("video_url");
                    }

                }
            } catch (Exception e) {
                Logger.logError("Instagram", "resovle instagram json error");
                e.printStackTrace();
            }


            // Without display_url only a toast is shown; the loading view stays and the buttons
            // remain disabled.
            if (TextUtils.isEmpty(displayUrl)) {
                Toast.makeText(getApplicationContext(), R.string.xk, Toast.LENGTH_SHORT).show();
                return;
            }

            ImageRequest request =
                    ImageLoader.
                            with(AppContext.getContext()).
                            load(displayUrl);
            request.listener = new ImageLoadListener() {
                @Override
                public boolean onLoadFailed(ImageLoadException e) {
                    Toast.makeText(getApplicationContext(), R.string.xk, Toast.LENGTH_SHORT).show();
                    return false;
                }


                @Override
                public boolean onResourceReady(Object resource) {
                    Drawable drawable = (Drawable) resource;
                    loadingView.setVisibility(View.GONE);
                    loadedDrawable = drawable;
                    setButtonsEnabled(true);
                    return false;
                }
            };

            request.into(previewImage);
        }
    }
}
