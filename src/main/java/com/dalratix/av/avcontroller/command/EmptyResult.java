package com.dalratix.av.avcontroller.command;

/**
 * Result posted for a whole-DAB Play_Info request (592445554) when there was no reply text to
 * parse; it carries nothing, so handlers that look for a MediaItem leave their state unchanged.
 */
final class EmptyResult {
    EmptyResult() {
    }
}
