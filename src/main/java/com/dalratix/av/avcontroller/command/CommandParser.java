/*
 * Reads command definitions and device responses as DOM nodes and turns them into values: range
 * data as CommandInfo, a response value as a String, an Integer code from Codes or a ValueHolder,
 * XML value text for a request, and TextSlots lists for menus. Cmd text is split on ":" into
 * segments such as "A,B,Val=P1". The part before "=" is a comma-separated tag path into a
 * response, and the part after names a child of the definition's Get node that holds Range or
 * Direct data. resolveValue builds on parseCommand, walkPath and mapFunctionToCode, while
 * getPutText and findFunctionText share matchFunction. Every method is static and nothing is kept
 * between calls; most failures give null, though integer parsing can throw NumberFormatException.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

/**
 * Declares no fields, so no call depends on an earlier call having run.
 */
public final class CommandParser {

    /**
     * Parse "Get" node of a command.
     *
     * isGet true:"Get" node, false:"Put_2" node.
     * get types
     * 1 - plain
     * 2 - numeric
     * 3 - line_keyword
     * 4 - numeric + exponent,unit
     */
    public static CommandInfo parseCommand(Node node, boolean isGet) {

        // A null definition, a missing Get or Put_2 child, or a missing Cmd child each end the
        // parse with null before any text is read.
        if (node == null)
            return null;

        // Get code
        String code = (isGet ? "Get" : "Put_2");

        // Point child Node
        Node getChild = XmlUtil.findChildByName(node, code);
        if (getChild == null)
            return null;

        // From Get child Node to Cmd Node
        Node cmdChild = XmlUtil.findChildByName(getChild, "Cmd");
        // Cmd holds both the Type attribute, which picks the branch below, and the text listing
        // the segments to follow.
        if (cmdChild == null)
            return null;

        // Get Type Attribute
        String type = XmlUtil.getAttribute(cmdChild, "Type");

        // These defaults reach the result when nothing overrides them: exponent stays 0 unless an
        // Exp segment leads to a Direct value, and only types 2 and 4 look for one. min, max and
        // step are always overwritten when the range parses.
        int min = 0, max = 0, step = 0, control = 0, exponent = 0;
        // unit is only set by types 2 and 4, and only from a Direct child; format is only set when
        // the range has a fourth part.
        String unit = null, format = null;
        // Holds the Cmd text first and is then replaced by the Range text, so the single split on
        // "," further down serves every type.
        String strLine;

        // A present Type selects type 2, 3 or 4; a missing Type means the plain type 1 handled in
        // the else branch.
        if (type != null) {
            // Type names are compared exactly and case-sensitively; any other value, such as
            // "Container", makes the whole parse return null.
            if (type.equals("Line_Keyword"))
                control = 3;
            else if (type.equals("Number"))
                control = 2;
            else if (type.equals("Number_Ex"))
                control = 4;
            else
                return null;

            // Receives the Range text of the Val or Line child; it stays null when no segment
            // names one, and that null ends the parse.
            String text = null;

            // Get child commands
            strLine = XmlUtil.getTextContent(cmdChild);
            // Missing Cmd text gives null before the segments are split.
            if (strLine == null) {
                return null;
            }

            // Cmd text "A,Val=P1:A,Exp=P2:A,Unit=P3" becomes three segments, and each is searched
            // separately for its Val, Exp or Unit entry.
            ArrayList<String> list = new ArrayList<>();
            for (String s : strLine.split(":"))
                list.add(s);

            // Line_Keyword only needs a range: the first segment holding "Line=" names the child
            // whose Range child supplies min, max and step.
            if (control == 3) {
                // Line_Keyword
                for (String s : list) {
                    // find() searches anywhere in the segment, so a tag path may come first.
                    // "A,B,Line=L1" gives group "L1", the rest of the segment after "Line=".
                    Pattern p = Pattern.compile("Line=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node lineChild = XmlUtil.findChildByName(getChild, m.group(1));
                        Node rangeChild;
                        if (lineChild != null) {
                            rangeChild = XmlUtil.findChildByName(lineChild, "Range");
                            if (rangeChild != null)
                                text = XmlUtil.getTextContent(rangeChild);
                        }
                        // Stops at the first segment that mentions Line, even if its child or
                        // Range is missing, so a later Line segment is never tried.
                        break;
                    }
                }
                // Without Range text for the keyword there are no bounds to return.
                if (text == null)
                    return null;
            }
            else if (control == 2) {
                // Number only
                for (String s : list) {
                    // Same Val lookup as in type 4: segment "A,Val=P1" leads to the Get child P1
                    // and then to its Range child.
                    Pattern p = Pattern.compile("Val=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node valChild = XmlUtil.findChildByName(getChild, m.group(1));
                        Node rangeChild;
                        if (valChild != null) {
                            rangeChild = XmlUtil.findChildByName(valChild, "Range");
                            if (rangeChild != null)
                                text = XmlUtil.getTextContent(rangeChild);
                        }
                        break;
                    }
                }
                // Only the range is required; the Exp and Unit lookups below are optional and keep
                // their defaults when absent.
                if (text == null)
                    return null;

                // The Direct text of the Exp child becomes the exponent. Text that is not an
                // integer, or no text at all, throws NumberFormatException from the Integer
                // constructor.
                for (String s : list) {
                    Pattern p = Pattern.compile("Exp=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node expChild = XmlUtil.findChildByName(getChild, m.group(1));
                        Node directChild;
                        if (expChild != null) {
                            // Type 2 takes the Direct child through findChildByName, while type 4
                            // uses findNonEmptyChild for the same step.
                            directChild = XmlUtil.findChildByName(expChild, "Direct");
                            if (directChild != null)
                                exponent = new Integer(XmlUtil.getTextContent(directChild));
                        }
                        break;
                    }
                }
                // Unit text is stored as it is; with no Unit segment or no Direct child, unit
                // stays null.
                for (String s : list) {
                    Pattern p = Pattern.compile("Unit=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node unitChild = XmlUtil.findChildByName(getChild, m.group(1));
                        Node directChild;
                        if (unitChild != null) {
                            directChild = XmlUtil.findChildByName(unitChild, "Direct");
                            if (directChild != null)
                                unit = XmlUtil.getTextContent(directChild);
                        }
                        break;
                    }
                }
            }
            else if (control == 4) {
                // Number + exponent + unit
                for (String s : list) {
                    // Type 4 repeats the type 2 lookups; only the Direct step for Exp and Unit
                    // differs.
                    Pattern p = Pattern.compile("Val=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node valChild = XmlUtil.findChildByName(getChild, m.group(1));
                        Node rangeChild;
                        if (valChild != null) {
                            rangeChild = XmlUtil.findChildByName(valChild, "Range");
                            if (rangeChild != null)
                                text = XmlUtil.getTextContent(rangeChild);
                        }
                        break;
                    }
                }
                if (text == null)
                    return null;

                // As in type 2, only the first Exp segment is tried, and its Direct text must
                // parse as an integer.
                for (String s : list) {
                    Pattern p = Pattern.compile("Exp=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node expChild = XmlUtil.findChildByName(getChild, m.group(1));
                        if (expChild != null) {
                            Node directChild = XmlUtil.findNonEmptyChild(expChild, "Direct");
                            if (directChild != null)
                                exponent = new Integer(XmlUtil.getTextContent(directChild));
                        }
                        break;
                    }
                }
                for (String s : list) {
                    Pattern p = Pattern.compile("Unit=(.+)");
                    Matcher m = p.matcher(s);
                    if (m.find()) {
                        Node unitChild = XmlUtil.findChildByName(getChild, m.group(1));
                        if (unitChild != null) {
                            Node directChild = XmlUtil.findNonEmptyChild(unitChild, "Direct");
                            if (directChild != null)
                                unit = XmlUtil.getTextContent(directChild);
                        }
                        break;
                    }
                }
            }

            // From here strLine holds the Range text, for example "-80,16,5", and the common range
            // split applies.
            strLine = text;
        }
        else {
            // No Type Attribute
            control = 1;

            // Type 1 reads neither Exp nor Unit, so exponent stays 0 and unit stays null.
            String text = null;

            // Get child commands
            strLine = XmlUtil.getTextContent(cmdChild);
            if (strLine == null) {
                return null;
            }

            Node cmdNode;
            // Only the first "=" counts. "A,B=P1" looks up the Get child "P1", and everything
            // after that "=" forms the name, including any further ":" segments. Text without "="
            // is taken whole as the child name. In the "=" case a missing child gives null at
            // once.
            int index = strLine.indexOf("=");
            if (index != -1) {
                cmdNode = XmlUtil.findChildByName(getChild, strLine.substring(index + 1));
                if (cmdNode == null) {
                    return null;
                }
            }
            else {
                cmdNode = XmlUtil.findChildByName(getChild, strLine);
            }
            // A Range child is required for every type; without it there are no bounds to return.
            Node rangeNode = XmlUtil.findChildByName(cmdNode, "Range");
            if (rangeNode == null) {
                return null;
            }
            text = XmlUtil.getTextContent(rangeNode);

            if (text == null) {
                return null;
            }

            strLine = text;
        }

        // Range split
        ArrayList<String> list = new ArrayList<>();
        // Range text is "min,max,step" with an optional fourth format part. "0,100,1,%" gives min
        // 0, max 100, step 1 and format "%".
        for (String s : strLine.split(","))
            list.add(s);
        // Exactly three or four parts are accepted, so "0,100" or a five-part range yields null.
        if ((list.size() != 3)&&(list.size() != 4))
            return null;

        // Each of the first three parts goes through the Integer constructor without trimming, so
        // " 5" or "1.5" throws NumberFormatException instead of giving null.
        for (int i = 0; i < list.size(); ++i) {
            String get = list.get(i);
            if (i == 0)
                min = new Integer(get);
            else if (i == 1)
                max = new Integer(get);
            else if (i == 2)
                step = new Integer(get);
            else if (i == 3)
                format = get;
        }

        // Build return Element
        CommandInfo returnData = new CommandInfo();

        // Data to return
        returnData.min = min;
        returnData.max = max;
        returnData.exponent = exponent;
        returnData.step = step;
        returnData.unit = unit;
        returnData.format = format;
        // type receives the control value chosen above, not the text of the Type attribute.
        returnData.type = control;

        return returnData;
    }

