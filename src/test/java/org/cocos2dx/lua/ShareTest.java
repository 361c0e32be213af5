/*
 * Drives the Share bridge through each share type used here and checks the intents it starts and
 * the invite image it draws. Share takes a type and a payload of the form code#split#link.
 * Depending on the type, it draws the code onto the invitation card, writes that image to storage
 * and shares it by URI, copies text to the clipboard, or sends text to a messaging or Facebook
 * app. Native graphics mode makes the drawn text into real pixels that the image checks can
 * compare.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.cocos2dx.lua.Tool.ShareUtil;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import scratch.lucky.money.free.real.big.win.sm.R;

// Native graphics: the invite image measures and draws real text.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {

    /**
     * Registers the Facebook package as installed, which the photo share and type 11 need in order
     * to start anything.
     */
    private void installFacebook() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * The image share's intent arrives asynchronously. This polls the main looper up to 500 times
     * at 10 ms, about 5 seconds, and returns null if nothing was started.
     */
    private Intent waitStarted() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void facebookPhotoDrawsUpperCasedCode() {
        installFacebook();
        ExtToolForAndroid.Share(1, "abc#split#http://x.io");
        // Copied because the shown image is recycled once its share result returns; the copy keeps
        // the pixels for comparison.
        Bitmap lower = activity.getShareImg().copy(Bitmap.Config.ARGB_8888, false);
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.SHARE", sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        // The caption is the part after #split#, and exactly one photo is attached.
        assertEquals("http://x.io", sent.getStringExtra("caption"));
        assertEquals(1, sent.getIntExtra("photo_count", 0));

        ExtToolForAndroid.Share(1, "ABC#split#http://x.io");
        Bitmap upper = activity.getShareImg();
        // Lower- and upper-case codes draw identical pixels, so the code is upper-cased before
        // drawing.
        assertTrue(lower.sameAs(upper.copy(Bitmap.Config.ARGB_8888, false)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Compares the drawn card with the plain card resource. More than 500 pixels must differ
        // in the 252 by 64 region starting at (100, 200), showing text was drawn there.
        Bitmap blank = BitmapFactory.decodeResource(activity.getResources(), R.drawable.facebook_invitationcard, options);
        int differ = 0;
        for (int x = 100; x < 352; x++) {
            for (int y = 200; y < 264; y++) {
                differ += upper.getPixel(x, y) != blank.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(differ > 500);

        // The second share's intent is still queued; returning RESULT_OK for it recycles the image
        // it showed.
        sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertTrue(upper.isRecycled());
    }

    @Test
    public void systemShareWaitsForPermissionThenSharesImageOnce() throws Exception {
        // STORAGE_PATH is static: set it for this test's app.
        ShareUtil.STORAGE_PATH = null;
        ShareUtil.init(activity.getApplication());
        // Without write-storage permission, the share only asks for it. The one started intent is
        // the permission request, and nothing follows it.
        ExtToolForAndroid.Share(9, "abc#split#http://x.io");
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(permissions[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // The result is delivered by hand with the recorded request code. The pending share then
        // continues, and its chooser arrives later.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = waitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the app name, then the code in single quotes, then the link, one per line.
        assertEquals("Lucky Money\nInvite code: 'abc'\nhttp://x.io", inner.getStringExtra(Intent.EXTRA_TEXT));
        // The receiver gets read access to a content URI under the package's provider authority.
        // The image file is named after the code and must not be empty.
        assertTrue((inner.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = inner.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("scratch.lucky.money.free.real.big.win.sm.provider", uri.getAuthority());
        File file = new File(ShareUtil.STORAGE_PATH, "share_img_abc.jpg");
        assertTrue(file.length() > 0);

        Bitmap written = activity.getShareImg();
        // Repeating a share with the same code reuses both the file's URI and the same bitmap
        // object instead of redrawing.
        ExtToolForAndroid.Share(9, "abc#split#http://x.io");
        assertEquals(uri, ((Intent) waitStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        assertSame(written, activity.getShareImg());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With external storage mounted, running init again moves the image to the lucky_money
        // folder of external storage.
        ShareUtil.init(activity.getApplication());
        ExtToolForAndroid.Share(9, "abc#split#http://x.io");
        uri = ((Intent) waitStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("/share_img_abc.jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "lucky_money/share_img_abc.jpg").length() > 0);

        // No code: the card is shared as it is.
        ExtToolForAndroid.Share(9, "#split#http://x.io");
        // An empty code still shows as empty quotes in the text.
        assertEquals("Lucky Money\nInvite code: ''\nhttp://x.io",
                ((Intent) waitStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyMessengerAndTextShares() {
        // Type 7 copies the whole payload to the clipboard, separator included.
        ExtToolForAndroid.Share(7, "abc#split#http://x.io");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc#split#http://x.io", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Types 4 and 8 both go to the messenger package. Type 4 sends the name and code only;
        // type 8 adds a link line, which stays empty when the payload has no #split#.
        ExtToolForAndroid.Share(4, "abc#split#http://x.io");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals("Lucky Money\nInvite code: 'abc'", sent.getStringExtra(Intent.EXTRA_TEXT));

        ExtToolForAndroid.Share(8, "abc#split#http://x.io");
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals("Lucky Money\nInvite code: 'abc'\nhttp://x.io", sent.getStringExtra(Intent.EXTRA_TEXT));
        ExtToolForAndroid.Share(8, "abc");
        assertEquals("Lucky Money\nInvite code: 'abc'\n", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Type 10 wraps the raw payload unchanged in a chooser.
        ExtToolForAndroid.Share(10, "abc#split#http://x.io");
        Intent inner = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("abc#split#http://x.io", inner.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookUrlShareOnlyWithFacebookApp() {
        // Type 11 takes a bare URL and starts nothing without the Facebook app. With the app, the
        // URL goes in link and also ends the quote after a newline.
        ExtToolForAndroid.Share(11, "http://x.io/i");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        installFacebook();
        ExtToolForAndroid.Share(11, "http://x.io/i");
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", sent.getPackage());
        assertTrue(sent.getStringExtra("quote").endsWith("\nhttp://x.io/i"));
        assertEquals("http://x.io/i", sent.getStringExtra("link"));
    }
}
