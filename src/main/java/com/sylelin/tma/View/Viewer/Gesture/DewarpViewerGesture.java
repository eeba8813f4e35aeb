/*
 * Turns touches on one view into pinch-zoom and drag callbacks, each tagged with the quadrant of
 * the view where the finger first went down. onTouch passes every event to a ScaleGestureDetector
 * and a GestureDetector, and records the down point that the quadrant lookup reads later. The
 * scale callbacks keep an isScaling flag and the pinch end time. Scrolls are dropped while that
 * flag is set and for KEEP_TIME milliseconds afterward, so lifting out of a pinch does not also
 * pan.
 */
package com.sylelin.tma.View.Viewer.Gesture;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.sylelin.tma.Model.HTLog;

public class DewarpViewerGesture implements View.OnTouchListener {

    /**
     * Length of the window after a pinch ends in which scrolls are ignored, compared in
     * uptimeMillis, the time base of MotionEvent event times.
     */
    private static final int KEEP_TIME = 50; // msec

    public interface DewarpViewerGestureListener {
        void onScale(float scaleFactor, long index);

        void onScroll(float distanceX, float distanceY, long index);
    }

    private Context context = null;
    private View view = null;

    private ScaleGestureDetector scaleGestureDetector = null;
    private GestureDetector gestureDetector = null;

    /**
     * Set and cleared by the scale callbacks only when a listener is present, and read by
     * canUseScroll.
     */
    private boolean isScaling = false;
    /**
     * Zero until the first pinch ends, which puts the keep window long in the past.
     */
    private long scaleEndEventTime = 0;

    private MotionEvent firstMotionEvent = null;
    /**
     * Replaced on every ACTION_DOWN, in view coordinates; it starts at the origin, which maps to
     * index 1.
     */
    private PointF firstTouchPoint = null;

    private DewarpViewerGestureListener listener = null;

    public DewarpViewerGesture(Context context, View view) {
        this.context = context;
        this.view = view;
        this.firstTouchPoint = new PointF(0, 0);
        this.init();
    }

    private void init() {
        this.scaleGestureDetector = new ScaleGestureDetector(this.context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                if (!isValidInterface()) return true;

                listener.onScale(scaleGestureDetector.getScaleFactor(), getDewarpIndexForTouch());

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                if (!isValidInterface()) return true;

                isScaling = true;

                return super.onScaleBegin(scaleGestureDetector);
            }
            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                if (!isValidInterface()) return;
                
                isScaling = false;
                scaleEndEventTime = scaleGestureDetector.getEventTime();

                super.onScaleEnd(scaleGestureDetector);
            }
        });

        this.gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isValidInterface()) return true;

                // Scrolls the GestureDetector reports during a pinch, or just after one, stop
                // here.
                if (!canUseScroll()) return true;
                HTLog.debug();

                listener.onScroll(distanceX, distanceY, getDewarpIndexForTouch());

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    private boolean isValidInterface() {
        if (this.listener == null) return false;

        return true;
    }

    /**
     * 1 : top left
     * 2 : top right
     * 3 : bottom left
     * 4 : bottom right
     */
    private long getDewarpIndexForTouch() {
        // Quadrants are measured from the view's current center. For example, a 200x100 view has
        // center (100, 50), so a touch at (150, 20) gives offset (50, -30), which is index 2. A
        // touch exactly on either center line matches no branch and keeps the default of 1.
        RectF rectF = new RectF(0, 0, this.view.getWidth(), this.view.getHeight());

        PointF viewCenter = new PointF(rectF.centerX(), rectF.centerY());
        PointF touchXY = new PointF(this.firstTouchPoint.x - viewCenter.x, this.firstTouchPoint.y - viewCenter.y);

        long index = 1;

        if ((touchXY.x < 0) && (touchXY.y < 0)) {
            index = 1;
        } else if ((touchXY.x > 0) && (touchXY.y < 0)) {
            index = 2;
        } else if ((touchXY.x < 0) && (touchXY.y > 0)) {
            index = 3;
        } else if ((touchXY.x > 0) && (touchXY.y > 0)) {
            index = 4;
        }

        return index;
    }

    private boolean canUseScroll() {
        if ( this.isScaling) return false;

        if ( this.isKeeping()) return false;

        return true;
    }

    private boolean isKeeping() {
        // If a pinch ends at 1000 and now is 1040, the difference is 40, which is within 50, so
        // scrolling stays blocked until 1051.
        return ((SystemClock.uptimeMillis() - this.scaleEndEventTime) <= DewarpViewerGesture.KEEP_TIME);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;

        // The detector call sits left of || so it runs for every event; with result on the left it
        // would be skipped once result is true.
        result = this.scaleGestureDetector.onTouchEvent(event) || result;
        result = this.gestureDetector.onTouchEvent(event) || result;

        // The down point is stored after the detectors have seen the event, and the callbacks that
        // read it fire on later events of the same gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.setFirstTouchPoint(event);
                break;
        }

        return result;
    }

    private void setFirstTouchPoint(MotionEvent motionEvent) {
        this.firstTouchPoint = new PointF(motionEvent.getX(), motionEvent.getY());
    }

    public void setListener(DewarpViewerGestureListener listener) {
        this.listener = listener;
    }
}
