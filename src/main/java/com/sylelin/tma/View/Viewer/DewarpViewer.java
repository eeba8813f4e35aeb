/*
 * Live viewer that sends its touches to DewarpViewerGesture and starts with the FIT_XY scale type
 * from YuvRenderer.
 */
package com.sylelin.tma.View.Viewer;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelin.tma.View.Viewer.Gesture.DewarpViewerGesture;
import com.sylelin.tma.View.Viewer.GLSurfaceViewer.YuvRenderer;

public class DewarpViewer extends BasicLiveViewer {
    private DewarpViewerGesture gesture = null;

    public DewarpViewer(Context context) {
        super(context);
        init();
    }

    public DewarpViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DewarpViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass init, so the surface already exists when setScaleType passes the
     * value on to it.
     */
    private void init() {
        this.gesture = new DewarpViewerGesture(getContext(), this);
        setOnTouchListener(gesture);

        setScaleType(YuvRenderer.TYPE_SCALE_FIT_XY);
    }

    /**
     * The gesture is created in init, so a listener can only be attached after construction.
     */
    public void setDewarpViewerGestureListener(DewarpViewerGesture.DewarpViewerGestureListener listener) {
        this.gesture.setListener(listener);
    }
}
