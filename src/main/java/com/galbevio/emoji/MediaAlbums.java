/*
 * Loads the device's image and video buckets from the media store, groups them into albums with a
 * cover item and a count, and keeps a current album list that is updated by diffing. A message
 * with what 1 on the background load thread runs loadAlbums, whose result goes to
 * AlbumList.submitAlbums; that snapshots the current albums by bucket id and posts diffAlbums to
 * the main thread, which inserts, replaces or removes albums. AlbumList's lock guards the list on
 * both threads. getMediaItem separately resolves a single image uri into a MediaItem. A lazily
 * created singleton owns the load thread and both handlers.
 */
package com.galbevio.emoji;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads image and video albums from the media store on a background thread.
 */
@SuppressWarnings("all")
public class MediaAlbums {

    /**
     * Newest taken date first, with ascending id breaking ties; the same order string is used for
     * the video query as well.
     */
    private static final String SORT_ORDER_TAKEN = MediaStore.Images.Media.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " ASC";
    private final AlbumList albumList;
    private final Set<Object> observers;
    private final Handler mainHandler;
    private final Handler loadHandler;
    /**
     * volatile makes sure a thread that sees a non-null instance in getInstance also sees its
     * fully built fields.
     */
    private static volatile MediaAlbums instance = null;

    private MediaAlbums() {
        albumList = new AlbumList();
        observers = new HashSet<>();

        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        HandlerThread thread = new HandlerThread("media-load-action");
        thread.start();
        loadHandler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Dropping any further queued load requests collapses a burst of requests
                        // into the single reload already running.
                        removeMessages(1);
                        List<Album> albums = MediaAlbums.loadAlbums();
                        albumList.submitAlbums(albums);
                        break;
                }
            }
        };
        // diffAlbums is posted here, so the album list is only changed on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static void warmUp() {
    }

    /**
     * 获取多媒体文件实例，暂时仅支持读取图片类型
     */
    public static MediaItem getMediaItem(Uri uri) {
        // Columns are read back by position below, so this order must match the indices used in
        // the loop.
        String[] PROJECTION_BUCKET = {"bucket_id", // 0
                "datetaken", //1
                "bucket_display_name",//2
                MediaStore.Images.Media._ID,//3
                MediaStore.Images.Media.MIME_TYPE,//4
                MediaStore.Images.Media.DATA,//5
                MediaStore.Images.Media.TITLE,//6
                MediaStore.Images.Media.DISPLAY_NAME,//7
                MediaStore.Images.Media.SIZE,//8
                MediaStore.Images.Media.ORIENTATION,//9
                MediaStore.Images.Media.WIDTH,//10
                MediaStore.Images.Media.HEIGHT//11
        };
        Cursor cursor = null;
        try {
            // First asks the uri's own provider; if that gives no cursor, it falls back to looking
            // up external images whose _data column equals the uri's path.
            cursor = AppContext.get().getContentResolver().query(uri, PROJECTION_BUCKET, null, null, null);
            if (cursor == null) {
                String uriStr = uri.getPath();
                cursor = AppContext.get().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION_BUCKET, "_data= ?", new String[]{uriStr}, null);
            }

            // Thrown inside the try so that a null cursor is logged to CrashReporter together with
            // the uri, like any query failure, and leaves cursor null.
            if (cursor == null) {
                throw new RuntimeException("Invalid URI!");
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log("URI:" + uri.toString());
            CrashReporter.getInstance().logException(e);
            cursor = null;
        }

        if (cursor != null) {
            try {
                // Only the first row is used: the return leaves the loop, and the finally block
                // still closes the cursor.
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    long dateTaken = cursor.getLong(1);
                    String bucketName = cursor.getString(2);
                    int mediaId = cursor.getInt(3);
                    String mimeType = cursor.getString(4);
                    String path = cursor.getString(5);
                    String title = cursor.getString(6);
                    String displayName = cursor.getString(7);
                    int size = cursor.getInt(8);
                    int orientation = cursor.getInt(9);
                    int width = cursor.getInt(10);
                    int height = cursor.getInt(11);

                    MediaItem.MediaItemBuilder mediaItemBuilder = new MediaItem.MediaItemBuilder();
                    mediaItemBuilder.bucketId = bucketId;
                    mediaItemBuilder.mediaId = mediaId;
                    mediaItemBuilder.dateTaken = dateTaken;
                    mediaItemBuilder.bucketName = bucketName;
                    mediaItemBuilder.mimeType = mimeType;
                    mediaItemBuilder.path = path;
                    mediaItemBuilder.title = title;
                    mediaItemBuilder.displayName = displayName;
                    mediaItemBuilder.size = size;
                    mediaItemBuilder.orientation = orientation;
                    mediaItemBuilder.width = width;
                    mediaItemBuilder.height = height;

                    return mediaItemBuilder.build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Reached when no cursor was obtained, the cursor had no rows, or reading a row threw.
        return null;
    }

    public static MediaAlbums getInstance() {
        // Double check locking
        MediaAlbums local = instance;
        if (local == null) {
            synchronized (MediaAlbums.class) {
                local = instance;
                if (local == null) {
                    instance = local = new MediaAlbums();
                }
            }
        }
        return local;
    }

    /**
     * Builds the full album list: the camera album first (if any), then the other buckets ordered
     * newest first, with image and video counts merged per bucket.
     */
    private static List<Album> loadAlbums() {
        long queryStart = SystemClock.elapsedRealtime();
        // MAX(datetaken) and COUNT(*) are computed per bucket, and the remaining plain columns
        // describe one item from the bucket, which becomes the album's cover.
        String PROJECTION_BUCKET[] = {"bucket_id", "MAX(datetaken)", "COUNT(*)", "bucket_display_name",
                MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // Only files directly inside DCIM/Camera belong to the camera album
        String PATH_CAMERA = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + "/Camera/";
        List<Album> albums = new ArrayList<>();
        Album cameraAlbum = null;
        // Load image
        Cursor cursor = null;
        try {
            // The resolver wraps the selection in parentheses, so this becomes WHERE (1) GROUP BY
            // (1), giving one row per bucket_id.
            cursor = AppContext.get().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION_BUCKET, "1) GROUP BY (1", null, SORT_ORDER_TAKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed image query leaves cursor null and skips straight to the video query.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    long dateTaken = cursor.getLong(1);
                    int count = cursor.getInt(2);
                    String bucketName = cursor.getString(3);
                    int mediaId = cursor.getInt(4);
                    String mimeType = cursor.getString(5);
                    String path = cursor.getString(6);
                    String title = cursor.getString(7);
                    String displayName = cursor.getString(8);
                    int size = cursor.getInt(9);
                    int orientation = cursor.getInt(10);
                    int width = cursor.getInt(11);
                    int height = cursor.getInt(12);

                    MediaItem.MediaItemBuilder mediaItemBuilder = new MediaItem.MediaItemBuilder();
                    mediaItemBuilder.bucketId = bucketId;
                    mediaItemBuilder.bucketName = bucketName;
                    mediaItemBuilder.mediaId = mediaId;
                    mediaItemBuilder.dateTaken = dateTaken;
                    mediaItemBuilder.path = path;
                    mediaItemBuilder.mimeType = mimeType;
                    mediaItemBuilder.title = title;
                    mediaItemBuilder.displayName = displayName;
                    mediaItemBuilder.size = size;
                    mediaItemBuilder.orientation = orientation;
                    mediaItemBuilder.width = width;
                    mediaItemBuilder.height = height;
                    MediaItem item = mediaItemBuilder.build();

                    Album album = new Album(bucketId, bucketName, item);
                    album.count = count;

                    // The path must start with DCIM/Camera/ and have no further slash:
                    // DCIM/Camera/a.jpg counts, DCIM/Camera/sub/a.jpg does not. A null path throws
                    // here and ends the image loop with the albums added so far.
                    album.isCameraFolder = path.startsWith(PATH_CAMERA) && path.indexOf('/', PATH_CAMERA.length()) == -1;

                    // Only one image camera album is kept; a later matching row replaces an
                    // earlier one.
                    if (album.isCameraFolder) {
                        cameraAlbum = album;
                    } else {
                        // Rows arrive newest first, so appending keeps non-camera image albums in
                        // descending date order.
                        albums.add(album);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // Load video
        String PROJECTION_VIDEO[] = {
                "bucket_id",
                "MAX(datetaken)",
                "COUNT(*)",
                "bucket_display_name",
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT};

        try {
            // Reuses the cursor variable; the catch resets it so a failed video query is skipped.
            cursor = AppContext.get().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_VIDEO,
                    "1) GROUP BY (1",
                    null, SORT_ORDER_TAKEN);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    long dateTaken = cursor.getLong(1);
                    int count = cursor.getInt(2);
                    String bucketName = cursor.getString(3);
                    int mediaId = cursor.getInt(4);
                    String mimeType = cursor.getString(5);
                    String path = cursor.getString(6);
                    String title = cursor.getString(7);
                    String displayName = cursor.getString(8);
                    int size = cursor.getInt(9);
                    String resolution = cursor.getString(10);
                    int width = cursor.getInt(11);
                    int height = cursor.getInt(12);

                    MediaItem.MediaItemBuilder mediaItemBuilder = new MediaItem.MediaItemBuilder();
                    mediaItemBuilder.bucketId = bucketId;
                    mediaItemBuilder.bucketName = bucketName;
                    mediaItemBuilder.mediaId = mediaId;
                    mediaItemBuilder.dateTaken = dateTaken;
                    mediaItemBuilder.path = path;
                    mediaItemBuilder.resolution = resolution;
                    mediaItemBuilder.displayName = displayName;
                    mediaItemBuilder.height = height;
                    mediaItemBuilder.width = width;
                    mediaItemBuilder.mimeType = mimeType;
                    mediaItemBuilder.title = title;
                    mediaItemBuilder.size = size;
                    // Video rows read no orientation; their resolution comes from the media store
                    // column instead of being derived in build.
                    mediaItemBuilder.isVideo = true;

                    MediaItem item = mediaItemBuilder.build();
                    Album album = new Album(bucketId, bucketName, item);

                    album.isCameraFolder = path.startsWith(PATH_CAMERA) && path.indexOf('/',
                            PATH_CAMERA.length()) == -1;
                    album.count = count;

                    if (album.isCameraFolder) {
                        // Keep the newer camera album and add up both counts
                        int cameraCount = cameraAlbum == null ? 0 : cameraAlbum.count;
                        if (cameraAlbum == null || album.items.get(0).dateTaken > cameraAlbum.items.get(0).dateTaken) {
                            cameraAlbum = album;
                        }
                        // Counts always add up whichever album wins: an image camera album with 10
                        // items dated T1 and a video one with 3 dated T2 give count 13, with the
                        // video album as cover only if T2 is newer than T1.
                        cameraAlbum.count = album.count + cameraCount;
                    } else {
                        boolean inserted = false;
                        // Walks the date-ordered list to place the video album before the first
                        // album with an older cover, merging with the image album of the same
                        // bucket if one exists. For example, with images [A(T5), B(T3)] and video
                        // B(T4), the video album goes in front of B and the old B image album is
                        // removed, leaving [A, B-video] with the two counts added.
                        for (int i = 0; i < albums.size(); i++) {
                            Album a = albums.get(i);
                            if (!inserted && album.items.get(0).dateTaken > a.items.get(0).dateTaken) {
                                albums.add(i, album);
                                inserted = true;
                                // 因为插入了一个新元素，后续元素后移一位，需要迭代下一个元素，i自增一位
                                i += 1;
                            }

                            // Merge
                            if (album.bucketId.equals(a.bucketId)) {
                                if (inserted) {
                                    // The video album was inserted before its own bucket's image
                                    // album, so that older entry is dropped and its count carried
                                    // over.
                                    albums.remove(i);
                                    album.count += a.count;
                                } else {
                                    // The video album is not newer than this bucket's image album,
                                    // so the image album keeps its place and cover and just takes
                                    // the extra count.
                                    a.count += album.count;
                                    inserted = true;
                                }
                                // Each bucket appears at most once per query, so at most one merge
                                // can happen.
                                break;
                            }
                        }
                        // Older than every album and no matching bucket, so it goes at the end.
                        if (!inserted) {
                            albums.add(album);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        if (cameraAlbum != null) {
            // The camera album always goes first, whatever its date.
            albums.add(0, cameraAlbum);
        }

        long queryTime = SystemClock.elapsedRealtime() - queryStart;
        Logger.logWarning("MediaController", "loadAllAlbums:" + albums.size() + " time:" + queryTime + "ms");
        return albums;
    }

    /***
     * Album data struct holding its media items.
     */
    static final class Album {

        String bucketId;
        private String bucketName;
        boolean isCameraFolder;
        int count;
        /**
         * Code throughout reads items.get(0), so an album built with a null item throws when
         * compared by date or cover id.
         */
        List<MediaItem> items = new ArrayList<>();

        private Album(String bucketId, String bucketName, MediaItem mediaItem) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            if (mediaItem != null) {
                this.items.add(mediaItem);
            }
        }

    }

    /**
     * Album data struct, diff the pre and new album groups.
     */
    final class AlbumList {

        /**
         * Accessed from the load thread in submitAlbums and from the main thread in diffAlbums;
         * both hold this AlbumList's monitor while touching it.
         */
        private List<Album> albums = new ArrayList<>();

        private AlbumList() {
        }

        /**
         * Album does not override equals, so the remove only drops this same object if present. A
         * camera album goes to the front; any other goes before the first non-camera album with an
         * older cover, else at the end, e.g. a T4 album into [Camera, X(T5), Y(T2)] lands between
         * X and Y.
         */
        private void insertAlbum(Album a) {
            albums.remove(a);

            if (a.isCameraFolder) {
                albums.add(0, a);
            } else {
                int insertPosition = albums.size();
                for (int i = 0; i < albums.size(); i++) {
                    Album at = albums.get(i);
                    if (!at.isCameraFolder &&
                            at.items.get(0).dateTaken < a.items.get(0).dateTaken) {
                        insertPosition = i;
                        break;
                    }
                }
                albums.add(insertPosition, a);
            }
        }

        /**
         * Compare the pre and new groups, and diff for the update the album group.
         */
        private void diffAlbums(List<Album> albumList, Map<String, Album> albumMap) {
            List<String> mediaChangeAlbumId = new ArrayList<>();

            synchronized (this) {
                for (int i = 0; albumList != null && i < albumList.size(); i++) {
                    Album album = albumList.get(i);

                    if (albumMap.get(album.bucketId) == null) {
                        mediaChangeAlbumId.add(album.bucketId);
                        insertAlbum(album);
                    } else {
                        Album old = albumMap.get(album.bucketId);
                        // A bucket counts as changed when, e.g., its count goes from 12 to 13 or
                        // its cover item is a different media id; a new photo that does not alter
                        // either leaves the old album in place.
                        if (album.count != old.count ||
                                album.items.get(0).mediaId != old.items.get(0).mediaId) {
                            mediaChangeAlbumId.add(album.bucketId);
                            albums.remove(old);
                            insertAlbum(album);
                        }
                        albumMap.remove(album.bucketId);
                    }
                }
                // Leftover buckets are reported as changed and removed from the list.
                mediaChangeAlbumId.addAll(albumMap.keySet());
                albums.removeAll(albumMap.values());
            }

            if (!mediaChangeAlbumId.isEmpty()) {
                Logger.logWarning("MediaController", "mediaChanged in albums:" +
                        mediaChangeAlbumId);
                for (Object o : observers) {
                }
            } else {
                Logger.logWarning("MediaController", "Albums not changed.");

            }
        }

        /**
         * Upon submit the album list, look through the past album pictures, call to diff.
         */
        public final synchronized void submitAlbums(List<Album> albumList) {
            warmUp();
            Map<String, Album> albumMap = new HashMap<>();
            for (int i = 0; albums != null && i < albums.size(); i++) {
                Album album = albums.get(i);
                albumMap.put(album.bucketId, album);
            }
            mainHandler.post(() -> diffAlbums(albumList, albumMap));
        }

    }

    public static final class MediaItem
            implements Serializable {

        public String bucketId;
        public String bucketName;
        public int mediaId;
        /**
         * The picture height
         */
        public int height;

        /**
         * The picture width
         */
        public int width;

        /**
         * The picture size(Byte)
         */
        public int size;

        /**
         * The picture orientation
         */
        public int orientation;

        /**
         * The picture take photo time
         */
        public long dateTaken;

        /**
         * The picture name
         */
        public String title;

        /**
         * The picture file name
         */
        public String displayName;

        /**
         * The picture media store data path
         */
        public String path;

        /**
         * The picture width x height.
         */
        public String resolution;

        /**
         * The picture file name extension
         */
        public String extension;

        /**
         * The picture file MIMETYPE
         */
        public String mimeType;

        /**
         * Whether the file is video
         */
        public boolean isVideo;

        /**
         * Internal builder
         */
        static final class MediaItemBuilder {

            String bucketId;
            String bucketName;
            int mediaId;
            /**
             * The picture height
             */
            int height;

            /**
             * The picture width
             */
            int width;

            /**
             * The picture size(Byte)
             */
            int size;

            /**
             * The picture orientation
             */
            int orientation;

            /**
             * The picture take photo time
             */
            long dateTaken;

            /**
             * The picture name
             */
            String title;

            /**
             * The picture file name
             */
            String displayName;

            /**
             * The picture media store data path
             */
            String path;

            /**
             * The picture width x height.
             */
            String resolution;

            /**
             * The picture file MIMETYPE
             */
            String mimeType;

            /**
             * Whether the file is video
             */
            boolean isVideo;

            /**
             * Copies every field and then derives two more: extension is the path from its last
             * dot, e.g. /a/b.jpg gives .jpg, and is left null when the only dot is at index 0 or
             * there is none; resolution falls back to width x height, e.g. 1920 x 1080, only when
             * the column was empty and both sizes are positive. A null path throws here.
             */
            final MediaItem build() {
                MediaItem mediaItem = new MediaItem();
                mediaItem.bucketId = bucketId;
                mediaItem.bucketName = bucketName;
                mediaItem.mediaId = mediaId;

                mediaItem.width = width;
                mediaItem.height = height;
                mediaItem.size = size;
                mediaItem.orientation = orientation;
                mediaItem.dateTaken = dateTaken;
                mediaItem.title = title;
                mediaItem.displayName = displayName;
                mediaItem.path = path;
                mediaItem.resolution = resolution;
                mediaItem.mimeType = mimeType;
                mediaItem.isVideo = isVideo;

                // Build file extension
                if (path.lastIndexOf(".") > 0) {
                    mediaItem.extension = path.substring(path.lastIndexOf("."));
                }

                if (TextUtils.isEmpty(resolution) && width > 0 && height > 0) {
                    mediaItem.resolution = width + " x " + height;
                }

                return mediaItem;
            }

        }

        @Override
        public final boolean equals(Object o) {
            // Two items are equal exactly when their media ids match; no other field is compared.
            return o instanceof MediaItem && this.mediaId == ((MediaItem) o).mediaId;
        }

    }

}
