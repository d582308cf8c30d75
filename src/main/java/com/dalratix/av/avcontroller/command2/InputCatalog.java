/*
 * Holds fixed lookup tables for a receiver controller. The tables turn input ids and sound program
 * ids into display names, map streaming service ids to drawable logo resources, and give ordered
 * lists of sound program ids. The static initializer fills each table once, when the class is
 * first used, and wraps the maps as read-only views, so every public getter only reads shared
 * state and the calls need no order. On a miss the lookups fall back differently: inputs give back
 * the id itself, programs give an empty string and logos give -1. The two program getters return
 * the same ArrayList objects on every call.
 */
package com.dalratix.av.avcontroller.command2;

import com.dalratix.av.avcontroller.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InputCatalog {

    // ═══════════════ 空のマップ ═══════════════
    private static final Map inputIds = Collections.unmodifiableMap(new HashMap());
    private static final Map soundProgramIds = Collections.unmodifiableMap(new HashMap());
    private static final Map inputNames = Collections.unmodifiableMap(new HashMap());
    private static final Map programNames = Collections.unmodifiableMap(new HashMap());

    // ═══════════════ 入力ID→表示名マップ ═══════════════
    private static final Map inputDisplayNames;

    // ═══════════════ サウンドプログラムID→表示名マップ ═══════════════
    private static final Map programDisplayNames;

    // ═══════════════ ソースIDのグループリスト ═══════════════
    private static final List netServiceInputs;
    private static final List serviceInputs;
    private static final List streamingInputs;

    // ═══════════════ サウンドプログラムリスト（フル）═══════════════
    private static final List soundProgramList;

    // ═══════════════ DSPプログラムリスト（コンパクト）═══════════════
    private static final List dspProgramList;

    // ═══════════════ サービスID→ロゴ画像リソースマップ ═══════════════
    private static final Map logoResources;

    // ═══════════════ 空のマップ ═══════════════
    private static final Map hallMap;
    private static final Map gameMap;
    private static final Map sportsMap;
    private static final Map moviesMap;
    private static final Map musicMap;
    private static final Map stereoMap;
    private static final Map surroundMap;

    // ═══════════════ 1～36の番号リスト ═══════════════
    private static final List presetNumbers;

    /**
     * Reads the map twice and casts the hit to String. On a miss the id itself comes back, so
     * "hdmi1" gives "HDMI1" while "tidal", which has a logo but no name entry, gives "tidal". A
     * null id finds nothing in the HashMap and so returns null.
     */
    public static String getInputDisplayName(String inputId) {
        if (inputDisplayNames.get(inputId) != null) {
            return (String) inputDisplayNames.get(inputId);
        } else {
            return inputId;
        }
    }

    /**
     * Returns a read-only view of the input ids that have a display name.
     */
    public static Set getInputKeys() {
        return inputDisplayNames.keySet();
    }

    /**
     * Does a single lookup and returns an empty string on a miss, where getInputDisplayName echoes
     * the id instead. "2ch_stereo" gives "2ch Stereo", and any id outside the 48 keys gives an
     * empty string.
     */
    public static String getProgramDisplayName(String programId) {
        String name = (String) programDisplayNames.get(programId);
        if (name != null) {
            return name;
        } else {
            return "";
        }
    }

    /**
     * Returns the key set of the read-only program map, so adding or removing through it throws
     * UnsupportedOperationException. Iteration follows HashMap hashing, not the order of the puts,
     * so a caller that needs a stable order must use getSoundProgramList or getDspProgramList.
     */
    public static Set getProgramKeys() {
        return programDisplayNames.keySet();
    }

    /**
     * Maps a streaming service id to the drawable id stored for it, unboxing the Integer. A miss
     * returns -1, which callers must check before using the value as a resource. Only the ten ids
     * put into logoMap have logos, so "tidal" yields its drawable while "usb" yields -1.
     */
    public static int getLogoResource(String serviceId) {
        if (logoResources.get(serviceId) != null) {
            return (int) (Integer) logoResources.get(serviceId);
        } else {
            return -1;
        }
    }

    /**
     * Returns the backing ArrayList itself, not a copy or a read-only view. A caller that adds to,
     * removes from or sorts it changes the list that every later caller gets. Its order is the
     * order of the adds in the static block: 26 ids from "munich" to "straight".
     */
    public static List getSoundProgramList() {
        return soundProgramList;
    }

    /**
     * Shares its list the same way as getSoundProgramList: the 13-id ArrayList filled in the
     * static block comes back as it is, in insertion order from "concert" to "dsp_off".
     */
    public static List getDspProgramList() {
        return dspProgramList;
    }

    static {
        // ═══════════════ 入力ID→表示名マップ ═══════════════
        Map inputMap = new HashMap();
        // The static block runs once, at class initialisation, before any getter can read these
        // fields. Each final field without an initializer must be assigned exactly once in this
        // block, or the class will not compile.
        inputMap.put("net_radio", "Net Radio");
        inputMap.put("server", "Server");
        inputMap.put("usb", "USB");
        inputMap.put("bluetooth", "Bluetooth");
        inputMap.put("tuner", "Tuner");
        inputMap.put("av1", "AV1");
        inputMap.put("av2", "AV2");
        inputMap.put("av3", "AV3");
        inputMap.put("av4", "AV4");
        inputMap.put("av5", "AV5");
        inputMap.put("av6", "AV6");
        inputMap.put("av7", "AV7");
        inputMap.put("av8", "AV8");
        inputMap.put("audio1", "Audio1");
        inputMap.put("audio2", "Audio2");
        inputMap.put("audio3", "Audio3");
        inputMap.put("audio4", "Audio4");
        inputMap.put("hdmi1", "HDMI1");
        inputMap.put("hdmi2", "HDMI2");
        inputMap.put("hdmi3", "HDMI3");
        inputMap.put("hdmi4", "HDMI4");
        inputMap.put("hdmi5", "HDMI5");
        inputMap.put("hdmi6", "HDMI6");
        inputMap.put("hdmi7", "HDMI7");
        inputMap.put("hdmi8", "HDMI8");
        inputMap.put("tv", "TV");
        inputMap.put("aux", "AUX");
        inputMap.put("aux1", "AUX1");
        inputMap.put("aux2", "AUX2");
        inputMap.put("v_aux", "V-AUX");
        inputMap.put("multi_ch", "Multi CH");
        inputMap.put("analog", "Analog");
        inputMap.put("cd", "CD");
        inputMap.put("optical", "Optical");
        inputMap.put("coaxial", "Coaxial");
        inputMap.put("phono", "Phono");
        inputMap.put("line1", "Line1");
        inputMap.put("line2", "Line2");
        inputMap.put("airplay", "AirPlay");
        inputMap.put("rhapsody", "Rhapsody");
        inputMap.put("pandora", "Pandora");
        inputMap.put("napster", "Napster");
        inputMap.put("spotify", "Spotify");
        inputMap.put("siriusxm", "Sirius XM");
        inputMap.put("juke", "JUKE");
        inputMap.put("radiko", "radiko.jp");
        inputMap.put("qobuz", "Qobuz");
        inputMap.put("demo", "Demo");
        inputMap.put("mc_link", "MC Link");
        inputMap.put("none", "None");
        // The map is wrapped only after all 50 puts, and inputMap is never stored elsewhere, so
        // nothing can change the view. A repeated key above would silently replace the earlier
        // name. Ids such as "tidal" and "deezer", which have logos, get no name here.
        inputDisplayNames = Collections.unmodifiableMap(inputMap);

        // ═══════════════ サウンドプログラムID→表示名マップ ═══════════════
        Map programMap = new HashMap();
        // These keys are the ids that getProgramDisplayName accepts. Every id in soundProgramList
        // and dspProgramList below has an entry here. An id added to either list needs a name here
        // too, or its display name comes back empty.
        programMap.put("munich", "Hall in Munich");
        programMap.put("vienna", "Hall in Vienna");
        programMap.put("chamber", "Chamber");
        programMap.put("cellar_club", "Cellar Club");
        programMap.put("roxy_theatre", "The Roxy Theatre");
        programMap.put("bottom_line", "The Bottom Line");
        programMap.put("sports", "Sports");
        programMap.put("action_game", "Action Game");
        programMap.put("roleplaying_game", "Roleplaying Game");
        programMap.put("music_video", "Music Video");
        programMap.put("standard", "Standard");
        programMap.put("spectacle", "Spectacle");
        programMap.put("sci-fi", "Sci-Fi");
        programMap.put("adventure", "Adventure");
        programMap.put("drama", "Drama");
        programMap.put("mono_movie", "Mono Movie");
        programMap.put("2ch_stereo", "2ch Stereo");
        programMap.put("5ch_stereo", "5ch Stereo");
        programMap.put("7ch_stereo", "7ch Stereo");
        programMap.put("9ch_stereo", "9ch Stereo");
        programMap.put("11ch_stereo", "11ch Stereo");
        programMap.put("amsterdam", "Hall in Amsterdam");
        programMap.put("freiburg", "Church in Freiburg");
        programMap.put("royaumont", "Church in Royaumont");
        programMap.put("village_vanguard", "Village Vanguard");
        programMap.put("warehouse_loft", "Warehouse Loft");
        programMap.put("recital_opera", "Recital/Opera");
        programMap.put("straight", "Straight");
        programMap.put("surr_decoder", "Surround Decoder");
        programMap.put("munich_a", "Hall in Munich A");
        programMap.put("munich_b", "Hall in Munich B");
        programMap.put("usa_a", "Hall in USA A");
        programMap.put("usa_b", "Hall in USA B");
        programMap.put("frankfurt", "Hall in Frankfurt");
        programMap.put("stuttgart", "Hall in Stuttgart");
        programMap.put("tokyo", "Church in Tokyo");
        programMap.put("village_gate", "Village Gate");
        programMap.put("pavilion", "Pavilion");
        programMap.put("disco", "Disco");
        programMap.put("arena", "Arena");
        programMap.put("stereo", "Stereo");
        programMap.put("my_surround", "My Surround");
        programMap.put("target", "Target");
        programMap.put("concert", "Concert");
        programMap.put("jazz_club", "Jazz Club");
        programMap.put("game", "Game");
        programMap.put("talk_show", "Talk Show");
        programMap.put("dsp_off", "DSP Off");
        // There are 48 entries. The map keeps no order, so the lists below are the only source of
        // a fixed sequence.
        programDisplayNames = Collections.unmodifiableMap(programMap);

        // ═══════════════ ソースIDのグループリスト ═══════════════

        netServiceInputs = new ArrayList();
        netServiceInputs.add("server");
        netServiceInputs.add("net_radio");
        netServiceInputs.add("usb");
        netServiceInputs.add("ipod_usb");
        netServiceInputs.add("pandora");
        netServiceInputs.add("rhapsody");
        netServiceInputs.add("siriusxm");
        netServiceInputs.add("juke");
        netServiceInputs.add("napster");
        netServiceInputs.add("radiko");
        netServiceInputs.add("qobuz");
        netServiceInputs.add("music_play");
        netServiceInputs.add("favorite");
        netServiceInputs.add("cd");
        netServiceInputs.add("tidal");
        netServiceInputs.add("deezer");

        serviceInputs = new ArrayList();
        serviceInputs.add("server");
        serviceInputs.add("net_radio");
        serviceInputs.add("usb");
        serviceInputs.add("ipod_usb");
        serviceInputs.add("pandora");
        serviceInputs.add("spotify");
        serviceInputs.add("rhapsody");
        serviceInputs.add("siriusxm");
        serviceInputs.add("juke");
        serviceInputs.add("napster");
        serviceInputs.add("radiko");
        serviceInputs.add("qobuz");
        serviceInputs.add("airplay");
        serviceInputs.add("bluetooth");
        serviceInputs.add("tuner");
        serviceInputs.add("cd");

        // ストリーミングサービスのグループ
        streamingInputs = new ArrayList();
        streamingInputs.add("pandora");
        streamingInputs.add("spotify");
        streamingInputs.add("rhapsody");
        streamingInputs.add("siriusxm");
        streamingInputs.add("juke");
        streamingInputs.add("napster");
        streamingInputs.add("radiko");
        streamingInputs.add("qobuz");
        streamingInputs.add("tidal");
        streamingInputs.add("deezer");

        // ═══════════════ サウンドプログラムリスト ═══════════════
        soundProgramList = new ArrayList();
        // Insertion order here is the order that getSoundProgramList exposes, and it differs from
        // the put order above; for example "amsterdam" comes third here. An id may appear both
        // here and in dspProgramList, as "sports" and "drama" do.
        soundProgramList.add("munich");
        soundProgramList.add("vienna");
        soundProgramList.add("amsterdam");
        soundProgramList.add("freiburg");
        soundProgramList.add("royaumont");
        soundProgramList.add("chamber");
        soundProgramList.add("village_vanguard");
        soundProgramList.add("warehouse_loft");
        soundProgramList.add("cellar_club");
        soundProgramList.add("roxy_theatre");
        soundProgramList.add("bottom_line");
        soundProgramList.add("sports");
        soundProgramList.add("action_game");
        soundProgramList.add("roleplaying_game");
        soundProgramList.add("music_video");
        soundProgramList.add("recital_opera");
        soundProgramList.add("standard");
        soundProgramList.add("spectacle");
        soundProgramList.add("sci-fi");
        soundProgramList.add("adventure");
        soundProgramList.add("drama");
        soundProgramList.add("mono_movie");
        soundProgramList.add("2ch_stereo");
        soundProgramList.add("9ch_stereo");
        soundProgramList.add("surr_decoder");
        soundProgramList.add("straight");

        // ═══════════════ DSPプログラムリスト ═══════════════
        dspProgramList = new ArrayList();
        // A separate, shorter set of 13 ids. Some of them, such as "concert", "jazz_club", "game",
        // "talk_show" and "dsp_off", are not in soundProgramList.
        dspProgramList.add("concert");
        dspProgramList.add("jazz_club");
        dspProgramList.add("sports");
        dspProgramList.add("game");
        dspProgramList.add("music_video");
        dspProgramList.add("spectacle");
        dspProgramList.add("sci-fi");
        dspProgramList.add("adventure");
        dspProgramList.add("drama");
        dspProgramList.add("talk_show");
        dspProgramList.add("stereo");
        dspProgramList.add("target");
        dspProgramList.add("dsp_off");

        // ═══════════════ サービスID→ロゴ画像リソースマップ ═══════════════
        Map logoMap = new HashMap();
        // The values are int resource ids from the generated R class, autoboxed to Integer on put;
        // getLogoResource unboxes them back.
        logoMap.put("rhapsody", R.drawable.img_account_logo_rhapsody);
        logoMap.put("pandora", R.drawable.img_account_logo_pandora);
        logoMap.put("napster", R.drawable.img_account_logo_napster);
        logoMap.put("spotify", R.drawable.img_account_logo_spotify);
        logoMap.put("siriusxm", R.drawable.img_account_logo_siriusxm);
        logoMap.put("juke", R.drawable.img_account_logo_juke_2018);
        logoMap.put("radiko", R.drawable.img_account_logo_radiko);
        logoMap.put("qobuz", R.drawable.img_account_logo_qobuz);
        logoMap.put("tidal", R.drawable.img_account_logo_tidal);
        logoMap.put("deezer", R.drawable.img_account_logo_deezer);
        logoResources = Collections.unmodifiableMap(logoMap);

        hallMap = Collections.unmodifiableMap(new HashMap());
        gameMap = Collections.unmodifiableMap(new HashMap());
        sportsMap = Collections.unmodifiableMap(new HashMap());
        moviesMap = Collections.unmodifiableMap(new HashMap());
        musicMap = Collections.unmodifiableMap(new HashMap());
        stereoMap = Collections.unmodifiableMap(new HashMap());
        surroundMap = Collections.unmodifiableMap(new HashMap());

        // ═══════════════ 1～36の番号リスト ═══════════════
        presetNumbers = new ArrayList();
        presetNumbers.add(1);
        presetNumbers.add(2);
        presetNumbers.add(3);
        presetNumbers.add(4);
        presetNumbers.add(5);
        presetNumbers.add(6);
        presetNumbers.add(7);
        presetNumbers.add(8);
        presetNumbers.add(9);
        presetNumbers.add(10);
        presetNumbers.add(11);
        presetNumbers.add(12);
        presetNumbers.add(13);
        presetNumbers.add(14);
        presetNumbers.add(15);
        presetNumbers.add(16);
        presetNumbers.add(17);
        presetNumbers.add(18);
        presetNumbers.add(19);
        presetNumbers.add(20);
        presetNumbers.add(21);
        presetNumbers.add(22);
        presetNumbers.add(23);
        presetNumbers.add(24);
        presetNumbers.add(25);
        presetNumbers.add(26);
        presetNumbers.add(27);
        presetNumbers.add(28);
        presetNumbers.add(29);
        presetNumbers.add(30);
        presetNumbers.add(31);
        presetNumbers.add(32);
        presetNumbers.add(33);
        presetNumbers.add(34);
        presetNumbers.add(35);
        presetNumbers.add(36);
    }
}