    /**
     * Resolve the return value of a command.
     */
    public static Object resolveValue(Node node, Node putNode) {

        // Collects the ids named after "=" in the Cmd segments; the first one is the Get child
        // that mapFunctionToCode searches for a code.
        ArrayList<String> list = new ArrayList<>();

        // From Put child Node to Get Node
        Node getNode = XmlUtil.findChildByName(putNode, "Get");
        if (getNode == null)
            return null;

        // From Get child Node to Cmd Node
        Node cmdNode = XmlUtil.findChildByName(getNode, "Cmd");
        if (cmdNode == null)
            return null;

        // Get Cmd command text for split
        String strCmd = XmlUtil.getTextContent(cmdNode);
        if (strCmd == null) {
            return null;
        }

        // Get Type Attribute
        String type = XmlUtil.getAttribute(cmdNode, "Type");

        // Without a Type, segments are read in order until one lacks "=". That segment is still
        // added to both lists, and the loop stops there, so later segments are ignored.
        if (type == null) {
            ArrayList<String> xmlTags = new ArrayList<>();
            String value = null;
            for (String s : strCmd.split(":")) {
                xmlTags.add(s);
                Pattern p = Pattern.compile("=(.+)");
                Matcher m = p.matcher(s);
                // The greedy group takes everything after the first "=", so "A,B=P1" adds "P1".
                if (m.find())
                    list.add(m.group(1));
                else {
                    if (s != null)
                        list.add(s);
                    break;
                }
            }
            // With "=" as the key, walkPath uses the first segment holding any "=", so for
            // "A,B=P1" the response text at A and then B is read.
            value = walkPath(node, "=", xmlTags);
            if (value == null) {
                return null;
            }
            // When the value equals a Direct text under the first id and that Direct carries a
            // known Func or Func_Ex, the Integer code is returned instead of the text; otherwise
            // the raw String is returned.
            if (list.size() != 0) {
                Integer intValue = mapFunctionToCode(putNode, list.get(0), value);
                if (intValue != null) {
                    return intValue;
                }
            }
            return value;
        } else if (type.equals("Number")) {
            // For Number, parseCommand must succeed on the definition, else null is returned
            // before the response is read.
            CommandInfo info = parseCommand(putNode, true);
            if (info == null) {
                return null;
            }
            ArrayList<String> xmlTags = new ArrayList<>();
            String value = null;
            for (String s : strCmd.split(":")) {
                xmlTags.add(s);
            }
            // The first segment containing "Val=" gives the path. "A,Val=P1" reads the text at A
            // and then Val, because the tag just before "=" is kept.
            value = walkPath(node, "Val=", xmlTags);
            if (value == null) {
                return null;
            }
            // Only integer text is passed on, still as a String: "-45" is returned, while "abc" or
            // "1.5" gives null.
            if (isInteger(value)) {
                return value;
            }
            return null;

        } else if (type.equals("Number_Ex")) {
            CommandInfo info = parseCommand(putNode, true);
            if (info == null) {
                return null;
            }
            ArrayList<String> xmlTags = new ArrayList<>();
            // Each segment is kept for walkPath, and the id after every "Val=" is added to list;
            // only the first id is used.
            for (String s : strCmd.split(":")) {
                xmlTags.add(s);
                Pattern p = Pattern.compile("Val=(.+)");
                Matcher m = p.matcher(s);
                if (m.find()) {
                    list.add(m.group(1));
                }
            }
            String value = walkPath(node, "Val=", xmlTags);
            // A non-null exponent read decides the branch below. walkPath returns the text of node
            // itself when no segment holds "Exp=", so the branch depends on that text as well as
            // on an Exp segment.
            String valueExp = walkPath(node, "Exp=", xmlTags);
            // With an exponent, the value must be integer text and is returned as a String; the
            // exponent text itself is not returned.
            if (valueExp != null) {
                if (value == null) {
                    return null;
                }
                if (!isInteger(value)) {
                    return null;
                }
                return value;
            } else {
                // Without an exponent, a value is only returned when it maps to a code. Otherwise
                // control falls to the final return null, so plain text gives null here.
                if (value == null)
                    return null;
                if (list.size() != 0) {
                    Integer intValue = mapFunctionToCode(putNode, list.get(0), value);
                    if (intValue != null)
                        return intValue;
                }
            }

        } else if (type.equals("Container")) {
            // Container results are gathered into one ValueHolder, filled only for ids whose Func
            // is Menu_Txt or Menu_Type. It is returned even if nothing was set.
            ValueHolder rv = new ValueHolder();
            ArrayList<String> xmlTags = new ArrayList<>();
            for (String s : strCmd.split(":")) {
                xmlTags.add(s);
            }
            // Each segment with "=id" is looked up as a Get child of the definition; segments
            // without "=" are skipped.
            for (String s : xmlTags) {
                Pattern p = Pattern.compile("=(.+)");
                Matcher m = p.matcher(s);
                if (m.find()) {
                    String id = m.group(1);
                    Node idChild = XmlUtil.findChildByName(getNode, id);
                    if (idChild != null) {
                        String func = XmlUtil.getAttribute(idChild, "Func");
                        if ("Menu_Txt".equals(func)) {
                            Node textNode = XmlUtil.findChildByName(idChild, "Text");
                            if (textNode != null) {
                                // The key "=" + id makes walkPath pick the first segment
                                // containing that id after an "=", so each id reads its own
                                // response path.
                                String value = walkPath(node, "=" + id, xmlTags);
                                rv.setText(value);
                            }
                        } else if ("Menu_Type".equals(func)) {
                            Node typeNode = XmlUtil.findChildByName(idChild, "Direct");
                            if (typeNode != null) {
                                String value = walkPath(node, "=" + id, xmlTags);
                                // Menu_Type values become a code through the same Get child; the
                                // code is null when no Direct matches.
                                Integer intValue = mapFunctionToCode(putNode, id, value);
                                rv.setCode(intValue);
                            }
                        }
                    }
                }
            }
            return rv;
        }
        // Reached for unknown Type values, and for Number_Ex values that had no exponent and did
        // not map to a code.
        return null;
    }

