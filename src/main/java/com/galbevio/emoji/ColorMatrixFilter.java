/*
 * Tints an image by compositing one constant RGBA colour over it, either on the GPU through a
 * GPUImage fragment shader or on the CPU in apply(). The overlay array holds red, green, blue and
 * alpha in that order, each expected in 0..1.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class ColorMatrixFilter extends GPUImageFilter implements GPUFilter {
    private final float[] overlay;

    public ColorMatrixFilter(float[] matrix) {
        // Per pixel, out.rgb = overlay.rgb × overlay.a + base.rgb × base.a × (1 − overlay.a), and
        // out.a = overlay.a + base.a × (1 − overlay.a). For example, an overlay alpha of 1
        // replaces the pixel with the overlay colour.
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform mediump vec4 overlay;\n \n void main()\n {\n     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n     \n     lowp vec4 outputColor;\n     \n     outputColor.r = overlay.r * overlay.a + base.r * base.a * (1.0 - overlay.a);\n\n     outputColor.g = overlay.g * overlay.a + base.g * base.a * (1.0 - overlay.a);\n     \n     outputColor.b = overlay.b * overlay.a + base.b * base.a * (1.0 - overlay.a);\n     \n     outputColor.a = overlay.a + base.a * (1.0 - overlay.a);\n     \n     gl_FragColor = outputColor;\n }");
        this.overlay = matrix;
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // The uniform location is looked up only after super.onInitialized(), once the program
        // exists.
        setFloatVec4(GLES20.glGetUniformLocation(getProgram(), "overlay"), overlay);
    }

    /**
     * The same blend on the CPU: the overlay colour drawn over the frame.
     */
    @Override
    public final GlImage.Frame apply(GlImage.Frame image) {
        // Works on a mutable ARGB_8888 copy, so the incoming frame's bitmap is left untouched.
        Bitmap result = image.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Channels are scaled to 0..255 with rounding; for example, {1, 0, 0, 0.5} becomes
        // argb(128, 255, 0, 0), since 127.5 rounds up.
        new Canvas(result).drawColor(Color.argb(Math.round(overlay[3] * 255), Math.round(overlay[0] * 255),
                Math.round(overlay[1] * 255), Math.round(overlay[2] * 255)));
        return new GlImage.Frame(result);
    }

    @Override
    public final void release() {
        destroy();
    }
}
