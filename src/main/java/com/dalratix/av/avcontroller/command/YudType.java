/*
 * License tiers, from none and demo up through 1G, 2G, 3G and 4G.
 */
package com.dalratix.av.avcontroller.command;

public enum YudType {
    YUD_NONE,
    YUD_DEMO,
    YUD_1GA,
    YUD_1GB,
    YUD_2G,
    YUD_3GA,
    YUD_3GB,
    YUD_3GC,
    YUD_4G
}
