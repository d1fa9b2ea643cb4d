/*
 * Shows a full-screen, title-less survey prompt whose Start button opens the URL passed in the
 * "VOTE_URL" extra and whose Close button just finishes. The prompt box is sized to 78% of the
 * screen width, and events are logged when it is shown and when Start opens a URL.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SurveyDialogActivity extends Activity implements View.OnClickListener {

    private TextView startButton;
    private TextView closeButton;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An absent or empty URL closes the activity without opening anything or logging the
        // click.
        if (id == R.id.surveymonkey_start) {
            String url = getIntent().getStringExtra("VOTE_URL");
            if (url == null || url.isEmpty()) {
                finish();
                return;
            }
            // Opened with ACTION_VIEW, so whichever app handles the URL takes over, and the
            // activity then finishes.
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(webIntent);
            EventLogger2.logEvent("temp_surveymonkey_alert_button_click");
            finish();
        } else if (id == R.id.surveymonkey_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surveymonkey);
        View root = findViewById(R.id.surveymonkey_root_view);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        double screenWidth = (double) ScreenUtils.getScreenWidth();
        Double.isNaN(screenWidth);
        // Example: a 1080-pixel-wide screen gives a width of 842, since the cast truncates 842.4.
        layoutParams.width = (int) (screenWidth * 0.78d);

        startButton = findViewById(R.id.surveymonkey_start);
        startButton.setOnClickListener(this);
        startButton.setBackground(ColorDrawableFactory.create(getResources().getColor(R.color.transparent)));
        closeButton = findViewById(R.id.surveymonkey_close);
        closeButton.setOnClickListener(this);
        closeButton.setBackground(ColorDrawableFactory.create(getResources().getColor(R.color.transparent)));
        // System-UI styling is best effort: any failure is swallowed and sent to the crash
        // reporter only in debug mode.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            } else {
                View decorView = getWindow().getDecorView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.TRANSPARENT);
                }
                decorView.setSystemUiVisibility(4098);
            }
        } catch (Exception e) {
            if (AppContext.debugMode) {
                CrashReporter.getInstance().logException(e);
            }
        }
        EventLogger2.logEvent("temp_surveymonkey_alert_show");
    }
}
