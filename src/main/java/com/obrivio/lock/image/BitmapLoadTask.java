/*
 * Fetches a bitmap for one URL on an AsyncTask worker, first from ImageCache and, on a miss, by
 * HTTP GET, storing what it downloads in the cache. On the main thread it then puts the result on
 * an optional ImageView and passes it to an optional listener. The four constructors differ only
 * in whether a view, a listener or both receive the result.
 */
package com.obrivio.lock.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private String url;
    private Context context;
    private ImageView imageView;
    private ImageLoadListener callback;

    public interface ImageLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Takes its context from the view, so the view must not be null.
     */
    public BitmapLoadTask(ImageView imageView, String url) {
        context = imageView.getContext();
        this.imageView = imageView;
        this.url = url;
    }

    public BitmapLoadTask(String url, ImageLoadListener callback, ImageView imageView) {
        context = imageView.getContext();
        this.imageView = imageView;
        this.url = url;
        this.callback = callback;
    }

    /**
     * With no view and no listener, the task only fills the cache.
     */
    public BitmapLoadTask(Context context, String url) {
        this.context = context;
        this.imageView = null;
        this.url = url;
    }

    public BitmapLoadTask(Context context, String url, ImageLoadListener callback) {
        this.context = context;
        this.imageView = null;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Each failure leaves bitmap null: a status other than 200, an exception, or data that
     * BitmapFactory cannot decode. Timeouts are 8000 ms for connecting and for reading. A decoded
     * result, null or not, is passed to ImageCache.put.
     */
    protected Bitmap loadBitmap(Void... params) {
        Bitmap bitmap = ImageCache.get(context, this.url);
        if (bitmap == null) {
            InputStream is = null;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(this.url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setConnectTimeout(8000);
                httpURLConnection.setReadTimeout(8000);
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = httpURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    ImageCache.put(context, this.url, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        return bitmap;
    }

    /**
     * A null bitmap is still set on the view, which clears its image, and is still passed to the
     * listener, so callers must handle null.
     */
    protected void showBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }

        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }
}
