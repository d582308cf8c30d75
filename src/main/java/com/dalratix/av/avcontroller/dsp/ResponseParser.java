package com.dalratix.av.avcontroller.dsp;

import java.util.ArrayList;

import org.w3c.dom.Node;

import com.dalratix.av.avcontroller.command.XmlUtil;

/**
 * ResponseParser is a helper class to parse YAMAHA_AV XML responses and return objects containing
 * data from those messages.
 */
public final class ResponseParser {
    
    /**
     * Parse a sound program from a node.
     * @param programName The sound program name
     * @param node An XML node to parse
     * @return The parsed parameters in a {@link ParameterGroup}
     */
    private static ParameterGroup parseProgram(String programName, Node node) {
        // Returns null only when programName is null. Child elements that do not form a valid
        // Parameter are skipped, so the group can be empty.
        Node child = node.getFirstChild();
        
        if (programName != null) {
            ParameterGroup pg = new ParameterGroup(programName);
            while (child != null) {
                Parameter param = parseParameter(child.getNodeName(), child);
                if (param != null) { // Ignore incomplete parameters
                    pg.addParameter(param);
                }
                
                // An IndexOutOfBoundsException from getNextSibling is treated as the end of the
                // sibling list, so the loop keeps everything collected so far.
                try {
                    child = child.getNextSibling();
                } catch (IndexOutOfBoundsException ex) {
                    child = null;
                }
            }
            
            return pg;
        }
        
        return null;
    }
    
    /**
     * Parse the sound program parameters from an XML string.
     * @param xml Parameters xml string
     * @param keys List of keys it search for
     * @return The parsed programs as a list of {@link ParameterGroup} objects
     */
    public static ArrayList parsePrograms(String xml, ArrayList keys) {
        // This returns early only when both arguments are null. If just one is null, findDataNode
        // returns null and the result is still an empty list, so callers never get null.
        if (xml == null && keys == null) return new ArrayList();
        
        Node node = findDataNode(xml, keys);
        if (node != null) return parseProgramNodes(node);
        
        return new ArrayList();
    }
    
    /**
     * Parse all the program nodes under a given node.
     * @param node An XML node
     * @return All parsed programs under the given node
     */
    private static ArrayList parseProgramNodes(Node node) {
        // Only child elements whose name is a known parameter key become programs; other elements
        // are ignored. Five program names share the key "Xch", so the name returned for it depends
        // on HashMap iteration order.
        Node child = node.getFirstChild();
        ArrayList programs = new ArrayList();
        
        while (child != null) {
            String nameKey = child.getNodeName();
            
            if (nameKey != null) {
                String name = DspPrograms.getProgramFromKey(nameKey);
                
                if (name != null) {
                    ParameterGroup program = parseProgram(name, child);
                    if (name != null && program != null) {
                        programs.add(program);
                    }
                }
            }
            
            try {
                child = child.getNextSibling();
            } catch (IndexOutOfBoundsException ex) {
                child = null;
            }
        }
        
        return programs;
    }
    
    /**
     * Parse a single parameter from a node.
     * @param name The parameter name
     * @param node An XML node to parse
     * @return The parsed parameter
     */
    private static Parameter parseParameter(String name, Node node) {
        // Returns null when the name is null or when the Parameter built from it has no min or
        // max. parseProgram drops those entries.
        Node child = node.getFirstChild();
        
        if (name != null) {
            Parameter param = new Parameter(name);
            if (param.getMax() == null) return null; // Not a valid parameter
            if (param.getMin() == null) return null; // Not a valid parameter
            
            while (child != null) {
                String childName = child.getNodeName();
                String value = XmlUtil.getTextContent(child);
                
                if ("Val".equals(childName)) {
                    if (value != null) {
                        // Integer.valueOf throws NumberFormatException on non-numeric text, and
                        // nothing here catches it, so it propagates out of parsePrograms.
                        param.setValue(Integer.valueOf(value));
                    }
                    
                } else if ("Exp".equals(childName)) {
                    if (value != null) {
                        param.setDecimals(Integer.valueOf(value));
                    }
                    
                } else if ("Unit".equals(childName)) {
                    if (value != null) {
                        param.setUnit(value);
                    } else {
                        // A Unit element with no text still sets an empty unit rather than leaving
                        // the unit unset.
                        param.setUnit("");
                    }
                }
                
                try {
                    child = child.getNextSibling();
                } catch (IndexOutOfBoundsException ex) {
                    child = null;
                }
            }
            
            return param;
        }
        
        return null;
    }

    /**
     * Parse the speaker configuration from an XML string.
     * @param xml The XML string to parse
     * @param keys List of keys it search for
     * @return The parsed speaker configuration (never null)
     */
    public static SpeakerConfig parseSpeakerConfig(String xml, ArrayList keys) {
        // Like parsePrograms, this never returns null. Any failure to find the data node yields
        // the all-"Unavailable" defaults.
        if (xml == null && keys == null) return new SpeakerConfig();
        
        Node node = findDataNode(xml, keys);
        if (node != null) return parseSpeakerNode(node);
        
        return new SpeakerConfig();
    }
    
