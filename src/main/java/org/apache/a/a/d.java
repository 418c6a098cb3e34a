package org.apache.a.a;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public final class d {

    /**
     * Closes the given <code>Closeable</code>, ignoring any <code>IOException</code>.
     * Does nothing when it is null.
     */
    public static void a(final Closeable closeable) {
        // Only IOException is swallowed; runtime exceptions still propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            // ignore
        }
    }

    /**
     * Closes the given <code>InputStream</code>, ignoring any <code>IOException</code>.
     *
     * stream to close, may be null or already closed
     */
    public static void a(final InputStream inputStream) {
        // The cast selects the Closeable overload. Without it the call would resolve to this same
        // method and recurse.
        a((Closeable) inputStream);
    }

    /**
     * Closes the given <code>OutputStream</code>, ignoring any <code>IOException</code>.
     *
     * @param output  data output stream to close, may be null or already closed
     */
    public static void a(final OutputStream output) {
        a((Closeable) output);
    }

    static {
        // The separator and the printed line separator are computed but not kept
        final char separatorChar = File.separatorChar;
        final org.apache.a.a.a.a_2 buf = new org.apache.a.a.a.a_2(4);
        final PrintWriter out = new PrintWriter(buf);
        out.println();
        buf.toString();
        out.close();
    }
}
