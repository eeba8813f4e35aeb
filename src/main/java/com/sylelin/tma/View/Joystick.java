/*
 * A joystick view that tracks one finger and turns its position into pan/tilt command codes for a
 * listener. A touch down swaps the handle to its pressed image, each move places the handle at the
 * finger, clamped to the base circle, and reports one of eight directions or stop. Lifting or
 * cancelling the touch re-centres the handle, restores its normal image and reports stop, so the
 * listener always ends a gesture with a stop command.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;

public class Joystick extends FrameLayout {
    /**
     * Receives a direction on every move event, not only when it changes, so repeated identical
     * codes are normal.
     */
    private JoystickListener listener = null;

    private ImageView baseImageView = null;
    private ImageView handleImageView = null;

    public Joystick(Context context) {
        super(context);
        init();
    }

    public Joystick(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Joystick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view itself, so the base and handle image views can be found as
        // children.
        layoutInflater.inflate(R.layout.layout_joystick, this, true);

        baseImageView = findViewById(R.id.imageView_joystick_0);
        handleImageView = findViewById(R.id.imageView_joystick_1);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN :
                        onTouchStart(event);
                        break;
                    case MotionEvent.ACTION_MOVE :
                        onTouchMove(event);
                        break;
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        onTouchEnd();
                        break;
                    default:
                        HTLog.debug("de" + event.getActionMasked());
                        // Other actions, such as a second finger, are logged and left unhandled;
                        // returning true for the rest keeps the move and up events coming after a
                        // down.
                        return false;
                }
                return true;
            }
        });
    }

    private void onTouchStart(MotionEvent event) {
        handleImageView.setImageResource(R.drawable.ptz_handle_press);
    }

    private void onTouchMove(MotionEvent event) {
        // The view's centre serves as the joystick origin, so p becomes the finger's offset from
        // it in pixels.
        RectF imageViewBound = new RectF(0, 0, getWidth(), getHeight());
        PointF p = new PointF();
        p.set(event.getX(), event.getY());
        p.offset(-imageViewBound.centerX(), -imageViewBound.centerY());

        // Integer division: a base width of 161 gives a radius of 80.
        float baseRealRadius = baseImageView.getWidth()/2;
        float betweenX, betweenY;

        if(p.length() < baseRealRadius) {
            betweenX = p.x;
            betweenY = p.y;
            // Subtracting half the handle size turns the centre point into the top-left position
            // that x and y expect.
            betweenX += imageViewBound.centerX() - handleImageView.getWidth()/2;
            betweenY += imageViewBound.centerY() - handleImageView.getHeight()/2;
        }
        else {
            // Clamp the handle to the edge of the base circle
            HTLog.debug("");
            // Scales the offset onto the circle: a view of 200, base radius 80 and finger at (190,
            // 100) give p = (90, 0), clamped to (80, 0); with a handle width of 40, x = 80 + 100 -
            // 20 = 160.
            betweenX = p.x * baseRealRadius / p.length();
            betweenY = p.y * baseRealRadius / p.length();
            betweenX += imageViewBound.centerX() - handleImageView.getWidth()/2;
            betweenY += imageViewBound.centerY() - handleImageView.getHeight()/2;
        }

        // A duration of zero moves the handle at once instead of animating.
        handleImageView.animate()
                .x(betweenX)
                .y(betweenY)
                .setDuration(0)
                .start();

        // Uses the unclamped offset, so ratios can exceed 1; in the example 90 / 80 = 1.125
        // reports RIGHT.
        int direction = getDirection(p, baseRealRadius);
        callback(direction);
    }

    private void onTouchEnd() {
        RectF imageViewBound = new RectF(0, 0, getWidth(), getHeight());
        float betweenX = imageViewBound.centerX();
        float betweenY = imageViewBound.centerY();

        betweenX -= handleImageView.getWidth()/2;
        betweenY -= handleImageView.getHeight()/2;

        handleImageView.animate()
                .x(betweenX)
                .y(betweenY)
                .setDuration(0)
                .start();

        // Re-centring and the normal image undo what onTouchStart and onTouchMove did.
        handleImageView.setImageResource(R.drawable.ptz_handle_nor);

        int direction = NiCommon.NI_PT_COMMAND_STOP;
        callback(direction);
    }

    /**
     * Each axis counts as pushed once its offset reaches 0.4 of the radius; with radius 80, (40,
     * -35) gives ratios (0.5, -0.44) and UP_RIGHT, while (20, 20) lies in the dead zone and gives
     * STOP.
     */
    private int getDirection(PointF p, float radius) {
        PointF ratio = new PointF(p.x/radius, p.y/radius);

        float l = (float) 0.4;

        if(ratio.x >= l) {
            if(ratio.y >= l) {
                HTLog.debug("DOWN_RIGHT");
                return NiCommon.NI_PT_COMMAND_DOWN_RIGHT;
            }
            else if(ratio.y <= -l) {
                HTLog.debug("UP_RIGHT");
                return NiCommon.NI_PT_COMMAND_UP_RIGHT;
            }
            else {
                HTLog.debug("RIGHT");
                return NiCommon.NI_PT_COMMAND_RIGHT;
            }
        }
        else if(ratio.x <= -l) {
            if(ratio.y >= l) {
                HTLog.debug("DOWN_LEFT");
                return NiCommon.NI_PT_COMMAND_DOWN_LEFT;
            }
            else if(ratio.y <= -l) {
                HTLog.debug("UP_LEFT");
                return NiCommon.NI_PT_COMMAND_UP_LEFT;
            }
            else {
                HTLog.debug("LEFT");
                return NiCommon.NI_PT_COMMAND_LEFT;
            }
        }
        else {
            if(ratio.y >= l) {
                HTLog.debug("DOWN");
                return NiCommon.NI_PT_COMMAND_DOWN;
            }
            else if(ratio.y <= -l) {
                HTLog.debug("UP");
                return NiCommon.NI_PT_COMMAND_UP;
            }
            else {
                HTLog.debug("00");
                return NiCommon.NI_PT_COMMAND_STOP;
            }
        }
    }

    private void callback(int direction) {
        if (listener != null)
            listener.onJoystick(direction);
    }

    public void setListener(JoystickListener listener) {
        this.listener = listener;
    }

    public interface JoystickListener {
        void onJoystick(int direction);
    }
}
