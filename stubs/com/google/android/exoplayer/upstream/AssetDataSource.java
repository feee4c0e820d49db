// ExoPlayer r1 stand-in: opens the asset at the Uri's path.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class AssetDataSource implements DataSource {
    private final Context context;

    public AssetDataSource(Context context) {
        this.context = context;
    }

    @Override
    public InputStream open(Uri uri) throws Exception {
        return context.getAssets().open(uri.getPath());
    }
}
