// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a playback error with its error code.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {

    public static final int ERROR_CODE_UNSPECIFIED = 1000;
    public static final int ERROR_CODE_TIMEOUT = 1003;
    public static final int ERROR_CODE_IO_UNSPECIFIED = 2000;
    public static final int ERROR_CODE_DECODING_FORMAT_UNSUPPORTED = 4003;

    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCodeName() {
        switch (errorCode) {
            case ERROR_CODE_TIMEOUT:
                return "ERROR_CODE_TIMEOUT";
            case ERROR_CODE_IO_UNSPECIFIED:
                return "ERROR_CODE_IO_UNSPECIFIED";
            case ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                return "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
            default:
                // Every other code, known to ExoPlayer or not, is named ERROR_CODE_UNSPECIFIED
                // here, unlike ExoPlayer's own table.
                return "ERROR_CODE_UNSPECIFIED";
        }
    }
}
