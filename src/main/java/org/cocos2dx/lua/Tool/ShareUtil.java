/*
 * Builds and launches share actions for an invite code and link. Most methods split a params
 * string on "#split#" into a code and a URL, then open a Facebook SDK ShareDialog (photo or link),
 * send a plain-text ACTION_SEND intent to one package or to the system chooser, or copy text to
 * the clipboard. Image shares draw the code onto a bundled card bitmap in generateInviteImg, which
 * recycles and replaces the bitmap the AppActivity holds. init must run first to set STORAGE_PATH.
 * systemApp, email and sms write the card there as a JPEG on a background thread, reuse an
 * existing file, post the intent back to the UI thread, and re-run themselves through an activity
 * callback when storage permission is not yet held.
 */
package org.cocos2dx.lua.Tool;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.CallBack;
import org.json.JSONObject;

import scratch.lucky.money.free.real.big.win.sm.R;

public class ShareUtil {

    private static final String TAG = "ShareUtil";

    /**
     * Null until init finds a directory. systemApp, email and sms return without sharing while it
     * is null.
     */
    public static String STORAGE_PATH;
    /**
     * Cached cards are named prefix + code + ".jpg", so code "AB12" gives share_img_AB12.jpg, one
     * file per distinct code.
     */
    private static final String SHARE_FILE_NAME_PREFIX = "share_img_";

    private static final String TITLE = "Lucky Money";
    private static final String DESC = "Lucky Money";

    private ShareUtil() {

    }

