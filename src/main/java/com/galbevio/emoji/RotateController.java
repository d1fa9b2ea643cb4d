/*
 * Shows a one-row menu of four image transforms (rotate left, rotate right, horizontal flip and
 * vertical flip) and applies the chosen one through a PreviewEditor. show() builds the menu and
 * caches the editor, so onItemSelected and createContainer rely on it having run first. Each
 * selection updates the editor's transform and redraws the zoom view. createContainer stores the
 * rendered bitmap back on the editor and logs a saved event.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class RotateController extends SlidingFeaturePanel implements MenuAdapter.MenuAdapterListener {
    private ImageEditor.PreviewEditor previewEditor;
    private RecyclerView recyclerView;

    public RotateController(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    @Override
    public final void show() {
        super.show();
        // The cast assumes createEditor() supplied a PreviewEditor; zoom stays off while this
        // panel is shown.
        this.previewEditor = (ImageEditor.PreviewEditor) this.editor;
        this.zoomView.setZoomEnable(false);
        this.recyclerView = new RecyclerView(this.context);
        // Each item's name is the key that onItemSelected matches on, so the names here and there
        // must agree.
        List<CropSettings.EditMenuItem> arrayList = new ArrayList<>();
        arrayList.add(new CropSettings.EditMenuItem("MENU_ROTATE_LEFT", R.drawable.ic_rotate_left, R.string.a8l));
        arrayList.add(new CropSettings.EditMenuItem("MENU_ROTATE_RIGHT", R.drawable.ic_rotate_right, R.string.a8m));
        arrayList.add(new CropSettings.EditMenuItem("MENU_ROTATE_HORIZONTAL", R.drawable.ic_rotate_vertical, R.string.a8k));
        arrayList.add(new CropSettings.EditMenuItem("MENU_ROTATE_VERTICAL", R.drawable.ic_rotate_vertical, R.string.a8n));
        MenuAdapter menuAdapter = new MenuAdapter(new EditMenuAdapter(arrayList.size()));
        menuAdapter.setItems(arrayList);
        menuAdapter.listener = this;
        // The span count equals the item count, which puts all four items in one row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, arrayList.size()));
        this.recyclerView.setAdapter(menuAdapter);
        this.mainContainer.addView(this.recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected final ImageEditor.EditOperations createEditor() {
        return getEditorSession().createPreviewEditor(false);
    }

    @Override
    protected final boolean shouldShowPanel() {
        return false;
    }

    @Override
    public final void onItemSelected(CropSettings.EditMenuItem menuInfo) {
        Logger.logWarning("RotateController", "menuInfo= " + menuInfo.menuName);
        // c starts at 65535, which matches no case below, so an unknown name changes nothing yet
        // still refreshes the view. The first switch narrows by hashCode, and equals() confirms
        // the match because different strings can share a hash.
        char c = 65535;
        switch (menuInfo.menuName.hashCode()) {
            case -1610296582:
                if (menuInfo.menuName.equals("MENU_ROTATE_VERTICAL")) {
                    c = 3;
                    break;
                }
                break;
            case -533170805:
                if (menuInfo.menuName.equals("MENU_ROTATE_LEFT")) {
                    c = 0;
                    break;
                }
                break;
            case -124706136:
                if (menuInfo.menuName.equals("MENU_ROTATE_HORIZONTAL")) {
                    c = 2;
                    break;
                }
                break;
            case 657235192:
                if (menuInfo.menuName.equals("MENU_ROTATE_RIGHT")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Left is passed as a 270 turn and right as a 90 turn.
                this.previewEditor.rotate(270);
                break;
            case 1:
                this.previewEditor.rotate(90);
                break;
            case 2:
                // Skipped while the editor is in preview. Otherwise the rotation state is replaced
                // by rotation.flip(1) and applyTransform is called with only its first flag true.
                ImageEditor.PreviewEditor previewEditor2 = this.previewEditor;
                if (!previewEditor2.isPreview) {
                    previewEditor2.rotation = previewEditor2.rotation.flip(1);
                    previewEditor2.applyTransform(true, false, 0);
                    break;
                }
                break;
            case 3:
                // Skipped while the editor is in preview. Otherwise the rotation state is replaced
                // by rotation.flip(2) and applyTransform is called with only its second flag true.
                ImageEditor.PreviewEditor previewEditor3 = this.previewEditor;
                if (!previewEditor3.isPreview) {
                    previewEditor3.rotation = previewEditor3.rotation.flip(2);
                    previewEditor3.applyTransform(false, true, 0);
                    break;
                }
                break;
        }
        // Runs for every selection, including flips skipped in preview and unmatched names.
        this.previewEditor.refreshView(this.zoomView);
    }

    @Override
    protected final void createContainer() {
        // The rendered bitmap is stored on the editor and the saved event is logged before
        // super.createContainer() runs.
        Bitmap bitmap = this.zoomView.getRenderedBitmap();
        this.previewEditor.renderedBitmap = bitmap;
        EventLogger2.logEvent("app_photo_edit_saved", "feature", "rotate");
        super.createContainer();
    }
}
