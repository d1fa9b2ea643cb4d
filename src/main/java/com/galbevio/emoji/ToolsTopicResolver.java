/*
 * Maps the exact name "ToolsPackageTest" to one fixed topic id, and every other name, including
 * null, to null.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class ToolsTopicResolver extends TopicProvider {

    @Override
    public String getTopicId(String name) {
        if (TextUtils.equals(name, "ToolsPackageTest"))
            return "topic-70ysx2eyi";

        return null;
    }
}
