package com.dalratix.av.avcontroller.command;

/**
 * Maps a PlayInfoField (index field - 1) to the case of UnitDescription.readValue, i.e. the DAB
 * element read for it: 1 Channel, 2 Freq_DAB, 3 Category, 4 Bit_Rate, 5 Audio_Mode, 6 DAB_PLUS,
 * 7 Station, 8 Genre, 9 Info/Ch_Label, 10 Info/DLS, 11 Off_Air. TYPE and STATUS go to the two
 * cases that give an Integer (Category and DAB_PLUS), matching the MediaItem defaults.
 */
final class PlayInfoSwitch {
    static final int[] cases = {
        1,  // ID: Channel
        2,  // NAME: Freq_DAB
        3,  // TYPE: Category
        4,  // ALBUM: Bit_Rate
        5,  // ARTIST: Audio_Mode
        7,  // PATH: Station
        6,  // STATUS: DAB_PLUS
        8,  // ALBUM_ART_URI: Genre
        9,  // YEAR: Ch_Label
        10, // URI: DLS
        11, // DATE: Off_Air
    };
}
