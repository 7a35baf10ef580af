/*
 * Static Android helpers for starting activities, screen sizes, camera and crop intents, the soft
 * keyboard, emoji filtering, random strings, click throttling and checks for installed packages.
 * The camera and crop helpers start their screens with the TakePicture and CropPhoto request codes
 * and return the output Uri, so the caller's onActivityResult has to match those codes and read
 * the file at that Uri. lastClickTime is the only shared state.
 */
package com.talrera.wetool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.Random;

public class AndUtils {

    /** Request codes of the camera and crop screens. */
    public static int TakePicture = 2001;
    public static int CropPhoto = 2002;

    /**
     * Shared by every caller of isFastClick. It starts at 0, so the first call always returns
     * false.
     */
    private static long lastClickTime;

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Without an Activity there is no task to join; Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Fragment fragment, Class<?> cls) {
        startActivity(fragment, cls, null);
    }

    public static void startActivity(Fragment fragment, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(fragment.getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        fragment.startActivity(intent);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Screen width in px. */
    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in px. */
    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The given fraction of the screen width, e.g. 0.04f is 4%. */
    public static int getWidth(Context context, float fraction) {
        // The cast truncates: a 1080 px width times 0.04f gives 43.2, which becomes 43.
        return (int) (getWidth(context) * fraction);
    }

    public static int getHeight(Context context, float fraction) {
        return (int) (getHeight(context) * fraction);
    }

    public static int getDp(Context context, float dp) {
        // applyDimension multiplies by the display density, then the cast truncates: 10 dp at
        // density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    /**
     * Sets the view's width (which 0) or height (which 1) to percent of the screen width.
     */
    public static void setPercentSize(View view, int which, float percent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // percent is out of 100 and is always taken from the screen width, even when setting the
        // height: on a 1080 px screen, 50 gives 540. Any value of which other than 0 sets the
        // height.
        int size = (int) (getWidth(view.getContext()) * percent / 100);
        // A view that is not yet in a layout has no params; a WRAP_CONTENT pair is created and
        // only the chosen dimension is overwritten.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (which == 0) {
            lp.width = size;
        } else {
            lp.height = size;
        }
        view.setLayoutParams(lp);
    }

    public static boolean sdk(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Starts the camera for TakePicture, writing into a new jpg in dir (the app's external
     * pictures folder when null); returns that file's Uri.
     */
    public static Uri getPhotoFromCamera(Activity activity, String dir) {
        File folder = dir == null ? activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) : new File(dir);
        folder.mkdirs();
        // The timestamp gives each call a new file name.
        Uri uri = Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, TakePicture);
        return uri;
    }

    /**
     * Starts the system crop for CropPhoto, square unless free; returns the Uri of the file the
     * crop is written to.
     */
    public static Uri cropPhoto(Uri src, Activity activity, boolean free) {
        File folder = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        Uri out = Uri.fromFile(new File(folder, "CROP_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        // The aspect extras fix a 1:1 ratio unless free. With return-data false, the crop is
        // written to out instead of being returned inside the result intent.
        intent.putExtra("crop", "true");
        if (!free) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        // Lets the crop activity read src.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CropPhoto);
        return out;
    }

    /** colors[0] when activated, colors[1] otherwise. */
    public static ColorStateList createActiveColorState(int[] colors) {
        // Android uses the first state set that matches; the empty set matches every state, so it
        // has to come last. colors needs at least two entries.
        return new ColorStateList(new int[][]{{android.R.attr.state_activated}, {}}, new int[]{colors[0], colors[1]});
    }

    public static void showKeyBoardForResult(Context context, View view, ResultReceiver receiver) {
        // showSoftInput only acts on the view that has input focus, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, receiver);
    }

    public static void closeKeyBoardForResult(Context context, View view, ResultReceiver receiver) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0, receiver);
    }

    public static void showSoftInput(EditText editText) {
        showKeyBoardForResult(editText.getContext(), editText, null);
    }

    private static boolean isEmoji(int codePoint) {
        return Character.getType(codePoint) == Character.SURROGATE || Character.getType(codePoint) == Character.OTHER_SYMBOL
                || Character.isSupplementaryCodePoint(codePoint) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Advancing by charCount reads a surrogate pair as one code point. For "a😀", index 0 is
        // 'a' and index 1 is U+1F600, which is supplementary, so the result is true.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (isEmoji(text.codePointAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The text without its emoji. */
    public static String filterEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Returns an empty string when every code point is removed.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            int cp = text.codePointAt(i);
            if (!isEmoji(cp)) {
                builder.appendCodePoint(cp);
            }
        }
        return builder.toString();
    }

    /** length random letters and digits. */
    public static String getStringRandom(int length) {
        // The 62 letters and digits are picked uniformly. A length of 0 or below returns an empty
        // string.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /** True when called again within 500 ms of the last call. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time is updated even on a fast call. Calls at 1000 and 1400 ms make the second one
        // fast, and taps every 400 ms stay fast indefinitely.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }
}
