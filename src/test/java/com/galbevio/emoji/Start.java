package com.galbevio.emoji;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric, its host here: the launcher icon, any activity of the
 * manifest, and the input method. Run with -Dtest=Start#app, Start#activity or Start#keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * The plain servers are up before the application starts (it asks the IP-to-country service at
     * once); the HTTPS one starts with startForRun in the run, once Robolectric's environment is set up.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.startHttp();
    }

    @Test
    public void app() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        hostPhone(context);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest has no launcher activity yet; the application started: " + context.getClass().getName());
            return;
        }
        launcher.setClassName(context, found.get(0).activityInfo.name);
        show(launcher, "app");
    }

    @Test
    public void activity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        hostPhone(context);
        hostLocation(context);
        Intent intent = new Intent();
        String action = System.getProperty("action", "");
        String name = System.getProperty("activity", "");
        if (!action.isEmpty()) {
            intent.setAction(action);
        }
        if (!name.isEmpty()) {
            intent.setClassName(context, name);
        } else {
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new IllegalArgumentException("No activity of the manifest answers " + action);
            }
            intent.setClassName(context, found.get(0).activityInfo.name);
        }
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String simple = intent.getComponent().getClassName();
        show(intent, simple.substring(simple.lastIndexOf('.') + 1));
    }

    @Test
    public void keyboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        hostPhone(context);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod").setPackage(context.getPackageName()), 0);
        if (services.isEmpty()) {
            System.out.println("The manifest declares no input method yet.");
            return;
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        editText.setHint(System.getProperty("hint"));
        host.setContentView(editText);
        editText.requestFocus();
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = System.getProperty("app", context.getPackageName());
        hostShareTarget(context, editorInfo.packageName);
        android.view.inputmethod.InputConnection connection = editText.onCreateInputConnection(editorInfo);

        @SuppressWarnings("unchecked")
        Class<? extends InputMethodService> imeClass = (Class<? extends InputMethodService>) Class.forName(services.get(0).serviceInfo.name);
        ServiceController<? extends InputMethodService> controller = Robolectric.buildService(imeClass).create();
        InputMethodService ime = controller.get();
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        KeyboardHarness.attach(ime, editorInfo, connection);
        hostInputWindow(host, input);
        ime.onWindowShown();
        type(input, System.getProperty("keys", ""));
        for (String step : System.getProperty("click", "").split(",")) {
            if (step.startsWith("keys:")) {
                type(input, step.substring("keys:".length()));
            } else if (step.startsWith("copy:")) {
                // Another app copies this text.
                ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(android.content.ClipData.newPlainText(null, step.substring("copy:".length())));
            } else if (step.trim().equals("show")) {
                // The user taps the editor again: the system shows the input view anew.
                ime.onStartInputView(editorInfo, true);
                frame();
            } else if (step.startsWith("swipe:")) {
                touchView(input, step.substring("swipe:".length()).trim(), true);
            } else if (step.equals("wait")) {
                // A second for the background work (requests, downloads) to answer.
                Thread.sleep(1000);
                frame();
            } else if (step.equals("send")) {
                // The app sends and empties its field; the system restarts the input method's input.
                editText.setText("");
                KeyboardHarness.attach(ime, editorInfo, connection);
                settle();
            } else if (step.equals("reopen")) {
                // The keyboard is hidden and shown again: a new keyboard session.
                ime.onFinishInputView(true);
                ime.onWindowHidden();
                KeyboardHarness.attach(ime, editorInfo, connection);
                ime.onWindowShown();
                settle();
            } else if (step.startsWith("drag:")) {
                String[] by = step.substring("drag:".length()).split(":");
                drag(input, Integer.parseInt(by[0].trim()), Integer.parseInt(by[1].trim()), Integer.parseInt(by[2].trim()), Integer.parseInt(by[3].trim()));
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            } else if (step.startsWith("at:")) {
                String[] xy = step.substring("at:".length()).split(":");
                touch(input, Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
                frame();
            } else if (!step.trim().isEmpty()) {
                touchView(input, step.trim(), false);
            }
            reportStarted(input);
            input = rehostInputView(ime, host, input);
        }
        System.out.println(editText.getText());
        screenshot(input, "keyboard");
    }

    /** An input view the service set anew (e.g. for a new theme) replaces the shown one in its window. */
    private static View rehostInputView(InputMethodService ime, Activity host, View shown) {
        ViewGroup frame = ReflectionHelpers.getField(ime, "mInputFrame");
        if (frame.getChildCount() == 0) {
            return shown;
        }
        host.getWindowManager().removeViewImmediate(shown);
        View input = frame.getChildAt(0);
        hostInputWindow(host, input);
        return input;
    }

    /** Registers the billing stand-in for the Play Store's bind intent, as a phone's Play Store answers it. */
    /** The phone around the app: its main loop, the servers, the Play Store, shared storage and -Dinstall. */
    private static void hostPhone(Context context) throws Exception {
        hostMainLoop();
        LocalServer.startForRun();
        hostPlayStore(context);
        // A phone's shared storage is mounted (e.g. a shared theme card is written there).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        install(context);
    }

    static void hostPlayStore(Context context) {
        Shadows.shadowOf((android.app.Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                IapUtils.createBindIntent(), new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                new InAppBillingService.UnpaidBilling());
    }

    /** The app of the edited field (-Dapp=<package>, another app than this one) takes shared images, as a chat app does. */
    static void hostShareTarget(Context context, String packageName) {
        for (String type : context.getPackageName().equals(packageName) ? new String[0] : new String[]{"image/gif", "image/png"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = packageName;
            info.activityInfo.name = packageName + ".Share";
            Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType(type).setPackage(packageName), info);
        }
    }

    /**
     * -Dinstall=<folder>/<package>.apk installs that app (e.g. the stand-in sticker app in
     * stubs/sticker-app) and tells the manifest's receivers of PACKAGE_ADDED, as the system does.
     * Robolectric's own broadcast delivery drops their data filters, so they are called as resolved.
     */
    static void install(Context context) throws Exception {
        File apk = new File(System.getProperty("install", ""));
        if (!apk.isFile()) {
            return;
        }
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = apk.getName().replaceAll("\\.apk$", "");
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + info.packageName));
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, added);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Installed " + info.packageName);
    }

    /**
     * -Dlocation=<lat>,<lon>: the device's position, as a phone with location on gives it to an app
     * that was allowed to ask.
     */
    static void hostLocation(Context context) {
        String[] at = System.getProperty("location", "").split(",");
        if (at.length != 2) {
            return;
        }
        Shadows.shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0]));
        fix.setLongitude(Double.parseDouble(at[1]));
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager manager = context.getSystemService(android.location.LocationManager.class);
        Shadows.shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** An extra given as name=value is a string; name:int=1, name:long=1, name:boolean=true carry their type. */
    private static void putExtra(Intent intent, String name, String value) {
        int colon = name.indexOf(':');
        String type = colon > 0 ? name.substring(colon + 1) : "string";
        name = colon > 0 ? name.substring(0, colon) : name;
        switch (type) {
            case "int": intent.putExtra(name, Integer.parseInt(value)); break;
            case "long": intent.putExtra(name, Long.parseLong(value)); break;
            case "boolean": intent.putExtra(name, Boolean.parseBoolean(value)); break;
            default: intent.putExtra(name, value);
        }
    }

    /**
     * Puts the input view into a window of its own at the bottom of the screen, as the system shows an
     * input method's window: attached, and laid out at the screen's width by its view root.
     */
    static void hostInputWindow(Activity host, View input) {
        ((ViewGroup) input.getParent()).removeView(input);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        params.token = host.getWindow().getDecorView().getWindowToken();
        host.getWindowManager().addView(input, params);
        frame();
    }

    /** Types text by touching the keys of the keyboard inside the input view. */
    private static void type(View input, String text) {
        for (char c : text.toCharArray()) {
            View keyboardView = KeyboardHarness.keyboardView(input);
            int[] centre = keyboardView == null ? null : KeyboardHarness.keyCentre(keyboardView, c);
            if (centre == null) {
                System.out.println("No key for '" + c + "'");
                continue;
            }
            touch(keyboardView, centre[0], centre[1]);
            frame();
        }
    }

    /**
     * Touches the centre of a shown view of the window: one named by its id, "id[n]" for the n-th child
     * of that view (a list's item), or "text:Label" for the view showing that text.
     */
    private static boolean touchView(View root, String name, boolean swipe) throws Exception {
        View view;
        if (name.startsWith("text:")) {
            view = findText(root, name.substring("text:".length()));
        } else {
            int bracket = name.indexOf('[');
            String idName = bracket > 0 ? name.substring(0, bracket) : name;
            view = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
            if (view instanceof ViewGroup && bracket > 0) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(name.substring(bracket + 1, name.length() - 1)));
            }
        }
        if (view == null || !view.isShown()) {
            System.out.println("No shown view " + name);
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (swipe) {
            swipeLeft(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, view.getWidth() / 2);
        } else {
            touch(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        }
        frame();
        return true;
    }

    /** What a step of the keyboard started: printed, and an activity of the app shown until it finishes. */
    private static void reportStarted(View root) throws Exception {
        Intent started = own(root.getContext(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        if (started != null) {
            System.out.println("Started " + started + (started.getExtras() != null ? " " + started.getExtras() : ""));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(root.getContext().getPackageName())) {
                showUntilFinished(started);
            }
        }
    }

    /** An activity of the app started from the keyboard shows over it until it finishes (at most 5 s). */
    private static void showUntilFinished(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // -Dinside=<step>,<step>: the user's steps (as Start#activity's -Dclick) in the first one that has their views.
        boolean took = false;
        for (String name : System.getProperty("inside", "").split(",")) {
            if (!name.trim().isEmpty() && !controller.get().isFinishing()) {
                took |= step(controller.get(), name.trim());
            }
        }
        if (took) {
            System.clearProperty("inside");
        }
        for (int i = 0; i < 250 && !controller.get().isFinishing(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        System.out.println(controller.get().getClass().getSimpleName() + (controller.get().isFinishing() ? " finished" : " still open"));
        View decor = controller.get().getWindow().getDecorView();
        layout(decor, 720, 1280);
        screenshot(decor, controller.get().getClass().getSimpleName());
        controller.pause().stop().destroy();
        frame();
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the program a second, as the user waits between steps. An activity it starts (e.g. an
     * interstitial ad) is shown in turn: one that finishes by itself is followed by what it starts;
     * one that stays is written to target/screens/<name>.png and closed by the user.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            frame();
        }
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            System.out.println("Started " + started);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            settleActivity(controller);
        }
    }

    private static void settleActivity(ActivityController<? extends Activity> controller) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (!controller.get().isFinishing()) {
            View decor = controller.get().getWindow().getDecorView();
            layout(decor, 720, 1280);
            System.out.println(visibleTexts(decor));
            screenshot(decor, controller.get().getClass().getSimpleName());
            // -Dthen=<id name or text:Label>: the user answers that screen (e.g. a dialog's button).
            if (!System.getProperty("then", "").isEmpty() && step(controller.get(), System.getProperty("then"))) {
                Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
                System.out.println((next != null ? "Started " + next + " " : "") + (controller.get().isFinishing() ? "finished" : ""));
            }
        }
        controller.pause().stop().destroy();
        settle();
    }

    /** Runs what is due on the main thread and the next frames, as the main loop does between inputs. */
    static void frame() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * CrashGuard re-enters Looper.loop() on the main thread; Robolectric drives the main looper from
     * the test thread, where a nested endless loop would never return. The host drops that message
     * and runs the others.
     */
    public static void hostMainLoop() {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        android.os.Message message = ReflectionHelpers.getField(queue, "mMessages");
        while (message != null) {
            Runnable callback = message.getCallback();
            if (callback != null && callback.getClass().getName().startsWith(CrashGuard.class.getName())) {
                message.getTarget().removeCallbacks(callback);
            }
            message = ReflectionHelpers.getField(message, "next");
        }
        // The rest of the start that the application posted runs now, as the main loop would.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Intent intent, String shot) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        // The activities under the shown one, each stopped until it comes back.
        List<ActivityController<? extends Activity>> below = new ArrayList<>();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String clicks = System.getProperty("click", "");
        for (String idName : clicks.split(",")) {
            if (idName.trim().isEmpty()) {
                continue;
            }
            if (!step(activity, idName.trim())) {
                continue;
            }
            if (activity.isFinishing() && !below.isEmpty()) {
                // Back (or the activity's own finish) brings the one below to the front again.
                controller.pause().stop().destroy();
                activity = back(controller = below.remove(below.size() - 1), activity);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            Intent next = own(activity, Shadows.shadowOf(activity).getNextStartedActivity());
            if (next != null && next.getComponent() == null) {
                // Another app's screen (e.g. the share sheet) gets the intent.
                System.out.println("Started " + next + " " + next.getExtras());
            }
            while (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println("Started " + next + " " + next.getExtras());
                below.add(controller);
                controller = Robolectric.buildActivity(Activity.class.getClassLoader()
                        .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
                below.get(below.size() - 1).pause();
                if (!translucent(activity)) {
                    // A translucent one (e.g. an ad's video) leaves the one below started, only paused.
                    below.get(below.size() - 1).stop();
                }
                // A started activity may answer from a worker (e.g. the billing service): give it a moment.
                for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                    Thread.sleep(20);
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                }
                next = null;
                if (activity.isFinishing()) {
                    System.out.println(activity.getClass().getSimpleName() + " finished");
                    // What it started on its way out (e.g. the settings entry: the home screen) is shown next.
                    next = own(activity, Shadows.shadowOf(activity).getNextStartedActivity());
                    activity = back(controller = below.remove(below.size() - 1), activity);
                }
            }
        }
        View decor = activity.getWindow().getDecorView();
        layout(decor, 720, 1280);
        for (String text : visibleTexts(decor)) {
            System.out.println(text);
        }
        screenshot(decor, shot);
    }

    private static boolean translucent(Activity activity) {
        return activity.getWindow().getWindowStyle().getBoolean(android.R.styleable.Window_windowIsTranslucent, false);
    }

    /** The activity below comes to the front again when the one above (left) finishes. */
    private static Activity back(ActivityController<? extends Activity> below, Activity left) {
        return (translucent(left) ? below : below.restart()).resume().get();
    }

    /** An intent the app's manifest answers (e.g. the settings row's <package>.LAUNCH_SETTINGS) opens that activity of the app. */
    private static Intent own(Context context, Intent intent) {
        ResolveInfo found = intent == null || intent.getComponent() != null ? null : context.getPackageManager().resolveActivity(intent, 0);
        if (found != null && found.activityInfo.packageName.equals(context.getPackageName())) {
            intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        }
        return intent;
    }

    /**
     * One -Dclick step of Start#activity: an id name (its view is clicked), "text:Label" (the
     * clickable view that shows that text, e.g. a list's card), "back" (the Back key), "notification"
     * (the newest one is tapped; it is drawn to notification.png), "id[n]" (the n-th child of that
     * view, e.g. a list's cell, touched), "photo:<file>" (the camera answers) or "wait" (a second for
     * work in the background, e.g. a download). False when there is no such view.
     */
    private static boolean step(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (name.equals("back")) {
            activity.onBackPressed();
        } else if (name.equals("launcher")) {
            // The user taps the app's launcher icon: its MAIN/LAUNCHER activity comes to the front.
            activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName()));
        } else if (name.equals("notification")) {
            // The newest notification, drawn as the notification shade shows it, is tapped.
            List<android.app.Notification> posted = Shadows.shadowOf(
                    activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
            if (posted.isEmpty()) {
                System.out.println("No notification");
                return false;
            }
            android.app.Notification notification = posted.get(posted.size() - 1);
            if (notification.contentView != null) {
                View shown = notification.contentView.apply(activity, new android.widget.FrameLayout(activity));
                layout(shown, 720, 0);
                screenshot(shown, "notification");
            }
            notification.contentIntent.send();
        } else if (name.endsWith("]")) {
            return touchView(decor, name, false);
        } else if (name.startsWith("photo:")) {
            return photo(activity, new File(name.substring("photo:".length())));
        } else if (name.equals("wait")) {
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // A frame starts what runs over time (e.g. an image's cross-fade), then time passes.
            layout(decor, 720, 1280);
            decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        } else {
            View view = name.startsWith("text:") ? findText(decor, name.substring("text:".length()))
                    : decor.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (view == null) {
                System.out.println("No view " + name);
                return false;
            }
            if (name.startsWith("text:")) {
                // A shown text is scrolled into view and touched at its centre, as a finger taps it.
                view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
                frame();
                int[] at = new int[2];
                view.getLocationInWindow(at);
                touch(decor, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            } else {
                view.performClick();
            }
            // Work a click starts off the main thread (e.g. a download) gets a moment to finish.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                frame();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * photo:<file>: the camera the activity started answers, as a phone's camera does: that image is
     * written to the camera intent's EXTRA_OUTPUT and the result is RESULT_OK; with no such file the
     * camera is cancelled (RESULT_CANCELED). False when no camera was started.
     */
    private static boolean photo(Activity activity, File image) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (camera == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            System.out.println("No camera started");
            return false;
        }
        if (image.isFile()) {
            try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(
                    camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                java.nio.file.Files.copy(image.toPath(), out);
            }
        }
        Shadows.shadowOf(activity).receiveResult(camera.intent, image.isFile() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static void layout(View view, int width, int height) {
        int heightSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** A finger put down at x, y that moves left by the distance in ten steps and lifts. */
    private static void swipeLeft(View view, int x, int y, int distance) {
        drag(view, x, y, -distance, 0);
        // The swiped row settles where it is drawn (ItemTouchHelper moves it while drawing).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger put down at x, y and moved by dx, dy (e.g. a list scrolled up by dragging it). */
    private static void drag(View view, int x, int y, int dx, int dy) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame();
            view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static File screenshot(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("Nothing to draw for " + name);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
        return file;
    }
}
