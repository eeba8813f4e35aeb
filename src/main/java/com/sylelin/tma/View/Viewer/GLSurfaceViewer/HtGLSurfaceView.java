package com.sylelin.tma.View.Viewer.GLSurfaceViewer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;

/**
 * Surface that shows decoded I420 frames through YuvRenderer (OpenGL ES 2). A frame is drawn only
 * when one is handed in or the scale type changes, not continuously. Touches are left to the
 * gesture of the viewer around it; the renderer is that gesture's support and PTZ listener.
 */
public class HtGLSurfaceView extends GLSurfaceView {
    /**
     * Both constructors call init, so this is never null once an instance exists.
     */
    private YuvRenderer renderer = null;
    /**
     * The latest frame handed in, kept here as well as in the renderer so it can be read back
     * (e.g. for a snapshot) whether or not the GL thread has drawn it. Written on the callback
     * thread, read on the UI thread.
     */
    private volatile NiMediaFrame niMediaFrame = null;

    public HtGLSurfaceView(Context context) {
        super(context);
        init();
    }
    public HtGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The client version must be set before setRenderer, and the render mode after it.
     */
    private void init() {
        // GLSurfaceView throws if this is called after setRenderer, hence the order in init.
        setEGLContextClientVersion(2);
        this.renderer = new YuvRenderer();
        setRenderer(this.renderer);
        // Without this the default continuous mode would redraw on every vsync even when no new
        // frame has come in.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * May be called from the callback thread: it touches no view state, and requestRender only
     * wakes the GL thread.
     */
    public void drawNiMediaFrame(NiMediaFrame mediaFrame) {
        // The renderer gets the frame before requestRender. Otherwise the GL thread, once woken,
        // could draw the previous frame.
        this.niMediaFrame = mediaFrame;
        this.renderer.setNiMediaFrame(mediaFrame);
        // Several requests before the GL thread runs give a single draw, showing the latest frame.
        requestRender();
    }

    /**
     * Null until the first frame is handed in.
     */
    public NiMediaFrame getNiMediaFrame() {
        return this.niMediaFrame;
    }

    /**
     * YuvRenderer.TYPE_SCALE_FIT_CENTER or TYPE_SCALE_FIT_XY. Zoom and pan are reset and the held
     * frame is drawn again in the new fit.
     */
    public void setScaleType(int scaleType) {
        // The scale type goes to the renderer before the redraw is requested, so the redraw uses
        // the new fit.
        this.renderer.setScaleType(scaleType);
        requestRender();
    }
    public int getScaleType() {
        return this.renderer.getScaleType();
    }

    public SingleViewerGesture.SupportListener getSupportListener() {
        // The same renderer object serves both the support and the PTZ listener.
        return this.renderer;
    }
    public SingleViewerGesture.PTZGestureListener getPTZGestureListener() {
        return this.renderer;
    }
}
