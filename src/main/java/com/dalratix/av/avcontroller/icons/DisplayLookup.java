/*
 * Turns input names, sound-program names, option words, model strings and zone ids into Android
 * resource IDs and small integer codes, using fixed tables built once in the static initializer
 * when the class loads. Each table is either a HashMap wrapped by Collections.unmodifiableMap or,
 * for model and selectable-input names, an ArrayList. Every public method is a static read against
 * one table, and each returns a fixed fallback value on a miss instead of null. Most lookups match
 * keys exactly, case included; the model and selectable-input checks first upper-case their
 * argument with Locale.ENGLISH. The values getInputName returns are the keys that inputCodes and
 * the logo tables use, so a display name can be passed through getInputName and then getInputCode.
 * No call order is needed beyond the class being loaded.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DisplayLookup {
    /**
     * Created eagerly when the class loads. The class has no instance fields and every lookup
     * method is static, so this object holds no state of its own.
     */
    private static DisplayLookup instance = new DisplayLookup();

    /**
     * Private, so getInstance is the only way code outside the class can reach an instance.
     */
    private DisplayLookup() {
    }

    /**
     * Always returns the single object created at class load. The lookups do not need it because
     * they are all static.
     */
    public static DisplayLookup getInstance() {
        return instance;
    }

    /**
     * Small input icons keyed by the exact input name, case included. Numbered variants such as
     * HDMI1 to HDMI9 each need their own entry because nothing strips the digit before the lookup.
     * Read by getInputIcon, which falls back to ic_input_noimage.
     */
    private static final Map inputIcons;
    /**
     * Second icon set, read by getInputIconAlt. It has fewer input keys than inputIcons and also
     * holds scene phrases, so a name present in one table can miss in the other and get the
     * no-image icon.
     */
    private static final Map inputIconsAlt;
    /**
     * Large input images read by getInputImage. A miss yields img_input_noimage_text, not the icon
     * fallback.
     */
    private static final Map inputImages;
    private static final Map inputImagesAlt;
    /**
     * Sound-program icons keyed by the exact program name and read by getDspColor. Spelling and
     * casing variants are separate keys that point at the same drawable.
     */
    private static final Map dspIcons;
    private static final Map dspIconsAlt;
    /**
     * String resource IDs for getTextResource, keyed by the exact word or phrase to translate.
     * Sound-program names, a few input names, playback option words and sleep timer durations all
     * share this one table, so a new key must not collide with any existing one.
     */
    private static final Map textResources;
    /**
     * Turns an input display name into the short code string that inputCodes and the logo tables
     * use as a key, for example NET RADIO to NET_RADIO. Several display names can collapse to one
     * code: PC, PC/MCX and SERVER all become PC.
     */
    private static final Map inputNames;
    /**
     * Integer codes keyed by code strings, including every value inputNames produces plus some
     * keys that appear only here. getInputCode returns 0 on a miss, a value no entry uses, and the
     * empty key maps to -1.
     */
    private static final Map inputCodes;
    /**
     * Logo drawables keyed by code string and read by getLogoImage, which returns -1 on a miss.
     */
    private static final Map logoImages;
    /**
     * Same keys as logoImages, and almost the same values; only one key points at a different
     * drawable.
     */
    private static final Map logoImagesAlt;
    /**
     * Upper-case input names that isInputSupported checks after upper-casing its argument. Entries
     * must stay upper case or they can never match. It is a plain ArrayList, so contains scans it
     * linearly.
     */
    private static final ArrayList selectableInputNames;
    /**
     * Upper-case model strings checked by isNotBdModel after it upper-cases its argument.
     */
    private static final ArrayList bdModels;
    /**
     * Zone icons keyed by boxed Integer ids and read by getZoneIcon.
     */
    private static final Map zoneIcons;
    /**
     * Upper-case model strings matched by isReceiverModel.
     */
    private static final ArrayList receiverModels;
    /**
     * Filled the same way as receiverModels, with upper-case model strings.
     */
    private static final ArrayList legacyReceiverModels;

    static {

        // Every map below is filled in a local HashMap and only then wrapped by
        // Collections.unmodifiableMap into its final field. A put through the wrapped field throws
        // UnsupportedOperationException, so the tables are fixed after class load.
        Map inputMap = new HashMap();
        inputMap.put("NET RADIO", R.drawable.ic_input_netradio_s);
        inputMap.put("PC", R.drawable.ic_input_pc_s);
        inputMap.put("SERVER", R.drawable.ic_input_pc_s);
        inputMap.put("PC/MCX", R.drawable.ic_input_pc_s);
        inputMap.put("DOCK", R.drawable.ic_input_dock_s);
        inputMap.put("USB", R.drawable.ic_input_usb_s);
        inputMap.put("TUNER", R.drawable.ic_input_tuner_s);
        // AV and AV1 to AV9 all share one drawable, and AUDIO and HDMI follow the same pattern.
        // Each string needs its own line because lookups compare the full key.
        inputMap.put("AV", R.drawable.ic_input_av_s);
        inputMap.put("AV1", R.drawable.ic_input_av_s);
        inputMap.put("AV2", R.drawable.ic_input_av_s);
        inputMap.put("AV3", R.drawable.ic_input_av_s);
        inputMap.put("AV4", R.drawable.ic_input_av_s);
        inputMap.put("AV5", R.drawable.ic_input_av_s);
        inputMap.put("AV6", R.drawable.ic_input_av_s);
        inputMap.put("AV7", R.drawable.ic_input_av_s);
        inputMap.put("AV8", R.drawable.ic_input_av_s);
        inputMap.put("AV9", R.drawable.ic_input_av_s);
        inputMap.put("AUDIO", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO1", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO2", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO3", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO4", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO5", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO6", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO7", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO8", R.drawable.ic_input_audio_s);
        inputMap.put("AUDIO9", R.drawable.ic_input_audio_s);
        inputMap.put("HDMI", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI1", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI2", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI3", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI4", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI5", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI6", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI7", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI8", R.drawable.ic_input_hdmi_s);
        inputMap.put("HDMI9", R.drawable.ic_input_hdmi_s);
        inputMap.put("PHONO", R.drawable.ic_input_phono_s);
        inputMap.put("V-AUX", R.drawable.ic_input_video_aux_s);
        inputMap.put("V-AUX1", R.drawable.ic_input_video_aux_s);
        inputMap.put("V-AUX2", R.drawable.ic_input_video_aux_s);
        inputMap.put("AUX", R.drawable.ic_input_aux);
        inputMap.put("MULTI CH", R.drawable.ic_input_multi_in_s);
        // Scene keys in this table are numbered, SCENE1 to SCENE4. inputIconsAlt keys scenes by
        // descriptive phrase instead, so a scene name only hits in the table whose key style it
        // matches.
        inputMap.put("SCENE1", R.drawable.ic_scene_bd);
        inputMap.put("SCENE2", R.drawable.ic_scene_cd);
        inputMap.put("SCENE3", R.drawable.ic_scene_radio);
        inputMap.put("SCENE4", R.drawable.ic_scene_tv);
        inputMap.put("Rhapsody", R.drawable.ic_input_rhapsody_s);
        inputMap.put("Pandora", R.drawable.ic_input_pandora_s);
        inputMap.put("Napster", R.drawable.ic_input_napster_2012_s);
        inputMap.put("SIRIUS InternetRadio", R.drawable.ic_input_siriusxm_s);
        inputMap.put("SIRIUS", R.drawable.ic_input_siriusxm_s);
        inputMap.put("SIRIUS IR", R.drawable.ic_input_siriusxm_s);
        // iPod shares the DOCK icon, just as SERVER and PC/MCX share the PC icon above. The icon
        // alone therefore cannot tell such inputs apart.
        inputMap.put("iPod", R.drawable.ic_input_dock_s);
        inputMap.put("Bluetooth", R.drawable.ic_input_bluetooth_s);
        inputMap.put("XM", R.drawable.ic_input_xm_s);
        inputMap.put("DISC/NET/USB", R.drawable.ic_input_bd_movie_s);
        inputMap.put("STB", R.drawable.ic_input_other_s);
        inputMap.put("TV", R.drawable.ic_input_cable_sat_s);
        inputMap.put("Spotify", R.drawable.ic_input_spotify);
        inputMap.put("SiriusXM", R.drawable.ic_input_siriusxm_s);
        inputMap.put("Mediacenter", R.drawable.ic_input_bd_movie_s);
        inputMap.put("Netflix", R.drawable.ic_input_netflix);
        inputMap.put("YouTube", R.drawable.ic_input_youtube);
        inputMap.put("Picasa", R.drawable.ic_input_picasa);
        inputMap.put("Vudu", R.drawable.ic_input_vudu_s);
        inputMap.put("Dropbox", R.drawable.ic_input_dropbox_s);
        inputMap.put("radiko_jp", R.drawable.ic_input_radiko);
        inputMap.put("Qobuz", R.drawable.ic_input_qobuz);
        inputMap.put("TIDAL", R.drawable.ic_input_tidal_s);
        inputMap.put("Deezer", R.drawable.ic_input_deezer_s);
        inputIcons = Collections.unmodifiableMap(inputMap);

        // This table has no DOCK or iPod key and none of the streaming-service keys.
        // getInputIconAlt returns ic_input_noimage for those names even though getInputIcon has an
        // entry for them.
        Map inputAltMap = new HashMap();
        inputAltMap.put("NET RADIO", R.drawable.ic_input2_netradio);
        inputAltMap.put("PC", R.drawable.ic_input2_server);
        inputAltMap.put("SERVER", R.drawable.ic_input2_server);
        inputAltMap.put("PC/MCX", R.drawable.ic_input2_server);
        inputAltMap.put("USB", R.drawable.ic_input2_usb);
        inputAltMap.put("TUNER", R.drawable.ic_input2_tuner);
        inputAltMap.put("AV", R.drawable.ic_input2_av);
        inputAltMap.put("AV1", R.drawable.ic_input2_av);
        inputAltMap.put("AV2", R.drawable.ic_input2_av);
        inputAltMap.put("AV3", R.drawable.ic_input2_av);
        inputAltMap.put("AV4", R.drawable.ic_input2_av);
        inputAltMap.put("AV5", R.drawable.ic_input2_av);
        inputAltMap.put("AV6", R.drawable.ic_input2_av);
        inputAltMap.put("AV7", R.drawable.ic_input2_av);
        inputAltMap.put("AV8", R.drawable.ic_input2_av);
        inputAltMap.put("AV9", R.drawable.ic_input2_av);
        inputAltMap.put("AUDIO", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO1", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO2", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO3", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO4", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO5", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO6", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO7", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO8", R.drawable.ic_input2_audio);
        inputAltMap.put("AUDIO9", R.drawable.ic_input2_audio);
        // In this set the HDMI and V-AUX entries reuse the AV drawable, and AUX and MULTI CH reuse
        // the audio drawable.
        inputAltMap.put("HDMI", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI1", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI2", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI3", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI4", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI5", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI6", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI7", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI8", R.drawable.ic_input2_av);
        inputAltMap.put("HDMI9", R.drawable.ic_input2_av);
        inputAltMap.put("PHONO", R.drawable.ic_input2_phono);
        inputAltMap.put("V-AUX", R.drawable.ic_input2_av);
        inputAltMap.put("V-AUX1", R.drawable.ic_input2_av);
        inputAltMap.put("V-AUX2", R.drawable.ic_input2_av);
        inputAltMap.put("AUX", R.drawable.ic_input2_audio);
        inputAltMap.put("MULTI CH", R.drawable.ic_input2_audio);
        inputAltMap.put("Bluetooth", R.drawable.ic_input2_bluetooth);

        // Scene phrases live only in this alt table, so getInputIcon returns the no-image icon for
        // them.
        inputAltMap.put("Movie Viewing", R.drawable.ic_scene2_movie);
        inputAltMap.put("Radio Listening", R.drawable.ic_scene2_radio);
        inputAltMap.put("Music Listening", R.drawable.ic_scene2_music);
        inputAltMap.put("NET Audio Listening", R.drawable.ic_scene2_net);
        inputAltMap.put("STB Viewing", R.drawable.ic_scene2_stb);
        inputAltMap.put("Game Playing", R.drawable.ic_scene2_game);
        inputAltMap.put("TV Viewing", R.drawable.ic_scene2_tv);
        inputAltMap.put("Media Server Listening", R.drawable.ic_scene2_media);
        inputIconsAlt = Collections.unmodifiableMap(inputAltMap);

        // Large images for the main set. It has no SCENE keys, so getInputImage returns
        // img_input_noimage_text for scenes even though getInputIcon finds them.
        Map inputImagesMap = new HashMap();
        inputImagesMap.put("NET RADIO", R.drawable.img_misc_netradio_l);
        inputImagesMap.put("PC", R.drawable.img_misc_pc_l);
        inputImagesMap.put("SERVER", R.drawable.img_misc_pc_l);
        inputImagesMap.put("PC/MCX", R.drawable.img_misc_pc_l);
        inputImagesMap.put("DOCK", R.drawable.img_input_dock_l);
        inputImagesMap.put("USB", R.drawable.img_misc_usb_l);
        inputImagesMap.put("TUNER", R.drawable.img_input_tuner_l);
        inputImagesMap.put("AV", R.drawable.img_input_av_l);
        inputImagesMap.put("AV1", R.drawable.img_input_av_l);
        inputImagesMap.put("AV2", R.drawable.img_input_av_l);
        inputImagesMap.put("AV3", R.drawable.img_input_av_l);
        inputImagesMap.put("AV4", R.drawable.img_input_av_l);
        inputImagesMap.put("AV5", R.drawable.img_input_av_l);
        inputImagesMap.put("AV6", R.drawable.img_input_av_l);
        inputImagesMap.put("AV7", R.drawable.img_input_av_l);
        inputImagesMap.put("AV8", R.drawable.img_input_av_l);
        inputImagesMap.put("AV9", R.drawable.img_input_av_l);
        inputImagesMap.put("AUDIO", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO1", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO2", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO3", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO4", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO5", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO6", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO7", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO8", R.drawable.img_misc_audio_l);
        inputImagesMap.put("AUDIO9", R.drawable.img_misc_audio_l);
        inputImagesMap.put("HDMI", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI1", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI2", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI3", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI4", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI5", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI6", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI7", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI8", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("HDMI9", R.drawable.img_misc_hdmi_l);
        inputImagesMap.put("PHONO", R.drawable.img_misc_phono_l);
        inputImagesMap.put("V-AUX", R.drawable.img_misc_video_aux_l);
        inputImagesMap.put("V-AUX1", R.drawable.img_misc_video_aux_l);
        inputImagesMap.put("V-AUX2", R.drawable.img_misc_video_aux_l);
        inputImagesMap.put("AUX", R.drawable.img_input_aux);
        inputImagesMap.put("MULTI CH", R.drawable.img_misc_multi_in_l);
        inputImagesMap.put("Rhapsody", R.drawable.img_misc_rhapsody_l);
        inputImagesMap.put("Pandora", R.drawable.img_misc_pandora_l);
        inputImagesMap.put("Napster", R.drawable.img_misc_napster_l);
        inputImagesMap.put("SIRIUS InternetRadio", R.drawable.img_misc_siriusxm_l);
        inputImagesMap.put("SIRIUS", R.drawable.img_misc_siriusxm_l);
        inputImagesMap.put("SIRIUS IR", R.drawable.img_misc_siriusxm_l);
        inputImagesMap.put("iPod", R.drawable.img_input_dock_l);
        inputImagesMap.put("Bluetooth", R.drawable.img_misc_bluetooth_l);
        inputImagesMap.put("XM", R.drawable.img_input_xm_l);
        inputImagesMap.put("DISC/NET/USB", R.drawable.img_input_bd_movie_l);
        inputImagesMap.put("STB", R.drawable.img_input_other_l);
        inputImagesMap.put("TV", R.drawable.img_input_cable_sat_l);
        inputImagesMap.put("radiko_jp", R.drawable.img_input_radiko);
        inputImagesMap.put("Qobuz", R.drawable.img_input_qobuz);
        inputImagesMap.put("TIDAL", R.drawable.img_input_tidal_l);
        inputImagesMap.put("Deezer", R.drawable.img_input_deezer_l);
        inputImages = Collections.unmodifiableMap(inputImagesMap);


        // Alt large images follow the alt icon keys but have no MULTI CH and no scene phrases.
        // Those names fall back to img_input_noimage_text in getInputImageAlt while
        // getInputIconAlt still finds them.
        Map inputAltImagesMap = new HashMap();
        inputAltImagesMap.put("NET RADIO", R.drawable.img_input2_netradio);
        inputAltImagesMap.put("PC", R.drawable.img_input2_server);
        inputAltImagesMap.put("SERVER", R.drawable.img_input2_server);
        inputAltImagesMap.put("PC/MCX",R.drawable.img_input2_server);
        inputAltImagesMap.put("USB", R.drawable.img_input2_usb);
        inputAltImagesMap.put("TUNER", R.drawable.img_input2_tuner);
        inputAltImagesMap.put("AV", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV1", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV2", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV3", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV4", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV5", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV6", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV7", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV8", R.drawable.img_input2_av);
        inputAltImagesMap.put("AV9", R.drawable.img_input2_av);
        inputAltImagesMap.put("AUDIO", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO1", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO2", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO3", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO4", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO5", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO6", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO7", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO8", R.drawable.img_input2_audio);
        inputAltImagesMap.put("AUDIO9", R.drawable.img_input2_audio);
        inputAltImagesMap.put("HDMI",   R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI1", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI2", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI3", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI4", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI5", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI6", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI7", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI8", R.drawable.img_input2_av);
        inputAltImagesMap.put("HDMI9", R.drawable.img_input2_av);
        inputAltImagesMap.put("PHONO", R.drawable.img_input2_phono);
        inputAltImagesMap.put("V-AUX", R.drawable.img_input2_av);
        inputAltImagesMap.put("V-AUX1", R.drawable.img_input2_av);
        inputAltImagesMap.put("V-AUX2", R.drawable.img_input2_av);
        inputAltImagesMap.put("AUX", R.drawable.img_input2_audio);
        inputAltImagesMap.put("Bluetooth", R.drawable.img_input2_bluetooth);
        inputImagesAlt = Collections.unmodifiableMap(inputAltImagesMap);

        // Sound-program icons. Keys are matched exactly, so every spelling a program name can
        // arrive in needs its own line.
        Map dspMap = new HashMap();
        dspMap.put("Hall in Munich", R.drawable.ic_dsp_munich);
        dspMap.put("Hall in Vienna", R.drawable.ic_dsp_vienna);
        dspMap.put("Chamber", R.drawable.ic_dsp_chamber);
        dspMap.put("Cellar Club", R.drawable.ic_dsp_cellarclub);
        dspMap.put("The Roxy Theatre", R.drawable.ic_dsp_roxy_theater);
        dspMap.put("The Roxy Theater", R.drawable.ic_dsp_roxy_theater);
        dspMap.put("The Bottom Line", R.drawable.ic_dsp_bottomline);
        dspMap.put("Sports", R.drawable.ic_dsp_sport);
        dspMap.put("Action Game", R.drawable.ic_dsp_action);
        dspMap.put("Roleplaying Game", R.drawable.ic_dsp_rpg);
        dspMap.put("Music Video", R.drawable.ic_dsp_music_video);
        dspMap.put("Standard", R.drawable.ic_dsp_standerd_f);
        dspMap.put("Spectacle", R.drawable.ic_dsp_spectacle);
        dspMap.put("Sci-Fi", R.drawable.ic_dsp_sci_fi);
        dspMap.put("Adventure", R.drawable.ic_dsp_adventure);
        dspMap.put("Drama", R.drawable.ic_dsp_drama);
        dspMap.put("Mono Movie", R.drawable.ic_dsp_mono_movie);
        dspMap.put("2ch Stereo", R.drawable.ic_dsp_2ch);
        dspMap.put("5ch Stereo", R.drawable.ic_dsp_5ch);
        dspMap.put("7ch Stereo", R.drawable.ic_dsp_7ch_stereo);
        // 7ch Enhancer reuses the 7ch Stereo drawable here. It has no entry in dspAltMap, so
        // getDspColorAlt returns R.color.black for it.
        dspMap.put("7ch Enhancer", R.drawable.ic_dsp_7ch_stereo);
        dspMap.put("9ch Stereo", R.drawable.ic_dsp_9ch);
        dspMap.put("Hall in Amsterdam", R.drawable.ic_dsp_amsterdam);
        dspMap.put("Church in Freiburg", R.drawable.ic_dsp_freiburg);
        dspMap.put("Church in Royaumont", R.drawable.ic_dsp_royaumont);
        dspMap.put("Village Vanguard", R.drawable.ic_dsp_village_vanguard);
        dspMap.put("Warehouse Loft", R.drawable.ic_dsp_loft_2);
        dspMap.put("Recital/Opera", R.drawable.ic_dsp_opera);
        dspMap.put("Straight", R.drawable.ic_dsp_straight);
        // Straight is listed in two casings because HashMap keys compare case-sensitively.
        // Removing either line would send that casing to the black fallback.
        dspMap.put("STRAIGHT", R.drawable.ic_dsp_straight);
        dspMap.put("Straight Enhancer", R.drawable.ic_dsp_straight);
        dspMap.put("Surround Decoder", R.drawable.ic_dsp_surround_decoder);
        dspMap.put("Surround Decode", R.drawable.ic_dsp_surround_decoder);
        dspMap.put("11ch Stereo", R.drawable.ic_dsp_11ch_stereo);
        dspMap.put("Hall in Munich A", R.drawable.ic_dsp_munich);
        dspMap.put("Hall in Munich B", R.drawable.ic_dsp_munich_b);
        dspMap.put("Hall in USA A", R.drawable.ic_dsp_usa_a);
        dspMap.put("Hall in USA B", R.drawable.ic_dsp_usa_b);
        dspMap.put("Hall in Frankfurt", R.drawable.ic_dsp_frankfurt);
        dspMap.put("Hall in Stuttgart", R.drawable.ic_dsp_stuttgart);
        dspMap.put("Church in Tokyo", R.drawable.ic_dsp_tokyo);
        dspMap.put("Village Gate", R.drawable.ic_dsp_village_gate);
        dspMap.put("Pavilion", R.drawable.ic_dsp_pavilion);
        dspMap.put("Disco", R.drawable.ic_dsp_disco);
        dspMap.put("Arena", R.drawable.ic_dsp_arena);
        dspMap.put("Enhanced", R.drawable.ic_dsp_enhanced);
        dspIcons = Collections.unmodifiableMap(dspMap);

        // Alt program icons with the same keys as dspMap except 7ch Enhancer. As in dspMap, the
        // plain Hall in Munich key and Hall in Munich A share one drawable.
        Map dspAltMap = new HashMap();
        dspAltMap.put("Hall in Munich", R.drawable.ic_dsp2_munich_a);
        dspAltMap.put("Hall in Vienna", R.drawable.ic_dsp2_vienna);
        dspAltMap.put("Chamber", R.drawable.ic_dsp2_chamber);
        dspAltMap.put("Cellar Club", R.drawable.ic_dsp2_cellarclub);
        dspAltMap.put("The Roxy Theatre", R.drawable.ic_dsp2_roxy_theater);
        dspAltMap.put("The Roxy Theater", R.drawable.ic_dsp2_roxy_theater);
        dspAltMap.put("The Bottom Line", R.drawable.ic_dsp2_bottom_line);
        dspAltMap.put("Sports", R.drawable.ic_dsp2_sport);
        dspAltMap.put("Action Game", R.drawable.ic_dsp2_action);
        dspAltMap.put("Roleplaying Game", R.drawable.ic_dsp2_rpg);
        dspAltMap.put("Music Video", R.drawable.ic_dsp2_music_video);
        dspAltMap.put("Standard", R.drawable.ic_dsp2_standerd_f);
        dspAltMap.put("Spectacle", R.drawable.ic_dsp2_spectacle);
        dspAltMap.put("Sci-Fi", R.drawable.ic_dsp2_sci_fi);
        dspAltMap.put("Adventure", R.drawable.ic_dsp2_adventure);
        dspAltMap.put("Drama", R.drawable.ic_dsp2_drama);
        dspAltMap.put("Mono Movie", R.drawable.ic_dsp2_mono_movie);
        dspAltMap.put("2ch Stereo", R.drawable.ic_dsp2_2ch);
        dspAltMap.put("5ch Stereo", R.drawable.ic_dsp2_5ch);
        dspAltMap.put("7ch Stereo", R.drawable.ic_dsp2_7ch);
        dspAltMap.put("9ch Stereo", R.drawable.ic_dsp2_9ch);
        dspAltMap.put("Hall in Amsterdam", R.drawable.ic_dsp2_amsterdam);
        dspAltMap.put("Church in Freiburg", R.drawable.ic_dsp2_freiburg);
        dspAltMap.put("Church in Royaumont", R.drawable.ic_dsp2_royaumont);
        dspAltMap.put("Village Vanguard", R.drawable.ic_dsp2_village_vanguard);
        dspAltMap.put("Warehouse Loft", R.drawable.ic_dsp2_loft);
        dspAltMap.put("Recital/Opera", R.drawable.ic_dsp2_opera);
        dspAltMap.put("Straight", R.drawable.ic_dsp2_straight);
        dspAltMap.put("STRAIGHT", R.drawable.ic_dsp2_straight);
        dspAltMap.put("Straight Enhancer", R.drawable.ic_dsp2_straight);
        dspAltMap.put("Surround Decoder", R.drawable.ic_dsp2_surround_decoder);
        dspAltMap.put("Surround Decode", R.drawable.ic_dsp2_surround_decoder);
        dspAltMap.put("11ch Stereo", R.drawable.ic_dsp2_11ch);
        dspAltMap.put("Hall in Munich A", R.drawable.ic_dsp2_munich_a);
        dspAltMap.put("Hall in Munich B", R.drawable.ic_dsp2_munich_b);
        dspAltMap.put("Hall in USA A", R.drawable.ic_dsp2_usa_a);
        dspAltMap.put("Hall in USA B", R.drawable.ic_dsp2_usa_b);
        dspAltMap.put("Hall in Frankfurt", R.drawable.ic_dsp2_frankfurt);
        dspAltMap.put("Hall in Stuttgart", R.drawable.ic_dsp2_stuttgart);
        dspAltMap.put("Church in Tokyo", R.drawable.ic_dsp2_tokyo);
        dspAltMap.put("Village Gate", R.drawable.ic_dsp2_village_gate);
        dspAltMap.put("Pavilion", R.drawable.ic_dsp2_pavilion);
        dspAltMap.put("Disco", R.drawable.ic_dsp2_disco);
        dspAltMap.put("Arena", R.drawable.ic_dsp2_arena);
        dspAltMap.put("Enhanced", R.drawable.ic_dsp2_enhanced);
        dspIconsAlt = Collections.unmodifiableMap(dspAltMap);

        // The program-name keys here cover most of dspMap but leave out Straight Enhancer and 7ch
        // Enhancer. For those two names getTextResource returns 0 while both icon lookups succeed.
        Map textMap = new HashMap();
        textMap.put("Hall in Munich", R.string.text_dsp_munich);
        textMap.put("Hall in Vienna", R.string.text_dsp_vienna);
        textMap.put("Chamber", R.string.text_dsp_chamber);
        textMap.put("Cellar Club", R.string.text_dsp_cellarclub);
        textMap.put("The Roxy Theatre", R.string.text_dsp_roxy_theater);
        textMap.put("The Roxy Theater", R.string.text_dsp_roxy_theater);
        textMap.put("The Bottom Line", R.string.text_dsp_bottomline);
        textMap.put("Sports", R.string.text_dsp_sports);
        textMap.put("Action Game", R.string.text_dsp_action);
        textMap.put("Roleplaying Game", R.string.text_dsp_rpg);
        textMap.put("Music Video", R.string.text_dsp_music_video);
        textMap.put("Standard", R.string.text_dsp_standard);
        textMap.put("Spectacle", R.string.text_dsp_spectacle);
        textMap.put("Sci-Fi", R.string.text_dsp_sci_fi);
        textMap.put("Adventure", R.string.text_dsp_adventure);
        textMap.put("Drama", R.string.text_dsp_drama);
        textMap.put("Mono Movie", R.string.text_dsp_mono_movie);
        textMap.put("2ch Stereo", R.string.text_dsp_2ch_stereo);
        textMap.put("5ch Stereo", R.string.text_dsp_5ch_stereo);
        textMap.put("7ch Stereo", R.string.text_dsp_7ch_stereo);
        textMap.put("9ch Stereo", R.string.text_dsp_9ch_stereo);
        textMap.put("11ch Stereo", R.string.text_dsp_11_stereo);
        textMap.put("Hall in Amsterdam", R.string.text_dsp_amsterdam);
        textMap.put("Church in Freiburg", R.string.text_dsp_freiburg);
        textMap.put("Church in Royaumont", R.string.text_dsp_royaumont);
        textMap.put("Village Vanguard", R.string.text_dsp_village_vanguard);
        textMap.put("Warehouse Loft", R.string.text_dsp_loft_1);
        textMap.put("Recital/Opera", R.string.text_dsp_opera);
        textMap.put("Hall in Munich A", R.string.text_dsp_munich_a);
        textMap.put("Hall in Munich B", R.string.text_dsp_munich_b);
        textMap.put("Hall in Frankfurt", R.string.text_dsp_frankfurt);
        textMap.put("Hall in Stuttgart", R.string.text_dsp_stuttgart);
        textMap.put("Hall in USA A", R.string.text_dsp_usa_a);
        textMap.put("Hall in USA B", R.string.text_dsp_usa_b);
        textMap.put("Church in Tokyo", R.string.text_dsp_tokyo);
        textMap.put("Village Gate", R.string.text_dsp_village_gate);
        textMap.put("Arena", R.string.text_dsp_arena);
        textMap.put("Pavilion", R.string.text_dsp_pavilion);
        textMap.put("Disco", R.string.text_dsp_disco);
        textMap.put("Straight", R.string.text_dsp_straight);
        textMap.put("STRAIGHT", R.string.text_dsp_straight);
        textMap.put("Surround Decoder", R.string.text_dsp_surround_decorder);
        textMap.put("Surround Decode", R.string.text_dsp_surround_decorder);

        // Only these four input names have text entries; any other input name returns 0 from
        // getTextResource.
        textMap.put("TUNER", R.string.text_input_tuner);
        textMap.put("MULTI CH", R.string.text_input_multi_ch);
        textMap.put("NET RADIO", R.string.text_input_netradio);
        textMap.put("PHONO", R.string.text_input_phono);

        // Playback option words. Singular and plural forms, such as Album and Albums, map to the
        // same string resource.
        textMap.put("Repeat", R.string.text_playcontent_repeat);
        textMap.put("Shuffle", R.string.text_playcontent_shuffle);
        textMap.put("All", R.string.text_playcontent_all);
        textMap.put("One", R.string.text_playcontent_one);
        textMap.put("Single", R.string.text_playcontent_single);
        textMap.put("Off", R.string.text_option_off);
        textMap.put("On", R.string.text_option_on);
        textMap.put("Album", R.string.text_playcontent_album);
        textMap.put("Song", R.string.text_playcontent_song);
        textMap.put("Albums", R.string.text_playcontent_album);
        textMap.put("Songs", R.string.text_playcontent_song);
        textMap.put("Bookmark", R.string.text_playcontent_bookmark);
        textMap.put("Connect", R.string.text_playcontent_connect);
        textMap.put("Disconnect", R.string.text_playcontent_disconnect);
        textMap.put("Thumb up", R.string.text_playcontent_thumbup);
        textMap.put("Thumb down", R.string.text_playcontent_thumbdown);

        // Sleep durations are keyed by the exact compact form, for example 90min. A spaced or
        // differently cased variant would miss and return 0.
        textMap.put("120min", R.string.text_option_sleep_param1);
        textMap.put("90min", R.string.text_option_sleep_param2);
        textMap.put("60min", R.string.text_option_sleep_param3);
        textMap.put("30min",R.string.text_option_sleep_param4);

        textMap.put("Enhanced", R.string.text_dsp_enhanced);


        textResources = Collections.unmodifiableMap(textMap);

        // Keys not listed here, including all HDMI, AV and AUDIO names, make getInputName return
        // the empty string.
        Map nameMap = new HashMap();
        nameMap.put("Rhapsody", "Rhapsody");
        nameMap.put("Pandora", "Pandora");
        nameMap.put("Napster", "Napster");
        nameMap.put("SIRIUS", "SIRIUS");
        nameMap.put("SIRIUS InternetRadio", "SIRIUS_IR");
        nameMap.put("SIRIUS IR", "SIRIUS_IR");
        nameMap.put("SiriusXM", "SiriusXM");
        nameMap.put("NET RADIO", "NET_RADIO");
        nameMap.put("PC", "PC");
        nameMap.put("PC/MCX", "PC");
        nameMap.put("SERVER", "PC");
        // DOCK maps to the code iPod, which inputCodes maps to 5. Chaining the two lookups, DOCK
        // resolves to 5.
        nameMap.put("DOCK", "iPod");
        nameMap.put("USB", "USB");
        // TUNER becomes Tuner, the mixed-case spelling inputCodes uses. The chain is TUNER to
        // Tuner to 1.
        nameMap.put("TUNER", "Tuner");
        nameMap.put("DAB", "DAB");
        inputNames = Collections.unmodifiableMap(nameMap);

        Map codeMap = new HashMap();
        // The empty key maps to -1. A display name that getInputName turns into the empty string,
        // such as HDMI1, therefore gets -1 from getInputCode, not the 0 given for an unknown
        // non-empty name.
        codeMap.put("", -1);

        codeMap.put("Tuner",1);
        codeMap.put("HD_Radio", 2);
        codeMap.put("XM", 3);
        codeMap.put("SIRIUS", 4);
        codeMap.put("iPod", 5);
        codeMap.put("Bluetooth", 6);
        codeMap.put("NET_USB", 7);
        codeMap.put("USB", 8);
        codeMap.put("PC", 9);
        // SERVER shares code 9 with PC, and two other keys share 14, so a code cannot be mapped
        // back to a single name.
        codeMap.put("SERVER", 9);
        codeMap.put("NET_RADIO", 10);
        codeMap.put("Rhapsody", 11);
        codeMap.put("Napster", 12);
        codeMap.put("Pandora", 13);
        codeMap.put("SIRIUS_IR", 14);
        codeMap.put("SiriusXM", 14);
        codeMap.put("UAW", 15);
        codeMap.put("iPod_USB", 16);
        codeMap.put("DAB", 17);
        codeMap.put("radiko_jp", 18);
        codeMap.put("Qobuz", 19);
        codeMap.put("TIDAL", 20);
        codeMap.put("Deezer", 21);
        codeMap.put("JUKE", 22);
        inputCodes = Collections.unmodifiableMap(codeMap);

        // Logo drawables keyed by code strings rather than display names. A code missing here gets
        // -1 from getLogoImage.
        Map logoMap = new HashMap();
        logoMap.put("Rhapsody", R.drawable.img_logo_rhapsody);
        logoMap.put("Pandora", R.drawable.img_logo_pandora);
        logoMap.put("Napster", R.drawable.img_logo_napster);
        logoMap.put("SIRIUS_IR", R.drawable.img_logo_sirius_ir);
        logoMap.put("SiriusXM", R.drawable.img_logo_sirius_ir);
        logoMap.put("SIRIUS", R.drawable.img_logo_sirius_sr);
        logoMap.put("Spotify", R.drawable.img_logo_spotify);
        logoMap.put("Bluetooth", R.drawable.img_logo_bluetooth);
        logoMap.put("JUKE", R.drawable.img_logo_juke);
        logoMap.put("radiko_jp", R.drawable.img_logo_radiko);
        logoMap.put("Qobuz", R.drawable.img_logo_qobuz);
        logoMap.put("TIDAL", R.drawable.img_logo_tidal);
        logoMap.put("Deezer", R.drawable.img_logo_deezer);
        logoImages = Collections.unmodifiableMap(logoMap);

        // Alt logos use the same thirteen keys as logoMap, and only one key maps to a different
        // drawable.
        Map logoAltMap = new HashMap();
        logoAltMap.put("Rhapsody", R.drawable.img_logo_rhapsody);
        logoAltMap.put("Pandora", R.drawable.img_logo_pandora);
        logoAltMap.put("Napster", R.drawable.img_logo_napster_2012);
        logoAltMap.put("SIRIUS_IR", R.drawable.img_logo_sirius_ir);
        logoAltMap.put("SiriusXM", R.drawable.img_logo_sirius_ir);
        logoAltMap.put("SIRIUS", R.drawable.img_logo_sirius_sr);
        logoAltMap.put("Spotify", R.drawable.img_logo_spotify);
        logoAltMap.put("Bluetooth", R.drawable.img_logo_bluetooth);
        logoAltMap.put("JUKE", R.drawable.img_logo_juke);
        logoAltMap.put("radiko_jp", R.drawable.img_logo_radiko);
        logoAltMap.put("Qobuz", R.drawable.img_logo_qobuz);
        logoAltMap.put("TIDAL", R.drawable.img_logo_tidal);
        logoAltMap.put("Deezer", R.drawable.img_logo_deezer);
        logoImagesAlt = Collections.unmodifiableMap(logoAltMap);

        // Filled by copying a temporary list. The entries are upper case to match the upper-cased
        // argument in isInputSupported, so keys that are mixed case elsewhere, such as Bluetooth
        // and iPod, appear here as BLUETOOTH and IPOD.
        selectableInputNames = new ArrayList();
        ArrayList<String> tmpInput = new ArrayList<String>();
        tmpInput.add("HDMI");
        tmpInput.add("HDMI1");
        tmpInput.add("HDMI2");
        tmpInput.add("HDMI3");
        tmpInput.add("HDMI4");
        tmpInput.add("HDMI5");
        tmpInput.add("HDMI6");
        tmpInput.add("HDMI7");
        tmpInput.add("HDMI8");
        tmpInput.add("HDMI9");
        tmpInput.add("AV");
        tmpInput.add("AV1");
        tmpInput.add("AV2");
        tmpInput.add("AV3");
        tmpInput.add("AV4");
        tmpInput.add("AV5");
        tmpInput.add("AV6");
        tmpInput.add("AV7");
        tmpInput.add("AV8");
        tmpInput.add("AV9");
        tmpInput.add("AUDIO");
        tmpInput.add("AUDIO1");
        tmpInput.add("AUDIO2");
        tmpInput.add("AUDIO3");
        tmpInput.add("AUDIO4");
        tmpInput.add("AUDIO5");
        tmpInput.add("AUDIO6");
        tmpInput.add("AUDIO7");
        tmpInput.add("AUDIO8");
        tmpInput.add("AUDIO9");
        // CD, DVR, VCR and several other names from here on have no entry in inputIcons. An input
        // that passes isInputSupported can still get ic_input_noimage from getInputIcon.
        tmpInput.add("CD");
        tmpInput.add("TV");
        tmpInput.add("MD/CD-R");
        tmpInput.add("BD/HD DVD");
        tmpInput.add("DVD");
        tmpInput.add("CBL/SAT");
        tmpInput.add("DVR");
        tmpInput.add("VCR");
        tmpInput.add("V-AUX");
        tmpInput.add("AUX");
        tmpInput.add("DOCK");
        tmpInput.add("IPOD");
        tmpInput.add("BLUETOOTH");
        tmpInput.add("UAW");
        tmpInput.add("MULTI CH");
        tmpInput.add("TUNER");
        tmpInput.add("PHONO");
        tmpInput.add("PC/MCX");
        tmpInput.add("PC");
        tmpInput.add("SERVER");
        tmpInput.add("NET RADIO");
        tmpInput.add("USB");
        tmpInput.add("IPOD (USB)");
        tmpInput.add("MAIN ZONE SYNC");
        tmpInput.add("MUSICCAST LINK");
        // clear runs on a list that was just created. After addAll, the field holds exactly the
        // temporary list's entries in the same order.
        selectableInputNames.clear();
        selectableInputNames.addAll(tmpInput);

        // Disc player models stored upper case for isNotBdModel.
        bdModels = new ArrayList();
        ArrayList<String> tmpBdModels = new ArrayList<String>();
        tmpBdModels.add("BD-S671");
        tmpBdModels.add("BD-S1067");
        tmpBdModels.add("BD-A1000");
        tmpBdModels.add("BD-A1010");
        bdModels.clear();
        bdModels.addAll(tmpBdModels);

        // Zone ids -1 through 10 each map to a drawable. Id -1 maps to ic_zone_zone, the same
        // drawable getZoneIcon returns on a miss, so id -1 and an unlisted id such as 11 look the
        // same.
        Map zoneMap = new HashMap();
        zoneMap.put(-1, R.drawable.ic_zone_zone);
        zoneMap.put(0, R.drawable.ic_zone_bedroom);
        zoneMap.put(1, R.drawable.ic_zone_den);
        zoneMap.put(2, R.drawable.ic_zone_familyroom);
        zoneMap.put(3, R.drawable.ic_zone_kidsroom);
        zoneMap.put(4, R.drawable.ic_zone_kitchen);
        zoneMap.put(5, R.drawable.ic_zone_livingroom);
        zoneMap.put(6, R.drawable.ic_zone_backyard);
        zoneMap.put(7, R.drawable.ic_zone_bathroom);
        zoneMap.put(8, R.drawable.ic_zone_dining);
        zoneMap.put(9, R.drawable.ic_zone_garage);
        zoneMap.put(10, R.drawable.ic_zone_patio);
        zoneIcons = Collections.unmodifiableMap(zoneMap);

        // Receiver models, all upper case. Because isReceiverModel upper-cases its argument, the
        // match is case-insensitive.
        receiverModels = new ArrayList();
        ArrayList<String> tmpReceiverModels = new ArrayList<String>();
        tmpReceiverModels.add("RX-V671");
        tmpReceiverModels.add("RX-A710");
        tmpReceiverModels.add("HTR-6064");
        tmpReceiverModels.add("RX-V2065");
        tmpReceiverModels.add("HTR-6295");
        tmpReceiverModels.add("RX-V3900");
        tmpReceiverModels.add("DSP-AX3900");
        tmpReceiverModels.add("DSP-Z7");
        receiverModels.clear();
        receiverModels.addAll(tmpReceiverModels);

        // Filled the same way as receiverModels, with upper-case strings.
        legacyReceiverModels = new ArrayList();
        ArrayList<String> tmpLegacyReceiverModels = new ArrayList<String>();
        tmpLegacyReceiverModels.add("RX-V473");
        tmpLegacyReceiverModels.add("RX-V573");
        tmpLegacyReceiverModels.add("RX-V475");
        tmpLegacyReceiverModels.add("RX-V575");
        tmpLegacyReceiverModels.add("RX-S600");
        legacyReceiverModels.clear();
        legacyReceiverModels.addAll(tmpLegacyReceiverModels);
    }

    /**
     * Returns true for null and for the empty string. Otherwise it upper-cases the name with
     * Locale.ENGLISH and checks receiverModels: a lower-case spelling of a listed model returns
     * true, and any unlisted non-empty name returns false. Locale.ENGLISH keeps the upper-casing
     * independent of the device locale, which matters for letters such as i under a Turkish
     * locale.
     */
    public static boolean isReceiverModel(String aModelName){
        if (aModelName != null) {
            if (aModelName.equals("")) {
                return true;
            } else {
                String key = aModelName.toUpperCase(Locale.ENGLISH);
                if (receiverModels.contains(key)) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Compares prefixes case-sensitively with no upper-casing, unlike the list checks, so only
     * upper-case strings can match; null returns false. A name passes if it starts with any one of
     * the seven prefixes: a string beginning HTR-4 passes, one beginning htr-4 fails.
     */
    public static boolean isSupportedModelPrefix(String aModelName) {
        return aModelName != null && (aModelName.startsWith("RX-V4") || aModelName.startsWith("RX-V5") || aModelName.startsWith("RX-S6") || aModelName.startsWith("HTR-4") || aModelName.startsWith("HTR-5") || aModelName.startsWith("TSR-4") || aModelName.startsWith("TSR-5"));
    }

    /**
     * Returns false for null and for the empty string, the opposite of isReceiverModel on those
     * inputs. A missing name is therefore a receiver but not a non-BD model. A non-empty name
     * returns true unless its Locale.ENGLISH upper-case form is in bdModels.
     */
    public static boolean isNotBdModel(String aModelName){
        if (aModelName != null) {
            if (aModelName.equals("")) {
                return false;
            } else {
                String key = aModelName.toUpperCase(Locale.ENGLISH);
                if (!bdModels.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks the code up twice, once to test and once to return. A null or unlisted code returns
     * -1; no table value is -1, so -1 marks a miss and is not a drawable ID.
     */
    public static Integer getLogoImage(String aCode) {
        if (logoImages.get(aCode)!= null) {
            return (Integer) logoImages.get(aCode);
        }
        return -1;
    }

    /**
     * Same lookup against logoImagesAlt, with the same -1 value on a miss.
     */
    public static Integer getLogoImageAlt(String aCode) {
        if (logoImagesAlt.get(aCode)!= null) {
            return (Integer) logoImagesAlt.get(aCode);
        }
        return -1;
    }

    /**
     * aName must not be null, because indexOf runs before any map lookup. A name containing
     * Osdname: anywhere returns -1 at once, the same value the empty key gives; otherwise a listed
     * key returns its integer and anything else returns 0. Keys are case-sensitive: Tuner gives 1
     * but TUNER gives 0 unless it is first passed through getInputName.
     */
    public static Integer getInputCode(String aName) {
        if (aName.indexOf("Osdname:") >= 0) {
            return -1;
        }
        if (inputCodes.get(aName)!=null) {
            return (Integer)inputCodes.get(aName);
        }
        return 0;
    }

    /**
     * Returns the empty string rather than null for an unlisted or null name. getInputCode then
     * turns that empty string into -1 through its empty key.
     */
    public static String getInputName(String aName) {
        String name = (String)inputNames.get(aName);
        if (name==null) {
            return "";
        }
        return name;
    }

    /**
     * A miss, including a null name, returns ic_input_noimage. Every stored value is a non-null
     * Integer, so the result is never null.
     */
    public static Integer getInputIcon(String aName) {
        if (inputIcons.get(aName)!=null) {
            return (Integer)inputIcons.get(aName);
        }
        return R.drawable.ic_input_noimage;
    }

    /**
     * Same fallback as getInputIcon, but against the alt table, whose keys differ: scene phrases
     * hit here, while DOCK, iPod and the streaming-service names miss.
     */
    public static Integer getInputIconAlt(String aName) {
        if (inputIconsAlt.get(aName)!=null) {
            return (Integer)inputIconsAlt.get(aName);
        }
        return R.drawable.ic_input_noimage;
    }

    /**
     * Returns int, so the stored Integer is unboxed. A miss gives img_input_noimage_text.
     */
    public static int getInputImage(String aName) {
        if (inputImages.get(aName)!=null) {
            return (Integer)inputImages.get(aName);
        }
        return R.drawable.img_input_noimage_text;
    }

    /**
     * Same as getInputImage against the alt table. MULTI CH and scene phrases miss here and get
     * img_input_noimage_text.
     */
    public static int getInputImageAlt(String aName) {
        if (inputImagesAlt.get(aName)!=null) {
            return (Integer)inputImagesAlt.get(aName);
        }
        return R.drawable.img_input_noimage_text;
    }


    /**
     * Upper-cases with Locale.ENGLISH so any casing matches the upper-case list; aName must not be
     * null. When aIntegrationVersion is 11 or more, BLUETOOTH is rejected before the list check.
     * For example, Bluetooth returns true with version 10 and false with version 11, while hdmi3
     * returns true with any version.
     */
    public static boolean isInputSupported(String aName,int aIntegrationVersion){
        String tmp = aName.toUpperCase(Locale.ENGLISH);
        if  ((aIntegrationVersion >= 11) && "BLUETOOTH".equals(tmp)) {
            return false;
        }
        return selectableInputNames.contains(tmp);
    }

    /**
     * aZoneId is boxed to an Integer for the lookup, which matches the Integer keys. Ids outside
     * -1 to 10 return ic_zone_zone.
     */
    public static Integer getZoneIcon(int aZoneId){
        if (zoneIcons.get(aZoneId)!=null) {
            return (Integer) zoneIcons.get(aZoneId);
        }
        return R.drawable.ic_zone_zone;
    }

    // Returns the DSP drawable, or the black color resource when the name is unknown
    public static int getDspColor(String aName) {
        // The result is a drawable ID on a hit but a color ID on a miss. A caller can tell a miss
        // only by comparing the result with R.color.black.
        Integer icon = (Integer)dspIcons.get(aName);
        if (icon!=null) {
            return icon.intValue();
        }
        return R.color.black;
    }

    /**
     * Same lookup against dspIconsAlt. 7ch Enhancer hits in getDspColor but misses here, so it
     * gets R.color.black.
     */
    public static int getDspColorAlt(String aName) {
        Integer icon = (Integer)dspIconsAlt.get(aName);
        if (icon!=null) {
            return icon.intValue();
        }
        return R.color.black;
    }

    /**
     * Returns 0 for a null or unlisted name. Android never assigns 0 as a resource ID, so 0 means
     * there is no translation: Off gives text_option_off, while off gives 0.
     */
    public static int getTextResource(String aName) {
        Integer text = (Integer)textResources.get(aName);
        if (text!=null) {
            return text.intValue();
        }
        return 0;
    }

}
