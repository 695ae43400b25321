package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Single shared instance. The context is cast inside the try, so a wrong context type surfaces as
 * a ClassCastException.
 */
public final class b_2 implements ObjectEncoder {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    @Override
    public final void encode(Object value, Object context) {
        try {
            JsonDataEncoderBuilder.access$2200(value, (ObjectEncoderContext) context);
            // Not reached: the call above does not return normally.
            throw null;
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
