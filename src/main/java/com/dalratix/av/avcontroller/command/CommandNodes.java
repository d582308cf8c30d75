/*
 * Keeps one DOM Node per command slot and turns command values into the text stored in those
 * nodes. setNode fills a slot from a single id, while getNode maps several ids (for example
 * 557842453, 574619669 and 591396885) onto that same slot, so a node bound once is read under many
 * ids. toDisplayText, the item-list getters and the availability checks all read slots through
 * getNode or the fields directly and pass them to CommandParser or XmlUtil. The shared state is
 * the Node fields plus itemSource, so setNode and setItemSource must run before these queries.
 * Until then, getNode returns null and getRepeatItems or getShuffleItems dereference a null node.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Node;

/**
 * Holds the parsed XML command nodes, keyed by command id,
 * and turns command values into the text sent for them.
 */
public final class CommandNodes
{
    /**
     * Every Node field below starts null and changes only through setNode; a null slot means no
     * node is bound for any id that getNode maps to it.
     */
    private Node searchNode;
    private Node browseNode;
    private Node menuNode;
    private Node backNode;
    private Node homeNode;
    private Node infoNode;
    private Node stopNode;
    private Node playNode;
    private Node nextNode;
    private Node prevNode;
    private Node shuffleNode;
    private Node repeatNode;
    private Node optionNode;
    private Node zoneNode;
    private Node volumeNode;
    private Node muteNode;
    private Node powerNode;
    private Node extraNode;
    private Node settingsNode;
    private Node upNode;
    private Node downNode;
    private Node leftNode;
    private Node rightNode;
    private Node okNode;
    private Node exitNode;
    private Node keyNode;

    public String heading;

    private Node colorRedNode;
    private Node colorGreenNode;
    private Node colorYellowNode;
    private Node colorBlueNode;
    private Node tagNode;

    private Node listNode;
    private Node itemsNode;
    private Node titleNode;
    /**
     * Starts null and is set only by setItemSource; the same reference is passed to every
     * CommandParser item-group lookup in this class.
     */
    private ArrayList itemSource;

    public String summary;

    private Node contentNode;
    private Node keywordNode;
    private Node lineNode;

    private Node transportNode;
    private Node playbackNode;
    private Node skipNode;
    private Node selectNode;
    private Node seekNode;

    private Node repeatToggleNode;
    private Node stopToggleNode;
    private Node volumeUpNode;
    private Node volumeDownNode;
    private Node muteToggleNode;
    private Node powerToggleNode;

    private Node modeNode;
    private Node bandNode;
    private Node freqNode;
    private Node thumbNode;
    private Node connectNode;
    private Node bookmarkNode;

    private Node fallbackNode;

    private Node cursorUpNode;
    private Node cursorDownNode;
    private Node cursorLeftNode;

