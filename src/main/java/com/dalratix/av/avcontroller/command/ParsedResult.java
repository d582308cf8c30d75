/*
 * Package-private parse outcome: found flag, error text and an entries list starting empty.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;

public final class ParsedResult {
    ParsedResult() {
        found = false;
        errorText = null;
        entries = new ArrayList();
    }

    boolean found;
    String errorText;
    ArrayList entries;
}
