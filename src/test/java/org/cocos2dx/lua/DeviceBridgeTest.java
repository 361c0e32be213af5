/*
 * Checks the device-facing bridge methods of ExtToolForAndroid as Lua would call them. These cover
 * identifiers and app metadata, device info and location as permission changes, root detection,
 * advertising ids, mail and web intents, clipboard events and notification and push settings. Each
 * test acts through the static bridge, then inspects what Robolectric's shadows captured: started
 * intents, permission requests, log lines or engine events. Location is staged on the shadow
 * LocationManager and permission is granted separately. Tests therefore control the order in which
 * a fix becomes available and allowed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.lua.Tool.LocationTool;
import org.cocos2dx.lua.Tool.Tool;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

public class DeviceBridgeTest extends AppTestBase {

    /**
     * Drains both loopers first, since a start posted to a looper would not yet be recorded and
     * the lookup would return null.
     */
    private Intent nextStarted() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void grantLocation() {
        // Grants coarse location on the LuckScratchApp instance's shadow; until this runs, the
        // location bridge calls below report no permission.
        shadowOf(LuckScratchApp.GetInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Stages a GPS fix at latitude 48.85, longitude 2.35 with the provider enabled. It returns the
     * manager so a test can push later fixes through simulateLocation.
     */
    private LocationManager knownLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        location.setTime(1000);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return manager;
    }

    @Test
    public void identity() throws Exception {
        // Two calls must agree, so the UDID is stable. GetNewUDID must equal what the app saved
        // and must repeat on the next call.
        assertEquals(ExtToolForAndroid.GetUDID(), ExtToolForAndroid.GetUDID());
        String udid = ExtToolForAndroid.GetNewUDID();
        assertEquals(udid, LuckScratchApp.GetInstance().GetSavedUDID());
        assertEquals(udid, ExtToolForAndroid.GetNewUDID());
        // The locale, time zone and version values come from the test environment and the app's
        // build settings.
        assertEquals("en-US", ExtToolForAndroid.GetLanguage());
        assertEquals("scratch.lucky.money.free.real.big.win.sm", ExtToolForAndroid.GetBundleID());
        assertEquals(TimeZone.getDefault().getID(), ExtToolForAndroid.GetTimeZone());
        assertEquals("1.0.0", ExtToolForAndroid.GetVersionName());
        assertEquals(1, ExtToolForAndroid.GetVersionCode());
        // MsgToJson puts its two arguments into one JSON object as the name and msg fields.
        JSONObject msg = new JSONObject(ExtToolForAndroid.MsgToJson("ad", "key"));
        assertEquals("ad", msg.getString("name"));
        assertEquals("key", msg.getString("msg"));
    }

    @Test
    public void deviceInfoWithAndWithoutLocation() throws Exception {
        // Permission alone is not enough: with no known fix, the device info has no lat key.
        grantLocation();
        JSONObject info = new JSONObject(ExtToolForAndroid.GetDeviceInfo());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, info.getInt("screen_width"));
        assertTrue(info.has("model") && info.has("wifiEnable") && info.has("old_udid"));
        assertFalse(info.has("lat"));
        knownLocation();
        JSONObject again = new JSONObject(ExtToolForAndroid.GetDeviceInfo());
        // random_uuid must be the same across calls. lat and location_provider appear only once
        // the fix from knownLocation() exists.
        assertEquals(info.getString("random_uuid"), again.getString("random_uuid"));
        assertEquals(48.85, again.getDouble("lat"), 1e-9);
        assertEquals("gps", again.getString("location_provider"));
    }

    @Test
    public void locationAndItsPermission() throws Exception {
        LocationTool tool = LuckScratchApp.GetInstance().GetLocationTool();
        LocationManager manager = knownLocation();
        // A fix is staged but not yet allowed, so getLocation(null) gives null and GetLocation
        // gives an empty object.
        assertNull(tool.getLocation(null));
        assertEquals("{}", ExtToolForAndroid.GetLocation());
        assertFalse(ExtToolForAndroid.IsLocationPermissionEnable());
        ExtToolForAndroid.RequestLocationPermission();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        grantLocation();
        assertTrue(ExtToolForAndroid.IsLocationPermissionEnable());
        ExtToolForAndroid.RequestLocationPermission();
        // Once permission is granted, a second request asks nothing new: the last recorded request
        // is still the same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        JSONObject json = new JSONObject(ExtToolForAndroid.GetLocation());
        assertEquals(2.35, json.getDouble("lng"), 1e-9);
        List<Location> updates = new ArrayList<>();
        // Registers a listener; the simulated fix below must reach it exactly once after idle(),
        // with latitude 1.0.
        tool.getLocation(updates::add);
        Location next = new Location(LocationManager.GPS_PROVIDER);
        next.setLatitude(1);
        shadowOf(manager).simulateLocation(next);
        idle();
        assertEquals(1, updates.size());
        assertEquals(1.0, updates.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void isRootedOnThisRootMachine() {
        // Expects true, so this passes only where the root check finds what it looks for on the
        // host running the tests.
        assertTrue(ExtToolForAndroid.IsRooted());
    }

    @Test
    public void advertisingIds() throws Exception {
        ExtToolForAndroid.InitIDFA();
        JSONObject ids = new JSONObject(ExtToolForAndroid.GetIDFA());
        // The id arrives asynchronously, so this polls up to 250 times at 20 ms, about 5 seconds,
        // stopping once idfa is non-empty.
        for (int i = 0; i < 250 && ids.getString("idfa").isEmpty(); i++) {
            Thread.sleep(20);
            ids = new JSONObject(ExtToolForAndroid.GetIDFA());
        }
        assertFalse(ids.getString("idfa").isEmpty());
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), ids.getString("appsflyer_id"));
        // safetyCall returns the given fallback when the supplier throws.
        assertEquals("fallback", Tool.safetyCall(() -> {
            throw new IllegalStateException();
        }, "fallback"));
    }

    @Test
    public void mailAndWeb() {
        // ContactUs wraps a mail intent in a chooser. A non-empty user id adds an "ID: user-7"
        // line to the body; an empty one leaves EXTRA_TEXT out entirely.
        ExtToolForAndroid.ContactUs("help@example.com", "user-7");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ID: user-7"));
        ExtToolForAndroid.ContactUs("help@example.com", "");
        assertFalse(((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_TEXT));

        // With no app resolving a mailto SENDTO intent, OpenEmail returns false.
        assertFalse(ExtToolForAndroid.OpenEmail());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Main";
        // Once the package both handles mailto and has a launcher entry, OpenEmail returns true
        // and targets that package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.mail"), mailApp);
        assertTrue(ExtToolForAndroid.OpenEmail());
        // This chooser is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        chooser = shadowOf(LuckScratchApp.GetInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.example.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        // Without the Facebook app installed, a page URL opens as a plain VIEW intent with no
        // component.
        ExtToolForAndroid.GoToWeb("https://www.facebook.com/ExamplePage-100000000000000");
        Intent plain = nextStarted();
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertNull(plain.getComponent());
        assertEquals("https://www.facebook.com/ExamplePage-100000000000000", plain.getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        ExtToolForAndroid.GoToWeb("https://www.facebook.com/ExamplePage-100000000000000");
        assertEquals("fb://page/100000000000000", nextStarted().getDataString());
        ExtToolForAndroid.GoToWeb("https://www.facebook.com/events/1");
        assertEquals("com.facebook.katana", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "LUCKY42"));
        // Each check reports the clipboard's top text as a clipboard engine event: first the set
        // code, then an empty string after DeleteClipTop.
        ExtToolForAndroid.CheckClipBoard();
        idle();
        ExtToolForAndroid.DeleteClipTop();
        ExtToolForAndroid.CheckClipBoard();
        idle();
        assertEquals(List.of("LUCKY42", ""), events("clipboard"));
    }

    @Test
    public void notificationsAndPush() {
        // Opens the app's own notification settings screen and returns true.
        assertTrue(ExtToolForAndroid.CheckNotification(true));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Push starts enabled, and the next read reflects SetPushOpen(false).
        assertTrue(ExtToolForAndroid.isPushOpen());
        ExtToolForAndroid.SetPushOpen(false);
        assertFalse(ExtToolForAndroid.isPushOpen());
        // The log is cleared so that exactly the two OneSignal calls below are counted, the second
        // carrying the email.
        ShadowLog.clear();
        ExtToolForAndroid.SetOneSignalTag("level", "3");
        ExtToolForAndroid.SetOneSignalEmail("a@example.com");
        assertEquals(2, ShadowLog.getLogsForTag("OneSignal").size());
        assertTrue(ShadowLog.getLogsForTag("OneSignal").get(1).msg.contains("a@example.com"));
    }
}