    /**
     * Resolve the text for a given command id and its current value.
     * Integer values are translated to the matching function text of the bound node;
     * string commands return the value as-is.
     */
    public final String toDisplayText(int commandId, Object value, String keyword) {
        // A null value gives null for every command id before any node lookup is made.
        if (value == null) {
            return null;
        }
        // Each case reads its node through getNode with the same id, so an id listed here but
        // absent from getNode gets a null node.
        switch (commandId) {
            // These ids use the value itself as the text: a String is returned unchanged, and any
            // other type (such as an Integer) gives null.
            case 574619668:
            case 574619671:
            case 574619672:
            case 574619685:
            case 574619761:
                if (value instanceof String) {
                    return (String) value;
                }
                return null;
            // These ids share playbackNode, so setNode(557842453, n) followed by
            // toDisplayText(574619669, PLAYBACK_PLAY, null) looks up "Play" in n.
            case 574619669:
            case 574619707:
            case 574619708:
            case 574619709: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                String name;
                if (value == IntegerConstants.PLAYBACK_PLAY) {
                    name = "Play";
                } else if (value == IntegerConstants.PLAYBACK_PAUSE) {
                    name = "Pause";
                } else if (value == IntegerConstants.PLAYBACK_STOP) {
                    name = "Stop";
                } else {
                    // An Integer that matches none of the three playback constants gives null and
                    // never reaches the node.
                    return null;
                }
                // The function name goes in the second argument position of findFunctionText,
                // unlike the mode, thumb and cancel lookups that use the third.
                return CommandParser.findFunctionText(getNode(commandId), name, null);
            }
            case 574619670:
            case 574619710:
            case 574619711: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node skNode = getNode(commandId);
                String name;
                // Only SKIP_PLUS selects "Plus_1"; every other Integer, including values that are
                // not skip constants, falls to "Minus_1".
                if ((Integer) value != IntegerConstants.SKIP_PLUS) {
                    name = "Minus_1";
                } else {
                    name = "Plus_1";
                }
                return CommandParser.findFunctionText(skNode, name, null);
            }
            // Reads repeatToggleNode; only REPEAT_TOGGLE_PLUS gives "Plus_1", and any other
            // Integer gives "Minus_1".
            case 574619673: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node rtNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.REPEAT_TOGGLE_PLUS) {
                    name = "Plus_1";
                } else {
                    name = "Minus_1";
                }
                return CommandParser.findFunctionText(rtNode, name, null);
            }
            // Same two-way choice as the repeat toggle, read from stopToggleNode and decided by
            // STOP_TOGGLE_PLUS.
            case 574619674: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node stNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.STOP_TOGGLE_PLUS) {
                    name = "Plus_1";
                } else {
                    name = "Minus_1";
                }
                return CommandParser.findFunctionText(stNode, name, null);
            }
            // Reads volumeUpNode and passes the name in the third argument position; only MODE_ALL
            // gives "Mode_All", and every other Integer gives "Mode_Genre".
            case 574619675: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node pNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.MODE_ALL) {
                    name = "Mode_All";
                } else {
                    name = "Mode_Genre";
                }
                return CommandParser.findFunctionText(pNode, null, name);
            }
            // Numeric ids: the parsed CommandInfo of the bound node decides whether the number is
            // printed with a format, wrapped in Line/Keyword markup or handed to buildValueXml.
            case 574619676:
            case 574619677:
            case 577765430:
            case 577765432:
            case 577765453: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                // The node is parsed again on every call, with false as the second argument; a
                // null CommandInfo ends the call with null.
                CommandInfo info = CommandParser.parseCommand(getNode(commandId), false);
                if (info == null) {
                    return null;
                }
                int number;
                // These commands are shown one higher than their value
                if (commandId != 577765430 && commandId != 577765432 && commandId != 577765453) {
                    number = (Integer) value;
                } else {
                    // For example, value 4 becomes 5. Integer.MAX_VALUE would wrap to
                    // Integer.MIN_VALUE because the addition is plain int arithmetic.
                    number = ((Integer) value).intValue() + 1;
                }
                // Display types 2 and 4 skip the local formatting and go to buildValueXml with the
                // parsed exponent and unit. Type 3 builds Line/Keyword markup. Any other type uses the
                // format if there is one, otherwise the plain number.
                if (info.type != 2) {
                    if (info.type == 3) {
                        String format = info.format;
                        // Type 3 needs both a keyword and a format; without either of them the
                        // result is null rather than a bare number.
                        if (keyword == null) {
                            return null;
                        }
                        if (format == null) {
                            return null;
                        }
                        // Each "%" in the format becomes "%d" before formatting, so format "Vol %"
                        // with number 5 and keyword "Rock" gives "<Line>Vol
                        // 5</Line><Keyword>Rock</Keyword>", with the keyword XML-escaped.
                        return String.format("<Line>%s</Line>",
                                String.format(Locale.ENGLISH, format.replaceAll("%", "%d"),
                                Integer.valueOf(number))) + "<Keyword>" + XmlUtil.escapeXml(keyword)
                                + "</Keyword>";
                    }
                    if (info.type != 4) {
                        // The "%" to "%d" rewrite is stored back into info.format, and
                        // Locale.ENGLISH keeps the digits ASCII; for example format "%" with
                        // number 12 gives "12".
                        if (info.format != null) {
                            info.format = info.format.replaceAll("%", "%d");
                            String text = String.format(Locale.ENGLISH, info.format, Integer.valueOf(number));
                            return String.format("%s", text);
                        }
                        // With no format, the number is printed in plain decimal, for example "-3"
                        // or "7".
                        return String.format("%d", number);
                    }
                }
                return CommandParser.buildValueXml(number, info.exponent, info.unit, info.format);
            }
            // Three Integer constants are accepted; each one selects a different function lookup
            // on powerToggleNode, and any other value or type gives null.
            case 574619678: {
                if (value instanceof Integer) {
                    if (value == IntegerConstants.POWER_TOGGLE_PLUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Plus_1", null);
                    }
                    if (value == IntegerConstants.POWER_TOGGLE_MINUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Minus_1", null);
                    }
                    if (value == IntegerConstants.POWER_TOGGLE_CANCEL) {
                        // The cancel lookup passes its name in the third position with null in the
                        // second, the reverse of the Plus_1 and Minus_1 lookups.
                        return CommandParser.findFunctionText(getNode(commandId), null, "Freq_Auto_Cancel");
                    }
                }
                return null;
            }
            // Same three-way pattern as the power case, read from modeNode and decided by the
            // MODE_* constants.
            case 574619679: {
                if (value instanceof Integer) {
                    if (value == IntegerConstants.MODE_PLUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Plus_1", null);
                    }
                    if (value == IntegerConstants.MODE_MINUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Minus_1", null);
                    }
                    if (value == IntegerConstants.MODE_CANCEL) {
                        return CommandParser.findFunctionText(getNode(commandId), null, "Freq_Auto_Cancel");
                    }
                }
                return null;
            }
            // Only the AM, FM and DAB constants produce a name; any other Integer leaves name null
            // and the method returns null without a lookup.
            case 574619680: {
                if (value instanceof Integer) {
                    Integer number = (Integer) value;
                    String name;
                    if (number == IntegerConstants.BAND_AM) {
                        name = "Band_AM";
                    } else if (number == IntegerConstants.BAND_FM) {
                        name = "Band_FM";
                    } else if (number == IntegerConstants.BAND_DAB) {
                        name = "Band_DAB";
                    } else {
                        name = null;
                    }
                    if (name != null) {
                        return CommandParser.findFunctionText(getNode(commandId), name, null);
                    }
                }
                return null;
            }
            // Same three-way pattern as the power and mode cases, applied to freqNode with the
            // FREQ_* constants.
            case 574619681: {
                if (value instanceof Integer) {
                    if (value == IntegerConstants.FREQ_PLUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Plus_1", null);
                    }
                    if (value == IntegerConstants.FREQ_MINUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Minus_1", null);
                    }
                    if (value == IntegerConstants.FREQ_CANCEL) {
                        return CommandParser.findFunctionText(getNode(commandId), null, "Freq_Auto_Cancel");
                    }
                }
                return null;
            }
            // Reads thumbNode with the name in the third position; only THUMB_UP gives "Thumb_Up",
            // and every other Integer gives "Thumb_Down".
            case 574619682: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node wkNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.THUMB_UP) {
                    name = "Thumb_Up";
                } else {
                    name = "Thumb_Down";
                }
                return CommandParser.findFunctionText(wkNode, null, name);
            }
            // Only CONNECT_ON gives "Connect_On"; any other Integer gives "Connect_Off".
            case 574619683: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node ctNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.CONNECT_ON) {
                    name = "Connect_On";
                } else {
                    name = "Connect_Off";
                }
                return CommandParser.findFunctionText(ctNode, name, null);
            }
            // Reads bookmarkNode; only BOOKMARK_PLUS gives "Plus_1", and every other Integer gives
            // "Minus_1".
            case 574619684: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node bkNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.BOOKMARK_PLUS) {
                    name = "Plus_1";
                } else {
                    name = "Minus_1";
                }
                return CommandParser.findFunctionText(bkNode, name, null);
            }
            // Unlike the power, mode and freq cases there is no cancel branch, so only LIST_PLUS
            // and LIST_MINUS produce text.
            case 574619760: {
                if (value instanceof Integer) {
                    if (value == IntegerConstants.LIST_PLUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Plus_1", null);
                    }
                    if (value == IntegerConstants.LIST_MINUS) {
                        return CommandParser.findFunctionText(getNode(commandId), "Minus_1", null);
                    }
                }
                return null;
            }
            // All six ids map to downNode in getNode, so the chosen cursor name is looked up in
            // the same node whichever of these ids is passed.
            case 577765431:
            case 577765448:
            case 577765449:
            case 577765450:
            case 577765451:
            case 577765452: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                String name;
                if (value == IntegerConstants.LIST_CURSOR_UP) {
                    name = "Cursor_Up";
                } else if (value == IntegerConstants.LIST_CURSOR_DOWN) {
                    name = "Cursor_Down";
                } else if (value == IntegerConstants.LIST_CURSOR_LEFT) {
                    name = "Cursor_Left";
                } else if (value == IntegerConstants.LIST_CURSOR_SEL) {
                    name = "Cursor_Sel";
                } else if (value == IntegerConstants.LIST_CURSOR_HOME) {
                    name = "Cursor_Home";
                } else {
                    return null;
                }
                return CommandParser.findFunctionText(getNode(commandId), name, null);
            }
            // Reads rightNode; only PAGE_UP gives "Page_Up_1", and every other Integer gives
            // "Page_Down_1".
            case 577765433: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node rfNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.PAGE_UP) {
                    name = "Page_Up_1";
                } else {
                    name = "Page_Down_1";
                }
                return CommandParser.findFunctionText(rfNode, name, null);
            }
            // Reads okNode; only BOOKMARK_ON gives "Bookmark_On", and every other Integer gives
            // "Bookmark_Off".
            case 577765434: {
                if (!(value instanceof Integer)) {
                    return null;
                }
                Node bkNode = getNode(commandId);
                String name;
                if ((Integer) value == IntegerConstants.BOOKMARK_ON) {
                    name = "Bookmark_On";
                } else {
                    name = "Bookmark_Off";
                }
                return CommandParser.findFunctionText(bkNode, name, null);
            }
            // Apart from the null check, the value is ignored here: the result is the text of the
            // first Put_1 child of contentNode, or null when the node is unbound or has no Put_1
            // child.
            case 576716864: {
                Node node = getNode(commandId);
                if (node != null) {
                    Node child = node.getFirstChild();
                    while (child != null) {
                        if (XmlUtil.hasNodeName(child, "Put_1")) {
                            return XmlUtil.getTextContent(child);
                        }
                        // An IndexOutOfBoundsException from getNextSibling is treated as the end
                        // of the children and ends the loop.
                        try {
                            child = child.getNextSibling();
                        } catch (final IndexOutOfBoundsException e) {
                            child = null;
                        }
                    }
                }
                return null;
            }
            // Ids without a case here, including every id that only getNode or setNode handle,
            // give null.
            default:
                return null;
        }
    }

    /**
     * Returns ordered repeat items from the select node.
     * Index 0 = the "Rep_Off" item, index 1+ = the other items.
     */
    public final ArrayList getRepeatItems() {
        // Walks the Put_1 children of selectNode, so selectNode must be bound first; a null
        // selectNode throws NullPointerException at getFirstChild.
        ArrayList items = new ArrayList<>();
        // Slot 0 is reserved up front, so with no "Rep_Off" child it stays "" and the other items
        // still start at index 1.
        items.add("");
        Node child = selectNode.getFirstChild();
        while (child != null) {
            if (XmlUtil.hasNodeName(child, "Put_1")) {
                String name = XmlUtil.getTextContent(child);
                if (name != null) {
                    final String func = XmlUtil.getAttribute(child, "Func");
                    // For children "Rep_Off" -> "Off", "Rep_All" -> "All" and "Rep_One" -> "One",
                    // the list is ["Off", "All", "One"]; a second "Rep_Off" child would overwrite
                    // slot 0.
                    if (func.equals("Rep_Off")) {
                        items.set(0, name);
                    } else {
                        items.add(name);
                    }
                }
            }
            try {
                child = child.getNextSibling();
            } catch (final IndexOutOfBoundsException e) {
                child = null;
            }
        }
        return items;
    }

    /**
     * Look up list items for a command via the pre-parsed item source.
     */
    public final ArrayList getItemsFor(int commandId, String keyword) {
        // The node is resolved through getNode, so an unbound id passes null to CommandParser
        // together with the current itemSource and keyword.
        Node putNode = getNode(commandId);
        return CommandParser.lookupPutItemGroup(putNode, itemSource, keyword);
    }

    /**
     * Look up the item group directly from a given Node.
     */
    public final ArrayList getItemsOf(Node node) {
        // Skips getNode and uses the caller's node directly, with the same itemSource as the other
        // lookups.
        return CommandParser.lookupItemGroup(node, itemSource);
    }

    /** Return the Node for a given command id, or null if unbound. */
    public final Node getNode(final int commandId) {
        // Several ids share one slot, so a node bound by setNode through the first id of a group
        // is also returned for every other id in that group.
        switch (commandId) {
            case 557842452:
            case 574619668:
            case 591396884:
            case 591527956:
                return transportNode;

            case 557842453:
            case 557842491:
            case 557842492:
            case 557842493:
            case 557842531:
            case 557842532:
            case 574619669:
            case 574619707:
            case 574619708:
            case 574619709:
            case 591396885:
                return playbackNode;

            case 557842454:
            case 557842494:
            case 557842495:
            case 574619670:
            case 574619710:
            case 574619711:
            case 591396886:
                return skipNode;

            case 557842455:
            case 574619671:
            case 591396887:
                return selectNode;

            case 557842456:
            case 574619672:
            case 591396888:
                return seekNode;

            case 557842457:
            case 574619673:
                return repeatToggleNode;

            case 557842458:
            case 574619674:
                return stopToggleNode;

            case 557842459:
            case 574619675:
            case 591396891:
                return volumeUpNode;

            case 557842460:
            case 574619676:
            case 591396892:
            case 608174108:
                return volumeDownNode;

            case 557842461:
            case 574619677:
            case 591396893:
            case 608174109:
                return muteToggleNode;

            case 557842462:
            case 574619678:
            case 591396894:
                return powerToggleNode;

            case 557842463:
            case 574619679:
            case 591396895:
                return modeNode;

            case 557842464:
            case 574619680:
            case 591396896:
                return bandNode;

            case 557842465:
            case 574619681:
                return freqNode;

            case 557842466:
            case 574619682:
            case 591396898:
                return thumbNode;

            case 557842467:
            case 574619683:
            case 591396899:
                return connectNode;

            case 557842468:
            case 574619684:
            case 591396900:
                return bookmarkNode;

            case 557842469:
            case 574619685:
                return fallbackNode;

            case 557842544:
            case 574619760:
                return listNode;

            case 557842545:
            case 574619761:
            case 591528049:
                return itemsNode;

            case 558891031:
            case 592445463:
                return menuNode;

            case 558891032:
            case 592445464:
                return backNode;

            case 558891042:
            case 592445474:
                return playNode;

            case 558891043:
            case 592445475:
                return stopNode;

            case 558891044:
            case 592445476:
                return optionNode;

            case 558891046:
            case 592445478:
            case 592445554:
                return cursorUpNode;

            case 558891047:
            case 592445479:
                return cursorDownNode;

            case 558891048:
            case 592445480:
                return cursorLeftNode;

            case 558891049:
            case 592445481:
                return searchNode;

            case 558891050:
            case 592445482:
                return browseNode;

            case 558891051:
            case 592445483:
                return homeNode;

            case 558891052:
            case 592445484:
                return nextNode;

            case 558891053:
            case 592445485:
                return prevNode;

            case 558891054:
            case 592445486:
                return shuffleNode;

            case 558891055:
            case 592445487:
                return repeatNode;

            case 558891056:
            case 592445488:
                return zoneNode;

            case 558891057:
            case 592445489:
                return volumeNode;

            case 558891058:
            case 592445490:
                return muteNode;

            case 558891059:
            case 592445491:
                return powerNode;

            case 558891060:
            case 592445492:
                return extraNode;

            case 558891061:
            case 592445493:
                return settingsNode;

            case 559939648:
            case 576716864:
                return contentNode;

            // lineNode and titleNode are each reachable through a single id in both getNode and
            // setNode.
            case 559939649:
                return lineNode;

            case 560988214:
            case 577765430:
            case 611319862:
                return upNode;

            case 560988215:
            case 560988232:
            case 560988233:
            case 560988234:
            case 560988235:
            case 560988236:
            case 577765431:
            case 577765448:
            case 577765449:
            case 577765450:
            case 577765451:
            case 577765452:
                return downNode;

            case 560988216:
            case 577765432:
            case 611319864:
                return leftNode;

            case 560988217:
            case 577765433:
                return rightNode;

            case 560988218:
            case 577765434:
                return okNode;

            case 560988237:
            case 577765453:
            case 611319885:
                return exitNode;

            case 562036803:
            case 595591235:
                return colorRedNode;

            case 562036804:
            case 595591236:
                return colorGreenNode;

            case 562036805:
            case 595591237:
                return colorYellowNode;

            case 562036806:
            case 595591238:
                return colorBlueNode;

            case 562036807:
            case 595591239:
                return tagNode;

            case 558891029:
            case 592445461:
                return infoNode;

            case 558891122:
                return titleNode;

            case 559939686:
            case 593494118:
                return keywordNode;

            case 562036817:
            case 595591249:
                return keyNode;

            default:
                return null;
        }
    }

    /** Bind the Node for a given command id. */
    public final void setNode(final int commandId, final Node node) {
        // Only one id per slot binds a node, and it is always the first id of the matching getNode
        // group; the other ids in those groups can read a slot but never set it.
        switch (commandId) {
            case 557842452:
                transportNode = node;
                break;

            case 557842453:
                playbackNode = node;
                break;

            case 557842454:
                skipNode = node;
                break;

            case 557842455:
                selectNode = node;
                break;

            case 557842456:
                seekNode = node;
                break;

            case 557842457:
                repeatToggleNode = node;
                break;

            case 557842458:
                stopToggleNode = node;
                break;

            case 557842459:
                volumeUpNode = node;
                break;

            case 557842460:
                volumeDownNode = node;
                break;

            case 557842461:
                muteToggleNode = node;
                break;

            case 557842462:
                powerToggleNode = node;
                break;

            case 557842463:
                modeNode = node;
                break;

            case 557842464:
                bandNode = node;
                break;

            case 557842465:
                freqNode = node;
                break;

            case 557842466:
                thumbNode = node;
                break;

            case 557842467:
                connectNode = node;
                break;

            case 557842468:
                bookmarkNode = node;
                break;

            case 557842469:
                fallbackNode = node;
                break;

            case 557842544:
                listNode = node;
                break;

            case 557842545:
                itemsNode = node;
                break;

            case 558891031:
                menuNode = node;
                break;

            case 558891032:
                backNode = node;
                break;

            case 558891042:
                playNode = node;
                break;

            case 558891043:
                stopNode = node;
                break;

            case 558891044:
                optionNode = node;
                break;

            case 558891046:
                cursorUpNode = node;
                break;

            case 558891047:
                cursorDownNode = node;
                break;

            case 558891048:
                cursorLeftNode = node;
                break;

            case 558891049:
                searchNode = node;
                break;

            case 558891050:
                browseNode = node;
                break;

            case 558891051:
                homeNode = node;
                break;

            case 558891052:
                nextNode = node;
                break;

            case 558891053:
                prevNode = node;
                break;

            case 558891054:
                shuffleNode = node;
                break;

            case 558891055:
                repeatNode = node;
                break;

            case 558891056:
                zoneNode = node;
                break;

            case 558891057:
                volumeNode = node;
                break;

            case 558891058:
                muteNode = node;
                break;

            case 558891059:
                powerNode = node;
                break;

            case 558891060:
                extraNode = node;
                break;

            case 558891061:
                settingsNode = node;
                break;

            case 559939648:
                contentNode = node;
                break;

            case 559939649:
                lineNode = node;
                break;

            case 560988214:
                upNode = node;
                break;

            case 560988215:
                downNode = node;
                break;

            case 560988216:
                leftNode = node;
                break;

            case 560988217:
                rightNode = node;
                break;

            case 560988218:
                okNode = node;
                break;

            case 562036803:
                colorRedNode = node;
                break;

            case 562036804:
                colorGreenNode = node;
                break;

            case 562036805:
                colorYellowNode = node;
                break;

            case 562036806:
                colorBlueNode = node;
                break;

            case 562036807:
                tagNode = node;
                break;

            case 558891029:
                infoNode = node;
                break;

            case 558891122:
                titleNode = node;
                break;

            case 559939686:
                keywordNode = node;
                break;

            case 560988237:
                exitNode = node;
                break;

            case 562036817:
                keyNode = node;
                break;

            // An unknown id is ignored without any error, so a mistyped id leaves every slot
            // unchanged.
            default:
                break;
        }
    }

    /** Store pre-parsed item source data for list/item groups. */
    public final void setItemSource(final ArrayList itemSource) {
        // Stores the caller's list reference; changes the caller makes to that list later are seen
        // by getItemsFor, getItemsOf and getListFor.
        this.itemSource = itemSource;
    }

    /**
     * Returns ordered shuffle items from the seek node.
     * Index 0 = the "Rnd_Off" item, index 1+ = the other items.
     */
    public final ArrayList getShuffleItems() {
        // Same walk as getRepeatItems, but over seekNode, which must be bound to avoid a
        // NullPointerException.
        ArrayList items = new ArrayList<>();
        items.add("");
        Node child = seekNode.getFirstChild();
        while (child != null) {
            if (XmlUtil.hasNodeName(child, "Put_1")) {
                String name = XmlUtil.getTextContent(child);
                if (name != null) {
                    final String func = XmlUtil.getAttribute(child, "Func");
                    // "Rnd_Off" goes to slot 0, replacing the "" placeholder; every other Put_1
                    // text is appended in document order.
                    if (func.equals("Rnd_Off")) {
                        items.set(0, name);
                    } else {
                        items.add(name);
                    }
                }
            }
            try {
                child = child.getNextSibling();
            } catch (final IndexOutOfBoundsException e) {
                child = null;
            }
        }
        return items;
    }

    /**
     * Check if a command is visible by evaluating the "Visible"/"Playable" attribute
     * of the matching playback function. Other commands are always visible.
     */
    public final boolean isVisible(int commandId) {
        // Only two ids are checked; every other id is reported visible without looking at any
        // node.
        switch (commandId) {
            case 557842531:
            case 557842532: {
                // With no playback node there is nothing to hide, so both checked ids count as
                // visible.
                if (playbackNode == null) {
                    return true;
                }
                switch (commandId) {
                    case 557842531: {
                        String vis = CommandParser.getPutText(playbackNode, "Play", "Visible");
                        // Only the exact text "No" hides the command; a null or any other text
                        // leaves it visible.
                        if (vis != null && vis.equals("No")) {
                            return false;
                        }
                        break;
                    }
                    case 557842532: {
                        String vis = CommandParser.getPutText(playbackNode, "Stop", "Playable");
                        if (vis != null && vis.equals("No")) {
                            return false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            default:
                return true;
        }
    }

    /**
     * Check if a transport button (Play/Pause/Stop/Plus_1/Minus_1) is available.
     */
    public final boolean isTransportActive(int commandId) {
        // The first switch rejects ids it does not know and ids whose node is unbound, so the
        // second switch only sees the five known ids with a bound node.
        switch (commandId) {
            case 557842491:
            case 557842492:
            case 557842493:
                if (playbackNode == null) {
                    return false;
                }
                break;
            case 557842494:
            case 557842495:
                if (skipNode == null) {
                    return false;
                }
                break;
            default:
                return false;
        }
        switch (commandId) {
            case 557842491: { // Play
                final String text = CommandParser.findFunctionText(playbackNode, "Play", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 557842492: { // Pause
                final String text = CommandParser.findFunctionText(playbackNode, "Pause", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 557842493: { // Stop
                final String text = CommandParser.findFunctionText(playbackNode, "Stop", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 557842494: { // Plus_1
                final String text = CommandParser.findFunctionText(skipNode, "Plus_1", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 557842495: { // Minus_1
                final String text = CommandParser.findFunctionText(skipNode, "Minus_1", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        // Reached when findFunctionText gives null for the requested function, so a bound node
        // without that function counts as inactive.
        return false;
    }

    /**
     * Check if a cursor command is available on the down node.
     */
    public final boolean isCursorActive(int commandId) {
        // Same two-step check as isTransportActive, with all five ids read from downNode.
        switch (commandId) {
            case 560988232:
            case 560988233:
            case 560988234:
            case 560988235:
            case 560988236:
                if (downNode == null) {
                    return false;
                }
                break;
            default:
                return false;
        }
        switch (commandId) {
            case 560988232: { // Cursor_Up
                String text = CommandParser.findFunctionText(downNode, "Cursor_Up", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 560988233: { // Cursor_Down
                String text = CommandParser.findFunctionText(downNode, "Cursor_Down", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 560988234: { // Cursor_Left
                String text = CommandParser.findFunctionText(downNode, "Cursor_Left", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 560988235: { // Cursor_Sel
                String text = CommandParser.findFunctionText(downNode, "Cursor_Sel", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            case 560988236: { // Cursor_Home
                String text = CommandParser.findFunctionText(downNode, "Cursor_Home", null);
                if (text != null) {
                    return true;
                }
                break;
            }
            default:
                break;
        } return false;
    }

    /**
     * Check if command 562036802 has all four color nodes and the tag node bound.
     */
    public final boolean isFullyBound(int commandId) {
        // Any id other than 562036802 gives false, even when all five nodes are bound.
        return commandId == 562036802 && colorRedNode != null && colorGreenNode != null && colorYellowNode != null && colorBlueNode != null && tagNode != null;
    }

    /**
     * Check if command 562036814 has all four color nodes bound.
     */
    public final boolean isPartlyBound(int commandId) {
        // Only 562036814 can give true; unlike isFullyBound, tagNode is not required.
        return commandId == 562036814 && colorRedNode != null && colorGreenNode != null && colorYellowNode != null && colorBlueNode != null;
    }

    /**
     * Look up the item group for a command's node, using the indirect lookup
     * for commands that need it.
     */
    public final ArrayList getListFor(int commandId) {
        // CodeRange.isTypeE decides between the indirect and direct CommandParser lookup; both
        // receive the node from getNode and the shared itemSource.
        if (CodeRange.isTypeE(commandId)) {
            return CommandParser.lookupIndirectItemGroup(getNode(commandId), itemSource);
        }
        return CommandParser.lookupItemGroup(getNode(commandId), itemSource);
    }

    /**
     * Get CommandInfo for a given command id by parsing its bound Node.
     */
    public final CommandInfo getInfo(final int commandId) {
        // The node is parsed again on every call with the same false flag that toDisplayText uses;
        // an unbound id passes null to parseCommand.
        Node node = getNode(commandId);
        return CommandParser.parseCommand(node, false);
    }

}
