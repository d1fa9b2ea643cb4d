/*
 * Reads an entire character stream into one string.
 */
package com.galbevio.emoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

public final class StreamUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Joins the lines with their line terminators removed, so "a\nb" becomes "ab". Any IOException
     * returns an empty string instead of partial text. The reader is closed either way, which also
     * closes the given stream.
     */
    public static String readStream(InputStream inputStream, Charset charset) {
        StringBuilder sb = new StringBuilder();
        BufferedReader b = new BufferedReader(new InputStreamReader(inputStream, charset));
        try {
            while (true) {
                String line = b.readLine();
                if (line == null) break;
                sb.append(line);
            }
        } catch (IOException e) {
            return "";
        } finally {
            try {
                b.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
