/*
 * Declares an empty public final class with no members.
 */
package com.dalratix.av.localfilecontroller;

public final class EmptyHolder {
}
