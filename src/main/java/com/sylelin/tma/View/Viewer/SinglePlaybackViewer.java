/*
 * Playback viewer that handles touch with SingleViewerGesture, linked to the surface's support and
 * PTZ gesture listeners, and accepts a caller's basic gesture listener.
 */
package com.sylelin.tma.View.Viewer;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;

public class SinglePlaybackViewer extends BasicPlaybackViewer {
    private SingleViewerGesture gesture = null;

    public SinglePlaybackViewer(Context context) {
        super(context);
        init();
    }
    public SinglePlaybackViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SinglePlaybackViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The superclass init has already inflated the surface, so its listeners are available here to
     * pass to the gesture.
     */
    private void init() {
        this.gesture = new SingleViewerGesture(getContext(), this);
        this.gesture.setSupportListener(getSurfaceView().getSupportListener());
        this.gesture.setPtzGestureListener(getSurfaceView().getPTZGestureListener());

        setOnTouchListener(this.gesture);
    }

    /**
     * Passes the listener to the gesture made in init; calling this before construction ends isn't
     * possible.
     */
    public void setBasicGestureListener(SingleViewerGesture.BasicGestureListener listener) {
        this.gesture.setBasicGestureListener(listener);
    }
}
