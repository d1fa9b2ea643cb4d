/*
 * Draws the trail held by a TrailDrawer: a gradient-stroked path, a half-circle cap at the tail
 * and a solid white circle at the head. Nothing is drawn until a drawer is set, and while the
 * clear flag is on the view draws only transparent. Neither setter calls invalidate, so callers
 * must ask for a redraw themselves.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.galbevio.emoji.TrailDrawer;

public class DrawView extends View {

    private TrailDrawer drawer;
    private boolean clear;
    
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (drawer == null) {
            return;
        }
        
        if (clear) {
            // Drawing transparent with the default SRC_OVER mode leaves the canvas unchanged, so
            // the view shows nothing.
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        TrailDrawer.Trail s = drawer.trail;
        // Shaders are rebuilt on every frame because head and tail move; the trail fades from
        // fully transparent at the tail to translucent white at the head.
        s.trailPaint.setShader(new LinearGradient(s.tailX, s.tailY, s.headX, s.headY,
                0, 0x77FFFFFF, Shader.TileMode.CLAMP));
        s.headPaint.setShader(new LinearGradient(s.headX - TrailDrawer.Trail.radius, s.headY,
                s.headX + TrailDrawer.Trail.radius, s.headY, 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        
        canvas.drawPath(s.path, s.trailPaint);
        
        float l = s.tailX - TrailDrawer.Trail.radius;
        float t = s.tailY - TrailDrawer.Trail.radius;
        float r = s.tailX + TrailDrawer.Trail.radius;
        float b = s.tailY + TrailDrawer.Trail.radius;
        RectF c = new RectF(l, t, r, b);
        
        // Angles start at three o'clock and run clockwise, so starting at 90 and sweeping 180
        // draws the left half of the tail circle, and starting at 270 draws the right half.
        canvas.drawArc(c, s.leftCap ? 90 : 270, 180, false, s.trailPaint);
        canvas.drawCircle(s.headX, s.headY, TrailDrawer.Trail.radius, s.headPaint);
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }
    
    public void setDrawer(TrailDrawer drawer) {
        this.drawer = drawer;
    }
    
}
