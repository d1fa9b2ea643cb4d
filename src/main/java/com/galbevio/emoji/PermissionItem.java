/*
 * One permission action with its title, process id, enabled flag, type and priority.
 */
package com.galbevio.emoji;

public final class PermissionItem implements Comparable {
    public String actionTitle;
    public int processId;
    public boolean isEnabled;
    public int permissionType;
    public int priority;

    @Override
    public final int compareTo(Object another) {
        // Sorts by descending priority. If this item has priority 2 and the other has 5, the
        // result is 5 - 2 = 3 > 0, so the higher priority comes first. This holds while the
        // difference fits in an int.
        return ((PermissionItem) another).priority - priority;
    }

    @Override
    public final String toString() {
        return "PermissionItem{" +
                "actionTitle='" + actionTitle + '\'' +
                ", processId=" + processId +
                ", isEnabled=" + isEnabled +
                ", permissionType=" + permissionType +
                ", priority=" + priority +
                '}';
    }
}
