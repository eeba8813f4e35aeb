/*
 * Live viewer that handles touch with SingleViewerGesture, giving it the surface's support and PTZ
 * gesture listeners so that gestures reach the renderer. A caller can add a basic gesture
 * listener.
 */
package com.sylelin.tma.View.Viewer;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;

public class SingleLiveViewer extends BasicLiveViewer {
    private SingleViewerGesture gesture = null;

    public SingleLiveViewer(Context context) {
        super(context);
        init();
    }
    public SingleLiveViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SingleLiveViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass init, so getSurfaceView already returns the inflated surface.
     */
    private void init() {
        this.gesture = new SingleViewerGesture(getContext(), this);
        this.gesture.setSupportListener(getSurfaceView().getSupportListener());
        this.gesture.setPtzGestureListener(getSurfaceView().getPTZGestureListener());

        setOnTouchListener(this.gesture);
    }

    /**
     * Must be called after construction, because the gesture object only exists once init has run.
     */
    public void setBasicGestureListener(SingleViewerGesture.BasicGestureListener listener) {
        this.gesture.setBasicGestureListener(listener);
    }
}
