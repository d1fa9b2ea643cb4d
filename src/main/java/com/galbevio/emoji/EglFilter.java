/*
 * Runs the crop pass and, while enabled, draws the same frame a second time into the renderer's
 * surface through its own EGL window surface, then makes the previously current EGL state current
 * again. destroy releases that window surface and EGL core, briefly clearing the current context
 * to do so.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Filter与EGL之间的桥梁，连结离屏Renderer与图像处理算法
 */
@TargetApi(18)
public final class EglFilter extends CropFilter {

    private SurfaceRenderer renderer;
    private EglCore eglContext;
    private EglWindowSurface glHelper;

    /**
     * While this is false, apply does only the ordinary crop pass and touches no EGL state.
     */
    private boolean enabled = false;

    public EglFilter() {
        super(true);
    }

    @Override
    public final GlImage.Frame apply(GlImage.Frame image) {
        GlImage.Frame result = super.apply(image);
        if (enabled) {
            // The current EGL10 state is captured so it can be made current again after drawing
            // into the window surface.
            EGL10 egl10 = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl10.eglGetCurrentDisplay();
            EGLContext context10 = egl10.eglGetCurrentContext();
            EGLSurface drawSurface = egl10.eglGetCurrentSurface(EGL10.EGL_DRAW);

            // Created lazily on the first enabled frame from the EGL14 context current at that
            // moment; renderer must already be set with a surface by then.
            if (glHelper == null) {
                eglContext = new EglCore(EGL14.eglGetCurrentContext(), 1);
                glHelper = new EglWindowSurface(eglContext, renderer.surface);
            }
            glHelper.makeCurrent();
            // The returned result comes from the first pass; this second pass draws the same input
            // into the window surface made current just above.
            super.apply(image);
            if (enabled && glHelper != null) {
                glHelper.swapBuffers();
                renderer.onFrameDrawn();
            }
            // 恢复之前的EGL上下文
            egl10.eglMakeCurrent(display, drawSurface, drawSurface, context10);
        }
        return result;
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (this.glHelper != null) {
            EglWindowSurface glHelper = this.glHelper;
            glHelper.releaseEglSurface();
            if (glHelper.surface != null) {
                if (glHelper.releaseSurface) {
                    glHelper.surface.release();
                }
                glHelper.surface = null;
            }
            this.glHelper = null;
        }
        if (eglContext != null) {
            EGL10 egl10 = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl10.eglGetCurrentDisplay();
            EGLContext context10 = egl10.eglGetCurrentContext();
            EGLSurface drawSurface = egl10.eglGetCurrentSurface(EGL10.EGL_DRAW);

            android.opengl.EGLDisplay display14 = eglContext.display;
            // The EGL core's display is detached from any surface and context before release; if
            // that fails, the exception skips both the release and the restore below.
            if (!EGL14.eglMakeCurrent(display14, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT))
                throw new RuntimeException("eglMakeCurrent failed");
            eglContext.release();
            this.eglContext = null;

            egl10.eglMakeCurrent(display, drawSurface, drawSurface, context10);
        }
    }

}
