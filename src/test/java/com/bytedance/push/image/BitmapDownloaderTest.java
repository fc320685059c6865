/*
 * Checks that the bitmap downloader fetches an image over HTTP and decodes it. Large images are
 * sized down by a sample size for the requested target, and a failed status or an empty body gives
 * null. A MockWebServer serves the responses in the order they are queued, started before and shut
 * down after each test. Images are generated in memory as blank pictures in PNG or GIF. Legacy
 * graphics mode is set for the bitmap decoding.
 */
package com.bytedance.push.image;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import standin.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapDownloaderTest extends AppTest {
    private final MockWebServer images = new MockWebServer();

    @Before
    public void startImages() throws Exception {
        images.start();
    }

    @After
    public void stopImages() throws Exception {
        images.shutdown();
    }

    private static Buffer image(String format, int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes a blank RGB image of the given size in the given format with ImageIO and wraps
        // the bytes as a response body.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return new Buffer().write(out.toByteArray());
    }

    private Bitmap load(MockResponse response, int targetWidth, int targetHeight) {
        images.enqueue(response);
        Uri uri = Uri.parse(images.url("/icon").toString());
        // A target of 0 by 0 leaves the image at its own size in the tests below.
        return new BitmapDownloader().loadBitmap(new ImageRequest(uri, targetWidth, targetHeight, null));
    }

    @Test
    public void imagesAreDownloadedAndDecoded() throws Exception {
        Bitmap png = load(new MockResponse().setBody(image("png", 48, 32)), 0, 0);
        assertEquals(48, png.getWidth());
        assertEquals(32, png.getHeight());
        Bitmap gif = load(new MockResponse().setBody(image("gif", 20, 10)), 0, 0);
        assertEquals(20, gif.getWidth());
        assertEquals(10, gif.getHeight());
    }

    @Test
    public void aLargeImageIsDecodedWithASampleSizeForItsTarget() throws Exception {
        // 4000x3000 into 1000x1000: sample size 3, which this host's decoder applies as given
        Bitmap png = load(new MockResponse().setBody(image("png", 4000, 3000)), 1000, 1000);
        // 4000 / 3 rounds down to 1333, and 3000 / 3 gives 1000.
        assertEquals(1333, png.getWidth());
        assertEquals(1000, png.getHeight());
        // 400x300 into 100x100 likewise gives sample size 3: 133 by 100.
        Bitmap gif = load(new MockResponse().setBody(image("gif", 400, 300)), 100, 100);
        assertEquals(133, gif.getWidth());
        assertEquals(100, gif.getHeight());
    }

    @Test
    public void aFailedRequestOrAnEmptyBodyGivesNull() throws Exception {
        // A 404 gives null even though the body holds a valid image.
        assertNull(load(new MockResponse().setResponseCode(404).setBody(image("png", 4, 4)), 0, 0));
        // A Content-Length of 0 with no body also gives null.
        assertNull(load(new MockResponse().setHeader("Content-Length", "0"), 0, 0));
    }
}
