package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Single shared instance. encode always throws EncodingException naming the value's type.
 */
public final class DefaultFallbackEncoder implements ObjectEncoder {
    public static final DefaultFallbackEncoder INSTANCE = new DefaultFallbackEncoder();

    private DefaultFallbackEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) {
        try {
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        } catch (Throwable throwable) {
            // Checked throwables also leave unwrapped, because rethrow's type parameter is
            // inferred as unchecked.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
