/*
 * Lets the user drag a PTZ handle image across the screen and snaps it back when the finger lifts,
 * swapping between a pressed and a normal image. Touches reach the activity-level onTouchEvent,
 * which records the grab offset on ACTION_DOWN and applies it on each ACTION_MOVE. The debug bar
 * is wired, but all its buttons do nothing.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;

public class A03Activity extends AppCompatActivity
{
    private boolean showedDebugBar = true;
    private DebugBar debugBar = null;

    private ImageView ptzHandle = null;
    /**
     * Offset from the finger's raw screen position to the handle's position, captured on
     * ACTION_DOWN so the handle keeps the same point under the finger instead of jumping.
     */
    private float xCoordinate, yCoordinate;
    /**
     * Position the handle returns to on release; refreshed on every ACTION_DOWN.
     */
    private float xI, yI;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a03);

        debugBar = findViewById(R.id.debugBar);

        ptzHandle = findViewById(R.id.imageView_1);

        initDebugBar();

        initPtzHandle();
    }


    // DebugBar
    private void initDebugBar()
    {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        debugBar.setListener(new DebugBar.DebugBarListener()
        {
            @Override
            public void onClicked0()
            {

            }

            @Override
            public void onClicked1()
            {

            }

            @Override
            public void onClicked2()
            {

            }

            @Override
            public void onClicked3()
            {

            }

            @Override
            public void onClicked4()
            {

            }

            @Override
            public void onClicked5()
            {

            }

            @Override
            public void onClicked6()
            {

            }

            @Override
            public void onClicked7()
            {

            }
        });
    }

    private void initPtzHandle()
    {
        // These values are read in onCreate, before layout has run, and overwritten on each
        // ACTION_DOWN, so the snap-back target is the position at the start of the latest touch.
        xI = ptzHandle.getX();
        yI = ptzHandle.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            // Example: with the handle at x 100 and the finger at raw x 250 on down, the offset is
            // -150; moving the finger to raw x 300 places the handle at x 150. A duration of 0
            // makes the move immediate.
            case MotionEvent.ACTION_MOVE:
                HTLog.debug("Move: X:" + (event.getRawX() + xCoordinate) + "Y:" + (event.getRawY() + yCoordinate));
                ptzHandle.animate()
                        .x(event.getRawX() + xCoordinate)
                        .y(event.getRawY() + yCoordinate)
                        .setDuration(0)
                        .start();
                return true;
            case MotionEvent.ACTION_DOWN:
                xI = ptzHandle.getX();
                yI = ptzHandle.getY();

                ptzHandle.setImageResource(R.drawable.ptz_handle_press);

                HTLog.debug("View: X:" + ptzHandle.getX() + ", Y:" + ptzHandle.getY()) ;
                HTLog.debug("Event: X:" + event.getRawX()+ ", Y:" + event.getRawY());
                xCoordinate = ptzHandle.getX() - event.getRawX();
                yCoordinate = ptzHandle.getY() - event.getRawY();

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // snap the handle back to where it was when the touch started
                ptzHandle.setImageResource(R.drawable.ptz_handle_nor);
                ptzHandle.animate()
                        .x(xI)
                        .y(yI)
                        .setDuration(0)
                        .start();

                return true;
            // Other actions, such as a second finger going down, are logged with their action code
            // and left unconsumed.
            default:
                HTLog.debug("de" + event.getActionMasked());
                return false;
        }
    }
}
