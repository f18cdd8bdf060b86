/*
 * Loads images from URLs as Drawables, optionally trimming corners with ImageUtil, and hands them
 * to an ImageCallback. Results are kept in a map keyed by URL through soft references, so the
 * garbage collector may drop them under memory pressure and a later request downloads again. A hit
 * calls the callback at once on the caller's thread; a miss downloads on a new thread and posts
 * the result to a Handler that runs the callback on the thread that called loadDrawable.
 */
package com.midanor.parentchild.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageSoft {
    private HashMap<String, SoftReference<Drawable>> imageCache;
    /**
     * Selects trimming in loadImageFromUrl: "left" or "top" picks the matching ImageUtil method,
     * and any other value keeps the bitmap as decoded.
     */
    private String corner;

    public AsyncImageSoft(String corner){
        imageCache = new HashMap<String, SoftReference<Drawable>>();
        this.corner = corner;
    }
    /**加载drawable图片
     * @param imageView  ImageView控件
     * @param imageUrl  图片URL
     * @param imageCallback  加载完成后的回调
     */
    public void loadDrawable(final ImageView imageView, final String imageUrl,final  ImageCallback imageCallback) {
        // Built before the cache check, so loadDrawable needs a calling thread with a Looper even
        // when the image is already cached.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
            	Log.i("---handler----->",""+((Drawable) message.obj).toString());
                imageCallback.imageLoaded((Drawable) message.obj,imageView);
            }
        };
        // A key whose soft reference has been cleared counts as a miss and leads to a new
        // download.
        if (imageCache.containsKey(imageUrl)
                && imageCache.get(imageUrl).get()!=null) {
        	Log.i("-------->", "缓存有drawable！");
            imageCallback.imageLoaded(imageCache.get(imageUrl).get(),imageView);
        } else {
            new Thread() {
                @Override
                public void run() {
                	Log.i("-------->", "缓存没有，重新下载！");
                    Drawable drawable = loadImageFromUrl(imageUrl);
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }
            }.start();
        }
    }
    //从URL下载图片，下载失败时返回不含图片的drawable
    public Drawable loadImageFromUrl(String imageURL)
    {
        URL m;
        Drawable d = null;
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
            Log.i("图片下载异常！", "图片路径有问题？");
        }
        // Runs after failures too: if the URL, stream or decoding throws, bm1 stays null and a
        // drawable without a bitmap is returned and cached like any other result.
        d = new BitmapDrawable(bm1);
        Log.i("下载到的drawable--->>", d == null?"图片为空":d.toString());
        return d;
    }
    /**
     * 回调接口
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable,ImageView imageView);
    }
}
