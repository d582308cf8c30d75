package com.dalratix.av.avcontroller.command;

/**
 * The MediaItem fields that UnitDescription.parsePlayInfo fills from a DAB Play_Info reply, in the
 * order it reads them. PlayInfoSwitch turns each into the DAB element read for it.
 */
final class PlayInfoField {
    static final int ID = 1;
    static final int NAME = 2;
    static final int TYPE = 3;
    static final int ALBUM = 4;
    static final int ARTIST = 5;
    static final int PATH = 6;
    static final int STATUS = 7;
    static final int ALBUM_ART_URI = 8;
    static final int YEAR = 9;
    static final int URI = 10;
    static final int DATE = 11;
}
