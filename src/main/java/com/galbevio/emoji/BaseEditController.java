/*
 * Base class for an editing-screen controller whose hosting Activity must also act as its
 * callback, factory and key-value store. The constructor casts the activity to all three and
 * builds four full-size containers, which the layout getters return. show() creates a fresh editor
 * through the subclass, attaches it to the shared zoom view and reports the subclass's panel,
 * title and back choices to the callback. onResumeEditor and onPauseEditor use that editor, so
 * show() must run before either of them.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormerio.recentpic.ZoomGPUImageView;

public abstract class BaseEditController implements LifecycleListener,EditorHost{

    public final String controllerName;

    protected final Context context;
    protected final EditorHost.EditorFactory controllerCreator;
    protected final EditorHost.EditorCallback viewProvider;
    protected final EditorHost.KeyValueStore stateStorage;

    /**
     * Null until the first show(), and replaced on every later show().
     */
    ImageEditor.EditOperations editor;
    protected ZoomGPUImageView zoomView;

    private Bundle arguments;
    boolean active = false;
    protected ViewGroup mainContainer;
    protected ViewGroup topContainer;
    protected ViewGroup bottomContainer;
    protected ViewGroup sideContainer;

    /**
     * Throws RuntimeException unless the activity implements all three host interfaces. The
     * arguments bundle must be non-null because controller_name is read from it straight away.
     */
    public BaseEditController(Activity activity, Bundle arguments) {
        if (!(activity instanceof EditorCallback)) {
            throw new RuntimeException("Activity is not EditViewHandler!");
        }
        if (!(activity instanceof EditorFactory)) {
            throw new RuntimeException("Activity is not ControllerCreator!");
        }
        if (!(activity instanceof KeyValueStore)) {
            throw new RuntimeException("Activity is not ControllerStateStorage!");
        }
        this.viewProvider = (EditorCallback) activity;
        this.context = activity;
        this.controllerCreator = (EditorFactory) activity;
        this.stateStorage = (KeyValueStore) activity;
        this.arguments = arguments;
        this.controllerName = arguments.getString("controller_name");
        // The zoom view is fetched from the host once, here, and every editor this controller
        // creates is attached to that same view.
        this.zoomView = this.viewProvider.getImageView();
        this.mainContainer = this.createContainer();
        this.topContainer = this.createContainer();
        this.bottomContainer = this.createContainer();
        this.sideContainer = this.createContainer();
    }

    /**
     * Called on each show(), so every showing gets its own editor instance.
     */
    protected abstract ImageEditor.EditOperations createEditor();

    /**
     * Each container fills its parent in both directions and gets a fresh id from ViewIdGenerator.
     */
    private ViewGroup createContainer() {
        ViewGroup viewGroup = new FrameLayout(this.context);
        viewGroup.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewGroup.setId(ViewIdGenerator.generateId());
        return viewGroup;
    }

    /**
     * With the default hooks all returning true, onCancel is skipped and onShown, onDone and
     * onUndo fire. onUndo fires whatever the hooks return.
     */
    @Override
    public void show() {
        this.active = true;
        this.editor = this.createEditor();
        this.editor.attachView(this.zoomView);
        this.zoomView.resetZoom();
        this.zoomView.setZoomEnable(true);
        if (!this.shouldShowPanel()) {
            this.viewProvider.onCancel();
        }

        if (this.shouldShowTitle()) {
            this.viewProvider.onShown();
        } else {
            this.viewProvider.onHidden();
        }

        if (this.shouldShowBack()) {
            this.viewProvider.onDone();
        } else {
            this.viewProvider.onRedo();
        }
        this.viewProvider.onUndo();
    }

    protected boolean shouldShowPanel() {
        return true;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected boolean shouldShowBack() {
        return true;
    }

    /**
     * Only replaces the stored bundle; controllerName keeps the value read in the constructor.
     */
    @Override
    public final void restoreState(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * The null check covers hide() being called before any show().
     */
    @Override
    public void hide() {
        this.active = false;
        if(this.editor!=null){
            this.editor.end();
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public final ViewGroup getContentLayout() {
        return this.mainContainer;
    }

    @Override
    public final ViewGroup getToolbarLayout() {
        return this.topContainer;
    }

    @Override
    public final ViewGroup getBottomLayout() {
        return this.bottomContainer;
    }

    @Override
    public final ViewGroup getRootLayout() {
        return this.sideContainer;
    }

    /**
     * Returns the host's editor session, not the per-show editor field.
     */
    protected final ImageEditor getEditorSession() {
        return this.viewProvider.getEditor();
    }

    /**
     * Dereferences editor without a check, so it needs a prior show().
     */
    @Override
    public void onResumeEditor() {
        this.editor.applyToView(this.zoomView);
    }

    @Override
    public void onPauseEditor() {
        this.editor.refreshView(this.zoomView);
    }
}
