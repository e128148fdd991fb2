/*
 * Checks the query parameters added to every request. Service calls through SelectionApiServiceMgr
 * carry them with camelCase keys (deviceId, appVer), while CommonUrl.addCommonParams appends the
 * same values to a plain URL with snake_case keys. The values come from the Robolectric
 * configuration: locale is language_country, and res is a label for the screen size, which the
 * tests check by switching qualifiers.
 */
package com.telrerex.brood.restful;

import android.net.Uri;

import com.telrerex.brood.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import selection.SelectionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS-w960dp-h540dp-land-xhdpi")
public class CommonUrlTest {

    private static final String DEVICE = "0123456789abcdef0123456789abcdef";

    @Test
    public void serviceCallsCarryTheCommonQueryParameters() throws Exception {
        SelectionServer server = TestServer.get();
        // toBlocking().first() waits for the response, so the request is recorded before the
        // asserts run.
        Post post = SelectionApiServiceMgr.getService().post("p1").toBlocking().first();

        assertEquals("p1", post.getId());
        // The whole request line is compared, which fixes both the parameter order and their
        // encoding.
        assertTrue(server.requests().toString(), server.requests().contains("/selection/api/post?postId=p1"
                + "&locale=en_US&res=hd1080&ptf=standin&deviceId=" + DEVICE + "&operator=0&appVer=31"));
    }

    @Test
    public void addCommonParamsAppendsSnakeCaseKeysToAPlainUrl() {
        assertEquals("http://h/x?a=1&locale=en_US&res=hd1080&ptf=standin&device_id=" + DEVICE
                + "&operator=0&app_ver=31", new CommonUrl().addCommonParams("http://h/x?a=1"));
    }

    /**
     * setQualifiers changes the configuration for the rest of the test, and a fresh CommonUrl
     * reads it.
     */
    private static String param(String qualifiers, String key) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Uri.parse(new CommonUrl().addCommonParams("http://h/")).getQueryParameter(key);
    }

    @Test
    public void localeAndResolutionLabels() {
        assertEquals("en_US", param("en", "locale"));
        // A language with no region leaves the part after the underscore empty.
        assertEquals("fr_", param("fr", "locale"));
        assertEquals("zh_CN", param("zh-rCN", "locale"));
        // The labels fit the pixel size, which is dp times density. 960x540 dp at xhdpi is
        // 1920x1080 px, the hd1080 above, and 1280x720 at mdpi is hd720. 1920x1080 dp at xhdpi is
        // 3840x2160 px, or hd2160. 960x600 gets no label and is sent as its width and height.
        assertEquals("hd720", param("w1280dp-h720dp-land-mdpi", "res"));
        assertEquals("hd2160", param("w1920dp-h1080dp-land-xhdpi", "res"));
        assertEquals("960x600", param("w960dp-h600dp-land-mdpi", "res"));
    }
}