    /**
     * Build XML text of a command value.
     *
     * val:Val
     * exp:Exp
     * unit:Unit
     * format:Format String
     */
    public static String buildValueXml(int val, int exp, String unit, String format) {
        // Every "%" in format becomes "%d" and is filled from val, so format may hold at most
        // one "%". A second one throws MissingFormatArgumentException. For example, format "%"
        // with val 12 gives "12".
        String result = "";
        // A number without a unit (no Unit Direct text) goes out with an empty Unit.
        if (unit == null) unit = "";

        // Text around the "%" is kept: format "Lv%" with val 3 gives "Lv3" inside Val.
        if (format != null) {
            result = String.format(Locale.ENGLISH, format.replaceAll("%", "%d"), val);
            // Locale.ENGLISH keeps the digits ASCII. For example, 12, 1, "dB" and no format give
            // "<Val>12</Val><Exp>1</Exp><Unit>dB</Unit>".
            result = String.format(Locale.ENGLISH, "<Val>%s</Val><Exp>%d</Exp><Unit>%s</Unit>", result, exp, unit);
        }
        else {
            // Without a format, val is written as a plain decimal, so -45 gives "<Val>-45</Val>".
            result = String.format(Locale.ENGLISH, "<Val>%d</Val><Exp>%d</Exp><Unit>%s</Unit>", val, exp, unit);
        }

        return result;
    }

    /**
     * Get PUT_1 Node whose Func matches.
     * Return its attribute named by the last argument.
     */
    public static String getPutText(Node response, String func, String funcEx) {

        // Scans the direct children of response in document order and stops at the first Put_1
        // whose Func equals func. Func_Ex is not checked, because matchFunction gets null for it.
        Node putNode;

        if (response == null) {

            return null;
        }

        // Get child Node
        Node rootChildNode = response.getFirstChild();

        String returnText = null;

        while (rootChildNode != null) {

            // Only children named Put_1 are tested; other siblings are passed over.
            if (XmlUtil.hasNodeName(rootChildNode, "Put_1")) {

                putNode = rootChildNode;

                // A Put_1 with the right Func but no text content still counts as no match, since
                // matchFunction returns that text. With func null nothing ever matches, because
                // Func_Ex is then compared with null.
                String text = matchFunction(putNode, func, null);

                if (text != null) {
                    // funcEx here names the attribute to read, not a Func_Ex value; a missing
                    // attribute gives null even though a Put_1 matched.
                    returnText = XmlUtil.getAttribute(putNode, funcEx);
                    break;
                }
            }

            // Next Node
            try {
                // An IndexOutOfBoundsException from getNextSibling ends the walk in the same way a
                // null sibling does; the later sibling loops follow the same rule.
                rootChildNode = rootChildNode.getNextSibling();
            } catch (IndexOutOfBoundsException e) {

                rootChildNode = null;

            }
        }

        return returnText;
    }

