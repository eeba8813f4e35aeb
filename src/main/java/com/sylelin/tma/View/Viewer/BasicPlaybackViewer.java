/*
 * Playback counterpart of the live viewer: it inflates its own layout with a GL surface,
 * placeholder image and title, and passes frames and scale type to the surface. It starts showing
 * the placeholder and has no setter for the placeholder picture.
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

public class BasicPlaybackViewer extends ConstraintLayout {
    private HtGLSurfaceView surfaceView = null;
    private ImageView imageView = null;
    private TextView textView = null;

    public BasicPlaybackViewer(Context context) {
        super(context);
        init();
    }
    public BasicPlaybackViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public BasicPlaybackViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor before any subclass init, so the child views below are set before
     * use.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the inflated children under it so the lookups below can find
        // them.
        layoutInflater.inflate(R.layout.layout_basic_pb_viewer, this, true);

        this.surfaceView = findViewById(R.id.htGLSurfaceView_basicPlaybackViewer);
        this.imageView = findViewById(R.id.imageView_basicPlaybackViewer);
        this.textView  = findViewById(R.id.textView_basicPlaybackViewer);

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

    /**
     * Switches between placeholder and video; GONE frees the hidden view's space in the layout.
     */
    public void setNoImage(boolean state) {
        if (state) {
            this.imageView.setVisibility(View.VISIBLE);
            this.surfaceView.setVisibility(View.GONE);
        } else {
            this.imageView.setVisibility(View.GONE);
            this.surfaceView.setVisibility(View.VISIBLE);
        }
    }
    public boolean isNoImage() {
        // Reports the placeholder state from the image's visibility.
        return (this.imageView.getVisibility() == View.VISIBLE);
    }

    public HtGLSurfaceView getSurfaceView() {
        return this.surfaceView;
    }
}
