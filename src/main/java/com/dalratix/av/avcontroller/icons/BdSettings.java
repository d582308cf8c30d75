/*
 * Holds the player's last known state in one shared instance: model string, power flag, version,
 * source name and supported input list. Defaults are model "U", version "1.00", power off and an
 * empty list. BdPlayerManager reads and writes it from many paths and persists it through
 * ObjectFileStore.
 */
package com.dalratix.av.avcontroller.icons;

import java.util.ArrayList;

public final class BdSettings extends NamedValue {
    /**
     * BdPlayerManager.restoreState can replace its own reference with a loaded object, after which
     * that reference and getInstance() no longer match.
     */
    private static BdSettings instance = new BdSettings();
    private String model = "U";
    private boolean powerOn;
    private ArrayList supportedList = new ArrayList();
    private String version = "1.00";
    private String sourceName = "";

    private BdSettings() {
    }

    public static BdSettings getInstance() {
        return instance;
    }

    public final void setVersion(String str) {
        this.version = str;
    }

    public final void setSupportedList(ArrayList arrayList) {
        // Copies the elements into the list this object already owns, so later changes to the
        // argument list do not show up here.
        this.supportedList.clear();
        this.supportedList.addAll(arrayList);
    }

    public final void setModel(String str) {
        this.model = str;
    }

    public final void setPowerOn(boolean z) {
        this.powerOn = z;
    }

    public final void setName(String str) {
        this.sourceName = str;
    }

    public final boolean isPowerOn() {
        return this.powerOn;
    }

    public final String getModel() {
        return this.model;
    }

    public final ArrayList getSupportedList() {
        return this.supportedList;
    }
}
