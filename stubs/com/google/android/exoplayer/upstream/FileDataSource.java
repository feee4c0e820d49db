// ExoPlayer r1 stand-in: opens the file at the Uri's path.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public class FileDataSource implements DataSource {
    @Override
    public InputStream open(Uri uri) throws Exception {
        return new FileInputStream(uri.getPath());
    }
}
