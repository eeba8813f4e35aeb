/*
 * Turns touches on a container of child views into taps and double taps that name the child under
 * the finger, plus long presses and horizontal flings. Every event from onTouch goes to one
 * GestureDetector. Its callbacks find the child by hit rectangle and forward to the listener;
 * while no listener is set, they do nothing.
 */
package com.sylelin.tma.View.Viewer.Gesture;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelin.tma.Model.Util;

public class MultiViewerGesture implements View.OnTouchListener {

    public interface BasicGestureListener {
        void onLeftFling();

        void onRightFling();

        void onSingleTap(int index);

        void onDoubleTap(int index);

        void onLongPress();
    }

    private Context context = null;
    private ViewGroup viewGroup = null;

    private BasicGestureListener listener = null;

    private GestureDetector gestureDetector = null;

    public MultiViewerGesture(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.listener = null;
        this.init();
    }

    private void init() {
        this.gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) listener.onLongPress();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This is reached only after the detector rules out a double tap, so a double tap
                // never also reports a single tap.
                int index = getChildIndex(e);

                // Taps that land outside every child are consumed without a callback.
                if (index < 0) return true;

                if (listener != null) listener.onSingleTap(index);

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int index = getChildIndex(e);

                if (index < 0) return true;

                if (listener != null) listener.onDoubleTap(index);

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!Util.isValidFling(e1, e2, velocityX, velocityY)) return true;

                if (listener != null) {
                    // A positive X velocity, a left-to-right swipe, reports a right fling; zero or
                    // negative reports a left fling.
                    if (velocityX > 0) {
                        listener.onRightFling();
                    } else {
                        listener.onLeftFling();
                    }
                }

                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);

        // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture
        // coming to this listener.
        return true;
    }

    /**
     * Event coordinates are relative to the touched view, while hit rectangles are in the group's
     * coordinates, so the two line up when this listener is set on the group. Children are checked
     * in index order, so with overlap the lowest index wins; -1 means no hit.
     */
    private int getChildIndex(MotionEvent motionEvent) {
        int index = -1;

        for (int i = 0; i < this.viewGroup.getChildCount(); i++) {
            View child = this.viewGroup.getChildAt(i);

            Rect rect = new Rect();
            child.getHitRect(rect);
            if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                return i;
            }
        }

        return index;
    }

    public void setOnGestureListener(BasicGestureListener listener) {
        this.listener = listener;
    }
}