    /**
     * Called with the Application before any file-based share. It prefers a "lucky_money" folder
     * on mounted external storage. The mkdirs result is not checked, so the path is set even if
     * the folder could not be made.
     */
    public static void init(Application application) {
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            File externalDir = Environment.getExternalStorageDirectory();
            STORAGE_PATH = externalDir.getAbsolutePath() + File.separator + "lucky_money";
            File saveDir = new File(STORAGE_PATH);
            if (!saveDir.exists()) {

                saveDir.mkdirs();
            }
        }
        // Runs only while STORAGE_PATH is still null, which after the first branch means external
        // storage was not mounted. A value set by an earlier init call is kept.
        if (STORAGE_PATH == null) {
            File internalDir = application.getFilesDir();
            // If getFilesDir returns null, STORAGE_PATH stays null and the file-based shares do
            // nothing.
            if (internalDir != null) {
                if (!internalDir.exists()) {

                    internalDir.mkdirs();
                }
                STORAGE_PATH = internalDir.getAbsolutePath();
            }
        }
    }

    /**
     * Shares a photo of the invite card with the URL as its caption. The result callback only
     * fires if the activity passes its activity results to this CallbackManager, which then
     * matches them on requestCode.
     */
    public static void facebook(final AppActivity activity, final CallbackManager callbackManager, int requestCode, String params) {

        System.out.println("share facebook");

        String code = "";
        String url = "";

        if(params != null){
            // "ab12#split#someurl" gives code "ab12" and url "someurl". A string with no separator
            // becomes the whole code with an empty url. An empty string splits to one empty
            // element, so code stays "".
            String[] parts = params.split("#split#");
            if (parts.length > 0) {
                code = parts[0];
            }
            if (parts.length > 1) {
                url = parts[1];
            }
        }

        // Upper-cases the code for the card, so "ab12" is drawn as "AB12".
        code = code != null ? code.toUpperCase() : "GET ERROR";

        // The activity also holds this bitmap through setShareImg. Each callback outcome recycles
        // it so the pixels are freed once the dialog finishes.
        final Bitmap bitmap = generateInviteImg(activity, code);
        SharePhoto photo = new SharePhoto.Builder()
                .setCaption(url)
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                bitmap.recycle();
            }

            @Override
            public void onCancel() {
                bitmap.recycle();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                bitmap.recycle();
            }
        }, requestCode);
        // When canShow is false nothing is shown and no callback runs, so the bitmap stays live in
        // the activity until the next generateInviteImg recycles it.
        if (shareDialog.canShow(content)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Same dialog flow as facebook, but with a fixed bundled image and a fixed store-link caption,
     * and the photo marked user-generated. No params are read.
     */
    public static void facebookEaster(final AppActivity activity, final CallbackManager callbackManager, int requestCode) {

        System.out.println("share facebook");


        // Decoded fresh on each call and not stored on the activity, so only the callbacks below
        // release it.
        final Bitmap bitmap = generateEasterImg(activity);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .setUserGenerated(true)
                .setCaption("https://play.google.com/store/apps/details?id=scratch.lucky.money.free.real.big.win.sm")
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                bitmap.recycle();
            }

            @Override
            public void onCancel() {
                bitmap.recycle();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                bitmap.recycle();
            }
        }, requestCode);
        if (shareDialog.canShow(content)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    public static void twitter(Activity activity, String params) {

    }

    /**
     * Link share instead of photo share: the URL becomes the content link and the code goes into
     * the quote. Unlike facebook, the code is not upper-cased here.
     */
    public static void facebookPlanB(Activity activity, CallbackManager callbackManager, int requestCode, String params) {
        String code = "";
        String url = "";

        if(params != null){
            String[] parts = params.split("#split#");
            if (parts.length > 0) {
                code = parts[0];
            }
            if (parts.length > 1) {
                url = parts[1];
            }
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(String.format("Lucky Money\nInvite code: '%s'", code))
                .setContentUrl(Uri.parse(url))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // No bitmap is involved, so the callbacks only log errors.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        },requestCode);
        if (shareDialog.canShow(content)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Sends plain text to the single package set below. The text carries only the code;
     * messengerPlanB also appends the URL.
     */
    public static void messenger(Activity activity, String params) {
        String code = "";
        String url = "";

        if(params != null){
            String[] parts = params.split("#split#");
            if (parts.length > 0) {
                code = parts[0];
            }
            if (parts.length > 1) {
                url = parts[1];
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, String.format("Lucky Money\nInvite code: '%s'", code));
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {
            // If that package is not installed, startActivity throws ActivityNotFoundException. It
            // is logged and the user sees nothing.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like messenger, but with the URL on a third line: code "AB12", url "u" gives "Lucky
     * Money\nInvite code: 'AB12'\nu".
     */
    public static void messengerPlanB(Activity activity, String params) {
        String code = "";
        String url = "";

        if(params != null){
            String[] parts = params.split("#split#");
            if (parts.length > 0) {
                code = parts[0];
            }
            if (parts.length > 1) {
                url = parts[1];
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, String.format("Lucky Money\nInvite code: '%s'\n%s", code, url));
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A true result from requestStoragePermission means the file can be written now. Decoding,
     * drawing and JPEG compression then run on a new thread. Otherwise a callback is handed to the
     * activity, and when invoked it calls systemApp again with the same params.
     */
    public static void systemApp(final AppActivity activity, final String params) {
        if (activity.requestStoragePermission()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without init, or with no usable directory, the share is silently dropped.
                    if (STORAGE_PATH == null) {
                        return;
                    }
                    String code = "";
                    String url = "";

                    if(params != null){
                        String[] parts = params.split("#split#");
                        if (parts.length > 0) {
                            code = parts[0];
                        }
                        if (parts.length > 1) {
                            url = parts[1];
                        }
                    }
                    // Here the code is not upper-cased, so the file name and the drawn text use it
                    // as given. An empty code gives "share_img_.jpg".
                    String fileName = SHARE_FILE_NAME_PREFIX + code + ".jpg";
                    final File file = new File(STORAGE_PATH, fileName);

                    // An existing file is reused without redrawing, so a card for a given code is
                    // drawn once and kept until the file is removed.
                    if (!file.exists()) {
                        // This bitmap stays owned by the activity through setShareImg and is
                        // recycled by the next generateInviteImg call, not here.
                        Bitmap bitmap = generateInviteImg(activity, code);
                        FileOutputStream outputStream = null;
                        try {

                            // If createNewFile returns false because the file appeared in the
                            // meantime, nothing is written, but the existing file is still shared.
                            if (file.createNewFile()) {
                                outputStream = new FileOutputStream(file);
                                // JPEG at quality 100. RGB_565 has no alpha, so nothing is lost by
                                // dropping transparency.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // No share with a missing or partial image, and none left to reuse.
                            file.delete();
                            return;
                        } finally {
                            // Closing in finally releases the stream on both success and failure;
                            // a failed close is only logged.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // code and url are reassigned above, so final copies are needed for the inner
                    // Runnable to capture them.
                    final String finalCode = code;
                    final String finalUrl = url;
                    // Once the file is ready, the intent is built and started on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Lucky Money");
                            intent.putExtra(Intent.EXTRA_TEXT, String.format("Lucky Money\nInvite code: '%s'\n%s", finalCode, finalUrl));
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file) : Uri.parse("file://" + file.getAbsolutePath()));
                            // Lets the app chosen as the receiver read the content URI. Without
                            // this grant it could not open the image.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, "Lucky Money");
                            try {
                                activity.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } else {
            activity.setStorageCallback(new CallBack<Void>() {
                @Override
                public void callback(Void data) {
                    systemApp(activity, params);
                }
            });
        }
    }

    /**
     * Shares params verbatim as text through the chooser: no splitting, no image, no permission
     * check, and no background thread.
     */
    public static void systemAppURL(final AppActivity activity, final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_TEXT, params);
                intent.setType("text/plain");
                Intent chooser = Intent.createChooser(intent, "Share");
                try {
                    activity.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as systemApp: cached card JPEG, content URI and chooser, with a permission-retry
     * callback that calls email again.
     */
    public static void email(final AppActivity activity, final String params) {
        if (activity.requestStoragePermission()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (STORAGE_PATH == null) {
                        return;
                    }
                    String code = "";
                    String url = "";

                    if(params != null){
                        String[] parts = params.split("#split#");
                        if (parts.length > 0) {
                            code = parts[0];
                        }
                        if (parts.length > 1) {
                            url = parts[1];
                        }
                    }
                    String fileName = SHARE_FILE_NAME_PREFIX + code + ".jpg";
                    final File file = new File(STORAGE_PATH, fileName);

                    if (!file.exists()) {
                        Bitmap bitmap = generateInviteImg(activity, code);
                        FileOutputStream outputStream = null;
                        try {

                            if (file.createNewFile()) {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Removing the partly written file makes the next call redraw instead
                            // of reusing a broken cache entry.
                            file.delete();
                            return;
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    final String finalCode = code;
                    final String finalUrl = url;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Lucky Money");
                            intent.putExtra(Intent.EXTRA_TEXT, String.format("Lucky Money\nInvite code: '%s'\n%s", finalCode, finalUrl));
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file) : Uri.parse("file://" + file.getAbsolutePath()));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, "Lucky Money");
                            try {
                                activity.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } else {
            activity.setStorageCallback(new CallBack<Void>() {
                @Override
                public void callback(Void data) {
                    email(activity, params);
                }
            });
        }
    }

    /**
     * Same flow as systemApp and email. The one difference is that the read grant is added to the
     * chooser intent rather than to the inner send intent.
     */
    public static void sms(final AppActivity activity, final String params) {
        if (activity.requestStoragePermission()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (STORAGE_PATH == null) {
                        return;
                    }
                    String code = "";
                    String url = "";

                    if(params != null){
                        String[] parts = params.split("#split#");
                        if (parts.length > 0) {
                            code = parts[0];
                        }
                        if (parts.length > 1) {
                            url = parts[1];
                        }
                    }
                    String fileName = SHARE_FILE_NAME_PREFIX + code + ".jpg";
                    final File file = new File(STORAGE_PATH, fileName);

                    if (!file.exists()) {
                        Bitmap bitmap = generateInviteImg(activity, code);
                        FileOutputStream outputStream = null;
                        try {

                            if (file.createNewFile()) {
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                            return;
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    final String finalCode = code;
                    final String finalUrl = url;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Lucky Money");
                            intent.putExtra(Intent.EXTRA_TEXT, String.format("Lucky Money\nInvite code: '%s'\n%s", finalCode, finalUrl));
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file) : Uri.parse("file://" + file.getAbsolutePath()));
                            Intent chooser = Intent.createChooser(intent, "Lucky Money");
                            // Set on the chooser here; systemApp and email set it on the inner
                            // intent before wrapping it.
                            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                activity.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } else {
            activity.setStorageCallback(new CallBack<Void>() {
                @Override
                public void callback(Void data) {
                    sms(activity, params);
                }
            });
        }
    }

    /**
     * The whole params string is used as both the clip label and the text, including any "#split#"
     * part. The toast appears only when the clipboard service is available.
     */
    public static void copy(Activity activity, String params) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(params, params);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(data);
            Toast.makeText(activity, "Invite Code Copied.", Toast.LENGTH_SHORT).show();
        }
    }

    //分享lotto
    public static void lottoPlanB(Activity activity, CallbackManager callbackManager, int requestCode, String params) {

        // params is JSON with "url", "userId" and "date" keys. optString yields "" for a missing
        // key, and on a parse failure all three stay "", so an empty link is shared.
        String url = "";
        String userId = "";
        String date = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            url = jsonObject.optString("url");
            userId = jsonObject.optString("userId");
            date = jsonObject.optString("date");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every occurrence of "code" in the URL is replaced: with userId "42" and date "7",
        // "...?c=code" becomes "...?c=A42B7".
        if (url.contains("code")) {
            url = url.replace("code", "A" + userId + "B" + date);
        }

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        // The callbacks only log errors; success and cancel are ignored.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        },requestCode);
        if (shareDialog.canShow(content)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Recycles the card the activity already holds before decoding a new one, so at most one
     * invite card stays live through setShareImg. The returned bitmap is that same held instance.
     */
    private static Bitmap generateInviteImg(AppActivity activity, String code) {
        Bitmap bitmap = activity.getShareImg();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel. inMutable is required because a Canvas can only draw
        // into a mutable bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inMutable = true;
        // Equal source and target density stop BitmapFactory from scaling, so the fixed pixel
        // positions below match the resource's own pixels.
        options.inDensity = 240;
        options.inTargetDensity = 240;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.facebook_invitationcard, options);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new TextPaint();
        // Opaque ARGB colour; the alpha byte FF makes the text fully opaque.
        paint.setColor(0xFF00113C);
        paint.setFakeBoldText(true);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // Starts at 36 and grows one step at a time until the code is at least 340 px wide. A code
        // already that wide at 36 keeps size 36 and may be wider than 340; so does an empty code,
        // which measures 0.
        int size = 36;
        paint.setTextSize(size);
        float width = paint.measureText(code);
        while (width > 0 && width < 340) {
            size++;
            paint.setTextSize(size);
            width = paint.measureText(code);
        }
        // The text is centred horizontally on x 226: a width of 340 starts drawing at 226 - 170 =
        // 56.
        float baseX = 226;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Adds half the font's top-to-bottom height to 232 and subtracts the descent. With top
        // -40, bottom 10 and descent 8, that gives 232 + 25 - 8 = 249 as the baseline.
        float baseY = 232 + (metrics.bottom - metrics.top) / 2 - metrics.descent;
        canvas.drawText(code, baseX - width / 2, baseY, paint);
        // The activity keeps this bitmap so the next call can recycle it.
        activity.setShareImg(bitmap);
        return bitmap;
    }

    /**
     * Decodes the bundled image with the same unscaled RGB_565 options as the invite card. No text
     * is drawn.
     */
    private static Bitmap generateEasterImg(AppActivity activity) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inMutable = true;
        options.inDensity = 240;
        options.inTargetDensity = 240;

        // Catching Throwable also covers an OutOfMemoryError during decoding; the method then
        // returns null.
        try {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_easter, options);
        } catch (Throwable tr) {
            tr.printStackTrace();
            bitmap = null;

        }

        return bitmap;
    }

    /**
     * The URL is used both as the link content and inside the quote text. The callbacks only log
     * errors.
     */
    public static void facebookShareUrl(Activity activity, CallbackManager callbackManager, int requestCode, String url) {
        System.out.println("facebookShareUrl url:" + url);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(String.format("Move your fingers, tap your phone! Join us now. Win real rewards!\n%s", url))
                .setContentUrl(Uri.parse(url))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        }, requestCode);
        if (shareDialog.canShow(content)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }
}
