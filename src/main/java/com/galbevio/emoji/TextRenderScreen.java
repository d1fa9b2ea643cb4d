/*
 * Render callbacks that draw pooled effects through a QuadBatch. create builds the batch and, when
 * fileName is set, loads an Effect from directory plus fileName and wraps it in an EffectPool.
 * Each render clears the colour buffer, begins the batch inline, draws every entry in listeners
 * with the frame delta, and ends the batch. pause frees and clears the pooled entries; dispose
 * releases the batch and the loaded effect.
 */
package com.galbevio.emoji;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.badlogic.gdx.math.Matrix4;

public final class TextRenderScreen implements RenderCallbacks {

    Effect layer;
    EffectPool renderer;

    SimpleArray<EffectPool.PooledEffect> listeners = new SimpleArray<EffectPool.PooledEffect>();

    boolean enabled = true;
    boolean created = false;

    private QuadBatch spriteBatch;

    String directory;
    String fileName;

    @Override
    public void render() {

        spriteBatch.projection.a(Engine.graphics.getWidth(), Engine.graphics.getHeight());

        final float delta = Engine.graphics.getDeltaTime();
        // clear the back buffer
        Engine.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        QuadBatch batch = spriteBatch;

        // begin the batch and set up its combined matrix
        if (batch.drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        // The draw-call counter restarts at zero every frame.
        batch.drawCalls = 0;


            // Depth writes are off while the quads draw and are turned back on after the batch
            // ends.
            Engine.gl.glDepthMask(false);
            (batch.customShader != null ? batch.customShader : batch.defaultShader).bind();
            final Matrix4 updatedMtp = batch.combined;
            // The projection is copied into combined, then multiplied in place by transform, so
            // combined equals projection times transform.
            System.arraycopy(batch.projection.val, 0, updatedMtp.val, 0, updatedMtp.val.length);
            Matrix4 tmp = batch.transform;
            Matrix4.mul(updatedMtp.val, tmp.val);
            // The uniforms go to the same shader that was bound above, either the custom one or
            // the default.
            if (batch.customShader != null) {
                batch.customShader.setUniformMatrix("u_projTrans", batch.combined);
                batch.customShader.setTextureUniform("u_texture");
            } else {
                batch.defaultShader.setUniformMatrix("u_projTrans", batch.combined);
                batch.defaultShader.setTextureUniform("u_texture");
            }
            batch.drawing = true;

        // Each entry is drawn into the open batch and advanced by delta. With an empty list, the
        // frame only clears the screen.
        for (Effect childLayer : this.listeners) {
            childLayer.draw(spriteBatch, delta);
        }

        // end the batch
        if (!batch.drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        // Pending quads are flushed before the batch is marked closed. lastTexture is reset so the
        // next frame binds its texture again.
        if (batch.pendingCount > 0) batch.flush();
            batch.lastTexture = null;
            batch.drawing = false;

        final GlApi gl = Engine.gl;
        gl.glDepthMask(true);
        // Blending is turned off only when the batch has not already disabled it.
        if (!batch.blendingDisabled) {
            gl.glDisable(GLES20.GL_BLEND);
        }

        Shader.unbind();
    }

    @Override
    public void create() {

        this.created = true;

        spriteBatch = new QuadBatch();

        // The effect loads only when fileName is non-empty. directory is joined by plain
        // concatenation, so it needs a trailing separator: "dir/" + "name" gives "dir/name".
        if(!TextUtils.isEmpty(this.fileName)) {
            this.initRenderer();
        }
    }

    @Override
    public void pause() {
        // dispose of listeners
        this.disposeListeners();
    }

    @Override
    public void dispose() {
        // Requires that create has run, because spriteBatch is null before then.
        spriteBatch.dispose();
        if (layer != null) layer.dispose();
    }

    void initRenderer() {
        layer = new Effect();
        // The effect file and its directory are each resolved through Engine.files.
        layer.load(Engine.files.resolve(this.directory+this.fileName), Engine.files.resolve(this.directory));
        this.renderer = new EffectPool(layer);
    }

    void disposeListeners() {

        // Each entry is returned to its pool and the list is then cleared, so the list keeps no
        // references to freed entries.
        for(EffectPool.PooledEffect listener : this.listeners) {listener.free();}
        this.listeners.clear();

    }
}
