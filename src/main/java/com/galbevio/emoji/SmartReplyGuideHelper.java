package com.galbevio.emoji;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

/**
 * The smart-reply accessibility guide of the keyboard (KeyboardView2): the guide bar in the
 * customize bar, its close and "try it" buttons, and the count and time of its showings.
 */
final class SmartReplyGuideHelper {
    private SmartReplyGuideHelper() {
    }

    /** Counts a showing: MaxCount limits the count, IntervalHours runs from the time. */
    static void recordGuideShown(int showCount, long now) {
        PreferenceStore.getInstance().putInt("smartReplyGuideShowCount", showCount + 1);
        PreferenceStore.getInstance().putLong("lastShowSmartReplyGuideTime", now);
    }

    /** The first showing, posted a second after the keyboard opened: the bar shows if the keyboard is still up. */
    private abstract static class ShowGuideAlertTask implements Runnable {
        private final int showCount;
        private final long now;
        private final String user;

        ShowGuideAlertTask(int showCount, long now, String user) {
            this.showCount = showCount;
            this.now = now;
            this.user = user;
        }

        @Override
        public void run() {
            KeyboardView2 keyboard = KeyboardService.getKeyboardView();
            if (keyboard == null || keyboard.keyboardPanels == null || !KeyboardService.getInstance().inputViewShown) {
                return;
            }
            KeyboardPanelHost panels = keyboard.keyboardPanels;
            EventLogger2.logEvent("smart_reply_accessibility_guide_bar_show", "user", user);
            View guideBar = View.inflate(AppContext.get(), R.layout.fa, null);
            ((TextView) guideBar.findViewById(R.id.a7g)).setText(
                    AppContext.get().getString(R.string.aj2, new String(Character.toChars(128540))));
            guideBar.findViewById(R.id.de).setOnClickListener(new GuideBarCloseListener(panels));
            guideBar.findViewById(R.id.ds).setOnClickListener(new GuideBarTryItListener(panels));
            panels.getCustomizeBar().removeAllViews();
            panels.getCustomizeBar().addView(guideBar);
            recordGuideShown(showCount, now);
        }
    }

    /** A new user, once the NewUserDelayHours have passed since the keyboard first showed. */
    static final class ShowGuideAlertTaskA extends ShowGuideAlertTask {
        ShowGuideAlertTaskA(int showCount, long now) {
            super(showCount, now, "new");
        }
    }

    /** A user who updated from an earlier version. */
    static final class ShowGuideAlertTaskB extends ShowGuideAlertTask {
        ShowGuideAlertTaskB(int showCount, long now) {
            super(showCount, now, "upgrade");
        }
    }

    /** Close: the bar goes. */
    static class GuideBarCloseListener implements View.OnClickListener {
        final KeyboardPanelHost panels;

        GuideBarCloseListener(KeyboardPanelHost panels) {
            this.panels = panels;
        }

        @Override
        public void onClick(View view) {
            panels.getCustomizeBar().removeAllViews();
            EventLogger2.logEvent("smart_reply_accessibility_guide_bar_close");
        }
    }

    /** Try it: the bar goes and the system's accessibility settings open, where smart reply is turned on. */
    static final class GuideBarTryItListener extends GuideBarCloseListener {
        GuideBarTryItListener(KeyboardPanelHost panels) {
            super(panels);
        }

        @Override
        public void onClick(View view) {
            panels.getCustomizeBar().removeAllViews();
            EventLogger2.logEvent("smart_reply_accessibility_guide_bar_try");
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.get().startActivity(intent);
            ImeHelper.hideKeyboard();
        }
    }
}
