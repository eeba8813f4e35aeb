/*
 * Turns touches on one view into pinch, pan, fling, double-tap and long-press callbacks, split
 * across three listener interfaces. onTouch passes each event to a ScaleGestureDetector, then to a
 * GestureDetector, and then reports a finger lift to the support listener. The support listener
 * also gates gestures: canUseScroll decides whether a pan reaches the PTZ listener, and
 * canUseFling decides whether a fling reaches the basic listener. All three listeners must be set
 * before any gesture callback fires, while onActionUp needs only the support listener.
 */
package com.sylelin.tma.View.Viewer.Gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.sylelin.tma.Model.Util;

public class SingleViewerGesture implements View.OnTouchListener {

    public interface SupportListener {
        void onActionUp();

        boolean canUseScroll();

        boolean canUseFling();
    }

    public interface BasicGestureListener {
        void onLeftFling();

        void onRightFling();

        void onDoubleTap();

        void onLongPress();
    }

    public interface PTZGestureListener {
        boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector);

        boolean onScale(ScaleGestureDetector scaleGestureDetector);

        void onScaleEnd(ScaleGestureDetector scaleGestureDetector);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }


    private Context context = null;
    private View view = null;

    private SupportListener supportListener = null;
    private BasicGestureListener basicGestureListener = null;
    private PTZGestureListener ptzGestureListener =  null;

    private ScaleGestureDetector scaleGestureDetector = null;
    private GestureDetector gestureDetector = null;

    public SingleViewerGesture(Context context, View view) {
        this.context = context;
        this.view = view;
        this.supportListener = null;
        this.basicGestureListener = null;
        this.ptzGestureListener = null;

        this.init();
    }

    private void init() {
        this.scaleGestureDetector = new ScaleGestureDetector(this.context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                if (!isValidInterface()) return true;

                // The PTZ listener's result goes back to the detector; returning false lets the
                // detector keep accumulating the span change until a later event is accepted.
                return ptzGestureListener.onScale(scaleGestureDetector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                if (!isValidInterface()) return true;

                // Returning false here makes the detector ignore the rest of this pinch.
                return ptzGestureListener.onScaleBegin(scaleGestureDetector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                if (!isValidInterface()) return;

                ptzGestureListener.onScaleEnd(scaleGestureDetector);
            }
        });

        this.gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (!isValidInterface()) return;

                basicGestureListener.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isValidInterface()) return true;

                // When canUseScroll is false, the scroll is still reported as handled but is not
                // forwarded.
                if (supportListener.canUseScroll()) {
                    ptzGestureListener.onScroll(e1, e2, distanceX, distanceY);
                }

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!isValidInterface()) return true;

                if (!Util.isValidFling(e1, e2, velocityX, velocityY)) return true;

                if (supportListener.canUseFling()) {
                    // A positive X velocity, a left-to-right swipe, maps to a right fling; zero or
                    // negative maps to a left fling.
                    if (velocityX > 0.0f) {
                        basicGestureListener.onRightFling();
                    } else {
                        basicGestureListener.onLeftFling();
                    }
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isValidInterface()) return true;

                basicGestureListener.onDoubleTap();

                return true;
            }
        });
    }

    /**
     * Every gesture callback checks this first, so leaving any one listener null silences all
     * gestures; for example, a view with no PTZ listener gets no double taps or flings either.
     */
    private boolean isValidInterface() {
        if (this.supportListener == null) return false;
        if (this.basicGestureListener == null) return false;
        if (this.ptzGestureListener == null) return false;

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;

        // Each detector call sits left of || so both detectors always see the event; result is
        // true if either one consumed it.
        result = this.scaleGestureDetector.onTouchEvent(event) || result;
        result = this.gestureDetector.onTouchEvent(event) || result;

        switch (event.getActionMasked()) {
            // This runs after both detectors, so any fling or scroll dispatched for this up event
            // reaches its listener before onActionUp.
            case MotionEvent.ACTION_UP:
                if (this.supportListener != null) this.supportListener.onActionUp();
                break;
        }

        return result;
    }

    public void setSupportListener(SupportListener supportListener) {
        this.supportListener = supportListener;
    }

    public void setBasicGestureListener(BasicGestureListener basicGestureListener) {
        this.basicGestureListener = basicGestureListener;
    }

    public void setPtzGestureListener(PTZGestureListener ptzGestureListener) {
        this.ptzGestureListener = ptzGestureListener;
    }
}
