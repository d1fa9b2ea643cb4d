/*
 * Shows a video guide in a window sized to the screen, where a play button starts the video and
 * hides itself and an overlay until playback ends. A static launch method starts it from the
 * application context and shows the automatic variant at most once. With the "alert" extra set,
 * the first visit hides the content behind a dialog whose negative button reveals it. The video
 * pauses and resumes with the activity, and on destroy a show event is logged with the launch
 * source.
 */
package com.galbevio.emoji;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

public class InstaGuideActivity extends BaseActivity2 {

    private View contentView;
    private VideoView videoView;

    public static void launch(String from) {
        // The "auto" source is gated by a stored flag that is set before the first launch, so
        // later automatic calls return early; any other source always launches.
        if ("auto".equals(from)) {
            if (PreferenceStore.getInstance().getBoolean("ins_auto_showed", false)) {
                return;
            } else {
                PreferenceStore.getInstance().putBoolean("ins_auto_showed", true);
            }
        }
        Intent intent = new Intent(AppContext.getContext(), InstaGuideActivity.class);
        // Needed because the start comes from the application context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = getLayoutInflater().inflate(R.layout.dv, null);
        setContentView(contentView);

        View overlay = findViewById(R.id.in);
        videoView = findViewById(R.id.aah);
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131886102");
        videoView.setVideoURI(uri);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        final ImageView playButton = findViewById(R.id.sm);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                playButton.setVisibility(View.INVISIBLE);
                overlay.setVisibility(View.INVISIBLE);
            }
        });
        ImageView closeButton = findViewById(R.id.ry);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ScreenUtils2.dpToPx(38);
        closeButton.setBackgroundDrawable(ColorDrawableFactory.create());

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion restores the play button and overlay so the video can be started
                // again.
                playButton.setVisibility(View.VISIBLE);
                overlay.setVisibility(View.VISIBLE);
            }
        });

        // Any failure while sizing the window is ignored and the default window layout stays.
        try {
            Window window = getWindow();
            // The window is 85% of the display width and 1.552 times as tall as it is wide: a
            // 1080-pixel display gives 918 by 1424.
            int w1 = (int) (ScreenUtils2.getDefaultDisplay2().getWidth() * 0.85);
            int h1 = (int) (w1 * 1.552d);
            window.setLayout(w1, h1);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                window.setDimAmount(0);
            }
        } catch (Exception ignored) {
        }

        if (getIntent().getBooleanExtra("alert", false)) {
            if (!PreferenceStore.getInstance().getBoolean("insta_guide_alert_viewed", false)) {
                // The content stays hidden while the dialog is up; the positive button only
                // cancels the dialog and leaves it hidden, while the negative button shows it.
                contentView.setVisibility(View.GONE);
                DialogBuilder builder = DialogBuilder.forActivity(this)
                        .setTitle(getString(R.string.xa))
                        .setMessage(getString(R.string.x9))
                        .setCancelable();
                builder.setPositiveButton(getString(R.string.bv), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.x_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                });
                DialogHelper.showSafely(builder.buildDialog());
                // Marked viewed right after showing, so the dialog appears only on the first
                // alerted visit, whichever button is pressed.
                PreferenceStore.getInstance().putBoolean("insta_guide_alert_viewed", true);
            }
        }
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        EventLogger2.logEvent("instagram_userGuide_show", "from", getIntent().getStringExtra("from"));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }
}
