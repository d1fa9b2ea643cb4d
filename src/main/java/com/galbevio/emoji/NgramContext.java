package com.galbevio.emoji;

/**
 * Decides which typed words the learned dictionaries must not take (words that only distract from
 * real ones). EMPTY lets every word in.
 */
public interface NgramContext {
    NgramContext EMPTY = new NgramContext() {
        @Override
        public boolean isDistracter(String word) {
            return false;
        }
    };

    boolean isDistracter(String word);
}