    /**
     * Search XML node.
     */
    private static String walkPath(Node node, String str, ArrayList<String> commands) {
        // Resolves a response path from Cmd segments: the first segment containing str supplies
        // the tag names before its first "=", and those tags are followed down from node.
        // "A,B,Val=P1" with str "Val=" gives tags A, B and Val, and the text of Val under B under
        // A. If no segment contains str, no tags are collected and the text of node itself is
        // returned.
        ArrayList<String> xmlTags = new ArrayList<>();

        for (String s : commands) {
            if (s.indexOf(str) == -1)
                continue;

            // Only the text before the first "=" forms the path, so the tag written just before
            // "=" ends it, while the id after "=" is not used here.
            for (String group : s.substring(0, s.indexOf("=")).split(","))
                xmlTags.add(group);

            break;
        }

        if (xmlTags.size() != 0) {
            String xmlTag = xmlTags.get(0);
            // index counts the tags consumed. For tags A, B and Val, A is found at index 1 and B
            // at index 2, and at index 3 the Val child becomes node and the loop ends.
            for (int index = 1; xmlTag != null; ++index) {
                Node xmlNode = XmlUtil.findChildByName(node, xmlTag);
                // At the last tag node becomes the found child either way, so a missing last child
                // leaves node null for the text lookup.
                if (xmlNode != null && index == xmlTags.size()) {
                    node = xmlNode;
                    break;
                }
                if (index == xmlTags.size()) {
                    node = xmlNode;
                    break;
                }
                xmlTag = xmlTags.get(index);
                node = xmlNode;
            }
        }

        return XmlUtil.getTextContent(node);
    }

    /**
     * Create text for menu
     */
    public static ArrayList<TextSlots> parseMenuItems(Node node) {

        // node must not be null, because getFirstChild is called on it directly; a node with no
        // children gives null.
        Node nodeChild = node.getFirstChild();

        if (nodeChild == null)
            return null;

        ArrayList<TextSlots> returnValue = new ArrayList<>();

        // Every child node, whatever its node type, becomes one item named by getNodeName;
        // optional children fill the other fields only when present and holding text.
        while (nodeChild != null) {

            TextSlots item = new TextSlots();

            // Formatting with "%s" leaves the node name unchanged.
            String cmd = String.format("%s", nodeChild.getNodeName());

            item.setCommand(cmd);

            Node child1N = XmlUtil.findChildByName(nodeChild, "Param");
            if (child1N != null) {
                String paramText = XmlUtil.getTextContent(child1N);
                if (paramText != null)
                    item.setParam(paramText);
            }

            child1N = XmlUtil.findChildByName(nodeChild, "RW");
            if (child1N != null) {
                String RWText = XmlUtil.getTextContent(child1N);
                if (RWText != null)
                    item.setReadWrite(RWText);
            }

            child1N = XmlUtil.findChildByName(nodeChild, "Title");
            if (child1N != null) {
                String titleText = XmlUtil.getTextContent(child1N);
                if (titleText != null)
                    item.setTitle(titleText);
            }

            child1N = XmlUtil.findChildByName(nodeChild, "Src_Name");
            if (child1N != null) {
                String SrcNameText = XmlUtil.getTextContent(child1N);
                if (SrcNameText != null)
                    item.setSourceName(SrcNameText);
            }

            child1N = XmlUtil.findChildByName(nodeChild, "Src_Number");
            if (child1N != null) {
                String SrcNumText = XmlUtil.getTextContent(child1N);
                if (SrcNumText != null)
                    item.setSourceNumber(SrcNumText);
            }

            // Icon is read one level deeper: its On and Off children give the two icon texts, and
            // each is optional.
            child1N = XmlUtil.findChildByName(nodeChild, "Icon");
            if (child1N != null) {
                Node child2N = XmlUtil.findChildByName(child1N, "On");
                if (child2N != null) {
                    String iconText = XmlUtil.getTextContent(child2N);
                    if (iconText != null)
                        item.setIconOn(iconText);
                }

                child2N = XmlUtil.findChildByName(child1N, "Off");
                if (child2N != null) {
                    String iconText = XmlUtil.getTextContent(child2N);
                    if (iconText != null)
                        item.setIconOff(iconText);
                }
            }

            // Items keep the document order of the children.
            returnValue.add(item);

            // Next Node
            try {
                nodeChild = nodeChild.getNextSibling();
            }
            catch (IndexOutOfBoundsException e) {

                nodeChild = null;

            }
        }

        if (returnValue.size() == 0)
            returnValue = null;

        return returnValue;
    }

    /**
     * Takes the ID attribute of Get/Cmd under response and returns the entries of the first
     * ParsedResult whose errorText equals it. The list itself is returned, so changes to it show
     * in that ParsedResult.
     */
    public static ArrayList<TextSlots> lookupItemGroup(Node response, ArrayList<ParsedResult> parsedResultList) {
        // From Root child node to Get node
        Node getNode = XmlUtil.findChildByName(response, "Get");
        if (getNode == null)
            return null;

        // From Get child node to code node
        Node codeNode = XmlUtil.findChildByName(getNode, "Cmd");
        if (codeNode == null)
            return null;

        // Get ID command
        String cmdText = XmlUtil.getAttribute(codeNode, "ID");
        if (cmdText == null)
            return null;

        ParsedResult parsedResult = null;

        // Linear search in list order; later entries with the same errorText are never reached.
        for (int i = 0; i < parsedResultList.size(); ++i) {
            final ParsedResult p = parsedResultList.get(i);
            if (cmdText.equals(p.errorText)) {
                parsedResult = p;
                break;
            }
        }

        if (parsedResult == null)
            return null;

        return parsedResult.entries;
    }

