/*
 * Callback for a reset and for zoom and pan changes, with each zoom or pan event tagged by an int
 * id.
 */
package com.dalratix.av.avcontroller.dspadjustview;

public interface ZoomCallback {
    public void onReset();

    public void onZoomChanged(int id, float factor, float zoomMax);

    public void onPanChanged(int id, float x, float y);
}
