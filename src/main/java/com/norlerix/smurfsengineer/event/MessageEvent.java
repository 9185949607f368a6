/*
 * Event object carrying one message string, fixed once at construction.
 */
package com.norlerix.smurfsengineer.event;

public class MessageEvent {
    public final String string ;
    public MessageEvent(String message) {
        this.string = message;
    }
}
