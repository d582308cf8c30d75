/*
 * Holds two strings that are set once in the constructor and read back through the getters.
 */
package com.dalratix.av.avcontroller.adapter;

public final class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }
}
