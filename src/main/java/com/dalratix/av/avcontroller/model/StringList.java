/*
 * A reply model holding an ordered string list. addString appends, keeping duplicates and nulls.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class StringList extends BaseModel {
    public List nameList = new ArrayList();

    public final void addString(String value) { nameList.add(value); }
}
