/*
 * Keeps the XML command-description nodes of one zone, one field per function, and turns typed
 * values into the text those nodes expect. setNode fills the fields from 556793xxx codes. getNode
 * resolves codes from several numeric families (556793xxx, 573571xxx, 590413xxx, 590479xxx,
 * 607125xxx) onto those same fields, so a node stored once serves each code that getNode lists for
 * it. formatValue, findCodes, getItems, buildCursorMap, isPowerOn and hasCursorKey read the fields
 * and leave the XML lookups to CommandParser. Nodes must be stored before any lookup; a function
 * whose field was never set gives null or false from the methods that check, and a null node to
 * CommandParser from those that do not.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Node;

public final class CommandMapper {
    /**
     * Zone identifier stored by setZone and returned by getZone.
     */
    private String zone;
    private String key;
    /**
     * Raw list handed unchanged to CommandParser by findCodes and getItems, so no element type is
     * checked here; it stays null until setItems runs.
     */
    private ArrayList items;

    /**
     * zoneNode, hdmiOutNode, audioNode and videoNode each have their own setter and are only
     * tested for null; getNode never returns any of them.
     */
    private Node zoneNode;
    /**
     * The other Node fields are written by setNode and read through getNode or by name in
     * formatValue, buildCursorMap, isPowerOn and hasCursorKey; a null field means the function has
     * no node.
     */
    private Node inputSelectNode;
    private Node tunerNode;
    private Node menuNode;
    private Node optionNode;
    private Node volumeUpNode;
    private Node volumeDownNode;
    private Node muteNode;
    private Node returnNode;
    /**
     * getNode returns this field for more codes than any other, covering every cursor key of two
     * code families, and buildCursorMap and hasCursorKey read it directly.
     */
    private Node cursorNode;
    private Node layoutNode;
    private Node displayNode;
    private Node cursorSelNode;
    private Node bassNode;
    private Node toneNode;
    private Node surroundAiNode;
    private Node sleepNode;
    private Node audioNode;
    private Node videoNode;

    private Node playbackNode;
    private Node levelNode;
    private Node outputNode;
    private Node labelNode;
    private Node dspNode;
    private Node directNode;
    private Node directModeNode;
    private Node straightNode;
    private Node enhancerNode;
    private Node cinemaDsp3dNode;
    private Node pureDirectNode;
    private Node extraBassNode;
    private Node contentsDispNode;
    /**
     * setNode writes this field from either of two codes, so whichever call runs last decides the
     * node.
     */
    private Node powerNode;
    private Node drcNode;
    private Node volDbNode;
    /**
     * Separate from hdmiOut1Node to hdmiOut3Node: set only by setHdmiOutNode and read only by
     * hasHdmiOutNode.
     */
    private Node hdmiOutNode;
    private Node hdmiOut1Node;
    private Node hdmiOut2Node;
    private Node hdmiOut3Node;
    private Node ypaoVolNode;

    public final String getZone() {
        return this.zone;
    }

    /**
     * Converts a value for a 573571xxx command code into the text a command needs; any other code,
     * a null value or a value of the wrong type gives null. Each case either finishes inside the
     * switch, by picking a function name and asking CommandParser.findFunctionText for it under
     * the matching node, or breaks out to the numeric formatting after the switch.
     */
    public final String formatValue(int i, Object obj) {
        Node node;
        String findFunctionText;
        // Because null is rejected here, the instanceof checks below only need to filter out wrong
        // types.
        if (obj == null) {
            return null;
        }
        switch (i) {
            // Power: any Integer that is neither POWER_ON nor POWER_ON_NO_PLAY, an unknown number
            // included, is sent as Power_Standby.
            case 573571073:
                if (obj instanceof Integer) {
                    Integer num = (Integer) obj;
                    if (num == IntegerConstants.POWER_ON) {
                        findFunctionText = "Power_On";
                    } else if (num == IntegerConstants.POWER_ON_NO_PLAY) {
                        findFunctionText = "Power_On_No_Play";
                    } else {
                        Integer standby = IntegerConstants.POWER_STANDBY;
                        findFunctionText = "Power_Standby";
                    }
                    // The name goes in the second argument with a null third, as for mute, cursor,
                    // sleep, tone and contents display; the on/off options further down pass it as
                    // the third argument instead.
                    return CommandParser.findFunctionText(this.powerNode, findFunctionText, null);
                }
                return null;
            // Playback breaks out to the numeric path after the switch.
            case 573571074:
                break;
            // getNode maps these codes to the volume-up, volume-down, input-select, tuner and
            // label nodes; their value is free text, XML-escaped so it can sit inside an XML
            // command, and the node itself is not consulted.
            case 573571075:
            case 573571076:
            case 573571077:
            case 573571091:
            case 573571197:
                if (obj instanceof String) {
                    return XmlUtil.escapeXml((String) obj);
                }
                return null;
            // Only MUTE_ON gives Vol_Mute_On; every other Integer, not just MUTE_OFF, gives
            // Vol_Mute_Off.
            case 573571081:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.MUTE_ON ? "Vol_Mute_On" : "Vol_Mute_Off";
                    return CommandParser.findFunctionText(this.muteNode, findFunctionText, null);
                }
                return null;
            // Direct, DSP, level and option have no named values here and fall through to the
            // numeric path.
            case 573571082:
            case 573571083:
            case 573571084:
            case 573571085:
                break;
            // The two-way switches from here on share one shape: the matching constant picks the
            // _On or _Auto name, anything else picks _Off, and the name is passed as the third
            // argument.
            case 573571086:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.DRC_AUTO ? "Adaptive_DRC_Auto" : "Adaptive_DRC_Off";
                    return CommandParser.findFunctionText(this.drcNode, null, findFunctionText);
                }
                return null;
            case 573571087:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.CINEMA_DSP_3D_AUTO ? "CINEMA_DSP_3D_Auto" : "CINEMA_DSP_3D_Off";
                    return CommandParser.findFunctionText(this.cinemaDsp3dNode, null, findFunctionText);
                }
                return null;
            case 573571088:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.PURE_DIRECT_ON ? "Pure_Direct_On" : "Pure_Direct_Off";
                    return CommandParser.findFunctionText(this.pureDirectNode, null, findFunctionText);
                }
                return null;
            case 573571089:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.ENHANCER_ON ? "Enhancer_On" : "Enhancer_Off";
                    return CommandParser.findFunctionText(this.enhancerNode, null, findFunctionText);
                }
                return null;
            case 573571090:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.STRAIGHT_ON ? "Straight_On" : "Straight_Off";
                    return CommandParser.findFunctionText(this.straightNode, null, findFunctionText);
                }
                return null;
            // Return and menu also take the numeric path.
            case 573571151:
            case 573571152:
                break;
            case 573571154:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.DIRECT_ON ? "Direct_On" : "Direct_Off";
                    return CommandParser.findFunctionText(this.directModeNode, null, findFunctionText);
                }
                return null;
            // getNode maps each of these codes to cursorNode, so this branch only picks the key
            // name: with code 573571160 and CURSOR_LEFT it asks cursorNode for Cursor_Left. An
            // Integer matching none of the constants gives null rather than a default key.
            case 573571156:
            case 573571157:
            case 573571158:
            case 573571159:
            case 573571160:
            case 573571161:
            case 573571162:
            case 573571163:
            case 573571164:
            case 573571165:
            case 573571166:
            case 573571175:
            case 573571202:
            case 573571203:
            case 573571204:
            case 573571205:
            case 573571207:
                if (obj instanceof Integer) {
                    if (obj == IntegerConstants.CURSOR_DOWN) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Down";
                    } else if (obj == IntegerConstants.CURSOR_DISPLAY) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Display";
                    } else if (obj == IntegerConstants.CURSOR_LEFT) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Left";
                    } else if (obj == IntegerConstants.CURSOR_MENU) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Menu";
                    } else if (obj == IntegerConstants.CURSOR_ON_SCREEN) {
                        node = getNode(i);
                        findFunctionText = "Cursor_On_Screen";
                    } else if (obj == IntegerConstants.CURSOR_RETURN) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Return";
                    } else if (obj == IntegerConstants.CURSOR_RIGHT) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Right";
                    } else if (obj == IntegerConstants.CURSOR_SEL) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Sel";
                    } else if (obj == IntegerConstants.CURSOR_OPTION) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Option";
                    } else if (obj == IntegerConstants.CURSOR_TOP_MENU) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Top_Menu";
                    } else if (obj == IntegerConstants.CURSOR_UP) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Up";
                    } else if (obj == IntegerConstants.CURSOR_SETUP) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Setup";
                    } else if (obj == IntegerConstants.CURSOR_RED) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Red";
                    } else if (obj == IntegerConstants.CURSOR_GREEN) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Green";
                    } else if (obj == IntegerConstants.CURSOR_YELLOW) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Yellow";
                    } else if (obj == IntegerConstants.CURSOR_BLUE) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Blue";
                    } else if (obj == IntegerConstants.CURSOR_HELP) {
                        node = getNode(i);
                        findFunctionText = "Cursor_Help";
                    } else {
                        return null;
                    }
                    return CommandParser.findFunctionText(node, findFunctionText, null);
                }
                return null;
            // Sleep_Off and Sleep_1 to Sleep_4 are looked up under sleepNode; any other Integer
            // gives null.
            case 573571168:
                if (obj instanceof Integer) {
                    if (obj == IntegerConstants.SLEEP_OFF) {
                        node = getNode(i);
                        findFunctionText = "Sleep_Off";
                    } else if (obj == IntegerConstants.SLEEP_1) {
                        node = getNode(i);
                        findFunctionText = "Sleep_1";
                    } else if (obj == IntegerConstants.SLEEP_2) {
                        node = getNode(i);
                        findFunctionText = "Sleep_2";
                    } else if (obj == IntegerConstants.SLEEP_3) {
                        node = getNode(i);
                        findFunctionText = "Sleep_3";
                    } else if (obj == IntegerConstants.SLEEP_4) {
                        node = getNode(i);
                        findFunctionText = "Sleep_4";
                    } else {
                        return null;
                    }
                    return CommandParser.findFunctionText(node, findFunctionText, null);
                }
                return null;
            // HDMI outputs 1 and 2 here, and output 3 at 573571213, share the HDMI_Out_On and
            // HDMI_Out_Off names and differ only in the node searched.
            case 573571179:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.HDMI_OUT_ON ? "HDMI_Out_On" : "HDMI_Out_Off";
                    return CommandParser.findFunctionText(this.hdmiOut1Node, null, findFunctionText);
                }
                return null;
            case 573571180:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.HDMI_OUT_ON ? "HDMI_Out_On" : "HDMI_Out_Off";
                    return CommandParser.findFunctionText(this.hdmiOut2Node, null, findFunctionText);
                }
                return null;
            case 573571189:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.EXTRA_BASS_ON ? "Extra_Bass_On" : "Extra_Bass_Off";
                    return CommandParser.findFunctionText(this.extraBassNode, null, findFunctionText);
                }
                return null;
            case 573571193:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.YPAO_VOL_ON ? "YPAO_Vol_On" : "YPAO_Vol_Off";
                    return CommandParser.findFunctionText(this.ypaoVolNode, null, findFunctionText);
                }
                return null;
            case 573571194:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.VOL_DB_ON ? "Vol_dB_On" : "Vol_dB_Off";
                    return CommandParser.findFunctionText(this.volDbNode, null, findFunctionText);
                }
                return null;
            // Unlike the neighbouring on/off cases, contents display passes its name as the second
            // argument.
            case 573571195:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.CONTENTS_DISP_MODE_ON ? "Contents_Disp_Mode_On" : "Contents_Disp_Mode_Off";
                    return CommandParser.findFunctionText(this.contentsDispNode, findFunctionText, null);
                }
                return null;
            // Three tone modes under toneNode; an unmatched Integer returns null instead of
            // falling back to one of the modes.
            case 573571198:
                if (obj instanceof Integer) {
                    if (obj == IntegerConstants.TONE_MODE_BYPASS) {
                        node = getNode(i);
                        findFunctionText = "Tone_Mode_Bypass";
                    } else if (obj == IntegerConstants.TONE_MODE_MANUAL) {
                        node = getNode(i);
                        findFunctionText = "Tone_Mode_Manual";
                    } else if (obj == IntegerConstants.TONE_MODE_AUTO) {
                        node = getNode(i);
                        findFunctionText = "Tone_Mode_Auto";
                    } else {
                        return null;
                    }
                    return CommandParser.findFunctionText(node, findFunctionText, null);
                }
                return null;
            // Cursor-select and bass take the numeric path.
            case 573571199:
            case 573571206:
                break;
            case 573571208:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.SURROUND_AI_ON ? "Surround_AI_On" : "Surround_AI_Off";
                    return CommandParser.findFunctionText(this.surroundAiNode, null, findFunctionText);
                }
                return null;
            case 573571213:
                if (obj instanceof Integer) {
                    findFunctionText = (Integer) obj == IntegerConstants.HDMI_OUT_ON ? "HDMI_Out_On" : "HDMI_Out_Off";
                    return CommandParser.findFunctionText(this.hdmiOut3Node, null, findFunctionText);
                }
                return null;
            // Every code without a case, such as a 556793xxx code or 573571155, is not
            // formattable.
            default:
                return null;
        }
        // Numeric values are formatted according to the command description of the node
        if (obj instanceof Integer) {
            // The description comes from the node getNode resolves for the same code; a null
            // result from parseCommand skips to the final null.
            CommandInfo parseCommand = CommandParser.parseCommand(getNode(i), false);
            if (parseCommand != null) {
                // Type 2 and 4 both go to buildValueXml with the exponent, unit and format.
                // Type 3 yields null. Any other type is printed as a plain decimal, through the
                // format if one is present.
                if (parseCommand.type != 2) {
                    if (parseCommand.type == 3) {
                        return null;
                    }
                    if (parseCommand.type != 4) {
                        int intValue = (Integer) obj;
                        if (parseCommand.format != null) {
                            // Every % in the format becomes %d, so a format of "% ch" becomes "%d
                            // ch" and the value 5 prints as "5 ch". The rewritten format is stored
                            // back into the CommandInfo object.
                            parseCommand.format = parseCommand.format.replaceAll("%", "%d");
                            // The outer %s format returns the inner string unchanged;
                            // Locale.ENGLISH fixes the digit style whatever the default locale is.
                            return String.format("%s", String.format(Locale.ENGLISH, parseCommand.format, Integer.valueOf(intValue)));
                        }
                        // Without a format the value prints as plain decimal, so -3 gives "-3".
                        return String.format("%d", Integer.valueOf(intValue));
                    }
                }
                // Type 2 and type 4 descriptions end here, with the Integer unboxed and the
                // exponent, unit and format from the description passed along.
                return CommandParser.buildValueXml(((Integer) obj).intValue(), parseCommand.exponent, parseCommand.unit, parseCommand.format);
            }
        }
        // Reached by a non-Integer value on a numeric code.
        return null;
    }

    /**
     * Delegates to CommandParser.lookupPutItemGroup with the node getNode resolves for the code,
     * the list from setItems and str; an unmapped code or an unset list reaches that method as
     * null.
     */
    public final ArrayList findCodes(int i, String str) {
        return CommandParser.lookupPutItemGroup(getNode(i), this.items, str);
    }

    /**
     * Resolves a command code of any family to its node field. Codes of different families for the
     * same function share one case group: 556793857, 573571073 and 590413825 all return powerNode,
     * so only the 556793xxx code needs to go through setNode. Unlisted codes return null, as do
     * listed codes whose field was never set.
     */
    public final Node getNode(int i) {
        switch (i) {
            case 556793857:
            case 556793980:
            case 573571073:
            // 573571196 also reaches powerNode, though formatValue has no case for it and returns
            // null.
            case 573571196:
            case 590413825:
                return this.powerNode;
            case 556793858:
            case 573571074:
            case 590413826:
            case 607125506:
                return this.playbackNode;
            case 556793859:
            case 573571075:
            case 590413827:
            // The 590479xxx family appears only in the volume-up, volume-down and input-select
            // groups.
            case 590479363:
                return this.volumeUpNode;
            case 556793860:
            case 573571076:
            case 590479364:
                return this.volumeDownNode;
            case 556793861:
            case 573571077:
            case 590413829:
            case 590479365:
                return this.inputSelectNode;
            case 556793865:
            case 573571081:
            case 590413833:
                return this.muteNode;
            case 556793866:
            case 573571082:
            case 590413834:
            case 607125514:
                return this.directNode;
            case 556793867:
            case 573571083:
            case 590413835:
            case 607125515:
                return this.dspNode;
            case 556793868:
            case 573571084:
            case 590413836:
            case 607125516:
                return this.levelNode;
            case 556793869:
            case 573571085:
            case 590413837:
            case 607125517:
                return this.optionNode;
            case 556793870:
            case 573571086:
            case 590413838:
                return this.drcNode;
            case 556793871:
            case 573571087:
            case 590413839:
                return this.cinemaDsp3dNode;
            case 556793872:
            case 573571088:
            case 590413840:
                return this.pureDirectNode;
            case 556793873:
            case 573571089:
            case 590413841:
                return this.enhancerNode;
            case 556793874:
            case 573571090:
            case 590413842:
                return this.straightNode;
            case 556793875:
            case 573571091:
            case 590413843:
                return this.tunerNode;
            case 556793935:
            case 573571151:
            case 590413903:
            case 607125583:
                return this.returnNode;
            case 556793936:
            case 573571152:
            case 590413904:
            case 607125584:
                return this.menuNode;
            case 556793938:
            case 573571154:
            case 590413906:
                return this.directModeNode;
            // This group mixes 556793939, the one code setNode stores the cursor node under, with
            // the per-key codes of the 556793xxx and 573571xxx families, so every cursor key
            // resolves to the single cursorNode.
            case 556793939:
            case 556793940:
            case 556793941:
            case 556793942:
            case 556793943:
            case 556793944:
            case 556793945:
            case 556793946:
            case 556793947:
            case 556793948:
            case 556793949:
            case 556793950:
            case 556793959:
            case 573571155:
            case 573571156:
            case 573571157:
            case 573571158:
            case 573571159:
            case 573571160:
            case 573571161:
            case 573571162:
            case 573571163:
            case 573571164:
            case 573571165:
            case 573571166:
            case 573571175:
            case 573571202:
            case 573571203:
            case 573571204:
            case 573571205:
            case 573571207:
                return this.cursorNode;
            case 556793952:
            case 573571168:
            case 590413920:
                return this.sleepNode;
            // displayNode, layoutNode and outputNode have no 573571xxx code, so formatValue never
            // reaches them.
            case 556793960:
            case 590413928:
                return this.displayNode;
            case 556793962:
            case 590413930:
                return this.layoutNode;
            case 556793963:
            case 573571179:
            case 590413931:
                return this.hdmiOut1Node;
            case 556793964:
            case 573571180:
            case 590413932:
                return this.hdmiOut2Node;
            case 556793965:
            case 590413933:
                return this.outputNode;
            case 556793973:
            case 573571189:
            case 590413941:
                return this.extraBassNode;
            case 556793977:
            case 573571193:
            case 590413945:
                return this.ypaoVolNode;
            case 556793978:
            case 573571194:
            case 590413946:
                return this.volDbNode;
            case 556793979:
            case 573571195:
            case 590413947:
                return this.contentsDispNode;
            // labelNode is reachable only from these two codes; there is no 590413xxx or 607125xxx
            // code for it.
            case 556793981:
            case 573571197:
                return this.labelNode;
            case 556793982:
            case 573571198:
            case 590413950:
            case 607125630:
                return this.toneNode;
            case 556793983:
            case 573571199:
            case 590413951:
            case 607125631:
                return this.cursorSelNode;
            case 556793990:
            case 573571206:
            case 590413958:
            case 607125638:
                return this.bassNode;
            case 556793992:
            case 573571208:
            case 590413960:
                return this.surroundAiNode;
            case 556793997:
            case 573571213:
            case 590413965:
                return this.hdmiOut3Node;
            default:
                return null;
        }
    }

    /**
     * Stores a node under a 556793xxx code. Codes of other families and unknown codes are dropped
     * without any error, so registration must use this family even though getNode accepts the
     * others. Passing null clears the field. Example: setNode(556793865, n) makes
     * getNode(573571081) return n, and formatValue then uses n for mute.
     */
    public final void setNode(int i, Node node) {
        switch (i) {
            // Both power codes write one field, so the later call replaces the earlier node.
            case 556793857:
            case 556793980:
                this.powerNode = node;
                return;
            case 556793858:
                this.playbackNode = node;
                return;
            case 556793859:
                this.volumeUpNode = node;
                return;
            case 556793860:
                this.volumeDownNode = node;
                return;
            case 556793861:
                this.inputSelectNode = node;
                return;
            case 556793865:
                this.muteNode = node;
                return;
            case 556793866:
                this.directNode = node;
                return;
            case 556793867:
                this.dspNode = node;
                return;
            case 556793868:
                this.levelNode = node;
                return;
            case 556793869:
                this.optionNode = node;
                return;
            case 556793870:
                this.drcNode = node;
                return;
            case 556793871:
                this.cinemaDsp3dNode = node;
                return;
            case 556793872:
                this.pureDirectNode = node;
                return;
            case 556793873:
                this.enhancerNode = node;
                return;
            case 556793874:
                this.straightNode = node;
                return;
            case 556793875:
                this.tunerNode = node;
                return;
            case 556793935:
                this.returnNode = node;
                return;
            case 556793936:
                this.menuNode = node;
                return;
            case 556793938:
                this.directModeNode = node;
                return;
            // Only this code stores cursorNode; the per-key cursor codes that getNode accepts
            // cannot set it.
            case 556793939:
                this.cursorNode = node;
                return;
            case 556793952:
                this.sleepNode = node;
                return;
            case 556793960:
                this.displayNode = node;
                return;
            case 556793962:
                this.layoutNode = node;
                return;
            case 556793963:
                this.hdmiOut1Node = node;
                return;
            case 556793964:
                this.hdmiOut2Node = node;
                return;
            case 556793965:
                this.outputNode = node;
                return;
            case 556793973:
                this.extraBassNode = node;
                return;
            case 556793977:
                this.ypaoVolNode = node;
                return;
            case 556793978:
                this.volDbNode = node;
                return;
            case 556793979:
                this.contentsDispNode = node;
                return;
            case 556793981:
                this.labelNode = node;
                return;
            case 556793982:
                this.toneNode = node;
                return;
            case 556793983:
                this.cursorSelNode = node;
                return;
            case 556793990:
                this.bassNode = node;
                return;
            case 556793992:
                this.surroundAiNode = node;
                return;
            case 556793997:
                this.hdmiOut3Node = node;
                return;
            default:
                return;
        }
    }

    public final void setZone(String str) {
        this.zone = str;
    }

    /**
     * The list is kept by reference and used by later findCodes and getItems calls.
     */
    public final void setItems(ArrayList arrayList) {
        this.items = arrayList;
    }

    /**
     * Affects only hasHdmiOutNode; the numbered HDMI output nodes go through setNode.
     */
    public final void setHdmiOutNode(Node node) {
        this.hdmiOutNode = node;
    }

    /**
     * Builds a new IntegerSlots from the cursor key names, each filled with the text
     * CommandParser.getPutText finds under cursorNode with "Layout" as its third argument. Slots 1
     * to 10 and 12 to 18 are set. Without a registered cursor node the result is null, so callers
     * must check it before use.
     */
    public final IntegerSlots buildCursorMap() {
        if (this.cursorNode == null) {
            return null;
        }
        IntegerSlots integerSlots = new IntegerSlots();
        // Slot numbers do not follow key order: slot 10 holds Cursor_Down and slot 1
        // Cursor_Top_Menu, so keep each setter paired with its name when editing.
        integerSlots.setSlot10(CommandParser.getPutText(this.cursorNode, "Cursor_Down", "Layout"));
        integerSlots.setSlot6(CommandParser.getPutText(this.cursorNode, "Cursor_Left", "Layout"));
        integerSlots.setSlot2(CommandParser.getPutText(this.cursorNode, "Cursor_Menu", "Layout"));
        integerSlots.setSlot3(CommandParser.getPutText(this.cursorNode, "Cursor_On_Screen", "Layout"));
        integerSlots.setSlot8(CommandParser.getPutText(this.cursorNode, "Cursor_Return", "Layout"));
        integerSlots.setSlot9(CommandParser.getPutText(this.cursorNode, "Cursor_Right", "Layout"));
        integerSlots.setSlot7(CommandParser.getPutText(this.cursorNode, "Cursor_Sel", "Layout"));
        integerSlots.setSlot4(CommandParser.getPutText(this.cursorNode, "Cursor_Option", "Layout"));
        integerSlots.setSlot1(CommandParser.getPutText(this.cursorNode, "Cursor_Top_Menu", "Layout"));
        integerSlots.setSlot5(CommandParser.getPutText(this.cursorNode, "Cursor_Up", "Layout"));
        integerSlots.setSlot12(CommandParser.getPutText(this.cursorNode, "Cursor_Display", "Layout"));
        integerSlots.setSlot13(CommandParser.getPutText(this.cursorNode, "Cursor_Setup", "Layout"));
        integerSlots.setSlot14(CommandParser.getPutText(this.cursorNode, "Cursor_Red", "Layout"));
        integerSlots.setSlot15(CommandParser.getPutText(this.cursorNode, "Cursor_Green", "Layout"));
        integerSlots.setSlot16(CommandParser.getPutText(this.cursorNode, "Cursor_Yellow", "Layout"));
        integerSlots.setSlot17(CommandParser.getPutText(this.cursorNode, "Cursor_Blue", "Layout"));
        integerSlots.setSlot18(CommandParser.getPutText(this.cursorNode, "Cursor_Help", "Layout"));
        return integerSlots;
    }

    /**
     * Picks the lookup by code kind: codes that CodeRange.isTypeE accepts use
     * lookupIndirectItemGroup, all others lookupItemGroup. Both receive the node getNode resolves
     * and the list from setItems.
     */
    public final ArrayList getItems(int i) {
        if (CodeRange.isTypeE(i)) {
            return CommandParser.lookupIndirectItemGroup(getNode(i), this.items);
        }
        return CommandParser.lookupItemGroup(getNode(i), this.items);
    }

    public final void setKey(String str) {
        this.key = str;
    }

    /**
     * Affects only hasAudioNode.
     */
    public final void setAudioNode(Node node) {
        this.audioNode = node;
    }

    /**
     * Affects only hasVideoNode.
     */
    public final void setVideoNode(Node node) {
        this.videoNode = node;
    }

    /**
     * True only when a power node is stored and CommandParser finds a Power_On_No_Play function in
     * it; a node offering only Power_On gives false. The null test short-circuits, so
     * findFunctionText is called only with a node.
     */
    public final boolean isPowerOn() {
        return this.powerNode != null && CommandParser.findFunctionText(this.powerNode, "Power_On_No_Play", null) != null;
    }

    /**
     * Answers for a 556793xxx code. Each listed code names one Cursor_ function, and the result is
     * true only when cursorNode is set and CommandParser.findFunctionText finds that name in it;
     * 556793941, for example, checks Cursor_Down. Any unlisted code gives false, including all
     * 573571xxx cursor codes.
     */
    public final boolean hasCursorKey(int i) {
        boolean found;
        switch (i) {
            case 556793940:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Up", null) == null) {
                    return false;
                }
                return true;
            case 556793941:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Down", null) == null) {
                    return false;
                }
                return true;
            case 556793942:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Left", null) == null) {
                    return false;
                }
                return true;
            case 556793943:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Right", null) == null) {
                    return false;
                }
                return true;
            case 556793944:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Return", null) == null) {
                    return false;
                }
                return true;
            case 556793945:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Sel", null) == null) {
                    return false;
                }
                return true;
            case 556793946:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Display", null) == null) {
                    return false;
                }
                return true;
            case 556793947:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_On_Screen", null) == null) {
                    return false;
                }
                return true;
            case 556793948:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Top_Menu", null) == null) {
                    return false;
                }
                return true;
            case 556793949:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Menu", null) == null) {
                    return false;
                }
                return true;
            case 556793950:
                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Option", null) == null) {
                    return false;
                }
                return true;
            // The nested switches form one lookup split at gaps in the code numbers; a code
            // unmatched at one level falls to the next and finally leaves found false.
            default:
                switch (i) {
                    case 556793959:
                        if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Setup", null) == null) {
                            return false;
                        }
                        return true;
                    // getNode maps 556793960 to displayNode; here it is answered false without
                    // looking at cursorNode.
                    case 556793960:
                        return false;
                    default:
                        switch (i) {
                            case 556793986:
                                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Red", null) == null) {
                                    return false;
                                }
                                return true;
                            case 556793987:
                                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Green", null) == null) {
                                    return false;
                                }
                                return true;
                            case 556793988:
                                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Yellow", null) == null) {
                                    return false;
                                }
                                return true;
                            case 556793989:
                                if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Blue", null) == null) {
                                    return false;
                                }
                                return true;
                            default:
                                switch (i) {
                                    case 556793991:
                                        if (this.cursorNode == null || CommandParser.findFunctionText(this.cursorNode, "Cursor_Help", null) == null) {
                                            return false;
                                        }
                                        return true;
                                    // 556793992 maps to surroundAiNode in getNode and is likewise
                                    // answered false at once.
                                    case 556793992:
                                        return false;
                                    default:
                                        found = false;
                                        break;
                                }
                        }
                }
        }
        return found;
    }

    /**
     * Affects only hasZoneNode; the zone text from setZone is kept separately.
     */
    public final void setZoneNode(Node node) {
        this.zoneNode = node;
    }

    public final boolean hasHdmiOutNode() {
        return this.hdmiOutNode != null;
    }

    public final boolean hasAudioNode() {
        return this.audioNode != null;
    }

    public final boolean hasVideoNode() {
        return this.videoNode != null;
    }

    /**
     * Tests only whether setZoneNode stored a node.
     */
    public final boolean hasZoneNode() {
        return this.zoneNode != null;
    }
}
