/*
 * Hosts a photo editor screen. It gets a bitmap either from the static sharedBitmap handoff or by
 * loading a media item on a background executor, wraps it in an ImageEditor, and swaps editing
 * controllers in and out of four FrameLayouts. Controllers are built by name in create and tracked
 * in currentController. They are attached only once editSession exists, so a controller picked
 * before loading finishes is attached from the load callback. An int attr passed to attach and
 * detach packs per-layout animation choices into 4-bit fields. Sharing sends either the original
 * Uri or a rendered copy through ReportSender, then finishes the activity.
 */
package com.tormerio.recentpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galbevio.emoji.R;
import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.BaseActivity2;
import com.galbevio.emoji.ReportSender;
import com.galbevio.emoji.BaseEditController;
import com.galbevio.emoji.LifecycleListener;
import com.galbevio.emoji.CropController;
import com.galbevio.emoji.EditorHost;
import com.galbevio.emoji.ImageEditor;
import com.galbevio.emoji.ToolMenuPage;
import com.galbevio.emoji.PenEditor;
import com.galbevio.emoji.MenuBar;
import com.galbevio.emoji.MediaAlbums;
import com.galbevio.emoji.RotateController;
import com.galbevio.emoji.ImageLoadTask;
import com.galbevio.emoji.EventLogger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RefactorEditPhotoActivity
        extends BaseActivity2
        implements EditorHost.EditorFactory, EditorHost.KeyValueStore, EditorHost.EditorCallback, MenuBar.OnMenuSelectListener{

    /**
     * Static handoff of an already decoded bitmap. onCreate takes it for the editor and clears it,
     * so a later launch falls back to the Intent data.
     */
    public static Bitmap sharedBitmap = null;

    /**
     * Entry points read from the "intent_extra_entry_type" extra; each constant's label, returned
     * by toString, is the value logged for edit_page_show.
     */
    public enum EntryType {
        IconBeauty   ("icon_beauty"),
        IconEdit     ("icon_edit"),
        EditButton   ("edit_button"),
        HotFeatures  ("hot_features"),
        PhotoFrozenEdit ("photo_forzen_edit"),
        EffectsApply ("effects_apply"),
        Unknown      ("unknown");

        EntryType(String name) {
            this.name = name;
        }

        private final String name;
        @Override
        public final String toString() { return name; }
    }

    /**
     * Null when no tool is open. Its views are in the containers only if editSession was non-null
     * when it was set, or once the image load finishes.
     */
    private EditorHost currentController;                   // 当前进入的功能，指向其controller
    /**
     * Null until a bitmap is available; attach/detach calls and menu taps are skipped while it is
     * null.
     */
    private ImageEditor editSession;
    private ZoomGPUImageView imageView;
    private MenuBar menuBar;
    /**
     * Guard flag so onDone and onRedo animate the menu bar only on a real change of state, never
     * twice in a row; topPanelHidden does the same for onShown and onHidden.
     */
    private boolean menuHidden;
    private View topPanel;
    private boolean topPanelHidden;
    private FrameLayout optionsContainer;                   // 子功能菜单，即用户可选择的具体功能
    private FrameLayout toolbarContainer;
    private FrameLayout previewContainer;
    private FrameLayout overlayContainer;
    private View loadingView;
    /**
     * Set only when the image comes from the Intent data; sharing an uncommitted edit sends this
     * Uri unchanged.
     */
    private Uri sourceUri;

    private Button actionButton;

    /**
     * Backing store for the KeyValueStore get/put, through which controllers share values for the
     * lifetime of this activity.
     */
    private Map<String, Object> attributes = new HashMap<>();

    /**
     * Set in onDestroy so the asynchronous load callback does not build an editor for a destroyed
     * activity.
     */
    private boolean destroyed = false;

    @Override
    public final Object get(String key) {
        return attributes.get(key);
    }

    @Override
    public final void put(String key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public final EditorHost create(String name, Bundle options) {
        // A null name yields null, which callers treat as nothing to open.
        if (name == null) {
            return null;
        }
        // Copying keeps the caller's Bundle, for example the intent extras, free of the
        // controller_name key added below.
        if (options == null) {
            options =  new Bundle();
        } else {
            options = new Bundle(options);
        }
        options.putString("controller_name", name);
        switch (name) {
            case "MENU_ROTATE":
                return new RotateController(this, options);
            case "MENU_ADJUST":
                return new ToolMenuPage(this, options);
            case "MENU_CROP":
                return new CropController(this, options);
            case "MENU_LIPSTICK":
                return new PenEditor(this, options);
        }
        // Any other name, such as an Intent action that is not a menu key, also yields null;
        // handleIntent relies on this.
        return null;
    }

    @Override
    public final void showMessage(String menu) {
        // Marks the menu item whose type equals the given key as selected; menuTypes and menuItems
        // are used as parallel lists, and an unknown key is ignored.
        MenuBar menuBar = this.menuBar;
        if (menuBar.menuTypes.contains(menu)) {
            menuBar.menuItems.get(menuBar.menuTypes.indexOf(menu)).setSelected(true);
        }
    }

    @Override
    public final ImageEditor getEditor() {
        return editSession;
    }

    @Override
    public final ZoomGPUImageView getImageView() {
        return imageView;
    }

    @Override
    public final void onCancel() {
        actionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onError(String menu) {
        menuBar.setCurrentMenu(menu);
    }

    @Override
    public final void onDone() {
        if (!menuHidden) {
            return;
        }

        // Slides the menu bar up from one own height below into place (Y from 1.0 to 0.0 of its
        // height) and re-enables it.
        menuHidden = false;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        anim.setDuration(200);
        menuBar.setMenuEnabled(true);
        menuBar.setVisibility(View.VISIBLE);
        menuBar.startAnimation(anim);
    }

    @Override
    public final void onRedo() {
        if (menuHidden) {
            return;
        }

        // Disables the menu at once so taps are blocked during the slide; the bar becomes
        // INVISIBLE only when the 200 ms slide downward ends.
        menuHidden = true;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuBar.setVisibility(View.INVISIBLE);
            }
        });
        menuBar.setMenuEnabled(false);
        menuBar.startAnimation(anim);
    }

    @Override
    public final void onUndo() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReset() {
        // Closes the current tool. Attr 1 slides the bottom layout up out of view before removing
        // it, while content and root layouts go at once because bits 8-11 are 0.
        if (currentController == null) {
            return;
        }
        if (editSession != null) {
            detachController(currentController, 1);
        }

        // sub menus return to the adjust menu
        String parent = null;
        // Any name not listed, including MENU_ADJUST itself, leaves parent null, so no controller
        // remains open afterwards.
        switch (((BaseEditController) currentController).controllerName) {
            case "MENU_ROTATE":
            case "MENU_CROP":
            case "MENU_LIPSTICK":
                parent = "MENU_ADJUST";
                break;
        }

        currentController = null;
        if (parent != null) {
            currentController = create(parent, null);
            if (editSession != null) {
                // Attr 1 has no bits in 0xf0 or 0xf000, so the adjust page reappears without a
                // slide-in.
                attachController(currentController, 1);
            }
        }
    }

    @Override
    public final void onEditorOpened(EditorHost controller, int attr) {
        // A null controller keeps whatever is currently open.
        if (controller == null) {
            return;
        }
        // The old controller is detached with the same attr the new one is attached with, so one
        // value picks both exit and entry animations. While editSession is null nothing was
        // attached, so only the reference is swapped and the load callback attaches it later.
        if (currentController != null && editSession != null) {
            detachController(currentController, attr);
        }
        currentController = controller;
        if (editSession != null) {
            attachController(controller, attr);
        }
    }

    @Override
    public final void onMenuSelected(String name) {
        // Taps are ignored until the image has loaded.
        if (editSession == null) {
            return;
        }
        EditorHost controller = create(name, null);
        switch (name) {
            case "MENU_ADJUST":
                EventLogger2.logEvent("edit_tab_clicked", "menu", "adjust");
                break;
            default:
                break;
        }
        if (controller != null) {
            // Example: 0x1000 gives attr & 0xf = 0 and attr & 0xf00 = 0, so the old tool's layouts
            // are removed at once; attr & 0xf000 = 0x1000, so the new content and root layouts
            // slide up from below.
            onEditorOpened(controller, 0x1000);
        }
    }

    private void handleIntent(Intent intent) {
        trackEntryType(intent);
        // The Intent action doubles as a menu name; an action outside the four keys gives null.
        EditorHost controller = create(intent.getAction(), intent.getExtras());
        // Nothing open and no valid action: fall back to the adjust page with the same extras.
        if (currentController == null && controller == null) {
            controller = create("MENU_ADJUST", intent.getExtras());
            onEditorOpened(controller, 0);
            return;
        }
        // A change of controller class opens the new one; an invalid action while something is
        // open reaches onEditorOpened(null) and leaves it as is. The same class is reused and only
        // fed the new extras.
        if (currentController == null || controller == null || controller.getClass() != currentController.getClass()) {
            onEditorOpened(controller, 0);
        } else {
            currentController.restoreState(intent.getExtras());
        }
    }

    public static void start(Uri source, String packageName, String fromApiState) {
        Intent intent = new Intent(AppContext.getContext(), RefactorEditPhotoActivity.class);
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // one; the package and from extras are read back by sharePhoto.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setData(source);
        intent.putExtra("package", packageName);
        intent.putExtra("from", fromApiState);
        AppContext.getContext().startActivity(intent);
    }

    private void sharePhoto(View action) {
        findViewById(R.id.tn).setVisibility(View.VISIBLE) ;
        // Rendering, saving and sharing run on the AsyncTask thread pool; the activity finishes
        // after the attempt whether or not sharing succeeded.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public final void run() {
                EventLogger2.logEvent("app_photo_send_clicked", "from", RefactorEditPhotoActivity.this.getIntent().getStringExtra("from"));
                // A committed edit is rendered and saved as a cached PNG; otherwise the original
                // Uri is shared untouched.
                Uri uri = (editSession != null && editSession.isCommitted) ? saveBitmapToCache(imageView.getRenderedBitmap()) :
                        sourceUri;
                try {
                    ReportSender.shareToPackage(uri, "image/*", getIntent().getStringExtra("package"));
                } catch (Exception e) {
                    // If sending fails, retry once with a freshly rendered copy; a second failure
                    // is dropped silently.
                    uri = saveBitmapToCache(imageView.getRenderedBitmap());
                    try {
                        ReportSender.shareToPackage(uri, "image/*", getIntent().getStringExtra("package"));
                    } catch (Exception e2) {
                    }
                }
                finish();
            }
        });
    }

    private static Uri saveBitmapToCache(Bitmap bitmap) {
        File file = null;
        try {
            String cachePath = AppContext.getContext().getExternalCacheDir().getAbsolutePath();
            // One fixed file name is used, so each share overwrites the previous image.
            file = new File(cachePath, "recentpic.png");
            if (file.exists()) {
                file.delete();
                file = new File(cachePath, "recentpic.png") ;
            }

            try (OutputStream outputStream = new FileOutputStream(file)) {
                // PNG is lossless, so compress ignores the quality value 80.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // file stays null only when the cache path could not be obtained, and then null is
        // returned; otherwise the file is exposed through the FileProvider whose authority is the
        // package name plus ".fileprovider", so the receiving app can read it.
        if (file != null) {
            return FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider", file);
        }
        return null;
    }

    /**
     * 展示用户操作入口
     */
    private static void trackEntryType(Intent intent) {
        // Without the extra the entry is logged as "unknown".
        EntryType entry = intent.hasExtra("intent_extra_entry_type") ?
                (EntryType) intent.getSerializableExtra("intent_extra_entry_type") : EntryType.Unknown;
        EventLogger2.logEvent("edit_page_show", "entry", entry.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Fragment fragment;
        super.onCreate(savedInstanceState);
        // Removes any fragments the fragment manager restored in super.onCreate, so the screen
        // starts without fragments from a previous instance.
        Iterator<?> iterator = getSupportFragmentManager().getFragments().iterator();
        while (iterator.hasNext()) {
            fragment = (Fragment) iterator.next();
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jt);
        topPanel = findViewById(R.id.ai);

        findViewById(R.id.a4).setOnClickListener(
                v -> RefactorEditPhotoActivity.this.onCancelClicked(v)
        );
        findViewById(R.id.af).setOnClickListener(
                v -> RefactorEditPhotoActivity.this.sharePhoto(v)
        );

        toolbarContainer = findViewById(R.id.j_);
        previewContainer = findViewById(R.id.kq);
        overlayContainer = findViewById(R.id.nv);
        optionsContainer = findViewById(R.id.cv);
        loadingView = findViewById(R.id.iw);
        imageView = findViewById(R.id.nu);
        imageView.setBackgroundColor(getResources().getColor(R.color.le));
        actionButton = findViewById(R.id.fv);
        actionButton.setEnabled(true);
        actionButton.setBackgroundResource(R.drawable.s8);
        // Press-and-hold handler; see handleButtonTouch.
        actionButton.setOnTouchListener(
                (v, event) -> RefactorEditPhotoActivity.this.handleButtonTouch(v, event)
        );

        // The menu bar shares optionsContainer with each controller's bottom layout, which is why
        // attachController resizes that container.
        menuBar = new MenuBar(this);
        optionsContainer.addView(menuBar);

        // Handed-over bitmap: the editor exists immediately, so handleIntent below attaches the
        // first controller directly.
        if (sharedBitmap != null) {
            editSession = new ImageEditor(sharedBitmap);
            sharedBitmap = null;
        } else {
            sourceUri = getIntent().getData();
            MediaAlbums.MediaItem mediaItem = null;
            // Otherwise the item comes from the Intent data Uri via MediaAlbums, or from a
            // serialized media item extra; if neither yields one, no editor is built and menu taps
            // stay ignored.
            if (sourceUri != null) {
                mediaItem = MediaAlbums.getInstance().getMediaItem(sourceUri);
            } else {
                mediaItem = (MediaAlbums.MediaItem) getIntent().getSerializableExtra("intent_extra_photo_entry");
            }
            if (mediaItem != null) {
                new ImageLoadTask(new ImageLoadTask.LoadCallback() {
                    @Override
                    public final void onFailure() {
                        Toast.makeText(RefactorEditPhotoActivity.this, R.string.a0l, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public final void onSuccess(ImageLoadTask.LoadResult result) {
                        // The load can finish after the activity is destroyed; returning then
                        // avoids building an editor and touching its views.
                        if (destroyed) {
                            return;
                        }

                        editSession = new ImageEditor(result.bitmap);
                        // A controller picked by handleIntent while loading is attached here with
                        // attr 0, so no slide-in plays.
                        if (currentController != null) {
                            attachController(currentController, 0);
                        }
                    }
                }, Uri.fromFile(new File(mediaItem.path))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        // With an asynchronous load editSession is still null here, so handleIntent only records
        // the chosen controller.
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent on the running activity either opens another tool or lets the same
        // controller class restore state from the new extras.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventLogger2.logEvent("primary_activities_open", "activityName", getClass().getSimpleName());
    }

    @Override
    public final void onShown() {
        if (!topPanelHidden) {
            return;
        }

        // Slides the top panel down from one own height above into place (Y from -1.0 to 0.0).
        topPanelHidden = false;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        anim.setDuration(200);
        topPanel.setVisibility(View.VISIBLE);
        topPanel.startAnimation(anim);
    }

    @Override
    public final void onHidden() {
        if (topPanelHidden) {
            return;
        }
        // Slides the top panel up out of view; it becomes INVISIBLE only when the animation ends.
        topPanelHidden = true;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topPanel.setVisibility(View.INVISIBLE);
            }
        });
        topPanel.startAnimation(anim);
    }

    private void onCancelClicked(View action) {
        closeEditor();
    }

    private void closeEditor() {
        // Attr 0 removes every layout at once with no exit animation, then the activity finishes.
        if (currentController != null && editSession != null) {
            detachController(currentController, 0);
        }
        currentController = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the current controller reports itself active, the back press is consumed without
        // closing; super.onBackPressed is never called, so closing always goes through
        // closeEditor.
        if (currentController == null || !currentController.isActive()) {
            closeEditor();
        }
    }

    private boolean handleButtonTouch(View v, MotionEvent event) {
        // Returns true in every case, so the button keeps receiving the rest of the gesture even
        // when there is nothing to drive.
        if (currentController == null ||
                !(currentController instanceof LifecycleListener) || editSession == null) {
            return true;
        }

        LifecycleListener lifecycle = (LifecycleListener) currentController;
        // Holding calls onResumeEditor and releasing or cancelling calls onPauseEditor, with the
        // background swapped to match; other actions such as MOVE are consumed with no effect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionButton.setBackgroundResource(R.drawable.s_);
            lifecycle.onResumeEditor();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            actionButton.setBackgroundResource(R.drawable.s8);
            lifecycle.onPauseEditor();
        }
        return true;
    }


    private void attachController(EditorHost controller, int attr) {                         // 增加UI
        // Root goes to previewContainer, bottom to optionsContainer, toolbar to overlayContainer
        // and content to toolbarContainer; detachController removes each from the same container,
        // so keep these pairs in step.
        previewContainer.addView(controller.getRootLayout());
        optionsContainer.addView(controller.getBottomLayout());
        overlayContainer.addView(controller.getToolbarLayout());
        toolbarContainer.addView(controller.getContentLayout());

        // 展示控制页面，调校页面将原菜单栏高度设为1px，其余设为kt定义的高度
        if ("MENU_ADJUST".equals(((BaseEditController) controller).controllerName)) {
            optionsContainer.getLayoutParams().height = 1;
        } else {
            optionsContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.kt);
        }
        // show is called only after the layouts are in place and sized.
        controller.show();

        // 0x10 in bits 4-7: slide the bottom layout in from above
        if ((attr & 0xf0) == 0x10) {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            anim.setDuration(200);
            // setFillAfter keeps the layout at its end position after the 200 ms slide.
            anim.setFillAfter(true);
            controller.getBottomLayout().startAnimation(anim);
        }

        // 0x1000 in bits 12-15: slide content and root layouts in from below
        if ((attr & 0xf000) == 0x1000) {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            anim.setDuration(200);
            anim.setFillAfter(true);
            controller.getContentLayout().startAnimation(anim);
            // Content and root layouts run the same Animation object, so they move together.
            controller.getRootLayout().startAnimation(anim);
        }
    }

   private void detachController(EditorHost controller, int attr) {
        // hide runs before any removal, even when removal waits for an exit animation.
        controller.hide();
        // bits 0-3: 0 removes the bottom layout at once, 1 slides it out first
        switch (attr & 0xf) {
            case 0:
                controller.getBottomLayout().removeAllViews();
                optionsContainer.removeView(controller.getBottomLayout());
                break;
            case 1:
                TranslateAnimation anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
                anim.setDuration(200);
                // Fill-after holds the layout off-screen until onAnimationEnd removes it.
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        controller.getBottomLayout().removeAllViews();
                        optionsContainer.removeView(controller.getBottomLayout());
                    }
                });
                controller.getBottomLayout().startAnimation(anim);
                break;
            // Any other value in bits 0-3, such as 2, leaves the bottom layout in its container.
            default:
                break;
        }

        // bits 8-11: 0 removes content and root layouts at once, 0x100 slides them out first
        switch (attr & 0xf00) {
            case 0:
                controller.getContentLayout().removeAllViews();
                controller.getRootLayout().removeAllViews();
                previewContainer.removeView(controller.getRootLayout());
                toolbarContainer.removeView(controller.getContentLayout());
                break;
            case 0x100:
                TranslateAnimation anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
                anim.setDuration(200);
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        controller.getContentLayout().removeAllViews();
                        controller.getRootLayout().removeAllViews();
                        previewContainer.removeView(controller.getRootLayout());
                        toolbarContainer.removeView(controller.getContentLayout());
                    }
                });
                controller.getContentLayout().startAnimation(anim);
                controller.getRootLayout().startAnimation(anim);
                break;
            // Any other value in bits 8-11 leaves the content and root layouts attached.
            default:
                break;
        }

        // The toolbar layout is always removed at once, whatever attr holds.
        controller.getToolbarLayout().removeAllViews();
        overlayContainer.removeView(controller.getToolbarLayout());
   }
}
