package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelegateManagerTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    /** Accepts items starting with the prefix and spans the given columns. */
    private static EmojiItemDelegate<List<String>> delegate(final String prefix, final int span) {
        return new EmojiItemDelegate<List<String>>() {
            @Override
            protected void bindViewHolder(List<String> items, int position, RecyclerView.ViewHolder holder) {
            }

            @Override
            protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            protected boolean isForViewType(List<String> items, int position) {
                return items.get(position).startsWith(prefix);
            }

            @Override
            public int getViewType() {
                return span;
            }
        };
    }

    @Test
    public void viewTypeIsTheFirstAcceptingDelegateAndSpanIsItsViewType() {
        DelegateManager<List<String>> manager = new DelegateManager<>();
        manager.addDelegate(delegate("title", 2)).addDelegate(delegate("", 1));
        List<String> items = Arrays.asList("title:mine", "theme:ocean");

        assertEquals(0, manager.getItemViewType(items, 0));
        assertEquals(1, manager.getItemViewType(items, 1));
        assertEquals(2, manager.getSpanSize(items, 0));
        assertEquals(1, manager.getSpanSize(items, 1));
    }
}
