package com.galbevio.emoji;

/** Helper an activity hands out through getHelper(); refreshed when the activity resumes or gets a new intent. */
public interface ActivityHelper {
    void refresh();
}
