/*
 * An empty class with only a no-argument constructor; it carries no data.
 */
package com.dalratix.av.avcontroller.model;

public final class Placeholder {
    public Placeholder() {
        super();
    }
}
