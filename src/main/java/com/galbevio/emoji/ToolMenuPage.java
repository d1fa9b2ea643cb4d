/*
 * Shows a horizontal list of edit tools for a controller named "MENU_ADJUST" and opens the chosen
 * tool as another editor. On first use, show builds the RecyclerView with a MenuAdapter; later it
 * reuses the one that hide saved in stateStorage under a name-based key. The list is then added to
 * mainContainer. onItemSelected asks controllerCreator for a controller named after the item and
 * passes it to viewProvider.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ToolMenuPage extends BaseEditController implements MenuAdapter.MenuAdapterListener {
    private RecyclerView menuList;
    ImageEditor.FilterEditor menuIndexer;

    public ToolMenuPage(Activity context, Bundle bundle)
    {
        super(context, bundle);
    }

    @Override
    public final void show()
    {
        super.show();
        // createEditor returns a FilterEditor, which this cast expects.
        menuIndexer = (ImageEditor.FilterEditor)editor;
        viewProvider.onError(this.controllerName);
        viewProvider.showMessage(this.controllerName);

        // Reuses the list that hide stored under "recycler_view" plus the controller name, so its
        // adapter and items are kept.
        menuList = (RecyclerView) stateStorage.get("recycler_view" + controllerName);
        if (menuList == null) {
            RecyclerView recyclerView = (RecyclerView) View.inflate(this.context, R.layout.jw, null);

            MenuAdapter menuAdapter;
            // "MENU_ADJUST" is the only name handled; any other name throws on the first show.
            switch (this.controllerName) {
                case "MENU_ADJUST":
                {
                    List<CropSettings.EditMenuItem> menuItems = new ArrayList<>();

                    menuItems.add(new CropSettings.EditMenuItem(/* menu name */ "MENU_CROP", /* icon */ R.drawable.ic_crop, /* title */ R.string.a7n));
                    menuItems.add(new CropSettings.EditMenuItem(/* menu name */ "MENU_ROTATE", /* icon */ R.drawable.ic_rotate, /* title */ R.string.a7o));

                    menuItems.add(new CropSettings.LipstickMenuItem(/* menu name */ "MENU_LIPSTICK"));

                    menuAdapter = new MenuAdapter(new EditMenuAdapter());
                    menuAdapter.setItems(menuItems);
                    menuAdapter.listener = this;
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
                    recyclerView.setAdapter(menuAdapter);
                    menuList = recyclerView;

                    break;
                }
                default:
                    throw new RuntimeException("Invalid name for IndexController");
            }
        }
        // A reused list must already be detached from its old parent, since addView throws
        // IllegalStateException for a view that still has one.
        mainContainer.addView(menuList);
    }

    @Override
    public final void onItemSelected(CropSettings.EditMenuItem item) {
        // Looks up the child controller by the item's menu name; a null result opens nothing.
        EditorHost cropMenuIndexController = controllerCreator.create(item.menuName, null);
        if (cropMenuIndexController != null) {
            viewProvider.onEditorOpened(cropMenuIndexController, 16);
        }
    }

    @Override
    protected final ImageEditor.EditOperations createEditor()
    {
        ImageEditor session = getEditorSession();
        return session.new FilterEditor();
    }

    @Override
    public final void hide() {
        super.hide();
        // Saves the list so the next show for this name can reuse it.
        stateStorage.put("recycler_view" + controllerName, menuList);
    }
}
