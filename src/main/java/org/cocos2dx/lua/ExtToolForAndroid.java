/*
 * Provides static entry points that the game side calls for device identity, app and locale
 * details, root checks, analytics and revenue reporting, ad loading and display, sharing,
 * permissions and stored flags, while the native SendEvent carries results back the other way.
 * Most methods fetch the LuckScratchApp or AppActivity singleton and then delegate to an SDK or a
 * helper class. Work that touches views or starts activities is posted to the UI thread, and
 * clipboard text is handed back on the GL thread. The preferences file "lucky_money.prop" is
 * shared state: it holds the cached serial, a persistent random UUID and the push flag. The
 * advertising id arrives asynchronously, so InitIDFA must have run and finished before GetIDFA
 * reports a non-empty "idfa".
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.facebook.appevents.AppEventsLogger;
import com.fyber.Fyber;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.util.Json;
import com.onesignal.OneSignal;
import com.zenrovik.coupon.CouponSdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.cocos2dx.lua.Tool.ClipboardUtil;
import org.cocos2dx.lua.Tool.PackageTool;
import org.cocos2dx.lua.Tool.ShareUtil;
import org.cocos2dx.lua.Tool.Tool;
import org.cocos2dx.lua.advertising.MaxAdvertising;
import org.cocos2dx.lua.dialog.DailySpinDialog;
import org.cocos2dx.lua.dialog.DoubleRewardDialog;
import org.cocos2dx.lua.dialog.ExtraCardDialog;
import org.cocos2dx.lua.dialog.TimerDialog;
import org.cocos2dx.lua.dialog.WheelFreeDialog;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Has no instance state; the only mutable static field is idfa, which the InitIDFA worker thread
 * writes.
 */
public class ExtToolForAndroid {

    /**
     * Public because MoPubNativeShow accepts this value as the showType that selects the bottom
     * native banner.
     */
    public final static int NATIVE_NULL = 100;
    /**
     * The package-private NATIVE_* values are passed to AppActivity.setNativeAdType just before
     * the matching dialog is opened in MoPubNativeShow.
     */
    final static int NATIVE_COUNT_DOWN = 103;
    final static int NATIVE_WHEEL_COUNT_DOWN = 104;
    final static int NATIVE_EXTRA_CARD = 106;
    final static int NATIVE_DOUBLE_REWARD = 107;
    final static int NATIVE_WHEEL_FREE = 108;

    /**
     * Implemented in native code; CheckClipBoard calls it from the GL thread.
     */
    public static native void SendEvent(String name, String msg);

    /**
     * Derives a deterministic id from build properties and the device serial, so the same device
     * and the same cached serial always yield the same UUID string.
     */
    public static String GetUDID() {
        // The prefix "35" is followed by seven digits, each the length mod 10 of a Build string,
        // so the result always has nine digits. For example, lengths 7, 6, 9, 7, 7, 8 and 4 give
        // "357697784".
        String devIdShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        // Only a fallback: a nine-digit string always fits in an int, so the parseInt below
        // replaces this hash.
        int resID = devIdShort.hashCode();
        String serial = getSerial();
        if (LuckScratchApp.DEBUG) {
            System.out.println("serial=" + serial);
        }
        // The MD5 digest becomes a signed decimal string. If hashing fails, the raw serial is
        // kept. Either way, only its hashCode reaches the UUID.
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(
                    serial.getBytes(StandardCharsets.UTF_8));
            serial = new BigInteger(bytes).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resID = Integer.parseInt(devIdShort);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The high 64 bits come from resID, sign-extended from int, and the low 64 bits come from
        // the hash of the serial string.
        UUID uuid = new UUID(resID, serial.hashCode());
        return uuid.toString();
    }

    /**
     * Unlike GetUDID, this id is random: it is generated once, saved through the app, and returned
     * from storage on every later call.
     */
    public static String GetNewUDID() {
        String uuid = LuckScratchApp.GetInstance().GetSavedUDID();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = UUID.randomUUID().toString();
        LuckScratchApp.GetInstance().SaveUDID(uuid);

        return uuid;
    }

