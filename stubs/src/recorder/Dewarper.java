package recorder;

import com.sylelin.mobilehtsdk.NativeInterface.Common.IMV1;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiCommon;
import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;

/*
 * Stands in for the fisheye dewarper of the IMV1 library (NiCreateDewarper, NiDewarper*). It keeps
 * a view type (E_VTYPE_PTZ one view, E_VTYPE_QUAD four views, E_VTYPE_PERI a panorama: two strips
 * for a ceiling or ground camera, one for a wall camera), a camera position and, per view, a
 * centre and zoom. Dewarping rewrites the I420 picture of a decoded frame in place: each view
 * crops its window of the fisheye picture (centre moved by pan/tilt, size divided by zoom) and
 * scales it into its part of the output, which keeps the input's size.
 */
final class Dewarper {

    private int viewType;
    private int cameraPosition;
    private int width  = MediaFrames.SUB_W;
    private int height = MediaFrames.SUB_H;
    private final double[] centreX = new double[5];
    private final double[] centreY = new double[5];
    private final double[] zoom    = new double[5];

    Dewarper(int viewType, int cameraPosition) {
        this.viewType = viewType;
        this.cameraPosition = cameraPosition;
        resetAll();
    }

    int getViewType()       { return viewType; }
    int getCameraPosition() { return cameraPosition; }

    void setViewType(int type) {
        viewType = type;
        resetAll();
    }

    void setCameraPosition(int position) {
        cameraPosition = position;
        resetAll();
    }

    /** NiDewarperSetDefPositionForPeri/Quad: view n (1..4) back to its default window. */
    void setDefault(int n) {
        if (n >= 1 && n <= 4) {
            reset(view(n));
        }
    }

    void addZoom(double factor, int n) {
        if (factor > 0 && !Double.isNaN(factor)) {
            int v = view(n);
            zoom[v] = Recorder.clamp(zoom[v] * factor, 1, 8);
            clampCentre(v);
        }
    }

    /** Pan/tilt by a drag of (dx, dy) output pixels, as GestureDetector reports it. */
    void addPanTilt(double dx, double dy, int n) {
        int v = view(n);
        double scaleX = (double) outW(v) / cropW(v);
        double scaleY = (double) outH(v) / cropH(v);
        centreX[v] += dx / scaleX;
        centreY[v] += dy / scaleY;
        clampCentre(v);
    }

    /** Rewrites f.m_pDecodeData (I420) with the dewarped picture. */
    void dewarp(NiMediaFrame f) {
        int w = f.m_video_width;
        int h = f.m_video_height;
        if (f.m_pDecodeData == null || f.m_video_decodePixFmt != NiCommon.NI_VIDEO_DECODE_PIX_FMT_YUV420P || w <= 0 || h <= 0
                || f.m_pDecodeData.length < w * h * 3 / 2) {
            return;
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            resetAll();
        }
        byte[] src = f.m_pDecodeData;
        byte[] dst = new byte[w * h * 3 / 2];
        fillBlack(dst, w, h);

        if (viewType == IMV1.E_VTYPE_QUAD) {
            for (int v = 1; v <= 4; v++) {
                int ox = (v == 2 || v == 4) ? w / 2 : 0;
                int oy = (v >= 3) ? h / 2 : 0;
                blit(src, dst, w, h, v, ox, oy, w / 2, h / 2);
            }
        } else if (viewType == IMV1.E_VTYPE_PERI) {
            if (twoStrips()) {
                blit(src, dst, w, h, 1, 0, 0, w, h / 2);
                blit(src, dst, w, h, 2, 0, h / 2, w, h / 2);
            } else {
                blit(src, dst, w, h, 1, 0, h / 4, w, h / 2);
            }
        } else {
            blit(src, dst, w, h, 1, 0, 0, w, h);
        }
        f.m_pDecodeData    = dst;
        f.m_decodeDataSize = dst.length;
    }

    // ---------------------------------------------------------------------------------------

    private boolean twoStrips() {
        return cameraPosition != IMV1.E_CPOS_WALL;
    }

