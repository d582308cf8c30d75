// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.util.List;

/**
 * Builds the receiver's unit-description document: the menus (Func/Func_Ex/YNC_Tag attributes),
 * Cmd_List path definitions and Put_1/Put_2/Get shapes that command/UnitDescription and
 * command/CommandParser read. Every Define points at a path of the receiver's state tree
 * (see {@link Receiver}), so each command the app builds from this document reaches real state.
 */
final class UnitDescriptionDocument {
    private final StringBuilder sb = new StringBuilder();

    private UnitDescriptionDocument() {
    }

    /** The model generation the app reads from Version (its int part). */
    static int generation() {
        // The version is read from the standin.unitVersion system property, or 1.2 when that is
        // unset, so each run picks the model generation the stub imitates. A real receiver would
        // report its own version. The int part is taken by truncation: 11.5 gives 11. A value that
        // is not a number makes parseDouble throw.
        return (int) Double.parseDouble(System.getProperty("standin.unitVersion", "1.2"));
    }

    static String build(List<String> inputs, List<String> scenes, List<String> programs) {
        UnitDescriptionDocument d = new UnitDescriptionDocument();
        // The app reads the generation from Version (int part; 11 and up drives the JSON API layer).
        d.sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Unit_Description Version=\""
                + System.getProperty("standin.unitVersion", "1.2") + "\" Unit_Name=\"Stand-in\">\n");
        d.system();
        d.zone("Main_Zone", "Main Zone", "M", inputs, scenes, programs);
        d.zone("Zone_2", "Zone 2", "Z", inputs, scenes, null);
        d.tuner("Tuner", "T", "SD_Tuner", "TUNER", "AM");
        d.tuner("DAB", "D", "SD_DAB", "DAB", "DAB");
        for (String[] src : Receiver.LIST_SOURCES) {
            d.listSource(src[0], src[1]);
        }
        d.sb.append("</Unit_Description>\n");
        return d.sb.toString();
    }

    private void open(String attrs) {
        sb.append("<Menu ").append(attrs).append(">");
    }

    private void close() {
        sb.append("</Menu>\n");
    }

    private void defines(String... idAndPath) {
        sb.append("<Cmd_List>");
        for (int i = 0; i < idAndPath.length; i += 2) {
            sb.append("<Define ID=\"").append(idAndPath[i]).append("\">").append(idAndPath[i + 1]).append("</Define>");
        }
        sb.append("</Cmd_List>\n");
    }

    /** Put_1 entries: attr is Func or Func_Ex; pairs of function name and value text. */
    private void put1(String attr, String id, String... funcAndText) {
        for (int i = 0; i < funcAndText.length; i += 2) {
            sb.append("<Put_1 ").append(attr).append("=\"").append(funcAndText[i]).append("\" ID=\"").append(id)
                    .append("\">").append(funcAndText[i + 1]).append("</Put_1>");
        }
    }

    /**
     * Put_1 entries of the remote pad: triples of function name, value text and Layout, the pad
     * button (1 to 18) the app places the key on.
     */
    private void padKeys(String id, Object... funcTextLayout) {
        for (int i = 0; i < funcTextLayout.length; i += 3) {
            sb.append("<Put_1 Func=\"").append(funcTextLayout[i]).append("\" ID=\"").append(id).append("\" Layout=\"")
                    .append(funcTextLayout[i + 2]).append("\">").append(funcTextLayout[i + 1]).append("</Put_1>");
        }
    }

    /** Get of a plain value with Direct mappings (attr Func or Func_Ex). */
    private void getDirect(String attr, String id, String... funcAndText) {
        sb.append("<Get><Cmd ID=\"").append(id).append("\">Param_1</Cmd><Param_1>");
        for (int i = 0; i < funcAndText.length; i += 2) {
            sb.append("<Direct ").append(attr).append("=\"").append(funcAndText[i]).append("\">").append(funcAndText[i + 1])
                    .append("</Direct>");
        }
        sb.append("</Param_1></Get>");
    }

    /** Get of a text value at the Define path itself. */
    private void getText(String id, int maxLength) {
        sb.append("<Get><Cmd ID=\"").append(id).append("\">Param_1</Cmd><Param_1><Text>0,").append(maxLength)
                .append(",UTF-8</Text></Param_1></Get>");
    }

    /** Cmd/Param part of a Val/Exp/Unit number. */
    private void numberBody(String id, String range, int exp, String unit) {
        sb.append("<Cmd ID=\"").append(id).append("\" Type=\"Number\">Val=Param_1:Exp=Param_2:Unit=Param_3</Cmd>")
                .append("<Param_1><Range>").append(range).append("</Range></Param_1>")
                .append("<Param_2><Direct>").append(exp).append("</Direct></Param_2>")
                .append("<Param_3><Direct>").append(unit).append("</Direct></Param_3>");
    }

    private void number(String id, String range, int exp, String unit) {
        sb.append("<Put_2>");
        numberBody(id, range, exp, unit);
        sb.append("</Put_2><Get>");
        numberBody(id, range, exp, unit);
        sb.append("</Get>");
    }

    /** A sound program chosen from the list: Put_2 with the Direct list (each with its icon number), Get of the current value. */
    private void programs(String id, List<String> values) {
        sb.append("<Put_2><Cmd ID=\"").append(id).append("\">Param_1</Cmd><Param_1>");
        for (String v : values) {
            String icon = Receiver.PROGRAM_ICONS.get(Receiver.PROGRAMS.indexOf(v));
            sb.append("<Direct Title_1=\"").append(esc(v)).append(generation() >= 11 ? "\" Icon_on=\"" + icon + "\" Icon_off=\"" + icon : "")
                    .append("\">").append(esc(v)).append("</Direct>");
        }
        sb.append("</Param_1></Put_2><Get><Cmd ID=\"").append(id).append("\">Param_1</Cmd><Param_1>");
        for (String v : values) {
            sb.append("<Direct>").append(esc(v)).append("</Direct>");
        }
        sb.append("</Param_1></Get>");
    }

    /** A value chosen from a list the receiver reports (its Indirect item list, itemsId), Get of the current value. */
    private void indirect(String id, String itemsId, List<String> values) {
        sb.append("<Put_2><Cmd ID=\"").append(id).append("\">Param_1</Cmd><Param_1><Indirect ID=\"").append(itemsId)
                .append("\"/></Param_1></Put_2><Get><Cmd ID=\"").append(id).append("\">Param_1</Cmd><Param_1>");
        for (String v : values) {
            sb.append("<Direct>").append(esc(v)).append("</Direct>");
        }
        sb.append("</Param_1></Get>");
    }

    private void onOff(String attr, String name, String id, String on, String off) {
        put1(attr, id, name + "_On", on, name + "_Off", off);
        getDirect(attr, id, name + "_On", on, name + "_Off", off);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void system() {
        open("Func=\"Unit\" YNC_Tag=\"System\" Title_1=\"System\"");
        defines("S_PWR", "System,Power_Control,Power",
                "S_NSB", "System,Power_Control,Net_Standby",
                "S_NAME", "System,Misc,Network,Network_Name",
                "S_PARTY", "System,Party_Mode,Mode",
                "S_PVOL", "System,Party_Mode,Volume,Lvl",
                "S_PMUTE", "System,Party_Mode,Volume,Mute",
                "S_DMR", "System,Misc,Network,DMC_Control");
        open("Func=\"Power_Control\"");
        open("Func=\"Power\"");
        put1("Func", "S_PWR", "Power_On", "On", "Power_Standby", "Standby");
        getDirect("Func", "S_PWR", "Power_On", "On", "Power_Standby", "Standby");
        close();
        open("Func=\"Net_Standby\"");
        onOff("Func", "Net_Standby", "S_NSB", "On", "Off");
        close();
        close();
        open("Func=\"Rename\"");
        sb.append("<Put_2><Cmd ID=\"S_NAME\">Param_1</Cmd><Param_1><Text>1,15,UTF-8</Text></Param_1></Put_2>");
        getText("S_NAME", 15);
        close();
        open("Func=\"Party\" Func_Ex=\"Party_Mode\"");
        onOff("Func_Ex", "Party_Mode", "S_PARTY", "On", "Off");
        close();
        open("Func=\"Party\" Func_Ex=\"Party_Vol\"");
        open("Func=\"Vol_Lvl\"");
        put1("Func", "S_PVOL", "Vol_Lvl_Up", "Up", "Vol_Lvl_Down", "Down");
        close();
        open("Func=\"Vol_Mute\"");
        put1("Func", "S_PMUTE", "Vol_Mute_On", "On", "Vol_Mute_Off", "Off");
        getDirect("Func", "S_PMUTE", "Vol_Mute_On", "On", "Vol_Mute_Off", "Off");
        close();
        close();
        open("Func=\"Network\" Func_Ex=\"DMR\"");
        onOff("Func_Ex", "DMR", "S_DMR", "Enable", "Disable");
        close();
        close();
    }

    private void zone(String tag, String title, String p, List<String> inputs, List<String> scenes, List<String> programs) {
        open("Func=\"Subunit\" YNC_Tag=\"" + tag + "\" Title_1=\"" + title + "\"");
        if (generation() >= 11) {
            // the newer unit takes input icons (System/Input_Output/Input_Icon_for_YXC) and names of inputs
            // (System/Input_Output/Input_Name_for_YXC) and of each zone's scenes (zone/Config/Name/Scene_for_YXC)
            sb.append("<Edit_Icon_Input/><Edit_Name_Input/><Edit_Name_Scene/>");
        }
        defines(p + "_PWR", tag + ",Power_Control,Power",
                p + "_SLP", tag + ",Power_Control,Sleep",
                p + "_VOL", tag + ",Volume,Lvl",
                p + "_MUTE", tag + ",Volume,Mute",
                p + "_INP", tag + ",Input,Input_Sel",
                p + "_INPL", tag + ",Input,Input_Sel_Item",
                p + "_SCN", tag + ",Scene,Scene_Sel",
                p + "_SCNL", tag + ",Scene,Scene_Sel_Item",
                p + "_PRG", tag + ",Surround,Program_Sel,Current,Sound_Program",
                p + "_STR", tag + ",Surround,Program_Sel,Current,Straight",
                p + "_ENH", tag + ",Surround,Program_Sel,Current,Enhancer",
                p + "_SAI", tag + ",Surround,Program_Sel,Current,Surround_AI",
                p + "_3D", tag + ",Surround,CINEMA_DSP_3D_Mode",
                p + "_DRC", tag + ",Sound_Video,Adaptive_DRC",
                p + "_PD", tag + ",Sound_Video,Pure_Direct,Mode",
                p + "_DIR", tag + ",Sound_Video,Direct,Mode",
                p + "_BASS", tag + ",Sound_Video,Tone,Bass",
                p + "_TREB", tag + ",Sound_Video,Tone,Treble",
                p + "_DLG", tag + ",Sound_Video,Dialogue_Adjust,Dialogue_Lift",
                p + "_XB", tag + ",Sound_Video,Extra_Bass",
                p + "_CUR", tag + ",Cursor_Control,Cursor",
                p + "_MENU", tag + ",Cursor_Control,Menu_Control",
                p + "_PARTY", tag + ",Party_Info");
        open("Func=\"Power_Control\"");
        open("Func=\"Power\"");
        // Power_On_No_Play: what the app sends to power on from generation 8 on
        put1("Func", p + "_PWR", "Power_On", "On", "Power_On_No_Play", "On", "Power_Standby", "Standby");
        getDirect("Func", p + "_PWR", "Power_On", "On", "Power_Standby", "Standby");
        close();
        open("Func=\"Sleep\"");
        String[] sleep = {"Sleep_Off", "Off", "Sleep_1", "120 min", "Sleep_2", "90 min", "Sleep_3", "60 min", "Sleep_4", "30 min"};
        put1("Func", p + "_SLP", sleep);
        getDirect("Func", p + "_SLP", sleep);
        close();
        close();
        open("Func=\"Vol\"");
        open("Func=\"Vol_Lvl\"");
        number(p + "_VOL", "-805,165,5", 1, "dB");
        close();
        open("Func=\"Vol_Mute\"");
        put1("Func", p + "_MUTE", "Vol_Mute_On", "On", "Vol_Mute_Off", "Off");
        getDirect("Func", p + "_MUTE", "Vol_Mute_On", "On", "Vol_Mute_Off", "Off");
        close();
        close();
        open("Func=\"Input\" Func_Ex=\"Input\" Title_1=\"Input\"");
        // The input and scene lists are Indirect: their items (Input_Sel_Item, Scene_Sel_Item) carry each
        // one's name (and an input's source name and icon).
        indirect(p + "_INP", p + "_INPL", inputs);
        close();
        open("Func=\"Input\" Func_Ex=\"Scene\" Title_1=\"Scene\"");
        indirect(p + "_SCN", p + "_SCNL", scenes);
        close();
        if (programs != null) {
            open("Func_Ex=\"Surround\"");
            open("Func=\"Program\" Func_Ex=\"Program\"");
            // Straight is its own On/Off menu below (the app lists it beside the programs itself)
            List<String> listed = new java.util.ArrayList<>(programs);
            listed.remove("Straight");
            programs(p + "_PRG", listed);
            close();
            open("Func=\"Straight\" Func_Ex=\"Straight\"");
            onOff("Func_Ex", "Straight", p + "_STR", "On", "Off");
            close();
            open("Func=\"Enhancer\" Func_Ex=\"Enhancer\"");
            onOff("Func_Ex", "Enhancer", p + "_ENH", "On", "Off");
            close();
            if (generation() >= 11) {
                // Surround:AI, which only the newer unit has
                open("Func=\"Surround_AI\" Func_Ex=\"Surround_AI\"");
                onOff("Func_Ex", "Surround_AI", p + "_SAI", "On", "Off");
                close();
            }
            close();
            open("Func=\"Mode\" Func_Ex=\"CINEMA_DSP_3D\"");
            put1("Func_Ex", p + "_3D", "CINEMA_DSP_3D_Auto", "Auto", "CINEMA_DSP_3D_Off", "Off");
            getDirect("Func_Ex", p + "_3D", "CINEMA_DSP_3D_Auto", "Auto", "CINEMA_DSP_3D_Off", "Off");
            close();
            open("Func=\"Mode\" Func_Ex=\"Adaptive_DRC\"");
            put1("Func_Ex", p + "_DRC", "Adaptive_DRC_Auto", "Auto", "Adaptive_DRC_Off", "Off");
            getDirect("Func_Ex", p + "_DRC", "Adaptive_DRC_Auto", "Auto", "Adaptive_DRC_Off", "Off");
            close();
            open("Func=\"Mode\" Func_Ex=\"Pure_Direct\"");
            onOff("Func_Ex", "Pure_Direct", p + "_PD", "On", "Off");
            close();
            open("Func=\"Mode\" Func_Ex=\"Direct\"");
            onOff("Func_Ex", "Direct", p + "_DIR", "On", "Off");
            close();
            open("Func=\"Numeric\" Func_Ex=\"Dialogue_Lift\"");
            number(p + "_DLG", "0,5,1", 0, "");
            close();
        }
        open("Func=\"Tone\"");
        open("Func=\"Bass\"");
        number(p + "_BASS", "-60,60,5", 1, "dB");
        close();
        open("Func=\"Treble\"");
        number(p + "_TREB", "-60,60,5", 1, "dB");
        close();
        close();
        open("Func=\"Mode\" Func_Ex=\"Extra_Bass\"");
        put1("Func_Ex", p + "_XB", "Extra_Bass_On", "Auto", "Extra_Bass_Off", "Off");
        getDirect("Func_Ex", p + "_XB", "Extra_Bass_On", "Auto", "Extra_Bass_Off", "Off");
        close();
        open("Func=\"List_Control\"");
        open("Func=\"Cursor\"");
        padKeys(p + "_CUR", "Cursor_Up", "Up", 5, "Cursor_Down", "Down", 9, "Cursor_Left", "Left", 6,
                "Cursor_Right", "Right", 8, "Cursor_Sel", "Sel", 7, "Cursor_Return", "Return", 10);
        put1("Func", p + "_CUR", "Cursor_Home", "Return to Home");
        padKeys(p + "_MENU", "Cursor_On_Screen", "On Screen", 3, "Cursor_Top_Menu", "Top Menu", 1, "Cursor_Menu", "Menu", 2,
                "Cursor_Option", "Option", 4, "Cursor_Display", "Display", 11, "Cursor_Setup", "Setup", 12, "Cursor_Help", "Help", 13,
                "Cursor_Red", "Red", 14, "Cursor_Green", "Green", 15, "Cursor_Yellow", "Yellow", 16, "Cursor_Blue", "Blue", 17);
        close();
        close();
        open("Func=\"Party\" Func_Ex=\"Party_Info\"");
        getDirect("Func_Ex", p + "_PARTY", "Party_Info_Off", "Off", "Party_Info_Master", "Master", "Party_Info_Slave", "Slave");
        close();
        close();
    }

    /**
     * A tuner source: TUNER with its AM and FM bands, or DAB, a DAB/FM tuner (band is the one beside FM).
     * Each analogue band has its frequency and automatic search, FM its traffic search, the presets one
     * list; the DAB source adds its services, its DAB presets and the DAB information (dab()).
     */
    private void tuner(String tag, String p, String kind, String title, String band) {
        boolean am = "AM".equals(band);
        open("Func=\"Source_Device\" YNC_Tag=\"" + tag + "\" Func_Ex=\"" + kind + "\" Title_1=\"" + title + "\"");
        // each define's ID and path below the source's own tag and ID prefix
        String[] defs = {"BAND", "Play_Control,Tuning,Band", "FAM", "Play_Control,Tuning,Freq,AM",
                "FFM", "Play_Control,Tuning,Freq,FM", "FAMV", "Play_Control,Tuning,Freq,AM,Val",
                "FFMV", "Play_Control,Tuning,Freq,FM,Val", "PRE", "Play_Control,Preset,Preset_Sel",
                "PREL", "Play_Control,Preset,Preset_Sel_Item", "IBAND", "Play_Info,Tuning,Band",
                "IFREQ", "Play_Info,Tuning,Freq,Current", "TUNED", "Play_Info,Signal_Info,Tuned",
                "PS", "Play_Info,Meta_Info,Program_Service", "PTY", "Play_Info,Meta_Info,Program_Type",
                "RTA", "Play_Info,Meta_Info,Radio_Text_A", "RTB", "Play_Info,Meta_Info,Radio_Text_B",
                "SVC", "Play_Control,Service", "DPREL", "Play_Control,Preset,DAB_Preset_Sel_Item", "INFO", "Play_Info"};
        for (int i = 0; i < defs.length; i += 2) {
            defs[i] = p + "_" + defs[i];
            defs[i + 1] = tag + "," + defs[i + 1];
        }
        defines(defs);
        open("Func=\"Play_Control\"");
        open("Func=\"Band\"");
        put1("Func", p + "_BAND", "Band_" + band, band, "Band_FM", "FM");
        getDirect("Func", p + "_BAND", "Band_" + band, band, "Band_FM", "FM");
        close();
        if (am) {
            open("Func=\"Freq\" Func_Ex=\"Freq_AM\"");
            number(p + "_FAM", "531,1611,9", 0, "kHz");
            close();
        }
        open("Func=\"Freq\" Func_Ex=\"Freq_FM\"");
        number(p + "_FFM", "8750,10800,5", 2, "MHz");
        close();
        // The app sends a Plus_Minus menu's Plus_1/Minus_1 as the automatic search (command/CommandNodes).
        if (am) {
            open("Func=\"Plus_Minus\" Func_Ex=\"Freq_AM\"");
            put1("Func", p + "_FAMV", "Plus_1", "Auto Up", "Minus_1", "Auto Down");
            close();
        }
        open("Func=\"Plus_Minus\" Func_Ex=\"Freq_FM\"");
        put1("Func", p + "_FFMV", "Plus_1", "Auto Up", "Minus_1", "Auto Down");
        close();
        open("Func=\"Plus_Minus\" Func_Ex=\"Traffic_Program\"");
        put1("Func", p + "_FFMV", "Plus_1", "TP Up", "Minus_1", "TP Down");
        close();
        preset(p, "_PREL");
        if (!am) {
            // the DAB band's service keys and presets (picked by their number, as the FM presets)
            open("Func=\"Mode\" Func_Ex=\"DAB_DAB\"");
            open("Func=\"Plus_Minus\" Func_Ex=\"Service\"");
            put1("Func", p + "_SVC", "Plus_1", "Up", "Minus_1", "Down");
            close();
            preset(p, "_DPREL");
            close();
        }
        close();
        open("Func=\"Play_Info\"");
        open("Func=\"Band\"");
        getDirect("Func", p + "_IBAND", "Band_" + band, band, "Band_FM", "FM");
        close();
        open("Func=\"Freq\"");
        sb.append("<Get>");
        numberBody(p + "_IFREQ", (am ? "531" : "8750") + ",10800,1", 2, "MHz");
        sb.append("</Get>");
        close();
        open("Func=\"Tuned\" Func_Ex=\"Tuned\"");
        getDirect("Func_Ex", p + "_TUNED", "Tuned_On", "Assert", "Tuned_Off", "Negate");
        close();
        open("Func=\"Info\" Func_Ex=\"Program_Service\"");
        getText(p + "_PS", 8);
        close();
        open("Func=\"Genre\"");
        getText(p + "_PTY", 8);
        close();
        open("Func=\"Info\" Func_Ex=\"Radio_Text_A\"");
        getText(p + "_RTA", 64);
        close();
        open("Func=\"Info\" Func_Ex=\"Radio_Text_B\"");
        getText(p + "_RTB", 64);
        close();
        if (!am) {
            dab();
        }
        close();
        close();
    }

    /** A Preset menu: the number picked from the receiver's list (list define p + list), Get of the current one. */
    private void preset(String p, String list) {
        open("Func=\"Preset\"");
        sb.append("<Put_2><Cmd ID=\"").append(p).append("_PRE\">Param_1</Cmd><Param_1><Indirect ID=\"").append(p).append(list)
                .append("\"/></Param_1></Put_2>");
        sb.append("<Get><Cmd ID=\"").append(p).append("_PRE\">Param_1</Cmd><Param_1><Text>0,8,Ascii</Text></Param_1></Get>");
        close();
    }

    /** DAB information as parsePlayInfo reads it: Get paths below DAB/Play_Info (inside its Play_Info menu). */
    private void dab() {
        // The station menu at Play_Info level names the whole DAB/Play_Info path, which the
        // whole-DAB request reads; the DAB_DAB menu below maps each field inside it.
        open("Func=\"Station\"");
        sb.append("<Get><Cmd ID=\"D_INFO\">DAB_Info,Station_Label=Param_1</Cmd><Param_1><Text>0,64,UTF-8</Text></Param_1></Get>");
        close();
        open("Func=\"Mode\" Func_Ex=\"DAB_DAB\"");
        String[][] fields = {
                {"Func=\"Station\"", "DAB_Info,Station_Label=Param_1", null},
                {"Func=\"Genre\"", "DAB_Info,Genre=Param_1", null},
                {"Func=\"Info\" Func_Ex=\"Channel\"", "DAB_Info,Channel_Label=Param_1", null},
                {"Func=\"Info\" Func_Ex=\"Ch_Label\"", "DAB_Info,Channel_Label=Param_1", null},
                {"Func=\"Info\" Func_Ex=\"DLS\"", "DAB_Info,DLS=Param_1", null},
                {"Func=\"Info\" Func_Ex=\"Audio_Mode\"", "Signal_Info,Audio_Mode=Param_1", null},
                {"Func=\"Info\" Func_Ex=\"Off_Air\"", "Signal_Info,Off_Air=Param_1", null},
        };
        for (String[] f : fields) {
            open(f[0]);
            sb.append("<Get><Cmd ID=\"D_INFO\">").append(f[1]).append("</Cmd><Param_1><Text>0,64,UTF-8</Text></Param_1></Get>");
            close();
        }
        open("Func=\"Info\" Func_Ex=\"Category\"");
        sb.append("<Get><Cmd ID=\"D_INFO\">DAB_Info,Category=Param_1</Cmd><Param_1><Direct Func_Ex=\"Primary\">Primary</Direct>"
                + "<Direct Func_Ex=\"Secondary\">Secondary</Direct></Param_1></Get>");
        close();
        open("Func=\"Info\" Func_Ex=\"DAB_PLUS\"");
        sb.append("<Get><Cmd ID=\"D_INFO\">Signal_Info,DAB_PLUS=Param_1</Cmd><Param_1><Direct Func_Ex=\"DAB_PLUS_On\">Assert</Direct>"
                + "<Direct Func_Ex=\"DAB_PLUS_Off\">Negate</Direct></Param_1></Get>");
        close();
        open("Func=\"Numeric\" Func_Ex=\"Freq_DAB\"");
        sb.append("<Get><Cmd ID=\"D_INFO\" Type=\"Number\">Signal_Info,Freq,Val=Param_1:Signal_Info,Freq,Exp=Param_2:Signal_Info,Freq,Unit=Param_3</Cmd>"
                + "<Param_1><Range>174000,240000,1</Range></Param_1><Param_2><Direct>3</Direct></Param_2><Param_3><Direct>MHz</Direct></Param_3></Get>");
        close();
        open("Func=\"Numeric\" Func_Ex=\"Bit_Rate\"");
        sb.append("<Get><Cmd ID=\"D_INFO\" Type=\"Number\">Signal_Info,Bit_Rate,Val=Param_1:Signal_Info,Bit_Rate,Exp=Param_2:Signal_Info,Bit_Rate,Unit=Param_3</Cmd>"
                + "<Param_1><Range>0,999,1</Range></Param_1><Param_2><Direct>0</Direct></Param_2><Param_3><Direct>kbps</Direct></Param_3></Get>");
        close();
        close();
    }

    private void listSource(String tag, String kind) {
        String t = tag.substring(0, 1);
        open("Func=\"Source_Device\" YNC_Tag=\"" + tag + "\" Func_Ex=\"" + kind + "\" Title_1=\"" + tag.replace('_', ' ') + "\"");
        String[] defs = {
                t + "_CUR", tag + ",List_Control,Cursor",
                t + "_DSEL", tag + ",List_Control,Direct_Sel",
                t + "_JUMP", tag + ",List_Control,Jump_Line",
                t + "_PAGE", tag + ",List_Control,Page",
                t + "_STAT", tag + ",List_Info,Menu_Status",
                t + "_LAYER", tag + ",List_Info,Menu_Layer",
                t + "_NAME", tag + ",List_Info,Menu_Name",
                t + "_CLINE", tag + ",List_Info,Cursor_Position,Current_Line",
                t + "_MLINE", tag + ",List_Info,Cursor_Position,Max_Line",
                t + "_PB", tag + ",Play_Control,Playback",
                t + "_SKIP", tag + ",Play_Control,Play_Mode,Skip",
                t + "_REP", tag + ",Play_Control,Play_Mode,Repeat",
                t + "_RND", tag + ",Play_Control,Play_Mode,Shuffle",
                t + "_IPB", tag + ",Play_Info,Playback_Info",
                t + "_ART", tag + ",Play_Info,Meta_Info,Artist",
                t + "_ALB", tag + ",Play_Info,Meta_Info,Album",
                t + "_SNG", tag + ",Play_Info,Meta_Info,Song",
                t + "_STN", tag + ",Play_Info,Meta_Info,Station",
                t + "_URI", tag + ",Play_Control,Play_URI",
        };
        String[] all = new String[defs.length + 16];
        System.arraycopy(defs, 0, all, 0, defs.length);
        for (int i = 1; i <= Receiver.PAGE; i++) {
            all[defs.length + 2 * (i - 1)] = t + "_L" + i;
            all[defs.length + 2 * (i - 1) + 1] = tag + ",List_Info,Current_List,Line_" + i;
        }
        defines(all);
        open("Func=\"List_Browse\"");
        open("Func=\"List_Control\"");
        open("Func=\"Cursor\"");
        put1("Func", t + "_CUR", "Cursor_Up", "Up", "Cursor_Down", "Down", "Cursor_Left", "Left", "Cursor_Sel", "Sel",
                "Cursor_Return", "Return", "Cursor_Home", "Return to Home");
        close();
        open("Func=\"Direct_Sel\"");
        sb.append("<Put_2><Cmd ID=\"").append(t).append("_DSEL\">Param_1</Cmd><Param_1><Range>1,8,1,Line_%</Range></Param_1></Put_2>");
        close();
        open("Func=\"Jump_Line\"");
        sb.append("<Put_2><Cmd ID=\"").append(t).append("_JUMP\">Param_1</Cmd><Param_1><Range>1,65536,1</Range></Param_1></Put_2>");
        close();
        open("Func=\"Page_Up_Down\"");
        put1("Func", t + "_PAGE", "Page_Up_1", "Up", "Page_Down_1", "Down");
        close();
        close();
        open("Func=\"List_Info\"");
        open("Func=\"Menu_Status\"");
        getDirect("Func", t + "_STAT", "Menu_Status_Ready", "Ready", "Menu_Status_Busy", "Busy");
        close();
        open("Func=\"Menu_Layer\"");
        sb.append("<Get><Cmd ID=\"").append(t).append("_LAYER\">Param_1</Cmd><Param_1><Range>1,16,1</Range></Param_1></Get>");
        close();
        open("Func=\"Menu_Name\"");
        getText(t + "_NAME", 128);
        close();
        open("Func=\"Current_Line\"");
        sb.append("<Get><Cmd ID=\"").append(t).append("_CLINE\">Param_1</Cmd><Param_1><Range>0,65536,1</Range></Param_1></Get>");
        close();
        open("Func=\"Max_Line\"");
        sb.append("<Get><Cmd ID=\"").append(t).append("_MLINE\">Param_1</Cmd><Param_1><Range>0,65536,1</Range></Param_1></Get>");
        close();
        open("Func=\"Menu_List\"");
        for (int i = 1; i <= Receiver.PAGE; i++) {
            open("Func=\"Menu_Line\"");
            sb.append("<Get><Cmd ID=\"").append(t).append("_L").append(i).append("\" Type=\"Container\">Txt=Param_1:Attribute=Param_2</Cmd>")
                    .append("<Param_1 Func=\"Menu_Txt\"><Text>0,128,UTF-8</Text></Param_1>")
                    .append("<Param_2 Func=\"Menu_Type\"><Direct Func=\"Menu_Next\">Container</Direct><Direct Func=\"Menu_Play\">Item</Direct>")
                    .append("<Direct Func=\"Menu_Stay\">Unselectable</Direct></Param_2></Get>");
            close();
        }
        close();
        close();
        close();
        open("Func=\"Play_Control\"");
        open("Func=\"Playback\"");
        put1("Func", t + "_PB", "Play", "Play", "Pause", "Pause", "Stop", "Stop");
        close();
        open("Func=\"Plus_Minus\" Func_Ex=\"Song\"");
        put1("Func", t + "_SKIP", "Plus_1", "Fwd", "Minus_1", "Rev");
        close();
        open("Func=\"Rep\"");
        // the app puts the Rep_Off / Rnd_Off entry first and steps through the others from it
        put1("Func", t + "_REP", "Rep_Off", "Off", "Rep_One", "One", "Rep_All", "All");
        getDirect("Func", t + "_REP", "Rep_Off", "Off", "Rep_One", "One", "Rep_All", "All");
        close();
        open("Func=\"Rnd\"");
        put1("Func", t + "_RND", "Rnd_Off", "Off", "Rnd_On", "On");
        getDirect("Func", t + "_RND", "Rnd_Off", "Off", "Rnd_On", "On");
        close();
        if ("SD_DLNA".equals(kind) && generation() >= 11) {
            // the server source of a newer model plays a URI the app browsed on the media server itself
            open("Func_Ex=\"Play_URI\"");
            sb.append("<Put_2><Cmd ID=\"").append(t).append("_URI\">Param_1</Cmd><Param_1><Text>1,1024,UTF-8</Text></Param_1></Put_2>");
            close();
        }
        close();
        open("Func=\"Play_Info\"");
        open("Func=\"Playback\"");
        getDirect("Func", t + "_IPB", "Play", "Play", "Pause", "Pause", "Stop", "Stop");
        close();
        open("Func=\"Artist\"");
        getText(t + "_ART", 128);
        close();
        open("Func=\"Album\"");
        getText(t + "_ALB", 128);
        close();
        open("Func=\"Song\"");
        getText(t + "_SNG", 128);
        close();
        open("Func=\"Station\"");
        getText(t + "_STN", 128);
        close();
        close();
        close();
    }
}
