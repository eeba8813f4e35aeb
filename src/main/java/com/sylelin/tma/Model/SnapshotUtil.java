/*
 * Converts a decoded I420 video frame to NV21, compresses it to a quality-100 JPEG and saves it as
 * a picture named from a timestamp and channel. The public entry chooses a path by API level. From
 * Android Q on, it inserts a pending MediaStore image row, writes through the row's file
 * descriptor and then clears the pending flag. On older versions, it writes a File in the public
 * Pictures directory and then asks the media scanner to index it. Both paths share the pixel
 * conversion and the file-name builder, and no state survives between calls.
 */
package com.sylelin.tma.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class SnapshotUtil {
    //region public
    public void saveNiMediaFrame(Context context, long timestamp, int channel, NiMediaFrame niMediaFrame){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HTLog.debug(">= Build.VERSION_CODES.Q");
            saveNiMediaFrameForQ(context, timestamp, channel, niMediaFrame);
        }
        else{
            HTLog.debug("< Build.VERSION_CODES.Q");
            saveNiMediaFrameForNormal(context, timestamp, channel, niMediaFrame);
        }
    }
    //endregion public

    //region private
    private void saveNiMediaFrameForNormal(Context context, long timestamp, int channel, NiMediaFrame niMediaFrame){
        YuvImage image = makeYuvImage(niMediaFrame);
        File file = makeSaveFile(timestamp, channel);
        // Set only after the JPEG is written and the stream closed, so the media scanner runs only
        // for a completed file.
        boolean result = false;
        OutputStream outputStream;
        try {
            // The boolean result is ignored: if the file already exists, the FileOutputStream
            // below opens it and overwrites it.
            file.createNewFile();
            outputStream = new FileOutputStream(file);

            // The Rect spans the whole frame, so the full image is encoded, at quality 100.
            image.compressToJpeg(new Rect(0, 0, niMediaFrame.m_video_width, niMediaFrame.m_video_height), 100, outputStream) ;
            outputStream.close() ;

            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(result) scanSnapshots(context, new String[]{file.getPath()});
    }

    private void saveNiMediaFrameForQ(Context context, long timestamp, int channel, NiMediaFrame niMediaFrame){
        YuvImage image = makeYuvImage(niMediaFrame);

        String fileName = getFileName(timestamp, channel);
        OutputStream fos;
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING=1 keeps the new row hidden from other apps until it is set back to 0
            // after writing.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }
        // insert returns null when the row cannot be created; nothing is written in that case.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if(imageUri == null) {
            HTLog.debug("null");
            return;
        }
        try {
            ParcelFileDescriptor fileDescriptor = resolver.openFileDescriptor(imageUri, "w", null);
            if(fileDescriptor == null) {
                HTLog.debug("null");
            }
            else {
                fos = new FileOutputStream(fileDescriptor.getFileDescriptor());

                image.compressToJpeg(new Rect(0, 0, niMediaFrame.m_video_width, niMediaFrame.m_video_height), 100, fos);
                fos.close() ;
            }

            // Resetting IS_PENDING to 0 publishes the image in the shared collection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(imageUri, contentValues, null, null);
            }
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null strides let YuvImage derive the row strides from the width, which matches the tightly
     * packed buffer built by i420ToNv21.
     */
    private YuvImage makeYuvImage(NiMediaFrame niMediaFrame){
        byte[] nv21Data = i420ToNv21(niMediaFrame);
        return new YuvImage(nv21Data, ImageFormat.NV21, niMediaFrame.m_video_width, niMediaFrame.m_video_height, null);
    }

    // Keeps the Y plane and interleaves the V and U planes (V first) after it
    private byte[] i420ToNv21(NiMediaFrame niMediaFrame){
        byte[] mDecodeData = niMediaFrame.m_pDecodeData;
        // The output has the same length as the input, since I420 and NV21 hold the same number of
        // bytes, just ordered differently.
        byte[] byteNV21 = new byte[niMediaFrame.m_pDecodeData.length];

        // ySize is the full Y-plane length, width*height; e.g. 640x480 gives 307200 bytes
        // before any chroma.
        final int ySize = (niMediaFrame.m_video_width * niMediaFrame.m_video_height);
        // I420 stores Y, then U, then V; each chroma plane is width*height/4, so V starts one
        // quarter-plane after U. For 640x480, U starts at 307200 and V at 384000.
        final int vPlaneStart = (niMediaFrame.m_video_width * niMediaFrame.m_video_height /4) + ySize;

        System.arraycopy(mDecodeData, 0, byteNV21, 0, ySize);
        // k walks the U plane while j walks the V plane in step; the length checks stop early on a
        // short buffer, leaving the rest of the output zero.
        for(int k=ySize, j=vPlaneStart; k < vPlaneStart && k < mDecodeData.length && j < mDecodeData.length; k++, j++)
        {
            // Each chroma pair is written V then U. For the first pair at 640x480, byte 307200
            // gets V[0] (input 384000) and byte 307201 gets U[0] (input 307200).
            byteNV21[ySize+(k-ySize)*2] =mDecodeData[j];
            byteNV21[ySize+(k-ySize)*2+1] = mDecodeData[k];
        }

        return byteNV21;
    }

    /**
     * Only builds the path; the caller creates the file itself.
     */
    private File makeSaveFile(long timestamp, int channel){
        File dir = getDirectory();

        String fileName = getFileName(timestamp, channel);
        File file = new File(dir, fileName);

        return file;

    }

    private File getDirectory(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private String getFileName(long timestamp, int channel){
        // Formats in the default locale and time zone, then appends "_CH" plus the channel exactly
        // as passed, so channel 3 ends in "_CH3.jpg".
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timestamp);
        String fileName = date + "_";

        String format = "CH%d.jpg";
        fileName += String.format(format, channel);
        return fileName;
    }

    private void scanSnapshots(Context context, String[] saveFilePaths){
        // Null MIME types let the scanner infer the type from the .jpg extension; the callback
        // only logs the resulting path and URI.
        MediaScannerConnection.scanFile(context,
                saveFilePaths, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        HTLog.debug("path:"+path+", uri:"+uri);
                    }
                }
        );
    }
    //endregion private
}
