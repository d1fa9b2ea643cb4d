/*
 * Gives package-wide access to a lazily created registry singleton, a builder factory for report
 * records, a wall-clock helper, and the ordered list of schema migrations.
 * ReportDatabaseHelper.onUpgrade walks that list and hands each entry the database so it can apply
 * its own changes.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseRegistry {
    private static volatile DatabaseRegistry instance;

    private DatabaseRegistry() {
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first callers still end up sharing
     * one instance.
     */
    public static DatabaseRegistry getInstance() {
        if (instance == null) {
            synchronized (DatabaseRegistry.class) {
                if (instance == null) {
                    instance = new DatabaseRegistry();
                }
            }
        }
        return instance;
    }

    public static ReportRecord.Builder newBuilder() {
        return new ReportRecord.Builder();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Builds a new list on each call, and the order matters because onUpgrade runs the migrations
     * in exactly this sequence.
     */
    public static List<TableMigration> getTables() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(FavoritesTable.getInstance());
        arrayList.add(DislikeTable.getInstance());
        arrayList.add(MediasColumnMigration.getInstance());
        arrayList.add(RelatedTagsTable.getInstance());
        arrayList.add(PlaceholderMigration.getInstance());
        arrayList.add(TagsTable.getInstance());
        arrayList.add(SharedDatabaseHolder.getInstance());
        return arrayList;
    }
}
