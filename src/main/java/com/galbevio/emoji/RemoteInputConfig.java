/*
 * Plain holder for reply-input settings, plus a helper that turns an array of them into platform
 * RemoteInput objects.
 */
package com.galbevio.emoji;

import android.app.RemoteInput;
import android.os.Bundle;

import java.util.Set;

public final class RemoteInputConfig {
    String resultKey;
    CharSequence label;
    CharSequence[] choices;
    boolean allowFreeFormInput;
    Set<String> allowedDataTypes;
    Bundle extras;

    /**
     * A null array gives null. Otherwise each config becomes one RemoteInput at the same index,
     * built from its key, label, choices, free-form flag and extras; a null element throws.
     */
    static RemoteInput[] toRemoteInputs(RemoteInputConfig[] inputs) {
        if (inputs == null) {
            return null;
        } else {
            RemoteInput[] results = new RemoteInput[inputs.length];

            for (int i = 0; i < inputs.length; ++i) {
                RemoteInputConfig input = inputs[i];
                results[i] = (new RemoteInput.Builder(input.resultKey)).setLabel(input.label).setChoices(input.choices).setAllowFreeFormInput(input.allowFreeFormInput).addExtras(input.extras).build();
            }

            return results;
        }
    }
}
