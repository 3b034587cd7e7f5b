/*
 * Stands in for AndroidVideoCache's HttpProxyCacheServer, without a proxy: getProxyUrl gives the
 * address of the cached file that the name generator names for a URL when that file is in the
 * cache folder (cacheDir/video-cache), and the URL itself otherwise.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class HttpProxyCacheServer {
    private final File mCacheDir;
    private final FileNameGenerator mFileNameGenerator;

    public interface FileNameGenerator {
        String generate(String url);
    }

    private HttpProxyCacheServer(Builder builder) {
        mCacheDir = new File(builder.mContext.getCacheDir(), "video-cache");
        mFileNameGenerator = builder.mFileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File file = new File(mCacheDir, mFileNameGenerator.generate(url));
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public static class Builder {
        private final Context mContext;
        private FileNameGenerator mFileNameGenerator;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            mFileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
