/*
 * Checks that starting the app logs, under the tag Brood, an AppOnCreate event whose parameters
 * carry this build's version code and the device values.
 */
package com.telrerex.brood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ApplicationTest {

    /** onCreate fills DeviceInfo before tracking AppOnCreate, so the params carry device values, not the "0" defaults. */
    @Test
    public void onCreateTracksAppOnCreateWithDeviceParams() throws Exception {
        // The version code is read from the installed package, so the expected line follows the
        // build instead of a fixed number.
        int ver = Application.getContext().getPackageManager()
                .getPackageInfo(Application.getContext().getPackageName(), 0).versionCode;
        // The prefix ends at sum=, so whatever follows it is not compared.
        String expected = "EVENT:AppOnCreate:{ptf=standin, operator=0, ver=" + ver + ", resolution=hd1080, sum=";
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Brood")) {
            // The |= keeps found true once any log line matches, and the assertion message lists
            // every logged line if none does.
            found |= item.msg.startsWith(expected);
        }
        assertTrue(ShadowLog.getLogsForTag("Brood").toString(), found);
    }
}
