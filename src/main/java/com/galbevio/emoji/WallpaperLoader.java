package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.inputmethod.uimodules.ui.customize.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The online wallpaper categories, from the config at Application/Wallpaper/Categories: a list of
 * {Name, Items: [{Thumbnail, Image}]}. Results are delivered on the main thread.
 */
public final class WallpaperLoader {

    public interface LoadCallback {
        void onLoaded(List<WallpaperInfo> list, int index);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static List<?> categories() {
        return RemoteConfig.getList("Application", "Wallpaper", "Categories");
    }

    public static List<String> getCategoryNames() {
        List<String> names = new ArrayList<>();
        for (Object category : categories()) {
            Object name = category instanceof Map ? ((Map<?, ?>) category).get("Name") : null;
            names.add(name == null ? "" : name.toString());
        }
        return names;
    }

    /** Loads category index; an unknown index gives an empty list. */
    public static void load(final int index, final LoadCallback callback) {
        final List<WallpaperInfo> list = new ArrayList<>();
        List<?> categories = categories();
        if (index >= 0 && index < categories.size() && categories.get(index) instanceof Map) {
            Object items = ((Map<?, ?>) categories.get(index)).get("Items");
            if (items instanceof List) {
                for (Object item : (List<?>) items) {
                    if (item instanceof Map) {
                        Map<?, ?> map = (Map<?, ?>) item;
                        list.add(new WallpaperInfo(String.valueOf(map.get("Thumbnail")), String.valueOf(map.get("Image"))));
                    }
                }
            }
        }
        handler.post(() -> callback.onLoaded(list, index));
    }
}