    /**
     * Parse the speaker configuration from an XML node.
     * @param node The XML node containing the speaker configuration
     * @return Speaker configuration object, defaults of all unavailable
     * if nothing was parsed from the node
     */
    private static SpeakerConfig parseSpeakerNode(Node node) {
        // Fields whose elements are absent keep the constructor defaults. Later matching elements
        // overwrite earlier ones.
        Node child = node.getFirstChild();
        SpeakerConfig speakers = new SpeakerConfig();
        
        while (child != null) {
            String nodeName = child.getNodeName();
            String nodeData = XmlUtil.getTextContent(child);
            
            if ("Cinema_DSP_Info".equals(nodeName)) {
                if (nodeData != null) {
                    speakers.setCinemaDspInfo(nodeData);
                }
            } else if ("Speaker_Preout".equals(nodeName)) {
                // Only the first child of Speaker_Preout is examined, and it must be
                // Current_Pattern. Inside it, only the first child is read, and it must be
                // Config_Info.
                Node current = child.getFirstChild();

                if (current != null && "Current_Pattern".equals(current.getNodeName())) {
                    current = current.getFirstChild();

                    if (current != null && "Config_Info".equals(current.getNodeName())) {
                        Node config = current;

                        if (config != null) {
                            Node speaker = config.getFirstChild();

                            while (speaker != null) {
                                String speakerName = speaker.getNodeName();
                                String speakerData = XmlUtil.getTextContent(speaker);

                                if ("Front".equals(speakerName)) {
                                    // Only the first child of each speaker element is read, and
                                    // only if it is named Type. Any other layout leaves that
                                    // speaker at its default.
                                    Node state = speaker.getFirstChild();
                                    
                                    if (state != null && "Type".equals(state.getNodeName())) {
                                        speakers.setFrontType(XmlUtil.getTextContent(state));
                                    }
                                    
                                } else if ("Center".equals(speakerName)) {
                                    Node state = speaker.getFirstChild();
                                    
                                    if (state != null && "Type".equals(state.getNodeName())) {
                                        speakers.setCenterType(XmlUtil.getTextContent(state));
                                    }
                                    
                                } else if ("Sur".equals(speakerName)) {
                                    Node state = speaker.getFirstChild();
                                    
                                    if (state != null && "Type".equals(state.getNodeName())) {
                                        speakers.setSurType(XmlUtil.getTextContent(state));
                                    }
                                    
                                } else if ("Sur_Back".equals(speakerName)) {
                                    Node state = speaker.getFirstChild();
                                    
                                    if (state != null && "Type".equals(state.getNodeName())) {
                                        speakers.setSurBackType(XmlUtil.getTextContent(state));
                                    }
                                    
                                } else if ("Front_Presence".equals(speakerName)) {
                                    // The presence values take the whole text content of the
                                    // speaker element itself, not a Type child.
                                    speakers.setFrontPresence(speakerData);
                                    
                                } else if ("Rear_Presence".equals(speakerName)) {
                                    speakers.setRearPresence(speakerData);
                                }

                                try {
                                    speaker = speaker.getNextSibling();
                                } catch (IndexOutOfBoundsException ex) {
                                    speaker = null;
                                }
                            }
                        }
                    }
                }
            }
            
            try {
                child = child.getNextSibling();
            } catch (IndexOutOfBoundsException ex) {
                child = null;
            }
        }
        
        return speakers;
    }

    /**
     * Parse the decoder type
     * @param xml The XML string to parse
     * @param keys List of keys it search for
     * @return The decoder type (null if none if found from the xml)
     */
    public static String parseDecoderType(String xml, ArrayList keys) {
        // Returns null when either argument is null, the response is rejected, or no Decoder_Type
        // element carries text.
        if (xml == null && keys == null) return null;
        
        Node node = findDataNode(xml, keys);
        if (node != null) {
            Node child = node.getFirstChild();
            String decoderType = null;

            while (child != null) {
                String name = child.getNodeName();
                String type = XmlUtil.getTextContent(child);

                // If several Decoder_Type elements are present, the last one with text wins.
                if (type != null && "Decoder_Type".equals(name)) {
                    decoderType = type;
                }

                try {
                    child = child.getNextSibling();
                } catch (IndexOutOfBoundsException ex) {
                    child = null;
                }
            }
            
            return decoderType;
        }

        return null;
    }

    /**
     * Find the data node from response and check the status code.
     * @param xml The XML string
     * @param keys List of keys it search for
     * @return data node or null if response status failed
     */
    private static Node findDataNode(String xml, ArrayList keys) {
        // The root must be YAMAHA_AV with an RC attribute equal to 0. A non-numeric RC makes
        // Integer.parseInt throw NumberFormatException.
        if (xml == null || keys == null) return null;
        
        final XmlUtil xmlUtil = new XmlUtil(xml);
        Node node = xmlUtil.getRoot();
        
        if (!XmlUtil.hasNodeName(node, "YAMAHA_AV")) {
            return null;
        }
        final String responseCode = XmlUtil.getAttribute(node, "RC");
        
        if (responseCode == null) {
            return null;
        } else if (Integer.parseInt(responseCode) != 0) {
            return null;
        } else {
            // Keys are followed in order, each looked up as a child of the previous node. keys
            // must hold at least one entry, because get(0) on an empty list throws. With keys A
            // and B: after A, index is 1, which is not the size 2, so B is read and index becomes
            // 2. After B, index equals 2 and the loop stops.
            int index = 1;
            String key = (String) keys.get(0);
            
            while (key != null) {
                node = XmlUtil.findChildByName(node, key);
                if (node == null || index == keys.size()) {
                    break;
                }
                key = (String) keys.get(index++);
            }
            return node;
        }
    }
}
