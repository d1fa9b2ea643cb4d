package com.galbevio.emoji;

import java.util.ArrayList;

/** The punctuation row the strip shows when no word is being typed. */
public final class SuggestedPunctuations extends SuggestionList {
    private SuggestedPunctuations(ArrayList<SuggestionInfo> infos) {
        super(infos, null, false, 0);
    }

    /** Kind 5: hard-coded entries. */
    public static SuggestedPunctuations create(String[] punctuations) {
        ArrayList<SuggestionInfo> infos = new ArrayList<>();
        if (punctuations != null) {
            for (String punctuation : punctuations) {
                infos.add(new SuggestionInfo(punctuation, Integer.MAX_VALUE, 5, null, -1, -1, 0));
            }
        }
        return new SuggestedPunctuations(infos);
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
