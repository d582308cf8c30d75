package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

/**
 * Reply of clock/getSettings, fields named after its JSON keys. The alarm's timers are kept per
 * day key (oneday, sunday .. saturday). Other fields start at Java defaults: false, 0 or null.
 */
public final class Settings extends BaseModel {
    public boolean autoSync;
    public String format;
    public boolean alarmOn;
    public int volume;
    public int fadeInterval;
    public int fadeType;
    public String mode;
    public boolean repeat;
    public HashMap timers = new HashMap();
}
