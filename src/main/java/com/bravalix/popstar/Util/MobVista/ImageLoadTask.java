package com.bravalix.popstar.Util.MobVista;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image off the main thread and hands it to onRecived on the main thread. A failed
 * download never reaches onRecived.
 */
public abstract class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {

    private String url;

    public ImageLoadTask(String url) {
        this.url = url;
    }

    public abstract void onRecived(Drawable drawable);

    /**
     * Returns null when the download fails, answers other than 200, or cannot be decoded.
     */
    @Override
    protected Drawable doInBackground(Void... params) {
        InputStream is = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(8000);
            httpURLConnection.setReadTimeout(8000);
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpURLConnection.getInputStream();
                return Drawable.createFromStream(is, url);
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
        return null;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (drawable != null) {
            onRecived(drawable);
        }
    }
}
