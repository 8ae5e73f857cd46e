package com.welvaren.third.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.welvaren.third.google.core.pay.GooglePayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GoogleEntryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playServicesPickTheSignInPathAndTheKeyReachesBilling() throws Exception {
        Field instance = GoogleEntry.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        GoogleEntry google = GoogleEntry.getInstance();
        Object login = field(google, "mLogin");

        assertFalse(google.IsPlayServicesAvailable(context));
        google.initLogin(context);
        assertNotNull(field(login, "authState"));
        assertNull(field(login, "credentialManager"));

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(gms);
        assertTrue(google.IsPlayServicesAvailable(context));
        google.initLogin(context);
        assertNotNull(field(login, "credentialManager"));

        GooglePayManager.getInstance().release();
        google.initPurchase(context, "");
        assertNull(GooglePayManager.getInstance().getPublicKey());
        google.initPurchase(context, "play-licence-key");
        assertEquals("play-licence-key", GooglePayManager.getInstance().getPublicKey());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
