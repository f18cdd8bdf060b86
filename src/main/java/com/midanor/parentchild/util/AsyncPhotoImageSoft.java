/*
 * Uses the same soft-reference URL cache and thread-plus-Handler delivery as AsyncImageSoft, but
 * for Bitmaps handed with a LinearLayout to an ImagePhotoCallback. A cached, still-live bitmap
 * goes to the callback immediately on the caller's thread; otherwise a new thread downloads and
 * stores it, then posts it to a Handler made on the calling thread.
 */
package com.midanor.parentchild.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncPhotoImageSoft {
    private HashMap<String, SoftReference<Bitmap>> imageCache;
    private String corner;

    public AsyncPhotoImageSoft(String corner) {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
        this.corner = corner;
    }

    public void loadDrawable(final LinearLayout linearLayout, final String imageUrl, final ImagePhotoCallback imagePhotoCallback) {
        // A present key whose reference has been cleared falls through to a fresh download.
        if (imageCache.containsKey(imageUrl)) {
            SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                imagePhotoCallback.imageLoaded(bitmap, linearLayout);
                return;
            }
        }
        // Made only on a miss, on the calling thread, which therefore needs a Looper;
        // handleMessage runs the callback there.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imagePhotoCallback.imageLoaded((Bitmap) message.obj, linearLayout);
            }
        };
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = loadImageFromUrl(imageUrl);
                // A failed download stores a reference to null; its get() returns null, so the
                // next request for that URL downloads again.
                imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }

        }.start();
    }

    //从URL下载图片
    public Bitmap loadImageFromUrl(String imageURL)
    {
        URL m;
        Bitmap bm1 = null;
        try {
            m = new URL(imageURL);
            InputStream is = m.openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();

            if("left".equals(corner)){
            	bm1 = new ImageUtil().setCornerPicLeft(bitmap);
            }else if("top".equals(corner)){
            	bm1 = new ImageUtil().setCornerPicTop(bitmap);
            }else{
            	bm1 = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null when the URL, stream or decode throws; otherwise the bitmap trimmed as corner
        // selects: "left", "top", or unchanged.
        return bm1;
    }

    /**
     * 回调接口
     */
    public interface ImagePhotoCallback {
        public void imageLoaded(Bitmap imageDrawable, LinearLayout linearLayout);
    }

}
