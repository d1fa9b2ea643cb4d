/*
 * Describes a key-button shape by name, whose parameters come from the attribute map given to the
 * constructor. All shapes share one directory and always report as present on disk; only the
 * preview PNG name depends on the name.
 */
package com.galbevio.emoji;

import java.io.File;
import java.util.Map;

public class ButtonShapeTheme extends ThemeResource {
    private static final String shapeDir = ThemePaths.getCustomThemeDir() + "button/shape" + File.separator;
    private static final String assetShapeDir = ThemePaths.getCustomThemeRelPath() + "button/shape" + File.separator;

    public Map<String, Object> attributes;

    public ButtonShapeTheme(String name, Map<String, Object> attributes) {
        super(name);
        this.attributes = attributes;
    }

    public final float getCornerRadius() {
        // Expects corner_radius to hold an Integer, which widens to float; a missing key or
        // another boxed type fails at the cast or unboxing.
        return ((Integer) this.attributes.get("corner_radius")).intValue();
    }

    @Override
    public final boolean existsOnDisk() {
        return true;
    }

    @Override
    public final String getDirectory2() {
        return shapeDir;
    }

    @Override
    protected final String getPreviewFileName() {
        return String.format("keyboard_custom_theme_button_shape_%s.png", name);
    }

    @Override
    public final String getPreviewUrl() {
        StringBuilder sb = new StringBuilder();
        if (fromAssets) {
            sb.append("file:///android_asset/").append(assetShapeDir);
        } else {
            sb.append(shapeDir);
        }

        return sb.append(getPreviewFileName()).toString();
    }

    @Override
    public final String getType2() {
        return "button_shape";
    }
}
