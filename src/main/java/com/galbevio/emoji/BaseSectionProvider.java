package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the theme editor showing the elements of one kind (argument element_type:
 * button_shape, button_style, font, font_color, click_sound or effect) from
 * CustomThemeManager. Backgrounds have their own page, ThemeBackgroundProvider.
 */
public class BaseSectionProvider extends EmojiCategoryFragment {
    public static final String ELEMENT_TYPE = "element_type";

    @Override
    protected final SectionList createDataProvider() {
        return getSections();
    }

    public SectionList getSections() {
        String type = getArguments() == null ? null : getArguments().getString(ELEMENT_TYPE);
        CustomThemeManager manager = CustomThemeManager.getInstance();
        List<SectionList.Section<?>> sections = new ArrayList<>();
        if ("button_shape".equals(type)) {
            sections.add(new SectionList.Section<>("", ButtonShapeTheme.class, new ThemeItemBinder<ButtonShapeTheme>(this), manager.shapes));
        } else if ("button_style".equals(type)) {
            sections.add(new SectionList.Section<>("", ButtonStyleTheme.class, new ThemeItemBinder<ButtonStyleTheme>(this), manager.styles));
        } else if ("font".equals(type)) {
            sections.add(new SectionList.Section<>("", FontTheme.class, new FontItemBinder(this), manager.fonts));
        } else if ("font_color".equals(type)) {
            sections.add(new SectionList.Section<>("", FontColorTheme.class, new ThemeItemBinder<FontColorTheme>(this), manager.colors));
        } else if ("click_sound".equals(type)) {
            sections.add(new SectionList.Section<>("", ClickSoundTheme.class, new SoundItemBinder(this), manager.clickSounds));
        } else if ("effect".equals(type)) {
            sections.add(new SectionList.Section<>("", TapEffectTheme.class, new ThemeItemBinder<TapEffectTheme>(this), manager.tapEffects));
        }
        return new SectionList(sections);
    }
}
