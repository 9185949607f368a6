// Stand-in for the Umeng push (Agoo) constants: the intent extra that carries a pushed message.
package org.android.agoo.common;

public final class AgooConstants {
    /** Extra holding the whole message JSON handed to the push intent service. */
    public static final String MESSAGE_BODY = "body";

    private AgooConstants() {
    }
}
