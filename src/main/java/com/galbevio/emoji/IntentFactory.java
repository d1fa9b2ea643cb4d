package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * AppCompat base of HomeActivity, which hands out its ActivityHelper; and, under the same name,
 * the intents of a wallpaper grid: attach makes a tap on a wallpaper open its image for viewing.
 */
public abstract class IntentFactory extends AppCompatActivity {
    public abstract ActivityHelper getHelper();

    public static void attach(final Context context, final RecyclerView recyclerView) {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || !(recyclerView.getAdapter() instanceof WallpaperAdapter)) {
                    return false;
                }
                String url = ((WallpaperAdapter) recyclerView.getAdapter()).getItem(position).imageUrl;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
