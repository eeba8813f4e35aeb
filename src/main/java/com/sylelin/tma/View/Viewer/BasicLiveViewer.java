/*
 * Compound view that inflates a GL surface for video frames, a placeholder image and a title, and
 * passes frame drawing and scale type straight through to the surface. Only one of the image and
 * the surface is visible at a time. It starts with the placeholder shown, so frames drawn to the
 * surface stay hidden until setNoImage(false) is called. isNoImage reads that state back from the
 * image's visibility and keeps no separate flag.
 */
package com.sylelin.tma.View.Viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Viewer.GLSurfaceViewer.HtGLSurfaceView;

public class BasicLiveViewer extends ConstraintLayout {
    private HtGLSurfaceView surfaceView = null;
    private ImageView imageView = null;
    private TextView textView = null;

    public BasicLiveViewer(Context context) {
        super(context);
        init();
    }
    public BasicLiveViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public BasicLiveViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so the child views exist before any setter can run; a
     * subclass's own private init runs after this one.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's children directly under this view, which is why
        // findViewById on this view finds them below.
        layoutInflater.inflate(R.layout.layout_basic_live_viewer, this, true);

        this.surfaceView = findViewById(R.id.htGLSurfaceView_basicLiveViewer);
        this.imageView = findViewById(R.id.imageView_basicLiveViewer);
        this.textView  = findViewById(R.id.textView_basicLiveViewer);

        setNoImage(true);
    }

    public void setTitle(String title) {
        this.textView.setText(title);
    }

    public void drawNiMediaFrame(NiMediaFrame mediaFrame) {
        this.surfaceView.drawNiMediaFrame(mediaFrame);
    }
    public NiMediaFrame getNiMediaFrame() {
        return this.surfaceView.getNiMediaFrame();
    }

    public void setScaleType(int scaleType) {
        this.surfaceView.setScaleType(scaleType);
    }
    public int getScaleType() {
        return this.surfaceView.getScaleType();
    }

    public void setNoImage(boolean state) {
        if (state) {
            this.imageView.setVisibility(View.VISIBLE);
            // GONE also removes the surface from layout, so the placeholder takes up the space.
            this.surfaceView.setVisibility(View.GONE);
        } else {
            this.imageView.setVisibility(View.GONE);
            this.surfaceView.setVisibility(View.VISIBLE);
        }
    }
    public boolean isNoImage() {
        // True while the placeholder is showing, because setNoImage always makes exactly one of
        // the two views visible.
        return (this.imageView.getVisibility() == View.VISIBLE);
    }

    /**
     * Sets the placeholder picture; it is seen only while setNoImage(true) is in effect.
     */
    public void setScreenshot(int resId) {
        this.imageView.setImageResource(resId);
    }

    /**
     * Exposes the surface so subclasses can link their gesture handlers to its listeners.
     */
    public HtGLSurfaceView getSurfaceView() {
        return this.surfaceView;
    }
}