    /**
     * Same lookup as lookupItemGroup, but the ID comes from a Put_1 child found with group or,
     * when none is found, from Put_2/Cmd.
     */
    public static ArrayList<TextSlots> lookupPutItemGroup(Node node, ArrayList<ParsedResult> arrayList, String group) {
        Node putNode = null;
        Node child1N = null;
        String attrText = null;
        ParsedResult parsedResult = null;

        if (node == null)
            return null;

        if (arrayList == null)
            return null;

        // From Root child node to Put node
        putNode = XmlUtil.findChildByNameAndValue(node, "Put_1", group);
        // Once a Put_1 is found, a null group or a missing ID ends with null; the Put_2 route is
        // only tried when no Put_1 was found.
        if (putNode != null) {
            // A null group is not accepted
            if (group == null)
                return null;

            // Get ID command
            attrText = XmlUtil.getAttribute(putNode, "ID");
            if (attrText == null)
                return null;
        }
        else {
            // From Root child node to Put node
            putNode = XmlUtil.findChildByName(node, "Put_2");
            if (putNode == null)
                return null;
            child1N = XmlUtil.findChildByName(putNode, "Cmd");
            if (child1N == null)
                return null;

            // Get ID command
            attrText = XmlUtil.getAttribute(child1N, "ID");
            if (attrText == null)
                return null;
        }

        // The ID is matched against errorText as in the other lookups, and the first equal entry
        // wins.
        for (int i = 0; i < arrayList.size(); ++i) {
            final ParsedResult p = arrayList.get(i);
            if (attrText.equals(p.errorText)) {
                parsedResult = p;
                break;
            }
        }

        if (parsedResult == null)
            return null;

        return parsedResult.entries;
    }

    /**
     * Parses resp and follows arrayList tag by tag from the root, returning the node at the end of
     * the path. It gives null when the root has another name or the final tag is not found.
     * arrayList must hold at least one tag, since get(0) on an empty list throws.
     */
    public static Node navigateResponse(String resp, ArrayList<String> arrayList) {
        // XML parsing
        XmlUtil target = new XmlUtil(resp);
        Node child1N = target.getRoot();

        // The root element name must match exactly; any other document gives null.
        if (!XmlUtil.hasNodeName(child1N, "YAMAHA_AV"))
            return null;

        // Response
        boolean success = false;

        String tag = arrayList.get(0);
        // For ["A","B"], index 1 finds A and moves to it with tag B; index 2 finds B under A, and
        // since 2 equals the size the walk succeeds. If B is missing, index 2 still ends the loop,
        // with success false.
        for (int index = 1; tag != null; ++index) {
            Node node = XmlUtil.findChildByName(child1N, tag);
            if (node != null && index == arrayList.size()) {
                child1N = node;
                success = true;
                break;
            }
            if (index == arrayList.size())
                break;
            tag = arrayList.get(index);
            child1N = node;
        }

        // Unlike walkPath, a missing last node gives null instead of passing a null node on.
        if (!success)
            return null;

        return child1N;
    }

    /**
     * parseInt accepts an optional sign, so "-12" and "+12" pass. "1.5", text beyond the int range
     * such as "2147483648", and null all give false.
     */
    static private boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Uses the same root check and path walk as navigateResponse, with the extra rule that the
     * root's RC attribute is present and equals 0; the result is the text of the final node.
     */
    public static String extractResponseText(final String resp, final ArrayList<String> commands) {
        // XML parsing
        Node child1N = new XmlUtil(resp).getRoot();

        if (!XmlUtil.hasNodeName(child1N, "YAMAHA_AV"))
            return null;

        // RC
        String rc = XmlUtil.getAttribute(child1N, "RC");
        if (rc == null)
            return null;

        // RC text that is not an integer throws NumberFormatException here instead of giving null.
        int rcCode = Integer.parseInt(rc);

        // Any non-zero RC, for example 1, means no value is read.
        if (rcCode != 0)
            return null;

        // Response
        boolean success = false;

        String command = commands.get(0);
        for (int index = 1; command != null; ++index) {
            Node child2N = XmlUtil.findChildByName(child1N, command);
            if (child2N != null && index == commands.size()) {
                child1N = child2N;
                success = true;
                break;
            }
            if (index == commands.size())
                break;
            command = commands.get(index);
            child1N = child2N;
        }

        if (!success)
            return null;

        // Target data
        return XmlUtil.getTextContent(child1N);
    }

    /**
     * Searches the children of node in document order for the first matching function. A Put_1 is
     * tested directly with matchFunction. A Put_2 is searched through each Cmd text: the Put_2
     * child with that name is found and each of its Direct children is tested. The first match of
     * either kind gives its text content.
     */
    public static String findFunctionText(Node node, String func, String funcEx) {
        Node putNode = null;
        Node child1N = null, child2N = null;
        String cmdText = null;
        String returnText = null;

        if (node == null)
            return null;

        // At least one of func and funcEx is required; with both null nothing could match, since
        // matchFunction would compare Func_Ex with null.
        if (func == null) {
            if (funcEx == null)
                return null;
        }

        // Point Root child Node
        child1N = node.getFirstChild();

        while (child1N != null) {

            // A Put_1 match ends the outer loop through break and is returned at the end.
            if (XmlUtil.hasNodeName(child1N, "Put_1")) {
                putNode = child1N;
                String text = matchFunction(putNode, func, funcEx);
                if (text != null) {
                    returnText = text;
                    break;
                }
            }
            else if (XmlUtil.hasNodeName(child1N, "Put_2")) {
                // A Put_2 may hold several Cmd children; the text of each names a sibling element
                // inside the same Put_2.
                child2N = child1N.getFirstChild();
                while (child2N != null) {
                    if (XmlUtil.hasNodeName(child2N, "Cmd")) {
                        cmdText = XmlUtil.getTextContent(child2N);
                        if (cmdText != null) {
                            // The scan starts again from the first child of the Put_2, so the
                            // named element may come before or after its Cmd.
                            Node child3N = child1N.getFirstChild();
                            while (child3N != null) {
                                if (XmlUtil.hasNodeName(child3N, cmdText)) {
                                    Node child4N = child3N.getFirstChild();
                                    while (child4N != null) {
                                        if (XmlUtil.hasNodeName(child4N, "Direct")) {
                                            // Only Direct children of the named element are
                                            // tested, and a match is returned at once.
                                            putNode = child4N;
                                            String text = matchFunction(putNode, func, funcEx);
                                            if (text != null) {
                                                return text;
                                            }
                                        }

                                        // Next Node
                                        try {
                                            child4N = child4N.getNextSibling();
                                        } catch (IndexOutOfBoundsException e) {

                                            child4N = null;

                                        }
                                    }
                                }

                                // Next Node
                                try {
                                    child3N = child3N.getNextSibling();
                                } catch (IndexOutOfBoundsException e) {

                                    child3N = null;

                                }
                            }
                        }
                    }

                    try {
                        child2N = child2N.getNextSibling();
                    } catch (IndexOutOfBoundsException e) {

                        child2N = null;

                    }
                }
            }

            // Next Node
            try {
                child1N = child1N.getNextSibling();
            } catch (IndexOutOfBoundsException e) {

                child1N = null;

            }
        }

        // null when no Put_1 or Direct matched.
        return returnText;
    }

