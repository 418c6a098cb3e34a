package org.apache.a.a;

import java.io.IOException;

/**
 * An IOException with an optional message.
 */
public final class a_2 extends IOException {

    public a_2() {
    }

    public a_2(String message) {
        super(message);
    }
}
