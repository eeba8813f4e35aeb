/*
 * Draws a horizontal playback timeline centred on a playback time. It shows green rectangles where
 * the device timeline result reports recordings, 15-minute tick marks with hour labels, a handle
 * bitmap at the top centre, and the date and time on either side of centre. A horizontal drag
 * shifts a working copy of the time and redraws it live; on release, that copy becomes the
 * playback time and is passed to the listener. The inner DrawSupporter turns the centre time into
 * an aligned start time and per-index x positions for both rectangles and ticks. Nothing
 * time-based is drawn until setPlaybackCalendar is called, and rectangles also need
 * setNiDeviceTimelineResult.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiDeviceTimelineResult;
import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

import java.util.Calendar;

public class TimeLineView extends View
{
    /**
     * Used as DrawSupporter's draw count for tick marks, so tick indexes run from 0 to 24
     * inclusive.
     */
    public static final int VAL_ALL_LINE_COUNT   =  24;
    public static final int VAL_MAIN_LINE_COUNT  =   6;
    public static final int VAL_SUB_LINE_COUNT   =   4;

    /**
     * Heights and widths below are in dp and are converted with Util.dpToPx at draw time. Main
     * ticks stand taller than sub ticks, and both rise from the bottom edge.
     */
    private static final int DP_MAIN_LINE_HEIGHT             = 5;
    private static final int DP_SUB_LINE_HEIGHT              = 3;
    private static final int DP_ALL_LINE_WIDTH               = 1;
    private static final int DP_DATETIME_HEIGHT              = 14;
    private static final int DP_MAIN_LINE_TEXT_SPACE_Y       = 2;
    private static final int DP_DATETIME_SPACE_Y             = 5;
    private static final int DP_DATETIME_SPACE_X             = 5;

    private Bitmap bitmap                    =  null;
    private Paint recordRectPaint            = null;
    private Paint dateTextPaint              = null;
    private Paint timeTextPaint              = null;
    private Paint lineTextPaint              = null;
    private Paint mainLinePaint              = null;
    private Paint subLinePaint               = null;

    private Calendar playbackCalendar        = null;
    private NiDeviceTimelineResult niDeviceTimelineResult          = null;
    /**
     * True only between an accepted ACTION_DOWN and the following UP or CANCEL. While it is set,
     * drawing centres on actionMoveCalendar instead of playbackCalendar.
     */
    private boolean isActionDown             = false;
    /**
     * Snapshot of the playback time at touch-down. Every move is measured from this snapshot, so
     * rounding does not build up across move events.
     */
    private Calendar actionDownCalendar      = null;
    /**
     * Time under the centre during a drag; it is copied into playbackCalendar on release.
     */
    private Calendar actionMoveCalendar      = null;
    /**
     * Finger x at touch-down, in view pixels.
     */
    float actionDownX                        = 0;

    private TimeLineViewListener listener    = null;

    public TimeLineView(Context context)
    {
        super(context);
        init();
    }

    public TimeLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Decoded once here and reused on every draw by onDrawHandle.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timeline_play_handle);
        recordRectPaint = new Paint();
        dateTextPaint = new Paint();
        timeTextPaint = new Paint();
        lineTextPaint = new Paint();
        mainLinePaint = new Paint();
        subLinePaint = new Paint();

        recordRectPaint.setColor(Util.attrToColor(getContext(), R.attr.colorHTGreen));
        dateTextPaint.setColor(Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_40));
        timeTextPaint.setColor(Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_40));
        lineTextPaint.setColor(Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_40));
        mainLinePaint.setColor(Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_40));
        subLinePaint.setColor(Util.attrToColor(getContext(), R.attr.colorHTWhite_ALPHA_40));

        dateTextPaint.setTextSize((int) getResources().getDimension(R.dimen.sub1));
        timeTextPaint.setTextSize((int) getResources().getDimension(R.dimen.sub1));
        lineTextPaint.setTextSize((int) getResources().getDimension(R.dimen.sub4));

        // Date text is right-aligned so it ends just left of centre, time text is left-aligned so
        // it starts just right of centre, and hour labels are centred on their tick.
        dateTextPaint.setTextAlign(Paint.Align.RIGHT);
        timeTextPaint.setTextAlign(Paint.Align.LEFT);
        lineTextPaint.setTextAlign(Paint.Align.CENTER);

        playbackCalendar = null;
        niDeviceTimelineResult = null;
        actionDownCalendar = null;
        actionMoveCalendar = null;
        actionDownX = 0;
        // Touch events are handled only while a playback calendar is set, because each handler
        // returns early otherwise. Unhandled action types are logged and return false.
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getActionMasked())
                {
                case MotionEvent.ACTION_DOWN:
                    onTouchActionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchActionMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is treated like UP, so a cancelled drag still commits the time reached so
                // far.
                case MotionEvent.ACTION_CANCEL:
                    onTouchActionUp(event);
                    break;
                default:
                    HTLog.debug("de" + event.getActionMasked());
                    return false;
                }
                return true;
            }
        });
        invalidate();
    }

    /**
     * Clones the playback time twice so the drag never mutates playbackCalendar until release.
     */
    private void onTouchActionDown(MotionEvent event)
    {
        if (shouldUsePlaybackCalendar() == false)
        {
            return;
        }
        isActionDown = true;
        actionDownX = event.getX();
        actionDownCalendar = (Calendar) playbackCalendar.clone();
        actionMoveCalendar = (Calendar) playbackCalendar.clone();

        if (listener != null)
        {
            listener.onTouchActionDown();
        }
    }

    /**
     * Positive diffPx means the finger moved left, which advances time. Example: with a 1080 px
     * width spanning 21600 seconds, secondWidth is 0.05 px, so a 90 px leftward drag gives 1800
     * seconds and moves the centre 30 minutes later.
     */
    private void onTouchActionMove(MotionEvent event)
    {
        if (shouldUsePlaybackCalendar() == false || isActionDown == false)
        {
            return;
        }
        float diffPx = 0;
        int diffPxToSecond = 0;
        // 화면 너비는 6시간 구간
        float secondWidth = getWidth() / (float) AppDataModel.VAL_TIME_LINE_SECOND_UNIT_VIEW;
        diffPx = actionDownX - event.getX();
        // The cast truncates toward zero, so sub-second pixel movement is dropped.
        diffPxToSecond = (int) (diffPx / secondWidth);
        actionMoveCalendar = (Calendar) actionDownCalendar.clone();
        actionMoveCalendar.add(Calendar.SECOND, diffPxToSecond);
        invalidate();
    }

    private void onTouchActionUp(MotionEvent event)
    {
        if (shouldUsePlaybackCalendar() == false || isActionDown == false)
        {
            return;
        }
        // A clone is stored, so later drags cannot alter the committed time. The listener receives
        // this same stored object.
        playbackCalendar = (Calendar) actionMoveCalendar.clone();
        isActionDown = false;
        invalidate();

        if (listener != null)
        {
            listener.onTouchActionUp(playbackCalendar);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Paint order matters: rectangles go first, so the handle, text and ticks are drawn over them.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        onDrawRecordRect(canvas);
        onDrawHandle(canvas);
        onDrawDateText(canvas);
        onDrawTimeText(canvas);
        onDrawLineAndText(canvas);
    }

    private void onDrawTest(Canvas canvas)
    {
        canvas.drawRect(10, 10, 50, 50, dateTextPaint);
    }

    /**
     * Only recorded units are drawn. The loop bound is inclusive, so drawCount + 1 units are
     * tested, starting from the one that is shifted partly off the left edge.
     */
    private void onDrawRecordRect(Canvas canvas)
    {
        if (shouldUsePlaybackCalendar() == false)
        {
            return;
        }
        if (shouldUseNiDeviceTimelineResult() == false)
        {
            return;
        }

        Calendar centerCalendar = null;
        if (isActionDown)
        {
            centerCalendar = actionMoveCalendar;
        }
        else
        {
            centerCalendar = playbackCalendar;
        }
        DrawSupporter drawSupporter = new DrawSupporter(DrawSupporter.TYPE_RECT, centerCalendar);
        float left          = 0;
        float bottom        = 0;
        Calendar checkCalendar  = null;
        for (int i = 0; i <= drawSupporter.getDrawCount(); i++)
        {
            left = drawSupporter.getLeft(i);
            bottom = drawSupporter.getBottom(i);
            checkCalendar = drawSupporter.getDrawCalendar(i);
            if (isRecord(niDeviceTimelineResult , checkCalendar))
            {
                canvas.drawRect(left, drawSupporter.getRectTop(), drawSupporter.getRectRight(i), bottom, recordRectPaint);
            }
        }
    }

    /**
     * Returns true when checkCalendar lies within [m_startTime, m_endTime] and the m_timelineMerge
     * slot for its minute-floored offset from the minute-floored start is positive.
     */
    private boolean isRecord(NiDeviceTimelineResult niDeviceTimelineResult, Calendar checkCalendar)
    {
        if (niDeviceTimelineResult == null)
        {
            return false;
        }
        if (checkCalendar == null)
        {
            return false;
        }
        Calendar startCalendar      = null;
        Calendar endCalendar        = null;
        startCalendar               = Util.unixTimestampToCalendar(niDeviceTimelineResult.m_startTime);
        endCalendar                 = Util.unixTimestampToCalendar(niDeviceTimelineResult.m_endTime);

        if (startCalendar.getTimeInMillis() > checkCalendar.getTimeInMillis())
        {
            return false;
        }
        if (endCalendar.getTimeInMillis() < checkCalendar.getTimeInMillis())
        {
            return false;
        }

        long checkSeconds   = checkCalendar.getTimeInMillis()   / 1000L;
        long startSeconds   = startCalendar.getTimeInMillis()   / 1000L;
        long endSeconds     = endCalendar.getTimeInMillis()     / 1000L;

        // Floors both times to whole minutes before subtracting. Example: start 10:00:20 and check
        // 10:05:40 become 10:00:00 and 10:05:00, so between is 300 and an m_timeInterval of 60
        // gives index 5.
        checkSeconds -= (checkSeconds   % 60L);
        startSeconds -= (startSeconds   % 60L);
        endSeconds   %= 60L;

        long between     = checkSeconds - startSeconds;

        int index        = (int) (between / niDeviceTimelineResult.m_timeInterval);
        // An index past the array end is logged and treated as no recording.
        if (niDeviceTimelineResult.m_timelineMerge.length <= index)
        {
            HTLog.debug("checkCalendar  :" + checkCalendar.getTime());
            HTLog.debug("startCalendar  :" + startCalendar.getTime());
            HTLog.debug("endCalendar    :" + endCalendar.getTime());
            HTLog.debug("index          :" + index);
            HTLog.debug("between        :" + between);
            HTLog.debug("m_timeInterval :" + niDeviceTimelineResult.m_timeInterval);
            return false;
        }
        if (niDeviceTimelineResult.m_timelineMerge[index] <= 0)
        {
            return false;
        }
        return true;
    }

    private void onDrawHandle(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        // Centres the bitmap horizontally at the top. The integer division can shift it by half a
        // pixel.
        float left = width / 2 - bitmap.getWidth() / 2;
        float top = 0;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    private void onDrawDateText(Canvas canvas)
    {
        if (shouldUsePlaybackCalendar() == false)
        {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // baseX is the right end of the date text, because dateTextPaint is right-aligned. The
        // date and time share one baseline near the top.
        float baseX = width / 2 - Util.dpToPx(getContext(), DP_DATETIME_SPACE_X);
        float baseY = Util.dpToPx(getContext(), DP_DATETIME_HEIGHT + DP_DATETIME_SPACE_Y);
        int year = playbackCalendar.get(Calendar.YEAR);
        int month = playbackCalendar.get(Calendar.MONTH);
        int day = playbackCalendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, hence month + 1. This text reads playbackCalendar, so
        // during a drag it keeps the pre-drag date until release.
        canvas.drawText(String.format("%04d-%02d-%02d",year, month + 1, day), baseX, baseY, dateTextPaint);
    }

    private void onDrawTimeText(Canvas canvas)
    {
        if (shouldUsePlaybackCalendar() == false)
        {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // baseX is the left start of the time text, mirroring the date's gap from centre.
        float baseX = width / 2 + Util.dpToPx(getContext(), DP_DATETIME_SPACE_X);
        float baseY = Util.dpToPx(getContext(), DP_DATETIME_HEIGHT + DP_DATETIME_SPACE_Y);
        int hour = playbackCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = playbackCalendar.get(Calendar.MINUTE);
        int second = playbackCalendar.get(Calendar.SECOND);
        canvas.drawText(String.format("%02d:%02d:%02d",hour, minute, second), baseX, baseY, timeTextPaint);
    }

    private void onDrawLineAndText(Canvas canvas)
    {
        if (shouldUsePlaybackCalendar() == false)
        {
            return;
        }
        Calendar centerCalendar = null;
        if (isActionDown)
        {
            centerCalendar = actionMoveCalendar;
        }
        else
        {
            centerCalendar = playbackCalendar;
        }
        DrawSupporter drawSupporter = new DrawSupporter(DrawSupporter.TYPE_LINE, centerCalendar);
        float left          = 0;
        float bottom        = 0;
        Calendar calendar   = null;
        for (int i = 0; i <= drawSupporter.getDrawCount(); i++)
        {
            left = drawSupporter.getLeft(i);
            bottom = drawSupporter.getBottom(i);
            calendar = drawSupporter.getDrawCalendar(i);
            if (drawSupporter.isMainLine(i))
            {
                float mainLineTop = drawSupporter.getMainLineTop();
                canvas.drawRect(left, mainLineTop, drawSupporter.getLineRight(i), bottom, mainLinePaint);
                // The label shows the local HOUR_OF_DAY, centred on the tick's left edge and
                // placed just above the tick top.
                canvas.drawText(String.format("%02dh", calendar.get(Calendar.HOUR_OF_DAY)), left, mainLineTop - Util.dpToPx(getContext(), DP_MAIN_LINE_TEXT_SPACE_Y), lineTextPaint);
            }
            else
            {
                canvas.drawRect(left, drawSupporter.getSubLineTop(), drawSupporter.getLineRight(i), bottom, subLinePaint);
            }
        }
    }

    private boolean shouldUsePlaybackCalendar()
    {
        if (playbackCalendar == null)
        {
            return false;
        }
        return true;
    }

    private boolean shouldUseNiDeviceTimelineResult()
    {
        if (niDeviceTimelineResult == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Stores the caller's Calendar reference itself, so later changes the caller makes to that
     * object show up on the next redraw.
     */
    public void setPlaybackCalendar(Calendar calendar)
    {
        playbackCalendar = calendar;
        invalidate();
    }

    public void cleanPlaybackCalendar()
    {
        playbackCalendar = null;
        invalidate();
    }

    public void setNiDeviceTimelineResult(NiDeviceTimelineResult niDeviceTimelineResult)
    {
        this.niDeviceTimelineResult = niDeviceTimelineResult;
        invalidate();
    }

    public void cleanNiDeviceTimelineResult()
    {
        this.niDeviceTimelineResult = null;
        invalidate();
    }

    public void setListener(TimeLineViewListener listener)
    {
        this.listener = listener;
    }

    public interface TimeLineViewListener
    {
        void onTouchActionDown();
        void onTouchActionUp(Calendar resultCalendar);
    }

    /**
     * Lays out a row of equal time units across the view width. The first unit is aligned down to
     * a multiple of drawUnitSecond in epoch seconds, and each later index is one unit to the
     * right. It reads the enclosing view's size, context and niDeviceTimelineResult, so TYPE_RECT
     * needs that result to be non-null.
     */
    class DrawSupporter
    {
        public static final int TYPE_LINE = 0;
        public static final int TYPE_RECT = 1;
        private int type        = TYPE_LINE;
        private int width       = 0;
        private int height      = 0;
        private float secondWidth = 0; // 픽셀 기준 1초

        private int drawUnitSecond        = 0;    // 값은 15분 or 녹화 간격(초)
        private float drawUnitWidth       = 0;    // 값은 drawUnitSecond x 픽셀 기준 1초
        private Calendar playbackCalendar = null;
        private Calendar drawCalendar     = null; // 시작 시간
        private int alignSeconds          = 0;    // drawUnitSecond 단위로 정렬하기 위해 빼는 초
        private float alignWidth          = 0;    // alignSeconds x 픽셀 기준 1초
        private int drawCount             = 0;

        public DrawSupporter(int type, Calendar playbackCalendar)
        {
            this.type = type;
            // The clone keeps the layout independent of later changes to the calendar it was built
            // from.
            this.playbackCalendar = (Calendar) playbackCalendar.clone();
            init();
        }

        private void init()
        {
            width = getWidth();
            height = getHeight();
            secondWidth = (float) width / (float) AppDataModel.VAL_TIME_LINE_SECOND_UNIT_VIEW; // 픽셀 기준 1초, 화면 너비는 6시간

            switch (type)
            {
                case TYPE_LINE:
                    drawUnitSecond = 15 * 60; // 15분
                    break;
                case TYPE_RECT:
                    // m_timeInterval is used as a divisor and modulus below, so it must be
                    // non-zero or an ArithmeticException is thrown.
                    drawUnitSecond = niDeviceTimelineResult.m_timeInterval; // 초
                    break;
            }
            drawUnitWidth = secondWidth * drawUnitSecond;
            drawCalendar = (Calendar) playbackCalendar.clone();
            // Moves from the centre time back by half the visible span, to the time at the left
            // edge.
            drawCalendar.add(Calendar.SECOND, - 0 - AppDataModel.VAL_TIME_LINE_SECOND_UNIT_VIEW / 2);
            // alignSeconds is measured against the Unix epoch, not local midnight. Example: a left
            // edge 450 seconds past a 900-second boundary gives alignSeconds 450. The first tick
            // then falls 450 seconds earlier, drawn at x = -450 × secondWidth, off the left edge.
            alignSeconds = (int) (drawCalendar.getTimeInMillis() / 1000L) % drawUnitSecond;
            alignWidth = alignSeconds * secondWidth;
            drawCalendar.add(Calendar.SECOND, - alignSeconds);
            switch (type)
            {
                case TYPE_LINE:
                    drawCount = VAL_ALL_LINE_COUNT;
                    break;
                case TYPE_RECT:
                    // For rectangles, the count is the visible span divided by the record
                    // interval, truncated.
                    drawCount = AppDataModel.VAL_TIME_LINE_SECOND_UNIT_VIEW / niDeviceTimelineResult.m_timeInterval;
                    break;
            }
        }

        public int getDrawCount()
        {
            return drawCount;
        }

        /**
         * The same formula serves both types, so tick x and rectangle x line up for the same time.
         */
        public float getLeft(int index)
        {
            float val = index * drawUnitWidth - alignWidth;
            switch (type)
            {
                case TYPE_LINE:
                    break;
                case TYPE_RECT:
                    break;
            }
            return val;
        }

        /**
         * Every shape reaches the view's bottom edge whatever the index.
         */
        public float getBottom(int index)
        {
            return height;
        }

        public Calendar getDrawCalendar(int index)
        {
            Calendar calendar = (Calendar) drawCalendar.clone();
            calendar.add(Calendar.SECOND, (index * drawUnitSecond));

            return calendar;
        }

        /**
         * An hour tick is one whose epoch seconds are a multiple of 3600. Because ticks are
         * aligned to 900 seconds, every fourth tick lands on such a boundary.
         */
        public boolean isMainLine(int index)
        {
            if (type != TYPE_LINE)
            {
                return false;
            }
            Calendar checkCalendar = getDrawCalendar(index);
            long    checkSeconds = checkCalendar.getTimeInMillis() / 1000L;
            return (checkSeconds % (60 * 60)) == 0;
        }

        public float getMainLineTop()
        {
            if (type != TYPE_LINE)
            {
                return 0;
            }
            return height - Util.dpToPx(getContext(), DP_MAIN_LINE_HEIGHT);
        }

        public float getSubLineTop()
        {
            if (type != TYPE_LINE)
            {
                return 0;
            }
            return height - Util.dpToPx(getContext(), DP_SUB_LINE_HEIGHT);
        }

        /**
         * Record rectangles span the full view height, from the top down to getBottom.
         */
        public float getRectTop()
        {
            if (type != TYPE_RECT)
            {
                return 0;
            }
            return 0;
        }

        /**
         * Ticks are a fixed 1 dp wide, starting at getLeft.
         */
        public float getLineRight(int index)
        {
            if (type != TYPE_LINE)
            {
                return 0;
            }
            return getLeft(index) + Util.dpToPx(getContext(), DP_ALL_LINE_WIDTH);
        }

        /**
         * Rectangles are one full unit wide, so adjacent recorded units join with no gap.
         */
        public float getRectRight(int index)
        {
            if (type != TYPE_RECT)
            {
                return 0;
            }
            return getLeft(index) + drawUnitWidth;
        }
    }
}