    /**
     * Builds one item per Direct child under Put_2/Param_1 and skips other nodes. Param holds the
     * Direct text, and Title holds the Title_1 attribute or, without it, that same text. ReadWrite
     * defaults to "RW" when the Rw attribute is missing. A list without Direct children becomes
     * null.
     */
    public static ArrayList<TextSlots> parseDirectList(Node node) {
        // From Root child node to Put_2 Node
        Node child1N = XmlUtil.findChildByName(node, "Put_2");
        if (child1N == null)
            return null;

        // From Put_2 child Node to Param_1 Node
        Node paramNode = XmlUtil.findChildByName(child1N, "Param_1");
        if (paramNode == null)
            return null;

        Node nodeChild = paramNode.getFirstChild();
        ArrayList<TextSlots> returnValue = new ArrayList<>();

        while (nodeChild != null) {

            // only Direct element is valid.
            if (XmlUtil.hasNodeName(nodeChild, "Direct")) {

                String cmd = XmlUtil.getAttribute(nodeChild, "Title_1");

                TextSlots item = new TextSlots();
                String direct = XmlUtil.getTextContent(nodeChild);

                item.setParam(direct);

                if (cmd != null)
                    item.setTitle(cmd);
                else
                    item.setTitle(direct);

                // set item data
                cmd = XmlUtil.getAttribute(nodeChild, "Icon_on");
                // The icon attributes are passed to the setters even when null, unlike
                // parseMenuItems, which only calls setters for values it found.
                item.setIconOn(cmd);

                cmd = XmlUtil.getAttribute(nodeChild, "Icon_off");
                item.setIconOff(cmd);

                cmd = XmlUtil.getAttribute(nodeChild, "Rw");
                if (cmd == null)
                    cmd = "RW";
                item.setReadWrite(cmd);

                returnValue.add(item);
            }

            // Next Node
            try {
                nodeChild = nodeChild.getNextSibling();
            } catch (IndexOutOfBoundsException e) {

                nodeChild = null;

            }
        }

        if (returnValue.size() == 0)
            returnValue = null;

        return returnValue;
    }

    /**
     * Returns the entries of the first ParsedResult whose errorText equals the ID of
     * Put_2/Param_1/Indirect; any missing step, or no equal entry, gives null.
     */
    public static ArrayList<TextSlots> lookupIndirectItemGroup(Node node, ArrayList<ParsedResult> arrayList) {
        Node putNode;
        Node child1N;
        String id;
        ParsedResult parsedResult = null;

        if (node == null)
            return null;

        if (arrayList == null)
            return null;

        // From Root child node to Put_2 Node
        putNode = XmlUtil.findChildByName(node, "Put_2");
        if (putNode == null)
            return null;

        child1N = XmlUtil.findChildByName(putNode, "Param_1");
        if (child1N == null)
            return null;

        // From Param_1 child node to Indirect Node
        child1N = XmlUtil.findChildByName(child1N, "Indirect");
        if (child1N == null)
            return null;

        // Command ID
        id = XmlUtil.getAttribute(child1N, "ID");
        if (id == null)
            return null;

        for (int i = 0; i < arrayList.size(); ++i) {
            final ParsedResult p = arrayList.get(i);
            if (id.equals(p.errorText)) {
                parsedResult = p;
                break;
            }
        }

        if (parsedResult == null)
            return null;

        return parsedResult.entries;
    }

