package org.apache.a.a.a;

import java.io.Serializable;
import java.io.Writer;

/**
 * A Writer that collects everything into a StringBuilder, readable through toString.
 */
public final class a_2 extends Writer implements Serializable {

    /** The builder to write to. */
    private final StringBuilder a;

    /**
     * Construct a new {@link StringBuilder} instance with default capacity.
     */
    public a_2() {
        this.a = new StringBuilder();
    }

    public a_2(final int initialSize) {
        this.a = new StringBuilder(4);
    }


    public void write(final String str) {
        // A null String is skipped, whereas append with a null CharSequence adds the text "null".
        if (str != null) {
            a.append(str);
        }
    }

    public void write(final char[] str, final int offset, final int length) {
        if (str != null) {
            // An offset or length outside the array throws IndexOutOfBoundsException.
            a.append(str, offset, length);
        }
    }

    public void flush() {
    }

    /**
     * Closing keeps the buffer, so toString still works afterwards.
     */
    public void close() {
    }

    @Override
    public Writer append(final CharSequence csq) {
        a.append(csq);
        return this;
    }

    @Override
    public Writer append(final CharSequence csq, final int start, final int end) {
        a.append(csq, start, end);
        return this;
    }

    @Override
    public Writer append(final char c) {
        a.append(c);
        return this;
    }

    /**
     * Gets the contents of this {@link Writer} as a String.
     *
     * @return The contents of the {@link StringBuilder}.
     */
    @Override
    public String toString() {
        return a.toString();
    }
}
