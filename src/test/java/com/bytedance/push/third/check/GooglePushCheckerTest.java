/*
 * Checks GooglePushChecker.isAvailable against packages installed into Robolectric's shadow
 * package manager: it is true only with a non-null adapter and both Google packages present.
 */
package com.bytedance.push.third.check;

import android.content.pm.PackageInfo;

import com.bytedance.push.third.IPushAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GooglePushCheckerTest extends AppTest {

    /**
     * Adds a PackageInfo that carries nothing but the package name, and the checker finds the
     * package from that alone.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void googlePushNeedsAnAdapterAndBothGooglePackages() {
        GooglePushChecker checker = new GooglePushChecker(RuntimeEnvironment.getApplication());
        IPushAdapter adapter = new IPushAdapter() {
        };
        install("com.android.vending");
        // Only one of the two packages is installed at this point, so the check fails.
        assertFalse(checker.isAvailable(adapter, 0));
        install("com.google.android.gms");
        assertTrue(checker.isAvailable(adapter, 0));
        // A null adapter fails even with both packages installed.
        assertFalse(checker.isAvailable(null, 0));
    }
}
