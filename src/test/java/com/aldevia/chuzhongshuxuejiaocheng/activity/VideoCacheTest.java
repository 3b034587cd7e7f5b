/*
 * Job 12 (Video cache proxy): getProxyUrl answers the cached file, named by the app's generator,
 * when it exists, and the URL itself otherwise.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.danikula.videocache.HttpProxyCacheServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    /**
     * BASE is only a URL prefix for the cache keys. It points at the same loopback host and port
     * that RedApi falls back to when "red.server.url" is unset.
     */
    private static final String BASE = "http://127.0.0.1:8642/media/";
    private HttpProxyCacheServer mProxy;
    private File mCacheDir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        mProxy = MyApplication.getHttpProxy(app);
        // This must be the folder that the proxy from MyApplication.getHttpProxy looks in. A file
        // written anywhere else would not be found, and getProxyUrl would hand back the remote
        // URL.
        mCacheDir = new File(app.getCacheDir(), "video-cache");
        // createNewFile in cache() throws IOException when the parent folder is missing, so the
        // folder is made first.
        mCacheDir.mkdirs();
    }

    /** Writes the cache file for url (without its query) under md5(url) + suffix. */
    private String cache(String url, String suffix) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, md5) reads the digest as positive, and "%032x" pads it. A digest whose
        // first byte is below 0x10 still gives a 32-character name with its leading zero.
        File file = new File(mCacheDir, String.format("%032x", new BigInteger(1, md5)) + suffix);
        file.createNewFile();
        return Uri.fromFile(file).toString();
    }

    @Test
    public void cachedFileIsServedAndSharedAcrossQueries() throws Exception {
        String url = BASE + "m7101.mp4?auth_key=1";
        // Nothing is cached yet, so the URL comes back unchanged, query included.
        assertEquals(url, mProxy.getProxyUrl(url));
        // The file is named from the URL without "?auth_key=1", so the query must play no part in
        // the lookup.
        String local = cache(BASE + "m7101.mp4", ".mp4");
        assertEquals(local, mProxy.getProxyUrl(url));
        // A different auth_key value still finds the same file.
        assertEquals(local, mProxy.getProxyUrl(BASE + "m7101.mp4?auth_key=2"));
    }

    @Test
    public void fileNameKeepsKnownExtensionsOnly() throws Exception {
        String jpg = cache(BASE + "thumb1.jpg", ".jpg");
        assertEquals(jpg, mProxy.getProxyUrl(BASE + "thumb1.jpg?x=1"));
        // "m7102" has no extension, so the file is the bare hash with no suffix, while the ".jpg"
        // above is kept.
        String bare = cache(BASE + "m7102", "");
        assertEquals(bare, mProxy.getProxyUrl(BASE + "m7102?x=1"));
    }
}