    /**
     * Turns a response value into a code. Under the Get child of node, the child named cmdText is
     * searched for Direct children whose text equals funcText, and their Func and Func_Ex
     * attributes choose a Codes constant. The first Direct that yields a code ends the search;
     * null means no Direct matched or none carried a known function.
     */
    private static Integer mapFunctionToCode(Node node, String cmdText, String funcText) {
        Node getNode;
        Node child1N, child2N;
        String func, funcEx;
        Integer code = null;

        // Get the parent Node
        getNode = XmlUtil.findChildByName(node, "Get");
        if (getNode == null)
            return null;

        // Get the child Node named by the command
        child1N = XmlUtil.findChildByName(getNode, cmdText);
        if (child1N == null)
            return null;

        // item(0) is the first child, or null for a childless node, which skips the loop.
        child2N = child1N.getChildNodes().item(0);

        while (child2N != null) {
            // Search for Direct nodes matching the value
            if (XmlUtil.hasNodeName(child2N, "Direct")) {
                String directText = XmlUtil.getTextContent(child2N);
                // A null funcText never equals a Direct text, so it always yields null.
                if (directText != null && directText.equals(funcText)) {
                    // check func & func_ex attribute
                    func = XmlUtil.getAttribute(child2N, "Func");
                    funcEx = XmlUtil.getAttribute(child2N, "Func_Ex");

                    // A matching Direct without Func or Func_Ex leaves code null, and the search
                    // goes on.
                    if ((func != null) || (funcEx != null)) {
                        // Func alone selects from the first table. Both "Status_Not_Connected" and
                        // "Status_Not Connected" map to the same code, and an unknown name gives
                        // null, so later Direct children are still tried.
                        if ((func != null) && (funcEx == null)) {
                            if (func.equals("Vol_Mute_On"))
                                code = Codes.CODE_VOL_MUTE_ON;
                            else if (func.equals("Vol_Mute_Off"))
                                code = Codes.CODE_VOL_MUTE_OFF;
                            else if (func.equals("Power_On"))
                                code = Codes.CODE_POWER_ON;
                            else if (func.equals("Power_On_No_Play"))
                                code = Codes.CODE_POWER_ON_NO_PLAY;
                            else if (func.equals("Power_Standby"))
                                code = Codes.CODE_POWER_STANDBY;
                            else if (func.equals("Band_AM"))
                                code = Codes.CODE_BAND_AM;
                            else if (func.equals("Band_FM"))
                                code = Codes.CODE_BAND_FM;
                            else if (func.equals("Band_DAB"))
                                code = Codes.CODE_BAND_DAB;
                            else if (func.equals("Play"))
                                code = Codes.CODE_PLAY;
                            else if (func.equals("Pause"))
                                code = Codes.CODE_PAUSE;
                            else if (func.equals("Stop"))
                                code = Codes.CODE_STOP;
                            else if (func.equals("Menu_Next"))
                                code = Codes.CODE_MENU_NEXT;
                            else if (func.equals("Menu_Stay"))
                                code = Codes.CODE_MENU_STAY;
                            else if (func.equals("Menu_Play"))
                                code = Codes.CODE_MENU_PLAY;
                            else if (func.equals("Menu_Prohibit"))
                                code = Codes.CODE_MENU_PROHIBIT;
                            else if (func.equals("Menu_Keyword"))
                                code = Codes.CODE_MENU_KEYWORD;
                            else if (func.equals("Menu_Status_Ready"))
                                code = Codes.CODE_MENU_STATUS_READY;
                            else if (func.equals("Menu_Status_Busy"))
                                code = Codes.CODE_MENU_STATUS_BUSY;
                            else if (func.equals("BMP"))
                                code = Codes.CODE_BMP;
                            else if (func.equals("YMF"))
                                code = Codes.CODE_YMF;
                            else if (func.equals("Connect_On"))
                                code = Codes.CODE_CONNECT_ON;
                            else if (func.equals("Connect_Off"))
                                code = Codes.CODE_CONNECT_OFF;
                            else if (func.equals("Net_Standby_On"))
                                code = Codes.CODE_NET_STANDBY_ON;
                            else if (func.equals("Net_Standby_Off"))
                                code = Codes.CODE_NET_STANDBY_OFF;
                            else if (func.equals("Net_Standby_Auto"))
                                code = Codes.CODE_NET_STANDBY_AUTO;
                            else if (func.equals("Sleep_Off"))
                                code = Codes.CODE_SLEEP_OFF;
                            else if (func.equals("Sleep_1"))
                                code = Codes.CODE_SLEEP_1;
                            else if (func.equals("Sleep_2"))
                                code = Codes.CODE_SLEEP_2;
                            else if (func.equals("Sleep_3"))
                                code = Codes.CODE_SLEEP_3;
                            else if (func.equals("Sleep_4"))
                                code = Codes.CODE_SLEEP_4;
                            else if (func.equals("Update_Status_Ready"))
                                code = Codes.CODE_UPDATE_STATUS_READY;
                            else if (func.equals("Update_Status_Not_Ready"))
                                code = Codes.CODE_UPDATE_STATUS_NOT_READY;
                            else if (func.equals("Status_Ready"))
                                code = Codes.CODE_STATUS_READY;
                            else if (func.equals("Status_Not_Ready"))
                                code = Codes.CODE_STATUS_NOT_READY;
                            else if (func.equals("Status_Not_Connected") || func.equals("Status_Not Connected"))
                                code = Codes.CODE_STATUS_NOT_CONNECTED;
                            else if (func.equals("Status_Unavailable"))
                                code = Codes.CODE_STATUS_NOT_READY;
                            else if (func.equals("Vol_dB_On"))
                                code = Codes.CODE_VOL_DB_ON;
                            else if (func.equals("Vol_dB_Off"))
                                code = Codes.CODE_VOL_DB_OFF;
                            else if (func.equals("Contents_Disp_Mode_On"))
                                code = Codes.CODE_CONTENTS_DISP_MODE_ON;
                            else if (func.equals("Contents_Disp_Mode_Off"))
                                code = Codes.CODE_CONTENTS_DISP_MODE_OFF;
                            else if (func.equals("Tone_Mode_Bypass"))
                                code = Codes.CODE_TONE_MODE_BYPASS;
                            else if (func.equals("Tone_Mode_Auto"))
                                code = Codes.CODE_TONE_MODE_AUTO;
                            else if (func.equals("Tone_Mode_Manual"))
                                code = Codes.CODE_TONE_MODE_MANUAL;
                            else
                                code = null;
                        } else if ((func == null) && (funcEx != null)) {
                            // Func_Ex alone uses its own table; a Func_Ex name is never looked up
                            // in the Func table, nor the reverse.
                            if (funcEx.equals("Freq_Auto_Up"))
                                code = Codes.CODE_FREQ_AUTO_UP;
                            else if (funcEx.equals("Freq_Auto_Down"))
                                code = Codes.CODE_FREQ_AUTO_DOWN;
                            else if (funcEx.equals("Freq_TP_Up"))
                                code = Codes.CODE_FREQ_TP_UP;
                            else if (funcEx.equals("Freq_TP_Down"))
                                code = Codes.CODE_FREQ_TP_DOWN;
                            else if (funcEx.equals("Straight_On"))
                                code = Codes.CODE_STRAIGHT_ON;
                            else if (funcEx.equals("Straight_Off"))
                                code = Codes.CODE_STRAIGHT_OFF;
                            else if (funcEx.equals("Surround_AI_On"))
                                code = Codes.CODE_SURROUND_AI_ON;
                            else if (funcEx.equals("Surround_AI_Off"))
                                code = Codes.CODE_SURROUND_AI_OFF;
                            else if (funcEx.equals("Enhancer_On"))
                                code = Codes.CODE_ENHANCER_ON;
                            else if (funcEx.equals("Enhancer_Off"))
                                code = Codes.CODE_ENHANCER_OFF;
                            else if (funcEx.equals("Adaptive_DRC_Auto"))
                                code = Codes.CODE_ADAPTIVE_DRC_AUTO;
                            else if (funcEx.equals("Adaptive_DRC_Off"))
                                code = Codes.CODE_ADAPTIVE_DRC_OFF;
                            else if (funcEx.equals("HDMI_Standby_Through_On"))
                                code = Codes.CODE_HDMI_STANDBY_THROUGH_ON;
                            else if (funcEx.equals("HDMI_Standby_Through_Off"))
                                code = Codes.CODE_HDMI_STANDBY_THROUGH_OFF;
                            else if (funcEx.equals("Party_Info_Master"))
                                code = Codes.CODE_PARTY_INFO_MASTER;
                            else if (funcEx.equals("Party_Info_Slave"))
                                code = Codes.CODE_PARTY_INFO_SLAVE;
                            else if (funcEx.equals("Party_Info_Off"))
                                code = Codes.CODE_PARTY_INFO_OFF;
                            else if (funcEx.equals("CINEMA_DSP_3D_Auto"))
                                code = Codes.CODE_CINEMA_DSP_3D_AUTO;
                            else if (funcEx.equals("CINEMA_DSP_3D_Off"))
                                code = Codes.CODE_CINEMA_DSP_3D_OFF;
                            else if (funcEx.equals("Pure_Direct_On"))
                                code = Codes.CODE_PURE_DIRECT_ON;
                            else if (funcEx.equals("Pure_Direct_Off"))
                                code = Codes.CODE_PURE_DIRECT_OFF;
                            else if (funcEx.equals("Direct_On"))
                                code = Codes.CODE_DIRECT_ON;
                            else if (funcEx.equals("Direct_Off"))
                                code = Codes.CODE_DIRECT_OFF;
                            else if (funcEx.equals("HDMI_Out_On"))
                                code = Codes.CODE_HDMI_OUT_ON;
                            else if (funcEx.equals("HDMI_Out_Off"))
                                code = Codes.CODE_HDMI_OUT_OFF;
                            else if (funcEx.equals("HDMI_Out_Unavailable"))
                                code = Codes.CODE_HDMI_OUT_UNAVAILABLE;
                            else if (funcEx.equals("Thumb_None"))
                                code = Codes.CODE_THUMB_NONE;
                            else if (funcEx.equals("Thumb_Up"))
                                code = Codes.CODE_THUMB_UP;
                            else if (funcEx.equals("Thumb_Down"))
                                code = Codes.CODE_THUMB_DOWN;
                            else if (funcEx.equals("Tuned_On"))
                                code = Codes.CODE_TUNED_ON;
                            else if (funcEx.equals("Tuned_Off"))
                                code = Codes.CODE_TUNED_OFF;
                            else if (funcEx.equals("DMR_On"))
                                code = Codes.CODE_DMR_ON;
                            else if (funcEx.equals("DMR_Off"))
                                code = Codes.CODE_DMR_OFF;
                            else if (funcEx.equals("Party_Mode_On"))
                                code = Codes.CODE_PARTY_MODE_ON;
                            else if (funcEx.equals("Party_Mode_Off"))
                                code = Codes.CODE_PARTY_MODE_OFF;
                            else if (funcEx.equals("Primary"))
                                code = Codes.CODE_PRIMARY;
                            else if (funcEx.equals("Secondary"))
                                code = Codes.CODE_SECONDARY;
                            else if (funcEx.equals("DAB_PLUS_On"))
                                code = Codes.CODE_DAB_PLUS_ON;
                            else if (funcEx.equals("DAB_PLUS_Off"))
                                code = Codes.CODE_DAB_PLUS_OFF;
                            else if (funcEx.equals("Extra_Bass_On"))
                                code = Codes.CODE_EXTRA_BASS_ON;
                            else if (funcEx.equals("Extra_Bass_Off"))
                                code = Codes.CODE_EXTRA_BASS_OFF;
                            else if (funcEx.equals("YPAO_Vol_On"))
                                code = Codes.CODE_YPAO_VOL_ON;
                            else if (funcEx.equals("YPAO_Vol_Off"))
                                code = Codes.CODE_YPAO_VOL_OFF;
                            else
                                code = null;
                        } else if ((func != null) && (funcEx != null)) {
                            // Both attributes together must form one of two exact pairs: "Mode_1"
                            // with "Mode_All", or "Mode_2" with "Mode_Genre"; any other pair gives
                            // null.
                            if (func.equals("Mode_1") && funcEx.equals("Mode_All"))
                                code = Codes.CODE_MODE_ALL;
                            else if (func.equals("Mode_2") && funcEx.equals("Mode_Genre"))
                                code = Codes.CODE_MODE_GENRE;
                            else
                                code = null;
                        }
                    }

                    // Stops at the first Direct whose text and function both match; later Direct
                    // children with the same text are ignored.
                    if (code != null)
                        break;
                }
            }

            // Next Node
            try {
                child2N = child2N.getNextSibling();
            } catch (IndexOutOfBoundsException e) {

                child2N = null;

            }
        }

        return code;
    }

