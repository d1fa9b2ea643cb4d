/*
 * One intent target loaded from JSON: an id, an action or explicit activity with its package,
 * optional data, and an extra held as a single key=value string that the two extract methods split
 * at the first '='.
 */
package com.galbevio.emoji;

public final class IntentItem {
    public int id = -1;
    public String action;
    public String activity;
    public String pkgName;
    public String data;
    public String extra;

    public final String extractKey() {
        try {
            // For an extra of "mode=auto" this gives "mode". With no '=', indexOf returns -1 and
            // substring throws, so "" is returned, as it also is when extra is null.
            int index = extra.indexOf("=");
            return extra.substring(0, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final String extractValue() {
        try {
            int index = extra.indexOf("=");
            // Everything after the first '=' is returned, so "a=b=c" gives "b=c". With no '=',
            // index + 1 is 0 and the whole string comes back.
            return extra.substring(index + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final String toString() {
        return "{ IntentItem : id = " + id + " action = " + action
                + " activity = " + activity + " pkgName = " + pkgName + " data = " + data + " extra = " + extra + " }";
    }
}
