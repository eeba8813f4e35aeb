/*
 * Shows a non-cancelable loading spinner and reports a timeout when it stays up longer than the
 * limit given to the constructor. onStart starts a java.util.Timer that ticks every 200 ms; each
 * tick increments count and calls checkTimeout. onStop cancels that timer. The ticks run on the
 * Timer's own background thread, so onTimeout is called off the UI thread.
 */
package com.sylelin.tma.View.Dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;

import java.util.Timer;
import java.util.TimerTask;

/*
 * Dialog Class
 */
public class LoadingDialog extends AppCompatDialog {
    // const
    private long TIME_PERIOD_MILLISECONDS = 200;
    /**
     * Timeout presets in milliseconds for callers to pass to the constructor; the dialog itself
     * uses only the value it is given.
     */
    public static final long TIME_TIMEOUT_MILLISEC_DEF = 30000;
    public static final long TIME_TIMEOUT_MILLISEC_ARM = 2000;
    public static final long TIME_TIMEOUT_MILLISEC_SWIPE = 2000;
    public static final long TIME_TIMEOUT_MILLISEC_TIME_CHANGE = 20000;
    public static final long TIME_TIMEOUT_MILLISEC_TIME_LINE = 20000;
    // Listener
    private LoadingDialogListener listener = null;
    // Member
    private Context tar_context = null;
    private ImageView imageView = null;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private long timeoutMilliseconds = TIME_TIMEOUT_MILLISEC_DEF;
    private long count = 0;

    private boolean doneCallback = false;

    public LoadingDialog(@NonNull Context context, long _timeoutMilliseconds) {
        super(context, R.style.MyDialog);
        timeoutMilliseconds = _timeoutMilliseconds;
        tar_context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_loading);
        imageView = findViewById(R.id.imageView_dialog_loading_0);
        // The anim_loading animation is attached to the image so it plays while the dialog is
        // shown.
        Animation anim = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                R.anim.anim_loading);
        imageView.setAnimation(anim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCancelable(false);
        HTLog.debug();
        // A new timer starts on each onStart(), and count and the done flag are reset, so each
        // showing times out on its own.
        count = 0;
        doneCallback = false;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                checkTimeout();
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, TIME_PERIOD_MILLISECONDS, TIME_PERIOD_MILLISECONDS);
    }

    private void checkTimeout() {
        if (doneCallback) {
            return;
        }
        // Elapsed time is taken as ticks times the period, and the test is strict. With 2000 ms
        // the callback fires on tick 11 (2200 ms), and with the 30000 ms default it fires on tick
        // 151 (30200 ms).
        if (timeoutMilliseconds < count * TIME_PERIOD_MILLISECONDS) {
            if (listener != null) {
                listener.onTimeout();
                // The flag is set only when a listener exists, so a listener added late still gets
                // the timeout once; it fires only once per showing.
                doneCallback = true;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HTLog.debug();
        // Cancelling stops further ticks, so no timeout is reported once the dialog is hidden.
        timer.cancel();
        timer = null;
    }

    public void setListener(LoadingDialogListener _listener) {
        listener = _listener;
    }

    // Listeners
    public interface LoadingDialogListener {
        void onTimeout();
    }

}
