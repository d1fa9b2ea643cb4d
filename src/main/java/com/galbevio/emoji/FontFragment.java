package com.galbevio.emoji;

/** The home screen's font tab: the font list. */
public class FontFragment extends FontListFragment {
}