    /** The view a sub-view index (the touched quadrant 1..4) acts on in the current layout. */
    private int view(int n) {
        if (viewType == IMV1.E_VTYPE_QUAD) {
            return (n >= 1 && n <= 4) ? n : 1;
        }
        if (viewType == IMV1.E_VTYPE_PERI && twoStrips()) {
            return n >= 3 ? 2 : 1;
        }
        return 1;
    }

    private int outW(int v) {
        return viewType == IMV1.E_VTYPE_QUAD ? width / 2 : width;
    }

    private int outH(int v) {
        return viewType == IMV1.E_VTYPE_PTZ ? height : height / 2;
    }

    /** Crop size: the output's shape over the source, divided by zoom. */
    private double cropW(int v) {
        return width / zoom[v];
    }

    private double cropH(int v) {
        double base = viewType == IMV1.E_VTYPE_PERI ? height / 2.0 : height;
        return base / zoom[v];
    }

    private void resetAll() {
        for (int v = 1; v <= 4; v++) {
            reset(v);
        }
    }

    private void reset(int v) {
        double cx = width / 2.0;
        double cy = height / 2.0;
        double r = Math.min(width, height) / 2.0;
        centreX[v] = cx;
        centreY[v] = cy;
        if (viewType == IMV1.E_VTYPE_QUAD) {
            zoom[v] = 2;
            if (cameraPosition == IMV1.E_CPOS_WALL) {
                double[] along = {0, -0.75, -0.25, 0.25, 0.75};
                centreX[v] = cx + along[v] * r;
            } else {
                double angle = Math.PI / 2 * (v - 1);
                centreX[v] = cx + Math.sin(angle) * r / 2;
                centreY[v] = cy - Math.cos(angle) * r / 2;
            }
        } else if (viewType == IMV1.E_VTYPE_PERI) {
            zoom[v] = 1;
            if (twoStrips()) {
                centreY[v] = v == 2 ? cy + r / 2 : cy - r / 2;
            }
        } else {
            zoom[v] = 2;
        }
        clampCentre(v);
    }

    private void clampCentre(int v) {
        double hw = Math.min(cropW(v), width) / 2;
        double hh = Math.min(cropH(v), height) / 2;
        centreX[v] = Recorder.clamp(centreX[v], hw, width - hw);
        centreY[v] = Recorder.clamp(centreY[v], hh, height - hh);
    }

    /** Crops view v's window of src and scales it (nearest neighbour) into dst at (ox, oy, ow, oh). */
    private void blit(byte[] src, byte[] dst, int w, int h, int v, int ox, int oy, int ow, int oh) {
        double cw = cropW(v);
        double ch = cropH(v);
        double left = centreX[v] - cw / 2;
        double top = centreY[v] - ch / 2;
        for (int y = 0; y < oh; y++) {
            int sy = clampInt((int) (top + (y + 0.5) * ch / oh), 0, h - 1);
            for (int x = 0; x < ow; x++) {
                int sx = clampInt((int) (left + (x + 0.5) * cw / ow), 0, w - 1);
                dst[(oy + y) * w + ox + x] = src[sy * w + sx];
            }
        }
        int uOff = w * h;
        int vOff = uOff + (w / 2) * (h / 2);
        for (int y = 0; y < oh / 2; y++) {
            int sy = clampInt((int) (top + (2 * y + 1) * ch / oh), 0, h - 1) / 2;
            for (int x = 0; x < ow / 2; x++) {
                int sx = clampInt((int) (left + (2 * x + 1) * cw / ow), 0, w - 1) / 2;
                int d = (oy / 2 + y) * (w / 2) + ox / 2 + x;
                int s = sy * (w / 2) + sx;
                dst[uOff + d] = src[uOff + s];
                dst[vOff + d] = src[vOff + s];
            }
        }
    }

    private static void fillBlack(byte[] dst, int w, int h) {
        java.util.Arrays.fill(dst, 0, w * h, (byte) 16);
        java.util.Arrays.fill(dst, w * h, dst.length, (byte) 128);
    }

    private static int clampInt(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
