// ExoPlayer r1 stand-in: opens a Uri.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.InputStream;

public interface DataSource {
    InputStream open(Uri uri) throws Exception;
}
