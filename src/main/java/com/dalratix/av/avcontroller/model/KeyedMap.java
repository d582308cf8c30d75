package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

public final class KeyedMap extends BaseModel {
    public HashMap byKey = new HashMap();

    public final void put(McPlaylistContent content) {
        // A null content is ignored, and a repeated bank replaces the earlier content.
        if (content != null) byKey.put(content.bank, content);
    }
}
