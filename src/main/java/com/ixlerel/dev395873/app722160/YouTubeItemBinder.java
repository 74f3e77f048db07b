package com.ixlerel.dev395873.app722160;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Binds a video: its title, its date and its thumbnail, which shows a placeholder until the
 * image is fetched off the main thread.
 */
public class YouTubeItemBinder extends ItemBindingUtils {

    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    @Override
    public void bind(ItemViewHolder holder, Object item, String aspectRatio) {
        final ItemRecord record = (ItemRecord) item;
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(record.title);
        // The date part of the API's time, e.g. 2020-05-05.
        ((TextView) holder.itemView.findViewById(R.id.date)).setText(
                record.published.length() > 10 ? record.published.substring(0, 10) : record.published);
        final ImageView image = (ImageView) holder.itemView.findViewById(R.id.image);
        image.setImageDrawable(placeholder(aspectRatio, PLACEHOLDER_COLOR));
        // The tag tells a recycled view's late image from the one it now waits for.
        image.setTag(record.thumbnailUrl);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(record.thumbnailUrl);
                if (bitmap != null) {
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            if (record.thumbnailUrl.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                final InputStream in = connection.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
