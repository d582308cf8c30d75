/*
 * Holds two update flags, available and downloading, for readers to check.
 */
package com.dalratix.av.avcontroller.model;

public final class UpdateStatusResponse extends BaseModel {
    /**
     * Both start false until set.
     */
    public boolean available = false; public boolean downloading = false;

    public UpdateStatusResponse() {
        super();
    }
}
