/*
 * Builds the sections of a background picker from the remote config entry that lists background
 * groups. getSections returns a fixed section of two drawable resources, then an untitled section
 * for the group with id 0, then one section per other group in config order. Each group is a map
 * read through the keys "id" and "BackgroundList", and each background string is wrapped in a
 * BackgroundTheme. The config list is fetched separately for the default group and for the titled
 * groups.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ThemeBackgroundProvider extends BaseSectionProvider {

    /**
     * A null source gives an empty immutable list, so a group with no BackgroundList still yields
     * an empty section. Otherwise the result holds one BackgroundTheme per string, in the same
     * order.
     */
    private static List<BackgroundTheme> toBackgroundItems(List<String> source) {
        if (source == null) {
            return Collections.emptyList();
        }

        List<BackgroundTheme> result = new ArrayList<>();
        for (String item : source) {
            result.add(new BackgroundTheme(item));
        }
        return result;
    }

    // Backgrounds of the group with id 0, shown without a title
    private static List<BackgroundTheme> findDefaultBackgrounds() {
        // Only the first group with id 0 is used, and the result is empty if no group has that id.
        List list = RemoteConfig.getList("Application", "KeyboardTheme", "ThemeContents", "custom_theme_backgrounds_group");
        for (Object item : list) {
            Map theme = (Map) item;
            if ((Integer) theme.get("id") == 0) {
                return toBackgroundItems((List) theme.get("BackgroundList"));
            }
        }
        return Collections.emptyList();
    }

    private List<SectionList.Section<?>> buildSectionsFromThemes() {
        List list = RemoteConfig.getList("Application", "KeyboardTheme", "ThemeContents", "custom_theme_backgrounds_group");
        ArrayList result = new ArrayList();
        for (Object item : list) {
            Map theme = (Map) item;
            int id = (Integer) theme.get("id");
            // Group 0 is skipped here because getSections already adds it as the untitled section,
            // so each group appears once.
            if (id == 0) {
                continue;
            }
            List backgroundItems = (List) theme.get("BackgroundList");
            // A value of -1 means no title is mapped for the id. For example, id 12 falls to the
            // default branch and gets an empty title.
            int titleResource = -1;
            switch (id) {
                case 0:
                    titleResource = R.string.mc;
                    break;
                case 1:
                    titleResource = R.string.mi;
                    break;
                case 2:
                    titleResource = R.string.mh;
                    break;
                case 3:
                    titleResource = R.string.mb;
                    break;
                case 4:
                    titleResource = R.string.me;
                    break;
                case 5:
                    titleResource = R.string.md;
                    break;
                case 6:
                    titleResource = R.string.ma;
                    break;
                case 7:
                    titleResource = R.string.mg;
                    break;
                case 8:
                    titleResource = R.string.mj;
                    break;
                case 9:
                    titleResource = R.string.mf;
                    break;
                default:
                    break;
            }
            String title = titleResource != -1 ? AppContext.getContext().getString(titleResource) : "";
            // Each section gets its own BackgroundItemBinder, built with this provider.
            result.add(new SectionList.Section<>(title, BackgroundTheme.class, new BackgroundItemBinder(this), toBackgroundItems(backgroundItems)));
        }
        return result;
    }

    @Override
    public final SectionList getSections() {
        ArrayList sections = new ArrayList();
        int resId = R.string.mc;
        String title = AppContext.getContext().getString(resId);
        Class<Integer> itemClass = Integer.class;
        // The first section's items are drawable resource ids boxed as Integer, and a
        // DrawableItemBinder renders them.
        ItemBinder presenter = new DrawableItemBinder(this);
        List<Integer> items = Arrays.asList(R.drawable.pj, R.drawable.pi);
        sections.add(new SectionList.Section<>(title, itemClass, presenter, items));
        // The untitled default-group section comes right after the drawables and before the titled
        // groups.
        sections.add(new SectionList.Section<>("", BackgroundTheme.class, new BackgroundItemBinder(this), ThemeBackgroundProvider.findDefaultBackgrounds()));

        List<SectionList.Section<?>> sections2 = buildSectionsFromThemes();
        sections.addAll(sections2);
        return new SectionList(sections);
    }
}
