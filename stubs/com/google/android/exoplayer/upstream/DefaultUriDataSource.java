// ExoPlayer r1 stand-in: opens the Uri through the ContentResolver.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class DefaultUriDataSource implements DataSource {
    private final Context context;

    /**
     * userAgent is ignored; ExoPlayer uses it for HTTP requests.
     */
    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context;
    }

    @Override
    public InputStream open(Uri uri) throws Exception {
        return context.getContentResolver().openInputStream(uri);
    }
}
