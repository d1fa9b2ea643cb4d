/*
 * Keeps the editing state of one image and lends it to one edit session at a time. It tracks the
 * untouched source, the working bitmap that sessions build on and the display bitmap, plus an
 * EditStateHolder whose current Snapshot carries the crop rectangle and accumulated transform.
 * Creating a session sets isEditing and a second one throws until end() clears it; commit() marks
 * a session ended so its end() keeps the changes, while end() without commit puts back what was
 * captured at start. PreviewEditor edits a copy of the snapshot made in attachView and swaps in
 * its rendered bitmap on commit.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.tormerio.recentpic.ZoomGPUImageView;

public final class ImageEditor {

    /**
     * Set by any session's commit; no code in this class sets it back to false.
     */
    public boolean isCommitted;


    public interface EditCallback {

    }

    private ArrayList<String> tags;

    abstract class EditState {

    }

    final class FilterState extends EditState {
        GPUFilter filter;
    }

    final class EditStateHolder {
        Snapshot current;

        EditStateHolder(){
            current = new Snapshot();
        }

        /**
         * Value type compared by crop rectangle and transform; the copy constructor duplicates
         * both, so edits on a copy leave the original as it was.
         */
        final class Snapshot {
            RectF cropRect;
            Matrix transform = new Matrix();

            Snapshot() {
            }

            Snapshot(Snapshot another) {
                if (another.cropRect != null) {
                    cropRect = new RectF(another.cropRect);
                }
                transform = new Matrix(another.transform);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                Snapshot snapshot = (Snapshot) o;

                // A null crop rectangle only equals another null one; the same rule covers
                // transform, which RevertEditor sets to null.
                if (cropRect != null ? !cropRect.equals(snapshot.cropRect) : snapshot.cropRect != null)
                    return false;
                return transform != null ? transform.equals(snapshot.transform) : snapshot.transform == null;
            }

            @Override
            public int hashCode() {
                int result = cropRect != null ? cropRect.hashCode() : 0;
                result = 31 * result + (transform != null ? transform.hashCode() : 0);
                return result;
            }
        }

        final Snapshot copyCurrent() {
            return new Snapshot(this.current);
        }

        /**
         * Points both the working and display bitmaps at the new render; the source bitmap stays
         * as it was.
         */
        final void setBitmaps(Bitmap renderedBitmap) {
            ImageEditor.this.workingBitmap = renderedBitmap;
            ImageEditor.this.displayBitmap = renderedBitmap;
        }
    }

    final class HistoryStack extends EditState {
        LinkedList<HistoryEntry> entries = new LinkedList<>();

        final class HistoryEntry {
            GPUFilter filter;
        }

    }

    /**
     * Session that goes back to the original: restoredBitmap is the source at construction, so
     * commit makes the working bitmap the source again and clears transform and crop.
     */
    public final class RevertEditor extends EditSession {
        Bitmap originalSourceBitmap;
        Bitmap restoredBitmap;
        Bitmap originalDisplayBitmap;
        EditStateHolder.Snapshot originalSnapshot;

        /**
         * Captures the pre-session bitmaps and a copy of the snapshot; super() throws if another
         * session is still open.
         */
        public RevertEditor(EditCallback callback) {
            super();
            this.originalSourceBitmap = sourceBitmap;
            this.restoredBitmap = sourceBitmap;
            this.originalDisplayBitmap = workingBitmap;
            originalSnapshot = stateHolder.copyCurrent();
            this.callback = callback;
        }

        @Override
        public final void commit() {
            super.commit();
            sourceBitmap = restoredBitmap;
            workingBitmap = restoredBitmap;
            stateHolder.current.transform = null;
            stateHolder.current.cropRect = null;
        }

        @Override
        public final void applyToView(ZoomGPUImageView view) {
            view.setImage(workingBitmap);
            view.setFilter(null);
        }

        EditCallback callback;


        /**
         * The base end() runs first, so this throws when no session is open; without a prior
         * commit it restores the captured source, working bitmap and snapshot.
         */
        @Override
        public final void end() {
            super.end();
            if (!ended) {
                sourceBitmap = originalSourceBitmap;
                workingBitmap = originalDisplayBitmap;
                stateHolder.current = originalSnapshot;
            }
        }

        @Override
        public final void attachView(ZoomGPUImageView view) {
            view.setImage(workingBitmap);
            view.setFilter(null);
        }

        @Override
        public final void refreshView(ZoomGPUImageView view) {

        }

    }

    /**
     * commit marks the session ended and committed and then always throws, so this session is
     * closed through end(), which here only clears isEditing.
     */
    public final class FilterEditor extends EditSession {

        @Override
        public final void commit() {
            super.commit();
            throw new RuntimeException("Don't call this commit.");
        }

        @Override
        public final void applyToView(ZoomGPUImageView view) {
            view.setImage(displayBitmap);
            view.setFilter(null);
        }

        @Override
        public final void attachView(ZoomGPUImageView view) {
            view.setImage(workingBitmap);
            // Shows the working bitmap through the history filters plus the current filter;
            // refreshView does the same, while applyToView shows the display bitmap unfiltered.
            view.setFilter(createFilterChain());
        }


        @Override
        public final void refreshView(ZoomGPUImageView view) {
            view.setImage(workingBitmap);
            view.setFilter(createFilterChain());
        }
    }

    private FilterState filterState;
    private HistoryStack history;
    EditStateHolder stateHolder;
    final private String errorMessage = "Can't commit/end Editor, since this editor has end or hasn't started.";
    Bitmap sourceBitmap;
    Bitmap workingBitmap;
    Bitmap displayBitmap;

    public ImageEditor(Bitmap sourceBitmap) {
        tags = new ArrayList<>();
        this.sourceBitmap = sourceBitmap;
        this.workingBitmap = sourceBitmap;
        this.displayBitmap = sourceBitmap;
        history = new HistoryStack();
        filterState = new FilterState();
        stateHolder = new EditStateHolder();
    }

    /**
     * One-session lock shared by all sessions of this editor: set in the EditSession constructor
     * and cleared only in end(), so commit() alone leaves it set.
     */
    boolean isEditing = false;

    public abstract class EditSession implements EditOperations {
        boolean ended = false;

        EditSession() {
            if (isEditing) {
                throw new RuntimeException("Can't create Editor, since last editor hasn't end yet. \nAn editor must call endEdit before switch to another editor");
            }
            isEditing = true;
        }

        @Override
        public void commit() {
            // Throws unless a session is open; ended tells the subclass end() to keep the changes
            // instead of rolling back.
            if (!isEditing) {
                throw new RuntimeException(errorMessage);
            }
            ended = true;
            isCommitted = true;
        }


        @Override
        public void end() {
            if (!isEditing) {
                throw new RuntimeException(errorMessage);
            }
            isEditing = false;
        }


    }

    /**
     * History filters are taken in list order, null entries and null filters skipped, and combined
     * into one filter; the current filterState filter is added after them.
     */
    private FilterChain createFilterChain() {
        FilterChain chain = new FilterChain();
        List<GPUFilter> filters = new ArrayList<>();
        for (HistoryStack.HistoryEntry entry : history.entries) {
            if (entry != null && entry.filter != null) {
                filters.add(entry.filter);
            }
        }
        GPUFilter appendChain = FilterChain.create(filters);
        chain.add(appendChain);
        chain.add(filterState.filter);
        return chain;
    }

    public final PreviewEditor createPreviewEditor(boolean forPreview) {
        return new PreviewEditor(forPreview);
    }

    /**
     * Session for cropping and rotating. In preview mode it shows the source rendered through the
     * saved transform and ignores rotate(); otherwise it draws the working bitmap through a crop
     * filter carrying the rotation. attachView must run before rotate, applyTransform or
     * getPreviewBitmap, since they read savedSnapshot.
     */
    public final class PreviewEditor extends EditSession {

        boolean isPreview = false;
        Bitmap startWorkingBitmap, startDisplayBitmap;
        EditStateHolder.Snapshot startSnapshot;
        EditStateHolder.Snapshot savedSnapshot;
        CropFilter filterEffect;
        Rotation rotation;
        Bitmap cachedPreview;
        Bitmap renderedBitmap;
        final ImageEditor imageEditor = ImageEditor.this;

        PreviewEditor(boolean isPreview) {
            super();
            this.isPreview = isPreview;
            startWorkingBitmap = workingBitmap;
            startDisplayBitmap = displayBitmap;
            // Holds the snapshot object itself, not a copy; attachView replaces current with a
            // copy, so this reference stays the rollback target.
            startSnapshot = stateHolder.current;

            filterEffect = new CropFilter(false);
            rotation = Rotation.fromDegrees(0);
        }

        private FilterChain buildFilterChain() {
            FilterChain cropFilterChain = new FilterChain();

            if (!isPreview) {
                filterEffect.rotation = rotation;
                cropFilterChain.add(filterEffect);
            }
            return cropFilterChain;
        }

        @Override
        public final void commit() {
            // With no rendered bitmap the session still counts as committed, so end() leaves
            // current on the copy from attachView and the bitmaps unchanged.
            super.commit();
            if (renderedBitmap == null) {
                return;
            }
            workingBitmap = renderedBitmap;
            displayBitmap = renderedBitmap;
            stateHolder.current = savedSnapshot;

        }

        public final void rotate(int rotationInDegree) {
            if (isPreview) {
                return;
            }

            this.rotation = rotation.rotateBy(rotationInDegree);
            applyTransform(false, false, rotationInDegree);
        }

        @Override
        public final void applyToView(ZoomGPUImageView view) {

        }

        /**
         * Appends a flip and rotation about the source's centre to the saved transform: a
         * horizontal flip when isRatioParams is set, a vertical flip when isWidthPadded is set,
         * then translate to origin, rotate, translate back. Centres use integer division, so a 201
         * px width gives 100. Example: rotating a 200x100 source by 90 sends (0, 0) to (-100,
         * -50), then (50, -100), then (150, -50).
         */
        final void applyTransform(boolean isRatioParams, boolean isWidthPadded, int rotationInDegree) {
            Bitmap sourceBitmap = getSourceBitmap();
            if (sourceBitmap == null) {
                return;
            }

            Matrix matrix = new Matrix();
            if (isRatioParams) {
                matrix.postScale(-1, 1, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
            }
            if (isWidthPadded) {
                matrix.postScale(1, -1, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
            }
            matrix.postTranslate(-sourceBitmap.getWidth()/2, -sourceBitmap.getHeight()/2);
            matrix.postRotate(rotationInDegree);
            matrix.postTranslate(sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);

            savedSnapshot.transform.postConcat(matrix);
        }

        @Override
        public final void end() {
            super.end();
            if (!ended) {
                stateHolder.current = startSnapshot;
                workingBitmap = startWorkingBitmap;
                displayBitmap = startDisplayBitmap;
            }
        }

        @Override
        public final void attachView(ZoomGPUImageView view) {
           // Current is replaced by a copy, so transforms made during the session go to
           // savedSnapshot and startSnapshot stays intact for end().
           savedSnapshot = stateHolder.copyCurrent();

            stateHolder.current = savedSnapshot;
            if (isPreview) {
                view.setImage(getPreviewBitmap());
                view.setFilter(null);
            } else {
                view.setFilter(buildFilterChain());
                view.setImage(startWorkingBitmap);
            }
        }


        final Bitmap getSourceBitmap(){
            // Preview mode works from the original source, otherwise from the working bitmap.
            return isPreview ? sourceBitmap : workingBitmap;

        }

        @Override
        public final void refreshView(ZoomGPUImageView view) {
            if (isPreview) {
                view.setImage(getPreviewBitmap());
                view.setFilter(null);
            } else {
                view.setFilter(buildFilterChain());
                view.setImage(getSourceBitmap());
            }
        }

        /**
         * Renders the source through the saved transform once, with filtering, and reuses that
         * result afterwards, so later transform changes do not appear in it. Returns null when
         * there is no source bitmap.
         */
        final Bitmap getPreviewBitmap() {
            if (cachedPreview == null ) {
                Bitmap sourceBitmap = getSourceBitmap();
                if (sourceBitmap != null) {
                    cachedPreview = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), savedSnapshot.transform, true);
                }
            }
            return cachedPreview;
        }

    }

    public interface EditOperations {
        void commit();
        void applyToView(ZoomGPUImageView view);
        void end();
        void attachView(ZoomGPUImageView view);
        void refreshView(ZoomGPUImageView view);
    }


}
