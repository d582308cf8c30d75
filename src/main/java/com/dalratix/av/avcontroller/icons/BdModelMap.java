/*
 * Maps a player model string to a small generation code used elsewhere to pick command variants,
 * delays and analytics labels. The table is filled once in a static block and then wrapped
 * read-only. Lookups of unknown or null names return 0, so callers can treat 0 as "no special
 * handling" without null checks.
 */
package com.dalratix.av.avcontroller.icons;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BdModelMap {
    /**
     * Read-only after class initialisation, so concurrent reads need no locking.
     */
    private static final Map modelMap;

    static {

        Map mHashMap = new HashMap();
        mHashMap.put("YAMAHA BD-S1067", 1);
        mHashMap.put("YAMAHA BD-A1000", 1);
        mHashMap.put("YAMAHA BD-S671", 1);
        mHashMap.put("YAMAHA BD-A1010", 1);
        mHashMap.put("YAMAHA BD-S473", 2);
        mHashMap.put("YAMAHA BD-S673", 2);
        mHashMap.put("YAMAHA BD-A1020", 2);
        mHashMap.put("YAMAHA BD-S477", 3);
        mHashMap.put("YAMAHA BD-S677", 3);
        mHashMap.put("YAMAHA BD-A1040", 3);
        mHashMap.put("YAMAHA BD-S681", 4);
        mHashMap.put("YAMAHA BD-A1060", 4);
        // The same models appear again without the brand prefix, so a name matches whether or not
        // the device reports the prefix; for example "BD-S677" and "YAMAHA BD-S677" both give 3.
        mHashMap.put("BD-S1067", 1);
        mHashMap.put("BD-A1000", 1);
        mHashMap.put("BD-S671", 1);
        mHashMap.put("BD-A1010", 1);
        mHashMap.put("BD-S473", 2);
        mHashMap.put("BD-S673", 2);
        mHashMap.put("BD-A1020", 2);
        mHashMap.put("BD-S477", 3);
        mHashMap.put("BD-S677", 3);
        mHashMap.put("BD-A1040", 3);
        mHashMap.put("BD-S681", 4);
        mHashMap.put("BD-A1060", 4);
        modelMap = Collections.unmodifiableMap(mHashMap);
    }

    /**
     * Returns the table value when the name matches exactly, including case, and 0 otherwise.
     */
    public static Integer getModelCode(String model) {
        if (model == null) {
            return 0;
        }
        Integer modelCodeValue = (Integer) modelMap.get(model);
        if (modelCodeValue != null) {
            return modelCodeValue;
        }
        return 0;
    }
}
