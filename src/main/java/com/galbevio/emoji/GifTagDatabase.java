/*
 * SQLite helper for the GIF tag database, which also holds an in-memory set of tag strings. init
 * builds the singleton under a class lock. It opens the writable database so that onCreate or
 * onUpgrade creates the tables through GifTagStore, then fills the set from loadTags. containsTag
 * answers from the set alone. deleteAllTags removes each tag through the store before clearing the
 * set.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;

//Gifs标签数据库
public final class GifTagDatabase extends SQLiteOpenHelper {

    private static volatile GifTagDatabase instance;

    public GifTagStore dao;

    private HashSet<String> tags = new HashSet<>();

    private GifTagDatabase(Context context) {
        super(context, "dao_gif_tag.db", null, 1);
        dao = GifTagStore.getInstance();
    }

    public static void init() {
        if (instance == null) {
            synchronized (GifTagDatabase.class) {
                if (instance == null) {
                    GifTagDatabase helper = new GifTagDatabase(AppContext.getContext());

                    // Opening the database here makes onCreate or onUpgrade run before the tags
                    // are loaded.
                    helper.getWritableDatabase();

                    helper.tags.addAll(GifTagStore.loadTags());
                    // The instance is assigned last, so other threads never see it before its tag
                    // set is filled.
                    instance = helper;
                }
            }
        }
    }

    public static GifTagDatabase getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public final boolean containsTag(String tag) {
        // A null tag is reported as absent instead of being passed to the set.
        return tag != null && tags.contains(tag);
    }

    public final void deleteAllTags() {
        for (String tag : tags) {
            GifTagStore.deleteTag(tag);
        }
        tags.clear();
    }

    /**
     * 当数据库首次被创建的时候执行 例如：第一次访问数据库操作得时候 建表操作
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            GifTagStore.createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 数据库版本的最新变化会触发
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 参数newVersion为目前的版本号
        db.beginTransaction();
        try {
            GifTagStore.createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
