package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception (obfuscated as i); its text is its message.
 */
public class i extends RuntimeException {
    public i(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
