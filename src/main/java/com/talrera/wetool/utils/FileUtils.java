/*
 * Resolves file locations: a private per-app font directory and a named subfolder under a public
 * external directory, which is created on demand.
 */
package com.talrera.wetool.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    static String font = "font";
    static String photo = "photo";
    static String watMark = "watmark";
    static String qrcode = "qrcode";
    static final String externalFileName = "wetool";

    /**
     * Context.getDir creates the private directory if it is missing, so the File returned here
     * exists.
     */
    public static File getFontContent(Context context) {

        context.getDir(font,Context.MODE_PRIVATE);

        return context.getDir(font,Context.MODE_PRIVATE);
    }

    public static boolean hasFontFile(Context context, String fontName) {

        File fontContent = getFontContent(context);

        File fontfile = new File(fontContent, fontName);

        // The check passes only for a regular file, so a directory with the same name counts as
        // absent.
        return fontfile.isFile();
    }

    public static File getFontFile(Context context, String fontName) {

        File fontContent = getFontContent(context);

        return new File(fontContent, fontName);
    }

    /**
     * type selects which public external directory is used, and the fixed subfolder is added under
     * it.
     */
    public static File getOutputPath(Context context, String type) {

        File ext = Environment.getExternalStoragePublicDirectory(type);

        File file = new File(ext, externalFileName);

        if (!file.isDirectory()) {

            file.mkdirs();
        }

        return file;
    }
}
