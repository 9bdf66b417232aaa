/*
 * Binds an ImageView to an S3 key and fills it asynchronously. loadImageWithPlaceholder resets the
 * view and tries BitmapLruCache on the calling thread. Otherwise it runs a Bolts task on the
 * background executor that reads the DiskCache, downloads on a miss, and stores both the bytes and
 * the decoded bitmap. The task then hands the bitmap to a continuation on the UI thread. The key
 * field is shared between calls, so a late result for an earlier key is not shown.
 */
package de.brivaren.ack.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;

import de.brivaren.ack.AckApplication;

import java.util.concurrent.Callable;

/**
 * ImageView that shows an image stored under a key of the app's S3 bucket. The image comes from
 * the memory cache, then the disk cache, and else from S3 in the background, after which both
 * caches hold it.
 */
public class S3ImageView extends ImageView {
    private String tag = this.getClass().getSimpleName();
    /**
     * The key most recently requested; the continuation compares its own key against it.
     */
    private String key;

    public S3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String key) {
        loadImageWithPlaceholder(key, 0);
    }

    /**
     * Shows the placeholder while the image loads, and keeps it when the key is null or the image
     * cannot be loaded.
     */
    public void loadImageWithPlaceholder(final String key, final int placeholder) {
        // Set before any early return, so every load still in flight sees the newer key.
        this.key = key;
        if (placeholder != 0) {
            setImageResource(placeholder);
        } else {
            setImageDrawable(null);
        }
        if (key == null) {
            return;
        }

        BitmapLruCache memoryCache = BitmapLruCache.getInstance();
        Bitmap cached = memoryCache != null ? memoryCache.get(key) : null;
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }

        Task.call(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                DiskCache diskCache = AckApplication.getInstance().getDiskCache();
                byte[] data = diskCache != null ? diskCache.get(key) : null;
                if (data == null) {
                    // The bucket is named by AckApplication.getAppName(), and try-with-resources
                    // closes the stream once it has been read.
                    S3Object object = AckApplication.createS3Client().getObject(AckApplication.getAppName(), key);
                    try (S3ObjectInputStream stream = object.getObjectContent()) {
                        data = IOUtils.toByteArray(stream);
                    }
                    if (diskCache != null) {
                        diskCache.put(key, data);
                    }
                }
                // decodeByteArray returns null for bytes it cannot decode, and such results are
                // kept out of the memory cache.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && BitmapLruCache.getInstance() != null) {
                    BitmapLruCache.getInstance().put(key, bitmap);
                }
                return bitmap;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Bitmap, Object>() {
            @Override
            public Object then(Task<Bitmap> task) {
                // A row that was bound to another key meanwhile keeps its new image.
                if (task.getResult() != null && key.equals(S3ImageView.this.key)) {
                    setImageBitmap(task.getResult());
                } else if (task.getResult() == null) {
                    // In Bolts a task that threw also has a null result, so failures reach this
                    // log line as well.
                    Log.d(tag, "No image for " + key);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
