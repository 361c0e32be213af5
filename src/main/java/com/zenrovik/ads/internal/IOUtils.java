/*
 * Turns a throwable's stack trace, with its causes, into one string by printing it into an
 * in-memory StringWriter.
 */
package com.zenrovik.ads.internal;

import java.io.PrintWriter;
import java.io.StringWriter;

public class IOUtils {

    /**
     * Returns the full stack trace of the throwable as text.
     */
    public static String printStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
