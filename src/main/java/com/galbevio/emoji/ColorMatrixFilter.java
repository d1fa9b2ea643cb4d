package com.galbevio.emoji;

public final class ColorMatrixFilter extends exy {
    public ColorMatrixFilter(float[] matrix) {
        // Blends the uniform overlay colour over each texel: rgb = overlay.rgb*overlay.a +
        // base.rgb*base.a*(1-overlay.a). For example, overlay alpha 0.25 over an opaque base gives
        // 25% overlay and 75% base.
        super("varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform mediump vec4 overlay;\n \n void main()\n {\n     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n     \n     lowp vec4 outputColor;\n     \n     outputColor.r = overlay.r * overlay.a + base.r * base.a * (1.0 - overlay.a);\n\n     outputColor.g = overlay.g * overlay.a + base.g * base.a * (1.0 - overlay.a);\n     \n     outputColor.b = overlay.b * overlay.a + base.b * base.a * (1.0 - overlay.a);\n     \n     outputColor.a = overlay.a + base.a * (1.0 - overlay.a);\n     \n     gl_FragColor = outputColor;\n }", matrix);
    }
}
