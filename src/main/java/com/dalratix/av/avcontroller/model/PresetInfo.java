/*
 * A reply model holding a title, a version and a count beside two separate lists, sections and
 * entries, both starting empty.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class PresetInfo extends BaseModel {
    public String title = null;
    public int version = 0;
    public int count = 0;
    public List sections = new ArrayList();
    public List entries = new ArrayList();
}