    /**
     * Tests the Func and Func_Ex attributes of node against the given values and returns the text
     * content of node on a match, null otherwise.
     */
    private static String matchFunction(Node node, String func, String funcEx) {
        String funcValue;
        String funcExValue;

        // With func set and funcEx null, only Func is compared and any Func_Ex on the node is
        // ignored, so Func "Play" with Func_Ex "X" still matches func "Play".
        if (func != null) {
            if (funcEx == null) {
                funcValue = XmlUtil.getAttribute(node, "Func");
                if (funcValue == null)
                    return null;

                if (!funcValue.equals(func))
                    return null;
            }
            else {
                // With both given, Func and Func_Ex must each be present and equal.
                funcValue = XmlUtil.getAttribute(node, "Func");
                if (funcValue == null)
                    return null;

                if (!funcValue.equals(func))
                    return null;

                funcExValue = XmlUtil.getAttribute(node, "Func_Ex");

                if (funcExValue == null)
                    return null;

                if (!funcExValue.equals(funcEx))
                    return null;
            }
        }
        else {
            // check only funcEx Attribute
            funcExValue = XmlUtil.getAttribute(node, "Func_Ex");

            // With func null only Func_Ex is compared. If funcEx is also null, the equals test
            // fails for every present attribute, so the result is always null.
            if (funcExValue == null)
                return null;

            if (!funcExValue.equals(funcEx))
                return null;
        }

        // Return Value
        return XmlUtil.getTextContent(node);
    }
}