    /**
     * A serial already cached in preferences is returned first, so later calls stay consistent
     * even if the OS stops granting access.
     */
    private static String getSerial() {
        LuckScratchApp mApp = LuckScratchApp.GetInstance();
        SharedPreferences preferences = null;

        if (mApp != null) {
            preferences = mApp.getSharedPreferences("lucky_money.prop", Context.MODE_PRIVATE);
        }

        if (preferences != null) {
            String savedSerial = preferences.getString("saved_serial", null);
            if (savedSerial != null) {
                return savedSerial;
            }
        }

        String serial;
        try {
            // From Android P the serial is read through Build.getSerial() by reflection; that call
            // throws without the required permission, which falls through to the catch.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                serial = Build.class.getMethod("getSerial").invoke(null).toString();
            } else {
                serial = Build.class.getField("SERIAL").get(null).toString();
            }
            // Only a successfully read serial is cached. The fallback below is not saved, so the
            // read is retried on the next call.
            if (preferences != null) {
                preferences.edit().putString("saved_serial", serial).apply();
            }
        } catch (Exception ignored) {
            // The fallback is the legacy field, or the literal "serial" when that field is null,
            // so callers always get a non-null string.
            serial = Build.SERIAL;
            if (serial == null) {
                serial = "serial";
            }
        }
        return serial;
    }

    public static String GetLanguage() {

        Locale locale;
        LuckScratchApp app = LuckScratchApp.GetInstance();
        // API 24 introduced the locale list, and its first entry is the primary locale. A typical
        // result is "en-US"; an empty country gives "en-".
        if (Build.VERSION.SDK_INT >= 24) {
            locale = app.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = app.getResources().getConfiguration().locale;
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String GetBundleID() {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        return app.getPackageName();
    }

    public static String GetTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String GetVersionName() {  //获取APK版本号

        LuckScratchApp app = LuckScratchApp.GetInstance();
        PackageManager pm = app.getPackageManager();
        // This default is returned when the package lookup fails.
        String version = "1.0.1";
        try {
            String pkName = app.getPackageName();
            PackageInfo info = pm.getPackageInfo(pkName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int GetVersionCode() {  //获取APK版本号

        LuckScratchApp app = LuckScratchApp.GetInstance();
        PackageManager pm = app.getPackageManager();
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            String pkName = app.getPackageName();
            PackageInfo info = pm.getPackageInfo(pkName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Gathers build, network, screen, location and id values into one JSON object. A JSONException
     * stops collection, but the keys already added are still returned.
     */
    public static String GetDeviceInfo() {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("release", Build.VERSION.RELEASE);
            deviceInfo.put("sdk_int", Build.VERSION.SDK_INT);
            deviceInfo.put("serial", Build.SERIAL);
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("id", Build.ID);
            deviceInfo.put("product", Build.PRODUCT);
            deviceInfo.put("old_udid", GetUDID());
            // From Lollipop, all supported ABIs are joined with commas, for example
            // "arm64-v8a,armeabi-v7a"; older versions report the single CPU_ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StringBuilder abis = new StringBuilder();
                if (Build.SUPPORTED_ABIS != null) {
                    int length = Build.SUPPORTED_ABIS.length;
                    for (int i = 0; i < length; i++) {
                        abis.append(Build.SUPPORTED_ABIS[i]);
                        if (i < length - 1) {
                            abis.append(",");
                        }
                    }
                }
                deviceInfo.put("cpu_abi", abis.toString());
            } else {
                deviceInfo.put("cpu_abi", Build.CPU_ABI);
            }
            deviceInfo.put("board", Build.BOARD);
            WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                deviceInfo.put("wifiEnable", wifiManager.isWifiEnabled());
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    deviceInfo.put("bssid", wifiInfo.getBSSID());
                    deviceInfo.put("ssid", wifiInfo.getSSID());
                }
            }
            int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
            deviceInfo.put("screen_width", screenWidth);
            deviceInfo.put("screen_height", screenHeight);
            // Asks the app's location tool with no callback, so only a location that is available
            // right away is included.
            Location location = LuckScratchApp.GetInstance().GetLocationTool().getLocation(null);
            if (location != null) {
                deviceInfo.put("lat", location.getLatitude());
                deviceInfo.put("lng", location.getLongitude());
                deviceInfo.put("location_provider", location.getProvider());
            }
            // random_uuid is created on the first call and stored, so later calls return the same
            // value until app data is cleared.
            SharedPreferences preferences = app.getSharedPreferences("lucky_money.prop", Context.MODE_PRIVATE);
            String randomUuid = preferences.getString("random_uuid", null);
            if (randomUuid == null) {
                randomUuid = UUID.randomUUID().toString();
                preferences.edit().putString("random_uuid", randomUuid).apply();
            }
            deviceInfo.put("random_uuid", randomUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every "&" in the serialized JSON becomes "%26"; no other character is escaped.
        return deviceInfo.toString().replaceAll("&", "%26");
    }

    /**
     * Opens an email chooser addressed to toMailAddress with a fixed subject. When UDID is given,
     * the body is pre-filled with the id, model, OS release and app version.
     */
    public static void ContactUs(final String toMailAddress, String UDID) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{toMailAddress});
                i.putExtra(Intent.EXTRA_SUBJECT, "Contact Us");
                i.setType("message/rfc822");

                Intent sendIntent = Intent.createChooser(i, "Choose Email Client");

                // Without a UDID the message is prepared with no body text.
                if (!TextUtils.isEmpty(UDID)) {
                    String sendEmailContent =
                            "--------------------------------" + "\n" +
                                    "ID: " + UDID + "\n" +
                                    "Model: " + Build.MODEL + " (" + android.os.Build.VERSION.RELEASE + ")" + "\n" +
                                    "Version: " + GetVersionName() + "\n" +
                                    "--------------------------------" + "\n" +
                                    "Please tell us how can we help you:";

                    i.putExtra(Intent.EXTRA_TEXT, sendEmailContent);
                }

                // Starting the chooser can throw, for example when no activity can handle it; the
                // exception is caught and printed.
                try {
                    AppActivity.GetInstance().startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void GoToWeb(final String url) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                String realUrl = url;
                // URLs containing "facebook" open in the Facebook app when it is installed.
                // getApplicationInfo throws when the app is absent, which leaves intent null so
                // the generic path below is used.
                if (realUrl != null && !realUrl.isEmpty() && realUrl.contains("facebook")) {
                    try {
                        ApplicationInfo info = LuckScratchApp.GetInstance()
                                .getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                        if (info != null) {
                            intent = new Intent();
                            if (TextUtils.equals("https://www.facebook.com/ExamplePage-100000000000000", url)) {
                                realUrl = "fb://page/100000000000000";
                            } else {
                                intent.setComponent(new ComponentName("com.facebook.katana",
                                        "com.facebook.katana.IntentUriHandler"));
                            }
                        }
                    } catch (Exception e) {
                        if (LuckScratchApp.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                // Generic path: a plain ACTION_VIEW intent lets the system pick the handler.
                if (intent == null) {
                    intent = new Intent();
                }
                intent.setData(Uri.parse(realUrl));
                intent.setAction(Intent.ACTION_VIEW);
                try {
                    AppActivity.GetInstance().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Evaluation short-circuits. The cheap file check runs first, and the su launch, busybox run
     * and /data write run only while every earlier check is false.
     */
    public static boolean IsRooted() {
        return HasSuperuser() || CheckGetRootAuth() || CheckBusybox() || CheckAccessRootData();
    }

    /**
     * True only when the Superuser APK exists at that system path.
     */
    private static boolean HasSuperuser() {
        try {
            File su = new File("/system/app/Superuser.apk");
            if (su.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized on the class, as are CheckBusybox and CheckAccessRootData, so none of these
     * three checks runs at the same time as another.
     */
    synchronized private static boolean CheckGetRootAuth() {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // Sending "exit" ends the su shell so waitFor can return. Exit code 0 means su started
            // and was granted. A missing su binary makes exec throw, which yields false.
            os.writeBytes("exit\n");
            os.flush();
            int exitValue = process.waitFor();

            return (exitValue == 0);
        } catch (Exception e) {
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The process is destroyed in every case, including after a failed write or wait.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * True whenever "busybox df" could be started, because ExecuteCommand returns null only when
     * exec throws; empty output still counts.
     */
    synchronized public static boolean CheckBusybox() {
        String[] command =
                {
                        "busybox",
                        "df",
                };

        ArrayList<String> result = null;
        try {
            result = ExecuteCommand(command);
        } catch (Exception ignored) {
        }

        return result != null;
    }

    /**
     * Runs cmd and collects its standard output line by line until EOF. Returns null when the
     * process cannot be started, and a possibly partial list when reading fails.
     */
    private static ArrayList<String> ExecuteCommand(String[] cmd) {
        ArrayList<String> commandResult = new ArrayList<String>();

        Process process;
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (Exception ignored) {
            return null;
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else {
                    commandResult.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed after reading, whether or not reading succeeded.
            process.destroy();
        }

        return commandResult;
    }

    synchronized private static boolean CheckAccessRootData() {
        try {
            // writing and reading back /data only succeeds with root access
            WriteFile("/data/su_test", "test_ok");

            // WriteFile's result is not checked; the read-back comparison alone decides the
            // outcome, and a failed read gives null, hence false.
            String resultTest = ReadFile("/data/su_test");
            return "test_ok".equals(resultTest);
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Writes the message bytes in the platform default charset. Returns true once the stream is
     * closed, and false on any exception.
     */
    private static Boolean WriteFile(String fileName, String message) {
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it with the default charset.
     * Returns null on any error, such as a missing or unreadable file.
     */
    private static String ReadFile(String fileName) {
        File file = new File(fileName);

        try (FileInputStream fis = new FileInputStream(file)) {
            //read file
            byte[] buffer = new byte[1024];
            int size = -1;
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            while ((size = fis.read(buffer)) > 0) {
                temp.write(buffer, 0, size);
            }

            return new String(temp.toByteArray());
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Sends the same event name, with no parameters, to AppsFlyer, Firebase Analytics and Facebook
     * App Events. Does nothing before the application instance exists.
     */
    public static void PostEvent(String eventType) {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        if (app == null) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(app, eventType, null);
        FirebaseAnalytics.getInstance(app).logEvent(eventType, null);
        AppEventsLogger.newLogger(LuckScratchApp.GetInstance()).logEvent(eventType);
    }

    public static void SetOneSignalTag(String key, String value) {
        OneSignal.sendTag(key, value);
    }

    public static void SetOneSignalEmail(String email) {
        OneSignal.setEmail(email);
    }

    /**
     * Compares the attribution status stored by the app with "Organic", ignoring case; a null
     * status or a missing app gives false.
     */
    public static boolean IsOrganic() {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        if (app == null) {
            return false;
        }
        String status = app.GetAFStatus();
        if (LuckScratchApp.DEBUG) {
            System.out.println("print IsOrganic=" + status);
        }
        return "Organic".equalsIgnoreCase(status);
    }

    public static boolean IsLocationPermissionEnable() {
        AppActivity activity = AppActivity.GetInstance();
        if (activity != null) {
            // Only coarse location is checked; fine location is not required for a true result.
            return EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return false;
    }

    /**
     * Requests coarse location with request code 100, and only when it is not already granted; the
     * answer arrives in the activity's permission-result callback.
     */
    public static void RequestLocationPermission() {
        AppActivity activity = AppActivity.GetInstance();
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!IsLocationPermissionEnable()) {
            ActivityCompat.requestPermissions(activity, perms, 100);
        }
    }

    /**
     * Remains "" until the InitIDFA thread stores the advertising id, and also if that lookup
     * fails.
     */
    private static String idfa = "";

    /**
     * The advertising id lookup blocks and must not run on the main thread, so it runs on a new
     * thread; a failure is printed and idfa is left unchanged.
     */
    public static void InitIDFA() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(LuckScratchApp.GetInstance());
                    idfa = info.getId();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns JSON with the keys "idfa" and "appsflyer_id"; "idfa" is "" until InitIDFA has
     * finished. The second argument "" is the fallback value given to Tool.safetyCall.
     */
    public static String GetIDFA() {
        return Tool.safetyCall(new Callable<String>() {
            @Override
            public String call() throws Exception {

                Map<String, String> mp = new HashMap<>();
                mp.put("idfa", idfa);
                mp.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(LuckScratchApp.GetInstance()));
                return Json.mapToJsonString(mp);
            }
        }, "");
    }

    /**
     * Uses only the location returned right away; the callback does nothing. The JSON keys match
     * those in GetDeviceInfo; without a location it returns "{}".
     */
    public static String GetLocation() {
        Location location = LuckScratchApp.GetInstance().GetLocationTool().getLocation(new CallBack<Location>() {
            @Override
            public void callback(Location location) {

            }
        });
        Map<String, Object> data = new HashMap<>();
        if (location != null) {
            data.put("lat", location.getLatitude());
            data.put("lng", location.getLongitude());
            data.put("location_provider", location.getProvider());
        }
        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.toString();
    }

    public static void LoginFacebook() {
        LuckScratchApp.GetInstance().FBLogin();
    }

    public static void LogoutFacebook() {
        LuckScratchApp.GetInstance().FBLogout();
    }

    /**
     * Each MoPub* method posts to the UI thread and delegates to MaxAdvertising; no other ad SDK
     * is called from these methods.
     */
    public static void MoPubInterstitialLoad(String ad_unit_id) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                MaxAdvertising.getInstance().loadInter(ad_unit_id);
            }
        });
    }

    public static void MoPubInterstitialShow() {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                MaxAdvertising.getInstance().showInter(3);
            }
        });
    }

    public static void MoPubRewardVideoLoad(String ad_unit_id, int adSource) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                MaxAdvertising.getInstance().loadVideo(ad_unit_id, adSource);
            }
        });
    }

    public static void MoPubRewardVideoShow(int adSource) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                MaxAdvertising.getInstance().showVideo(adSource);
            }
        });
    }

    public static void MoPubNativeLoad(String ad_unit_id) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                MaxAdvertising.getInstance().loadNative(ad_unit_id);
            }
        });
    }

    /**
     * Maps showType to a native-ad view. 100 shows the bottom banner. 1, 2, 4, 5 and 7 record a
     * NATIVE_* type and open a dialog. 3 and 6 update an open timer or spin dialog. 101 destroys
     * the native view. Any other value does nothing.
     */
    public static void MoPubNativeShow(final int showType, final String nativeAdId) {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                switch (showType) {
                    case NATIVE_NULL:
                        AppActivity.GetInstance().showBottomNativeBanner();
                        break;
                    case 1:
                        AppActivity.GetInstance().setNativeAdType(NATIVE_EXTRA_CARD);
                        AppActivity.GetInstance().showDialog(ExtraCardDialog.class, nativeAdId);
                        break;
                    case 2:
                        AppActivity.GetInstance().setNativeAdType(NATIVE_COUNT_DOWN);
                        AppActivity.GetInstance().showDialog(TimerDialog.class, nativeAdId);
                        break;
                    case 3:
                        // The update cases leave the recorded native ad type as it was.
                        AppActivity.GetInstance().updateDialog(TimerDialog.class, nativeAdId);
                        break;
                    case 4:
                        AppActivity.GetInstance().setNativeAdType(NATIVE_DOUBLE_REWARD);
                        AppActivity.GetInstance().showDialog(DoubleRewardDialog.class, nativeAdId);
                        break;
                    case 5:
                        AppActivity.GetInstance().setNativeAdType(NATIVE_WHEEL_COUNT_DOWN);
                        AppActivity.GetInstance().showDialog(DailySpinDialog.class, nativeAdId);
                        break;
                    case 6:
                        AppActivity.GetInstance().updateDialog(DailySpinDialog.class, nativeAdId);
                        break;
                    case 7:
                        AppActivity.GetInstance().setNativeAdType(NATIVE_WHEEL_FREE);
                        AppActivity.GetInstance().showDialog(WheelFreeDialog.class, nativeAdId);
                        break;
                    case 101:
                        AppActivity.GetInstance().destroyNativeAdView();
                        break;
                }
            }
        });
    }

    public static String GetAdSource() {
        return MaxAdvertising.getInstance().getAdSource();
    }

    public static String GetRewardVideoAdUnitId() {
        return MaxAdvertising.getInstance().getVideoNetworkId();
    }

    public static String GetInterstitialAdUnitId() {
        return MaxAdvertising.getInstance().getInterNetworkId();
    }

    /**
     * Readiness comes from MaxAdvertising alone; the adSource argument does not affect the answer.
     */
    public static boolean IsRewardVideoReady(int adSource) {
        if (MaxAdvertising.getInstance().isVideoReady()) {
            return true;
        }
        return false;
    }

    public static boolean IsInterstitialReady() {
        return MaxAdvertising.getInstance().isInterReady();
    }

    public static boolean IsNativeReady() {
        return MaxAdvertising.getInstance().isNativeReady();
    }

    /**
     * Reads the clipboard on the UI thread, then hands the text to SendEvent on the GL thread
     * under the event name "clipboard".
     */
    public static void CheckClipBoard() {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                final String clip = ClipboardUtil.getClipText();
                AppActivity.runOnGLThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        SendEvent("clipboard", clip);
                    }
                });
            }
        });
    }

    public static void DeleteClipTop() {
        AppActivity.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                ClipboardUtil.deleteClipTop();
            }
        });
    }

    public static void AdjustEvent(final String key, String value) {
    }

    /**
     * Reports a USD purchase of the given worth to AppsFlyer and to Facebook App Events, which
     * also receives the worth as a float parameter.
     */
    public static void ReportAFWorth(double worth) {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
        eventValue.put(AFInAppEventParameterName.REVENUE, worth);
        instance.logEvent(app, AFInAppEventType.PURCHASE, eventValue);
        Bundle params = new Bundle();
        params.putString("currency", "USD");
        params.putFloat("value", (float) worth);
        AppEventsLogger logger = AppEventsLogger.newLogger(app);
        BigDecimal receipt = null;
        try {
            // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827...; NaN or infinity throw here and fall back to
            // 0.
            receipt = new BigDecimal(worth);
        } catch (Exception e) {
            e.printStackTrace();
            receipt = new BigDecimal(0);
        }
        logger.logPurchase(receipt, Currency.getInstance("USD"), params);
    }

    /**
     * Forwards the revenue of one AppLovin MAX ad to AppsFlyer ad-revenue logging, in US dollars,
     * with the network name and a fixed country "US".
     */
    public static void ReportAFAdWorth(MaxAd maxAd) {
        Map<String, String> additionalParameters = new HashMap<>();
        additionalParameters.put("country", "US");
        MaxAdFormat format = maxAd.getFormat();
        if (format != null) {
            String label = format.getLabel();
            // Labels map to AppsFlyer ad types as follows: BANNER, MREC or NATIVE, REWARDED or
            // REWARDED_INTER, and INTER. Any other label, or a null format, sends no ad_type.
            if (TextUtils.equals("BANNER", label)) {
                additionalParameters.put("ad_type", AppsFlyerAdNetworkEventType.BANNER.toString());
            } else if (TextUtils.equals("MREC", label) || TextUtils.equals("NATIVE", label)) {
                additionalParameters.put("ad_type", AppsFlyerAdNetworkEventType.NATIVE.toString());
            } else if (TextUtils.equals("REWARDED", label) || TextUtils.equals("REWARDED_INTER", label)) {
                additionalParameters.put("ad_type", AppsFlyerAdNetworkEventType.REWARDED.toString());
            } else if (TextUtils.equals("INTER", label)) {
                additionalParameters.put("ad_type", AppsFlyerAdNetworkEventType.INTERSTITIAL.toString());
            }
        }
        AppsFlyerAdRevenue.logAdRevenue(
                maxAd.getNetworkName(),
                MediationNetwork.applovinmax,
                Currency.getInstance(Locale.US),
                maxAd.getRevenue(),
                additionalParameters
        );
    }

    /**
     * Works like ReportAFWorth, except that worth arrives as text and is also logged as a Firebase
     * purchase event.
     */
    public static void FyberEvent(String worth) {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
        // AppsFlyer receives the raw string; Firebase and Facebook receive parsed numbers.
        eventValue.put(AFInAppEventParameterName.REVENUE, worth);
        instance.logEvent(app, AFInAppEventType.PURCHASE, eventValue);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        float value = 0;
        // An unparsable worth such as "abc" leaves value at 0, while "1.25" gives 1.25f.
        try {
            value = Float.parseFloat(worth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putFloat(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics.getInstance(app).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        BigDecimal receipt = null;
        // BigDecimal(String) keeps the decimal text exactly, so "1.25" stays 1.25; a malformed
        // string falls back to 0.
        try {
            receipt = new BigDecimal(worth);
        } catch (Exception e) {
            e.printStackTrace();
            receipt = new BigDecimal(0);
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(app);
        // The Facebook purchase reuses the Firebase params bundle, so its parameter keys are the
        // Firebase names.
        logger.logPurchase(receipt, Currency.getInstance("USD"), params);
    }

    /**
     * Spreads the user id in this order: the static field, a Fyber start bound to the current
     * activity, the coupon SDK, MAX and the AppsFlyer customer id.
     */
    public static void SetUserId(String userId) {
        LuckScratchApp.USER_ID = userId;
        Fyber.with(LuckScratchApp.FYBER_APP_ID, AppActivity.GetInstance()).withSecurityToken(LuckScratchApp.FYBER_SECURITY_TOKEN).withUserId(userId).start();
        LuckScratchApp.GetInstance().InitCouponSdk(userId);
        MaxAdvertising.getInstance().setUserId(userId);
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    public static void StartFyber() {
        AppActivity.GetInstance().startFyber();
    }

    public static boolean IsTopJoyReady() {
        return AppActivity.GetInstance().isTapJoyReady();
    }

    public static void StartTopJoy() {
        AppActivity.GetInstance().startTapJoy();
    }

    public static boolean IsAdjoeReady() {
        return AppActivity.GetInstance().isAdjoeReady();
    }

    public static void StartAdjoe() {
        AppActivity.GetInstance().startAdjoe();
    }

    /**
     * Parses infoJson into a string map and lets PackageTool check the running app against it;
     * malformed JSON or any other exception gives false.
     */
    public static boolean CheckSignature(String infoJson) {
        try {
            Map<String, String> exception = Json.jsonStringToMap(infoJson);
            return PackageTool.check(LuckScratchApp.GetInstance(), exception);
        } catch (Exception e) {
            if (LuckScratchApp.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Parses infoJson the same way as CheckSignature; returns "" when parsing or the lookup fails.
     */
    public static String GetSignatureError(String infoJson) {
        String errorJson = "";
        try {
            Map<String, String> exception = Json.jsonStringToMap(infoJson);
            errorJson = PackageTool.getSignatureErrorJson(LuckScratchApp.GetInstance(), exception);
        } catch (Exception e) {
            if (LuckScratchApp.DEBUG) {
                e.printStackTrace();
            }
        }
        return errorJson;
    }

    /**
     * When isGuide is set and the activity is alive, opens the notification settings on the UI
     * thread. The returned value is read immediately, so it reflects the state before the user
     * changes anything.
     */
    public static boolean CheckNotification(boolean isGuide) {
        AppActivity activity = AppActivity.GetInstance();
        if (isGuide && activity != null && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tool.settingNotification(activity);
                }
            });
        }
        return NotificationManagerCompat.from(LuckScratchApp.GetInstance()).areNotificationsEnabled();
    }

    public static boolean isPushOpen() {
        SharedPreferences preferences = LuckScratchApp.GetInstance().getSharedPreferences("lucky_money.prop", Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been stored.
        return preferences.getBoolean("push_open", true);
    }

    public static void SetPushOpen(boolean enable) {
        SharedPreferences preferences = LuckScratchApp.GetInstance().getSharedPreferences("lucky_money.prop", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but reads through the same preferences object see
        // the new value right away.
        preferences.edit().putBoolean("push_open", enable).apply();
    }

    public static String GetLuckyCodeGuideInfo() {
        return LuckScratchApp.GetInstance().GetLuckyCode();
    }

    public static boolean IsLuckyCodeClicked() {
        return LuckScratchApp.GetInstance().IsLuckyCodeClicked();
    }

    /**
     * Clears both the clicked flag and the stored code, in that order.
     */
    public static void ResetLuckyCodeGuide() {
        LuckScratchApp.GetInstance().ResetLuckyCodeClicked();
        LuckScratchApp.GetInstance().ResetLuckyCode();
    }

    /**
     * Note the mapping: key goes to "msg" and adId goes to "name". The literal below, with both
     * fields empty, is returned only if building the object fails.
     */
    public static String MsgToJson(String adId, String key) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", key);
            object.put("name", adId);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{\"name\":\"\",\"msg\":\"\"}";
    }

    /**
     * Logs a Facebook "AdImpression" event, with type as the placement and adId as the adNetwork
     * value.
     */
    public static void facebookEvent(String type, String adId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(LuckScratchApp.GetInstance());
        Bundle parameters = new Bundle();
        parameters.putString("placement", type);
        parameters.putString("adNetwork", adId);
        logger.logEvent("AdImpression", parameters);
    }

    public static void InitWudiAD() {
        LuckScratchApp.GetInstance().InitWudiAD();
    }

    /**
     * shareType selects a channel from 1 to 12. The Facebook variants pass request code 104 and
     * the activity's manager, case 12 takes no callback, and any other value does nothing. Nothing
     * runs when the activity is missing or destroyed.
     */
    public static void Share(final int shareType, final String callback) {
        final AppActivity instance = AppActivity.GetInstance();
        if (instance != null && !instance.isDestroyed()) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (shareType) {
                        case 1:
                            ShareUtil.facebook(instance, instance.manager, 104, callback);
                            break;
                        case 2:
                            ShareUtil.facebookPlanB(instance, instance.manager, 104, callback);
                            break;
                        case 3:
                            ShareUtil.twitter(instance, callback);
                            break;
                        case 4:
                            ShareUtil.messenger(instance, callback);
                            break;
                        case 5:
                            ShareUtil.email(instance, callback);
                            break;
                        case 6:
                            ShareUtil.sms(instance, callback);
                            break;
                        case 7:
                            ShareUtil.copy(instance, callback);
                            break;
                        case 8:
                            ShareUtil.messengerPlanB(instance, callback);
                            break;
                        case 9:
                            ShareUtil.systemApp(instance, callback);
                            break;
                        case 10:
                            ShareUtil.systemAppURL(instance, callback);
                            break;
                        case 11:
                            ShareUtil.facebookShareUrl(instance, instance.manager, 104, callback);
                            break;
                        case 12:
                            ShareUtil.facebookEaster(instance, instance.manager, 104);
                            break;
                    }
                }
            });
        }
    }

    public static String GetAFClickId() {
        return LuckScratchApp.GetInstance().GetAFClickId();
    }

    public static String GetAFAttributeToData() {
        return LuckScratchApp.GetInstance().GetAFAttributeToData();
    }

    /**
     * Offers a list of installed email apps to open directly, rather than a compose screen.
     */
    public static boolean OpenEmail() {
        LuckScratchApp app = LuckScratchApp.GetInstance();
        if (app == null) {
            return false;
        }
        try {
            String uri = "mailto:";
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
            List<ResolveInfo> resolveActivities = app.getPackageManager().queryIntentActivities(emailIntent, 0);
            if (resolveActivities != null) {
                List<String> packageNames = new ArrayList<>();
                List<Intent> emailIntents = new ArrayList<>();
                for (ResolveInfo resolve : resolveActivities) {
                    // Several activities of one app can handle mailto:, so packages are
                    // deduplicated and each contributes one launch intent.
                    String packageName = resolve.activityInfo.packageName;
                    if (!packageNames.contains(packageName)) {
                        packageNames.add(packageName);
                        emailIntents.add(app.getPackageManager().getLaunchIntentForPackage(packageName));
                    }
                }
                if (!emailIntents.isEmpty()) {
                    // The first launch intent becomes the chooser's target and the rest are added
                    // as initial intents, so all the apps appear in one list.
                    Intent chooser = Intent.createChooser(emailIntents.remove(0), "Choose Email");
                    if (chooser != null) {
                        // Required because the chooser is started from the application context
                        // rather than from an activity.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[]{}));
                        app.startActivity(chooser);
                        // True only when the chooser was actually started.
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean IsCouponReady() {
        return LuckScratchApp.GetInstance().IsCouponSdkReady();
    }

    /**
     * Does nothing while no AppActivity exists; otherwise the coupon screen opens on the UI
     * thread.
     */
    public static void StartCoupon(final String currency) {
        AppActivity instance = AppActivity.GetInstance();
        if (instance != null) {
            AppActivity.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    CouponSdk.startCoupon(currency);
                }
            });
        }
    }

    /**
     * The five thresholds are narrowed from double to float before they are passed to
     * MaxAdvertising.
     */
    public static void SetAdsLTVThreshold(double top50Threshold, double top40Threshold, double top30Threshold, double top20Threshold, double top10Threshold) {
        MaxAdvertising.getInstance().setAdsLTVThreshold((float) top50Threshold, (float) top40Threshold, (float) top30Threshold, (float) top20Threshold, (float) top10Threshold);
    }
}
