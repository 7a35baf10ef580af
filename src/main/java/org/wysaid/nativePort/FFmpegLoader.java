/*
 * Loads the native ffmpeg library at class initialization, exposing one static native command
 * entry point.
 */
package org.wysaid.nativePort;

public class FFmpegLoader {
    static {
        System.loadLibrary("ffmpeg");
    }

    public static native int runcommand(int len, String[] command);
}
