/*
 * Builds an in-memory index of a device's XML unit description and reads DAB play information
 * against it. Either constructor ends in parseMenus. The first parses XML text taken from a
 * license object right away. The second fetches the description on a background thread and polls
 * the finished flag until the fetch reports back through setFinished. parseMenus walks the
 * top-level Menu elements and stores node lookups into one NodeTable for the unit, a CommandMapper
 * per subunit and a CommandNodes per source device. findMenu and findMenuByTitle do every tree
 * search, and the parsed version decides which search rules apply. parsePlayInfo later resolves a
 * status response against the DAB_DAB node remembered during that walk.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Node;

/**
 * Holds the parsed description and the lookup tables built from it; callers read the tables
 * through the public getters once construction has returned.
 */
public final class UnitDescription
{
    /**
     * Parsed description document; parseMenus does nothing while this is null, so it must be set
     * before that call.
     */
    XmlUtil xmlReader = null;
    /**
     * Table for the first top-level Menu with Func "Unit" and a YNC_Tag; stays null if the
     * description has none, and getUnitMenu then returns null.
     */
    private NodeTable unitMenu = null;
    /**
     * CommandMapper entries, one per Subunit menu, in document order; getSubunit indexes into this
     * list.
     */
    ArrayList subunits = null;
    /**
     * CommandNodes entries, one per Source_Device menu, in document order; getSourceDevice and
     * findSourceIndex share this ordering.
     */
    ArrayList sourceDevices = null;
    /**
     * Written by the fetch thread through setFinished and polled by the second constructor;
     * volatile so the polling loop sees that write.
     */
    volatile boolean finished;
    /**
     * DAB_DAB menu node last found under a source device's Play_Info; readValue searches only
     * below it, and parsePlayInfo returns null while it is null.
     */
    private Node dabRoot;
    /**
     * Value of the root Version attribute; findMenu, findMenuByTitle and parseMenus compare it
     * against 1.0 and 1.1 to choose search rules.
     */
    double version;
    /**
     * Sent as the User-Agent header by createGetRequest; only the second constructor assigns it.
     */
    String userAgent;

    /**
     * Parses the description from the text returned by the license's getName, the same XmlUtil
     * constructor that parsePlayInfo uses on response text.
     */
    public UnitDescription(YudLicense paramYudLicense)
    {
        this.finished = false;
        this.dabRoot = null;
        // With a null license the lists stay null, so getSubunits returns null and the index
        // getters return null.
        if (paramYudLicense == null)
        {
            return;
        }
        // The lists and version are set up before parseMenus, because that method adds to both
        // lists and compares the version.
        this.xmlReader = new XmlUtil(paramYudLicense.getName());
        if (this.xmlReader == null)
        {
            return;
        }
        this.subunits = new ArrayList();
        this.sourceDevices = new ArrayList();
        this.version = 0.0;
        // Runs synchronously, so the tables are complete once this constructor returns.
        parseMenus();
    }

    /**
     * Fetches the description from the given location on a new thread and blocks the caller while
     * it waits; the second argument becomes the User-Agent header.
     */
    public UnitDescription(String paramString1, String paramString2)
    {
        this.finished = false;
        this.dabRoot = null;
        // A null location returns at once with nothing fetched and finished still false.
        if (paramString1 == null)
        {
            return;
        }
        // Assigned before the thread starts, so any read of userAgent on the fetch thread sees
        // this value.
        this.userAgent = paramString2;
        this.finished = false;
        // The task gets this half-built object; the loop below ends early only once finished turns
        // true, and on timeout the constructor simply returns with whatever state the fetch has
        // produced so far.
        new Thread(new HttpFetchTask(this, paramString1)).start();
        // wait up to six seconds for the fetch thread to finish
        for (int i = 0; i < 600; i++)
        {
            try
            {
                Thread.sleep(10L);
            }
            catch (InterruptedException localInterruptedException)
            {
                // On interrupt the flag is restored so callers further up can still observe it,
                // and construction stops waiting.
                localInterruptedException.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
            if (this.finished)
            {
                return;
            }
        }
    }

    /**
     * Package-level hook that clears the version to 0.0 and returns that value.
     */
    static double resetVersion(UnitDescription paramUnitDescription)
    {
        paramUnitDescription.version = 0.0;
        return 0.0;
    }

    /**
     * Looks up one DAB play-info field. It finds the matching menu under dabRoot, then resolves
     * that menu against the given Play_Info element. It returns null when the element is null, the
     * menu is missing or the case is unknown.
     */
    private Object readValue(int paramInt, Node paramNode)
    {
        // Stays null for the default case, so callers must treat null as 'field not available'.
        Object localObject = null;
        if (paramNode != null) {
            // the field constant is translated to its case number first
            switch (PlayInfoSwitch.cases[paramInt - 1])
            {
                default:
                    break;
                case 11:
                    localObject = findMenu(null, "Off_Air", this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
                case 10:
                    localObject = findMenu("Info", "DLS", this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
                case 9:
                    localObject = findMenu("Info", "Ch_Label", this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
                case 8:
                    localObject = findMenu("Genre", null, this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
                case 7:
                    localObject = findMenu("Station", null, this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
                // The DAB_PLUS and Category cases keep only Integer results; any other resolved
                // type becomes null, so parsePlayInfo can cast these fields to Integer.
                case 6:
                    localObject = findMenu(null, "DAB_PLUS", this.dabRoot);
                    if (localObject != null)
                    {
                        localObject = CommandParser.resolveValue(paramNode, (Node)localObject);
                        if ((localObject == null) || (!(localObject instanceof Integer))) {
                            localObject = null;
                        }
                    }
                    break;
                case 5:
                    localObject = findMenu(null, "Audio_Mode", this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
                // Bit_Rate and Freq_DAB go through readFormatted, which scales the raw number and
                // appends a unit, instead of returning raw text.
                case 4:
                    localObject = findMenu(null, "Bit_Rate", this.dabRoot);
                    if (localObject != null) {
                        localObject = readFormatted(paramNode, (Node)localObject);
                    }
                    break;
                case 3:
                    localObject = findMenu(null, "Category", this.dabRoot);
                    if (localObject != null)
                    {
                        localObject = CommandParser.resolveValue(paramNode, (Node)localObject);
                        if ((localObject == null) || (!(localObject instanceof Integer))) {
                            localObject = null;
                        }
                    }
                    break;
                case 2:
                    localObject = findMenu(null, "Freq_DAB", this.dabRoot);
                    if (localObject != null) {
                        localObject = readFormatted(paramNode, (Node)localObject);
                    }
                    break;
                case 1:
                    localObject = findMenu(null, "Channel", this.dabRoot);
                    if (localObject != null) {
                        localObject = readString(paramNode, (Node)localObject);
                    }
                    break;
            }
        }
        return localObject;
    }

    /**
     * Resolves a value and keeps it only if it is a String; a null or non-String result yields the
     * empty string, never null.
     */
    private static String readString(Node paramNode1, Node paramNode2)
    {
        String str = "";
        Object localObject = CommandParser.resolveValue(paramNode1, paramNode2);
        if ((localObject != null) && ((localObject instanceof String))) {
            str = (String)localObject;
        }
        return str;
    }

    /**
     * Turns the Define children of a Cmd_List into ParsedResult entries. ID goes to errorText,
     * Cache="Yes" sets found, and the comma-separated text becomes entries; for example, text
     * "On,Off" gives the two entries "On" and "Off".
     */
    private static ArrayList parseCommands(Node paramNode)
    {
        ArrayList localArrayList = new ArrayList();
        Node localNode = paramNode.getFirstChild();
        while (localNode != null)
        {
            // Children that are not Define elements, such as whitespace text nodes, are skipped
            // without stopping the walk.
            if (XmlUtil.hasNodeName(localNode, "Define"))
            {
                String str1 = XmlUtil.getAttribute(localNode, "ID");
                // A Define without an ID attribute is dropped entirely.
                if (str1 != null)
                {
                    ParsedResult localParsedResult = new ParsedResult();
                    localParsedResult.errorText = str1;
                    String str2 = XmlUtil.getAttribute(localNode, "Cache");
                    // Only the exact value "Yes" sets found; any other value or a missing
                    // attribute leaves the ParsedResult default.
                    if ((str2 != null) && (str2.equals("Yes"))) {
                        localParsedResult.found = true;
                    }
                    String[] arrayOfString = XmlUtil.getTextContent(localNode).split(",");
                    for (String element : arrayOfString) {
                        localParsedResult.entries.add(element);
                    }
                    localArrayList.add(localParsedResult);
                }
            }
            // Any IndexOutOfBoundsException from moving to the next sibling ends the walk as if
            // the list had run out.
            try
            {
                localNode = localNode.getNextSibling();
            }
            catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
            {
                localNode = null;
            }
        }
        // An empty result is reported as null, and callers then skip their setter so an empty
        // Cmd_List leaves the previous list in place.
        if (localArrayList.size() == 0) {
            return null;
        }
        return localArrayList;
    }

    /**
     * Builds the GET request for the description with fixed content-type, accept and language
     * headers plus the stored user agent.
     */
    static HttpGet createGetRequest(UnitDescription paramUnitDescription, String paramString)
    {
        HttpGet localHttpGet = new HttpGet(paramString);
        localHttpGet.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
        localHttpGet.addHeader("User-Agent", paramUnitDescription.userAgent);
        localHttpGet.addHeader("Accept", "*/*");
        localHttpGet.addHeader("Accept-Language", "en-us");
        return localHttpGet;
    }

    // searches nested Menu elements by their Func and Func_Ex attributes
    private Node findMenu(String paramString1, String paramString2, Node paramNode)
    {
        // A null parent returns null, so nested calls such as findMenu(a, null, findMenu(b, null,
        // root)) simply yield null when the outer menu is missing.
        if (paramNode == null) {
            return null;
        }
        // At least one of the two names is required; with both null nothing can match.
        if ((paramString1 == null) && (paramString2 == null)) {
            return null;
        }
        Node localNode1 = paramNode.getFirstChild();
        while (localNode1 != null)
        {
            Object localObject;
            // Depth-first over Menu children only. The search descends into a Menu only when it
            // lacks the attribute being compared; a Menu that has the attribute with a different
            // value is skipped along with its whole subtree.
            if (XmlUtil.hasNodeName(localNode1, "Menu")) {
                // In version 1.0 descriptions only Func is compared and the Func_Ex name is
                // ignored.
                if (this.version == 1.0)
                {
                    // A version 1.0 search for a Func_Ex name alone returns null at the first Menu
                    // child it meets, so such lookups always fail there.
                    if (paramString1 == null) {
                        return null;
                    }
                    localObject = XmlUtil.getAttribute(localNode1, "Func");
                    if (localObject == null)
                    {
                        localObject = findMenu(paramString1, null, localNode1);
                        if (localObject != null) {
                            return (Node)localObject;
                        }
                    }
                    else if (((String)localObject).equals(paramString1))
                    {
                        return localNode1;
                    }
                }
                else if (paramString1 == null)
                {
                    // Func_Ex-only search: for example, findMenu(null, "Surround", zone) returns
                    // the first Menu whose Func_Ex is "Surround", looking inside Menus that have
                    // no Func_Ex.
                    localObject = XmlUtil.getAttribute(localNode1, "Func_Ex");
                    if (localObject == null)
                    {
                        localObject = findMenu(null, paramString2, localNode1);
                        if (localObject != null) {
                            return (Node)localObject;
                        }
                    }
                    else if (((String)localObject).equals(paramString2))
                    {
                        return localNode1;
                    }
                }
                else if (paramString2 == null)
                {
                    // Func-only search, the mirror of the branch above, comparing Func and
                    // descending only through Menus without a Func.
                    localObject = XmlUtil.getAttribute(localNode1, "Func");
                    if (localObject == null)
                    {
                        localObject = findMenu(paramString1, null, localNode1);
                        if (localObject != null) {
                            return (Node)localObject;
                        }
                    }
                    else if (((String)localObject).equals(paramString1))
                    {
                        return localNode1;
                    }
                }
                else
                {
                    // Both names given: a Menu matches only when Func and Func_Ex both match. For
                    // example, ("Input", "Scene") skips a Menu with Func "Input" and Func_Ex
                    // "Input".
                    localObject = XmlUtil.getAttribute(localNode1, "Func");
                    String str = XmlUtil.getAttribute(localNode1, "Func_Ex");
                    // The search descends only into Menus missing either attribute; a Menu
                    // carrying both that fails the match is not descended into.
                    if ((localObject == null) || (str == null))
                    {
                        localObject = findMenu(paramString1, paramString2, localNode1);
                        if (localObject != null) {
                            return (Node)localObject;
                        }
                    }
                    else if ((((String)localObject).equals(paramString1)) && (str.equals(paramString2)))
                    {
                        return localNode1;
                    }
                }
            }
            // Any IndexOutOfBoundsException from the sibling step ends the scan of this level, and
            // null is returned if nothing matched.
            try
            {
                localObject = localNode1.getNextSibling();
            }
            catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
                localObject = null;
            }
            localNode1 = (Node)localObject;
        }
        return null;
    }

    // searches nested Menu elements by their Func and Title_1 attributes
    private Node findMenuByTitle(String paramString1, Node paramNode, String paramString2)
    {
        // Used for version 1.0 descriptions and fallbacks, where entries are told apart by their
        // Title_1 text instead of Func_Ex.
        if (paramNode == null) {
            return null;
        }
        Node localNode1 = paramNode.getFirstChild();
        while (localNode1 != null)
        {
            Object localObject;
            if (XmlUtil.hasNodeName(localNode1, "Menu")) {
                // With no Func name, the search descends into Menus that do have a Func, then also
                // tests Title_1 on each Menu itself. For example, (null, node, "Ch Number")
                // returns the first Menu titled "Ch Number" at any depth reachable that way.
                if (paramString1 == null)
                {
                    localObject = XmlUtil.getAttribute(localNode1, "Func");
                    if (localObject != null)
                    {
                        localObject = findMenuByTitle(paramString1, localNode1, paramString2);
                        if (localObject != null) {
                            return (Node)localObject;
                        }
                    }
                    // Checked after recursion, so a nested match below this Menu wins over this
                    // Menu's own title.
                    localObject = XmlUtil.getAttribute(localNode1, "Title_1");
                    if ((localObject != null) && (((String)localObject).equals(paramString2))) {
                        return localNode1;
                    }
                }
                else
                {
                    // With a Func name, the search descends only into Menus without a Func, and a
                    // Menu matches when its Func equals the name and its Title_1 equals the title.
                    localObject = XmlUtil.getAttribute(localNode1, "Func");
                    if (localObject == null)
                    {
                        localObject = findMenuByTitle(paramString1, localNode1, paramString2);
                        if (localObject != null) {
                            return (Node)localObject;
                        }
                    }
                    // After a failed recursion localObject is null, so a Func-less Menu can never
                    // itself be the match.
                    if ((localObject != null) && (((String)localObject).equals(paramString1)))
                    {
                        localObject = XmlUtil.getAttribute(localNode1, "Title_1");
                        if ((localObject != null) && (((String)localObject).equals(paramString2))) {
                            return localNode1;
                        }
                    }
                }
            }
            try
            {
                localObject = localNode1.getNextSibling();
            }
            catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
                localObject = null;
            }
            localNode1 = (Node)localObject;
        }
        return null;
    }

    /**
     * Formats a numeric value with its unit. The command definition gives an exponent and unit
     * string; the raw value is divided by 10 once per exponent step with integer division.
     */
    private static String readFormatted(Node paramNode1, Node paramNode2)
    {
        String str = "";
        // Parsed before resolving; if no command info can be built, the result stays the empty
        // string even when a value exists.
        CommandInfo localCommandInfo = CommandParser.parseCommand(paramNode2, true);
        Object localObject = CommandParser.resolveValue(paramNode1, paramNode2);
        if ((localObject != null) && ((localObject instanceof String)) && (localCommandInfo != null))
        {
            // Worked example: raw "22560" with exponent 2 gives 2256 after one step and 225 after
            // the second, so the result is "225 " followed by the unit. A non-numeric string makes
            // Integer.valueOf throw NumberFormatException, which this method does not catch.
            int i = Integer.valueOf((String)localObject).intValue();
            for (int j = 0; j < localCommandInfo.exponent; j++) {
                i /= 10;
            }
            // Locale.ENGLISH keeps the digits and separators the same whatever the device locale
            // is.
            str = String.format(Locale.ENGLISH, "%d %s", new Object[] { Integer.valueOf(i), localCommandInfo.unit });
        }
        return str;
    }

    /**
     * Package-level hook that sets finished, which ends the polling loop in the second constructor
     * early; it always returns true.
     */
    static boolean setFinished(UnitDescription paramUnitDescription)
    {
        paramUnitDescription.finished = true;
        return true;
    }

    /**
     * Walks the description once and fills unitMenu, subunits, sourceDevices, version and dabRoot.
     * Each top-level Menu is handled by its Func value: Unit, Subunit or Source_Device. Menus
     * without a YNC_Tag are ignored.
     */
    final void parseMenus()
    {
        if (this.xmlReader == null) {
            return;
        }
        // The root must be Unit_Description and carry a Version attribute; without either, nothing
        // is parsed and version stays 0.0.
        Node localNode1 = this.xmlReader.getRoot();
        boolean bool = false;
        if (XmlUtil.hasNodeName(localNode1, "Unit_Description"))
        {
            String str = XmlUtil.getAttribute(localNode1, "Version");
            if (str == null)
            {
                this.version = 0.0;
            }
            else
            {
                // Double.valueOf accepts "1.0" or "1.00" alike, so the later == 1.0 checks compare
                // the numeric value, not the text.
                this.version = Double.valueOf(str).doubleValue();
                bool = true;
            }
        }
        if (!bool) {
            return;
        }
        // Only direct children of the root are examined here; nested Menus are reached later
        // through findMenu and findMenuByTitle.
        Node localMenu = this.xmlReader.getRoot().getFirstChild();
        while (localMenu != null)
        {
            // The three Func checks below are separate ifs rather than else-ifs, so each Menu is
            // tested against all three.
            if (XmlUtil.hasNodeName(localMenu, "Menu"))
            {
                String str = XmlUtil.getAttribute(localMenu, "Func");
                if (str != null)
                {
                    Node localNode2;
                    Node localNode3;
                    Node localNode4;
                    // Only the first qualifying Unit menu is used; later Unit menus are ignored
                    // once unitMenu exists.
                    if ((str.equals("Unit")) && (this.unitMenu == null) && (XmlUtil.getAttribute(localMenu, "YNC_Tag") != null))
                    {
                        if (this.unitMenu == null) {
                            this.unitMenu = new NodeTable();
                        }
                        String str1 = XmlUtil.getAttribute(localMenu, "YNC_Tag");
                        this.unitMenu.setZone(str1);
                        String str2 = XmlUtil.getAttribute(localMenu, "Title_1");
                        this.unitMenu.setLabel(str2);
                        // Every Cmd_List child is parsed; if there are several with Define
                        // entries, each call to setNodeList gets the newer list.
                        localNode4 = localMenu.getFirstChild();
                        while (localNode4 != null)
                        {
                            if (XmlUtil.hasNodeName(localNode4, "Cmd_List"))
                            {
                                ArrayList localArrayList = parseCommands(localNode4);
                                if (localArrayList != null) {
                                    this.unitMenu.setNodeList(localArrayList);
                                }
                            }
                            try
                            {
                                localNode4 = localNode4.getNextSibling();
                            }
                            catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
                                localNode4 = null;
                            }
                        }
                        // Each lookup result, including null when a menu is absent, is stored
                        // under its own key, so callers must expect null entries.
                        localNode2 = findMenu("Rename", null, localMenu);
                        this.unitMenu.setNode(555745299, localNode2);
                        // The outer lookup limits the search to inside Network_Update; if that
                        // menu is missing the inner call receives null and returns null.
                        localNode2 = findMenu("Update_Status", null, findMenu("Network_Update", null, localMenu));
                        this.unitMenu.setNode(555745377, localNode2);
                        localNode2 = findMenu(null, "DMR", localMenu);
                        this.unitMenu.setNode(555745378, localNode2);
                        localNode2 = findMenu(null, "Party_Mode", localMenu);
                        this.unitMenu.setNode(555745385, localNode2);
                        localNode2 = findMenu(null, "Party_Vol", localMenu);
                        // Both volume lookups use the Party_Vol node as parent and yield null
                        // together when Party_Vol is missing.
                        localNode3 = findMenu("Vol_Lvl", null, localNode2);
                        this.unitMenu.setNode(555745391, localNode3);
                        localNode3 = findMenu("Vol_Mute", null, localNode2);
                        this.unitMenu.setNode(555745396, localNode3);
                        localNode2 = findMenu("Power_Control", null, localMenu);
                        localNode3 = findMenu("Net_Standby", null, localNode2);
                        this.unitMenu.setNode(555745375, localNode3);
                        localNode3 = findMenu("Power", null, localNode2);
                        this.unitMenu.setNode(555745390, localNode3);
                    }
                    // Each Subunit with a YNC_Tag becomes one CommandMapper, with the tag as key
                    // and Title_1 as zone.
                    if ((str.equals("Subunit")) && (XmlUtil.getAttribute(localMenu, "YNC_Tag") != null))
                    {
                        CommandMapper localCommandMapper = new CommandMapper();
                        localCommandMapper.setKey(XmlUtil.getAttribute(localMenu, "YNC_Tag"));
                        String str1 = XmlUtil.getAttribute(localMenu, "Title_1");
                        localCommandMapper.setZone(str1);
                        // These four optional Edit_ children are direct children found by name,
                        // not Menu searches, and are set only when present.
                        localNode4 = XmlUtil.findChildByName(localMenu, "Edit_Name_Input");
                        if (localNode4 != null) {
                            localCommandMapper.setHdmiOutNode(localNode4);
                        }
                        localNode4 = XmlUtil.findChildByName(localMenu, "Edit_Name_Scene");
                        if (localNode4 != null) {
                            localCommandMapper.setAudioNode(localNode4);
                        }
                        localNode4 = XmlUtil.findChildByName(localMenu, "Edit_Icon_Input");
                        if (localNode4 != null) {
                            localCommandMapper.setVideoNode(localNode4);
                        }
                        localNode4 = XmlUtil.findChildByName(localMenu, "Edit_Icon_Scene");
                        if (localNode4 != null) {
                            localCommandMapper.setZoneNode(localNode4);
                        }
                        // A subunit titled exactly "Zone B" is also recorded in the unit table,
                        // but only if a Unit menu came earlier in the document; a Unit menu placed
                        // after it misses this entry.
                        if ((str1 != null) && (str1.equals("Zone B")) && (this.unitMenu != null)) {
                            this.unitMenu.setNode(555745395, localMenu);
                        }
                        // Same Cmd_List handling as for the unit: a Cmd_List with no valid Define
                        // leaves the mapper's items as they were.
                        localNode4 = localMenu.getFirstChild();
                        while (localNode4 != null)
                        {
                            if (XmlUtil.hasNodeName(localNode4, "Cmd_List"))
                            {
                                ArrayList localArrayList = parseCommands(localNode4);
                                if (localArrayList != null) {
                                    localCommandMapper.setItems(localArrayList);
                                }
                            }
                            try
                            {
                                localNode4 = localNode4.getNextSibling();
                            }
                            catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
                                localNode4 = null;
                            }
                        }
                        // Version 1.0 input menus are distinguished by Title_1, since findMenu
                        // ignores Func_Ex for that version; Input_No_Play is looked up only for
                        // other versions.
                        if (this.version == 1.0)
                        {
                            localNode3 = findMenuByTitle("Input", localMenu, "Input");
                            localCommandMapper.setNode(556793859, localNode3);
                            localNode3 = findMenuByTitle("Input", localMenu, "Scene");
                            localCommandMapper.setNode(556793860, localNode3);
                        }
                        else
                        {
                            // Both lookups share Func "Input" and differ only in Func_Ex, so Input
                            // and Scene resolve to different menus.
                            localNode3 = findMenu("Input", "Input", localMenu);
                            localCommandMapper.setNode(556793859, localNode3);
                            localNode3 = findMenu("Input", "Scene", localMenu);
                            localCommandMapper.setNode(556793860, localNode3);
                            localNode3 = findMenu("Input_No_Play", "Input_No_Play", localMenu);
                            localCommandMapper.setNode(556793981, localNode3);
                        }
                        // Power and Sleep are searched only inside Power_Control; without it both
                        // keys receive null.
                        localNode3 = findMenu("Power_Control", null, localMenu);
                        localNode4 = findMenu("Power", null, localNode3);
                        localCommandMapper.setNode(556793857, localNode4);
                        localNode4 = findMenu("Sleep", null, localNode3);
                        localCommandMapper.setNode(556793952, localNode4);
                        // The volume keys are set only when a Vol menu exists, so without one they
                        // are never set for this mapper.
                        localNode4 = findMenu("Vol", null, localMenu);
                        if (localNode4 != null)
                        {
                            localNode3 = findMenu("Vol_Mute", null, localNode4);
                            localCommandMapper.setNode(556793865, localNode3);
                            localNode3 = findMenu("Vol_Lvl", null, localNode4);
                            localCommandMapper.setNode(556793858, localNode3);
                            localNode3 = findMenu("Vol_dB", null, localNode4);
                            localCommandMapper.setNode(556793978, localNode3);
                        }
                        localNode4 = findMenu("Status", null, localMenu);
                        localCommandMapper.setNode(556793965, localNode4);
                        localNode4 = findMenu("Rename", null, localMenu);
                        localCommandMapper.setNode(556793875, localNode4);
                        // Cursor is looked up even when List_Control is missing, which stores null
                        // through findMenu's null-parent rule; Contents_Disp_Mode is guarded
                        // instead and left unset.
                        localNode4 = findMenu("List_Control", null, localMenu);
                        localNode3 = findMenu("Cursor", null, localNode4);
                        localCommandMapper.setNode(556793939, localNode3);
                        if (localNode4 != null)
                        {
                            localNode3 = findMenu("Contents_Disp_Mode", null, localNode4);
                            localCommandMapper.setNode(556793979, localNode3);
                        }
                        // The surround keys follow the same guarded pattern: unset when no
                        // Surround menu exists, null when Surround exists but lacks the child.
                        localNode4 = findMenu(null, "Surround", localMenu);
                        if (localNode4 != null)
                        {
                            localNode3 = findMenu(null, "Program", localNode4);
                            localCommandMapper.setNode(556793861, localNode3);
                            localNode3 = findMenu(null, "Straight", localNode4);
                            localCommandMapper.setNode(556793874, localNode3);
                            localNode3 = findMenu(null, "Enhancer", localNode4);
                            localCommandMapper.setNode(556793873, localNode3);
                            localNode3 = findMenu(null, "Surround_AI", localNode4);
                            localCommandMapper.setNode(556793992, localNode3);
                        }
                        localNode3 = findMenu(null, "Pure_Direct", localMenu);
                        localCommandMapper.setNode(556793872, localNode3);
                        localNode3 = findMenu(null, "Direct", localMenu);
                        localCommandMapper.setNode(556793938, localNode3);
                        localNode3 = findMenu(null, "CINEMA_DSP_3D", localMenu);
                        localCommandMapper.setNode(556793871, localNode3);
                        localNode3 = findMenu(null, "Adaptive_DRC", localMenu);
                        localCommandMapper.setNode(556793870, localNode3);
                        localNode3 = findMenu(null, "HDMI_Standby_Through", localMenu);
                        localCommandMapper.setNode(556793960, localNode3);
                        localNode3 = findMenu(null, "Party_Info", localMenu);
                        localCommandMapper.setNode(556793962, localNode3);
                        localNode4 = findMenu(null, "HDMI_Out", localMenu);
                        if (localNode4 != null)
                        {
                            localNode3 = findMenu(null, "HDMI_Out_1", localNode4);
                            localCommandMapper.setNode(556793963, localNode3);
                            localNode3 = findMenu(null, "HDMI_Out_2", localNode4);
                            localCommandMapper.setNode(556793964, localNode3);
                            localNode3 = findMenu(null, "HDMI_Out_3", localNode4);
                            localCommandMapper.setNode(556793997, localNode3);
                        }
                        // These Numeric lookups need both attributes to match, so a Menu with Func
                        // "Numeric" and a different Func_Ex is passed over without being searched
                        // inside.
                        localNode3 = findMenu("Numeric", "Dialogue_Lift", localMenu);
                        localCommandMapper.setNode(556793869, localNode3);
                        localNode3 = findMenu("Numeric", "Dialogue_Lvl", localMenu);
                        localCommandMapper.setNode(556793936, localNode3);
                        localNode3 = findMenu("Numeric", "Dialogue_DTS_Lvl", localMenu);
                        localCommandMapper.setNode(556793983, localNode3);
                        localNode3 = findMenu("Numeric", "Vol_Balance", localMenu);
                        localCommandMapper.setNode(556793990, localNode3);
                        // SW_Trim is matched by Func_Ex alone, unlike the Numeric entries around
                        // it, so any Func is accepted.
                        localNode3 = findMenu(null, "SW_Trim", localMenu);
                        localCommandMapper.setNode(556793935, localNode3);
                        localNode3 = findMenu("Numeric", "HDMI_Video_Preset", localMenu);
                        localCommandMapper.setNode(556793868, localNode3);
                        localNode4 = findMenu("Tone", null, localMenu);
                        if (localNode4 != null)
                        {
                            localNode3 = findMenu("Bass", null, localNode4);
                            localCommandMapper.setNode(556793867, localNode3);
                            localNode3 = findMenu("Treble", null, localNode4);
                            localCommandMapper.setNode(556793866, localNode3);
                            localNode3 = findMenu("Tone_Mode", null, localNode4);
                            localCommandMapper.setNode(556793982, localNode3);
                        }
                        localNode3 = findMenu(null, "Extra_Bass", localMenu);
                        localCommandMapper.setNode(556793973, localNode3);
                        localNode3 = findMenu(null, "YPAO_Vol", localMenu);
                        localCommandMapper.setNode(556793977, localNode3);
                        // The mapper is added after all its keys are set, so the list order
                        // follows document order of the Subunit menus.
                        this.subunits.add(localCommandMapper);
                    }
                    // Each Source_Device with a YNC_Tag becomes one CommandNodes, with the tag as
                    // heading and Func_Ex as summary.
                    if ((str.equals("Source_Device")) && (XmlUtil.getAttribute(localMenu, "YNC_Tag") != null))
                    {
                        CommandNodes localCommandNodes = new CommandNodes();
                        localCommandNodes.heading = XmlUtil.getAttribute(localMenu, "YNC_Tag");
                        // summary may be null when Func_Ex is absent; the Play_URI check below
                        // tests for that before comparing.
                        localCommandNodes.summary = XmlUtil.getAttribute(localMenu, "Func_Ex");
                        localNode4 = localMenu.getFirstChild();
                        while (localNode4 != null)
                        {
                            if (XmlUtil.hasNodeName(localNode4, "Cmd_List"))
                            {
                                ArrayList localArrayList = parseCommands(localNode4);
                                if (localArrayList != null) {
                                    localCommandNodes.setItemSource(localArrayList);
                                }
                            }
                            try
                            {
                                localNode4 = localNode4.getNextSibling();
                            }
                            catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
                                localNode4 = null;
                            }
                        }
                        // Init, Status and List_Browse are searched in the whole device menu; the
                        // list keys below are searched only inside List_Browse.
                        localNode4 = findMenu("Init", null, localMenu);
                        localCommandNodes.setNode(559939648, localNode4);
                        localNode4 = findMenu("Status", null, localMenu);
                        localCommandNodes.setNode(559939686, localNode4);
                        localNode4 = findMenu("List_Browse", null, localMenu);
                        localCommandNodes.setNode(559939649, localNode4);
                        // Read back from the table rather than reusing the lookup result, so the
                        // nested searches run against what is stored under that key.
                        localNode4 = localCommandNodes.getNode(559939649);
                        if (localNode4 != null)
                        {
                            localNode3 = findMenu("List_Control", null, localNode4);
                            if (localNode3 != null)
                            {
                                // Stored without null checks, so each list-control key gets null
                                // when its menu is absent under List_Control.
                                localCommandNodes.setNode(560988218, findMenu("Bookmark", null, localNode3));
                                localCommandNodes.setNode(560988214, findMenu("Direct_Sel", null, localNode3));
                                localCommandNodes.setNode(560988215, findMenu("Cursor", null, localNode3));
                                localCommandNodes.setNode(560988216, findMenu("Jump_Line", null, localNode3));
                                localCommandNodes.setNode(560988217, findMenu("Page_Up_Down", null, localNode3));
                                localCommandNodes.setNode(560988237, findMenu("Direct_Sel_Keyword", null, localNode3));
                            }
                            localNode3 = findMenu("List_Info", null, localNode4);
                            if (localNode3 != null)
                            {
                                localCommandNodes.setNode(562036817, findMenu("Menu_Status", null, localNode3));
                                localCommandNodes.setNode(562036803, findMenu("Menu_Layer", null, localNode3));
                                localCommandNodes.setNode(562036804, findMenu("Menu_Name", null, localNode3));
                                localCommandNodes.setNode(562036807, findMenu("Menu_List", null, localNode3));
                                localCommandNodes.setNode(562036805, findMenu("Current_Line", null, localNode3));
                                localCommandNodes.setNode(562036806, findMenu("Max_Line", null, localNode3));
                            }
                        }
                        // Play control and play info entries are searched only below their own
                        // menus, so a Song or Channel elsewhere in the device tree is not picked
                        // up.
                        Node localNode5 = findMenu("Play_Control", null, localMenu);
                        if (localNode5 != null)
                        {
                            localNode3 = findMenu("Preset", null, localNode5);
                            localCommandNodes.setNode(557842452, localNode3);
                            localNode3 = findMenu("Playback", null, localNode5);
                            localCommandNodes.setNode(557842453, localNode3);
                            // Several keys share Func "Plus_Minus" and differ only by Func_Ex,
                            // such as Song, Channel and Genre; in version 1.0 findMenu ignores
                            // Func_Ex, so all of them resolve to the first Plus_Minus menu.
                            localNode3 = findMenu("Plus_Minus", "Song", localNode5);
                            localCommandNodes.setNode(557842454, localNode3);
                            localNode3 = findMenu("Rep", null, localNode5);
                            localCommandNodes.setNode(557842455, localNode3);
                            localNode3 = findMenu("Rnd", null, localNode5);
                            localCommandNodes.setNode(557842456, localNode3);
                            localNode3 = findMenu("Plus_Minus", "Channel", localNode5);
                            localCommandNodes.setNode(557842458, localNode3);
                            localNode3 = findMenu("Plus_Minus", "Genre", localNode5);
                            localCommandNodes.setNode(557842457, localNode3);
                            localNode3 = findMenu("Plus_Minus_Mode", "Channel", localNode5);
                            localCommandNodes.setNode(557842459, localNode3);
                            localNode3 = findMenu("Freq", "Freq_AM", localNode5);
                            localCommandNodes.setNode(557842460, localNode3);
                            localNode3 = findMenu("Freq", "Freq_FM", localNode5);
                            localCommandNodes.setNode(557842461, localNode3);
                            localNode3 = findMenu("Plus_Minus", "Freq_AM", localNode5);
                            localCommandNodes.setNode(557842462, localNode3);
                            localNode3 = findMenu("Plus_Minus", "Freq_FM", localNode5);
                            localCommandNodes.setNode(557842463, localNode3);
                            localNode3 = findMenu("Band", null, localNode5);
                            localCommandNodes.setNode(557842464, localNode3);
                            localNode3 = findMenu("Plus_Minus", "Traffic_Program", localNode5);
                            localCommandNodes.setNode(557842465, localNode3);
                            localNode4 = findMenu(null, "DAB_DAB", localNode5);
                            if (localNode4 != null)
                            {
                                localNode3 = findMenu("Plus_Minus", "Service", localNode4);
                                localCommandNodes.setNode(557842544, localNode3);
                                localNode3 = findMenu("Preset", null, localNode4);
                                localCommandNodes.setNode(557842545, localNode3);
                            }
                            localNode3 = findMenu(null, "Feedback", localNode5);
                            localCommandNodes.setNode(557842466, localNode3);
                            localNode3 = findMenu("Connect", null, localNode5);
                            localCommandNodes.setNode(557842467, localNode3);
                            localNode3 = findMenu("Plus_Minus", "Sub_Program", localNode5);
                            localCommandNodes.setNode(557842468, localNode3);
                            // Play_URI is looked up for descriptions up to version 1.1, and for
                            // any version when the device's Func_Ex is SD_DLNA; otherwise the key
                            // is explicitly set to null.
                            if ((this.version <= 1.1) || ((localCommandNodes.summary != null) && (localCommandNodes.summary.equals("SD_DLNA"))))
                            {
                                localNode3 = findMenu(null, "Play_URI", localNode5);
                                localCommandNodes.setNode(557842469, localNode3);
                            }
                            else
                            {
                                localCommandNodes.setNode(557842469, (Node) null);
                            }
                        }
                        // The same variable is reused for Play_Info, so from here on the
                        // Play_Control node is no longer referenced.
                        localNode5 = findMenu("Play_Info", null, localMenu);
                        if (localNode5 != null)
                        {
                            localNode3 = findMenu("Station", null, localNode5);
                            localCommandNodes.setNode(558891046, localNode3);
                            // Version 1.0 fallback: with no Station menu, the entry titled
                            // "Channel" under an Info menu is used instead; the same pattern
                            // follows for Album and Song.
                            if ((localNode3 == null) && (this.version == 1.0))
                            {
                                localNode3 = findMenuByTitle("Info", localNode5, "Channel");
                                localCommandNodes.setNode(558891046, localNode3);
                            }
                            localNode3 = findMenu("Band", null, localNode5);
                            localCommandNodes.setNode(558891052, localNode3);
                            localNode3 = findMenu("Freq", null, localNode5);
                            localCommandNodes.setNode(558891053, localNode3);
                            localNode3 = findMenu("Artist", null, localNode5);
                            localCommandNodes.setNode(558891048, localNode3);
                            localNode3 = findMenu("Album", null, localNode5);
                            localCommandNodes.setNode(558891049, localNode3);
                            if ((localNode3 == null) && (this.version == 1.0))
                            {
                                localNode3 = findMenuByTitle("Info", localNode5, "Album");
                                localCommandNodes.setNode(558891049, localNode3);
                            }
                            localNode3 = findMenu("Song", null, localNode5);
                            localCommandNodes.setNode(558891047, localNode3);
                            if ((localNode3 == null) && (this.version == 1.0))
                            {
                                localNode3 = findMenuByTitle("Info", localNode5, "Song");
                                localCommandNodes.setNode(558891047, localNode3);
                            }
                            localNode3 = findMenu("Genre", null, localNode5);
                            localCommandNodes.setNode(558891050, localNode3);
                            // Genre has two fallbacks: in version 1.0 a Category title is tried
                            // first, then a "Program Type" title in any version while nothing has
                            // been found.
                            if (localNode3 == null)
                            {
                                if (this.version == 1.0)
                                {
                                    localNode3 = findMenuByTitle("Info", localNode5, "Category");
                                    localCommandNodes.setNode(558891050, localNode3);
                                }
                                if (localNode3 == null)
                                {
                                    localNode3 = findMenuByTitle("Info", localNode5, "Program Type");
                                    localCommandNodes.setNode(558891050, localNode3);
                                }
                            }
                            localNode3 = findMenu(null, "Feedback", localNode5);
                            localCommandNodes.setNode(558891042, localNode3);
                            localNode3 = findMenu("Connect", null, localNode5);
                            localCommandNodes.setNode(558891043, localNode3);
                            localNode3 = findMenu("Rep", null, localNode5);
                            localCommandNodes.setNode(558891031, localNode3);
                            localNode3 = findMenu("Rnd", null, localNode5);
                            localCommandNodes.setNode(558891032, localNode3);
                            // Version 1.0 finds these entries by title text; newer versions match
                            // Func and Func_Ex names instead.
                            if (this.version == 1.0)
                            {
                                localNode3 = findMenuByTitle(null, localNode5, "Ch Number");
                                localCommandNodes.setNode(558891051, localNode3);
                                localNode3 = findMenuByTitle("Info", localNode5, "Program Service");
                                localCommandNodes.setNode(558891056, localNode3);
                                localNode3 = findMenuByTitle("Info", localNode5, "Radio Text A");
                                localCommandNodes.setNode(558891057, localNode3);
                                localNode3 = findMenuByTitle("Info", localNode5, "Radio Text B");
                                localCommandNodes.setNode(558891058, localNode3);
                                localNode3 = findMenuByTitle("Numeric", localNode5, "Program");
                                localCommandNodes.setNode(558891044, localNode3);
                            }
                            else
                            {
                                localNode3 = findMenu("Numeric", "Channel", localNode5);
                                localCommandNodes.setNode(558891051, localNode3);
                                localNode3 = findMenu("Info", "Program_Service", localNode5);
                                localCommandNodes.setNode(558891056, localNode3);
                                localNode3 = findMenu("Info", "Radio_Text_A", localNode5);
                                // When Radio_Text_A is absent, a plain Radio_Text entry under Info
                                // fills the same key, so single-text and A/B layouts both end up
                                // there.
                                if (localNode3 == null)
                                {
                                    localNode3 = findMenu("Info", "Radio_Text", localNode5);
                                    localCommandNodes.setNode(558891057, localNode3);
                                }
                                else
                                {
                                    localCommandNodes.setNode(558891057, localNode3);
                                }
                                localNode3 = findMenu("Info", "Radio_Text_B", localNode5);
                                localCommandNodes.setNode(558891058, localNode3);
                                localNode3 = findMenu("Numeric", "Sub_Program", localNode5);
                                localCommandNodes.setNode(558891044, localNode3);
                            }
                            localNode3 = findMenu("Playback", null, localNode5);
                            localCommandNodes.setNode(558891029, localNode3);
                            localNode3 = findMenu("Album_ART_URL", null, localNode5);
                            localCommandNodes.setNode(558891059, localNode3);
                            localNode3 = findMenu("Album_ART_Format", null, localNode5);
                            localCommandNodes.setNode(558891061, localNode3);
                            localNode3 = findMenu("Album_ART_ID", null, localNode5);
                            localCommandNodes.setNode(558891060, localNode3);
                            localNode3 = findMenu(null, "Tuned", localNode5);
                            localCommandNodes.setNode(558891054, localNode3);
                            localNode3 = findMenu(null, "HD", localNode5);
                            localCommandNodes.setNode(558891055, localNode3);
                            // When Play_Info contains DAB_FM, the frequency, genre, program
                            // service, radio text and tuned keys are set again from inside it,
                            // after the general lookups above.
                            localNode4 = findMenu(null, "DAB_FM", localNode5);
                            if (localNode4 != null)
                            {
                                localNode3 = findMenu("Freq", null, localNode4);
                                localCommandNodes.setNode(558891053, localNode3);
                                localNode3 = findMenu("Genre", null, localNode4);
                                localCommandNodes.setNode(558891050, localNode3);
                                localNode3 = findMenu("Info", "Program_Service", localNode4);
                                localCommandNodes.setNode(558891056, localNode3);
                                localNode3 = findMenu("Info", "Radio_Text", localNode4);
                                localCommandNodes.setNode(558891057, localNode3);
                                localNode3 = findMenu(null, "Tuned", localNode4);
                                localCommandNodes.setNode(558891054, localNode3);
                            }
                            // The DAB_DAB node becomes dabRoot for the whole object; if several
                            // source devices contain one, the last one parsed is the one readValue
                            // and parsePlayInfo use.
                            localNode4 = findMenu(null, "DAB_DAB", localNode5);
                            if (localNode4 != null)
                            {
                                this.dabRoot = localNode4;
                                localNode3 = findMenu("Station", null, localNode4);
                                if (localNode3 != null) {
                                    // The DAB_DAB node itself is stored only when it contains a
                                    // Station menu; dabRoot is kept either way.
                                    localCommandNodes.setNode(558891122, this.dabRoot);
                                }
                            }
                        }
                        // Added after all lookups, so the index of a device in the list matches
                        // its order among Source_Device menus.
                        this.sourceDevices.add(localCommandNodes);
                    }
                }
            }
            // Any IndexOutOfBoundsException from the sibling step ends the top-level walk with the
            // entries parsed so far kept.
            try
            {
                localMenu = localMenu.getNextSibling();
            }
            catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
                localMenu = null;
            }
        }
    }

    /**
     * Returns 0.0 when no Version attribute was parsed or the description was never parsed.
     */
    public final double getVersion()
    {
        return this.version;
    }

    /**
     * Returns null for a negative or too-large index, or when the device list was never created,
     * rather than throwing.
     */
    public final CommandNodes getSourceDevice(int paramInt)
    {
        CommandNodes localCommandNodes = null;
        if ((this.sourceDevices != null) && (paramInt >= 0) && (paramInt < this.sourceDevices.size())) {
            localCommandNodes = (CommandNodes)this.sourceDevices.get(paramInt);
        }
        return localCommandNodes;
    }

    /**
     * Linear search by heading that returns the position usable with getSourceDevice, or null for
     * a null name, an empty list or no match. For example, headings ["A", "B"] and name "B" give
     * 1.
     */
    public final Integer findSourceIndex(String paramString)
    {
        if ((this.sourceDevices == null) || (this.sourceDevices.size() == 0)) {
            return null;
        }
        // The first element is read before the name is checked; the list is known to be non-empty
        // at this point.
        Object localObject = (CommandNodes)this.sourceDevices.get(0);
        if (paramString == null) {
            return null;
        }
        int i = 0;
        boolean bool = false;
        while (localObject != null)
        {
            // Headings come from YNC_Tag, which parseMenus requires to be present before it adds a
            // device.
            if (((CommandNodes)localObject).heading.equals(paramString))
            {
                bool = true;
                break;
            }
            i++;
            // Reaching the list size means every entry was compared without a match.
            if (i == this.sourceDevices.size())
            {
                bool = false;
                break;
            }
            localObject = (CommandNodes)this.sourceDevices.get(i);
        }
        if (!bool) {
            return null;
        }
        return Integer.valueOf(i);
    }

    /**
     * Parses a status response and fills a MediaItem from its DAB Play_Info element, using the
     * menus stored under dabRoot to locate and interpret each field.
     */
    public final MediaItem parsePlayInfo(String paramString)
    {
        // Without a DAB_DAB menu in the description no field can be looked up, so null is returned
        // before the response is even parsed.
        if (this.dabRoot == null) {
            return null;
        }
        Object localObject1 = null;
        // The path must be root/DAB/Play_Info below the expected root element name; a null
        // response or any other shape leaves the element null.
        if (paramString != null)
        {
            Object localObject2 = new XmlUtil(paramString);
            localObject2 = ((XmlUtil)localObject2).getRoot();
            if (XmlUtil.hasNodeName((Node)localObject2, "YAMAHA_AV"))
            {
                localObject2 = XmlUtil.findChildByName((Node)localObject2, "DAB");
                if (localObject2 != null)
                {
                    localObject2 = XmlUtil.findChildByName((Node)localObject2, "Play_Info");
                    if (localObject2 != null) {
                        localObject1 = localObject2;
                    }
                }
            }
        }
        // A MediaItem is always returned once dabRoot exists; with no Play_Info element every
        // readValue call returns null and no setter runs.
        MediaItem localMediaItem = new MediaItem();
        String str = (String)readValue(PlayInfoField.ID, (Node)localObject1);
        if (str != null) {
            localMediaItem.setId(str);
        }
        str = (String)readValue(PlayInfoField.NAME, (Node)localObject1);
        if (str != null) {
            localMediaItem.setName(str);
        }
        // Cast to Integer because readValue returns only Integer or null for the two numeric
        // cases; the string fields come back as String or null.
        Integer localInteger = (Integer)readValue(PlayInfoField.TYPE, (Node)localObject1);
        if (localInteger != null) {
            localMediaItem.setType(localInteger);
        }
        str = (String)readValue(PlayInfoField.ALBUM, (Node)localObject1);
        if (str != null) {
            localMediaItem.setAlbum(str);
        }
        str = (String)readValue(PlayInfoField.ARTIST, (Node)localObject1);
        if (str != null) {
            localMediaItem.setArtist(str);
        }
        str = (String)readValue(PlayInfoField.PATH, (Node)localObject1);
        if (str != null) {
            localMediaItem.setPath(str);
        }
        localInteger = (Integer)readValue(PlayInfoField.STATUS, (Node)localObject1);
        if (localInteger != null) {
            localMediaItem.setStatus(localInteger);
        }
        str = (String)readValue(PlayInfoField.ALBUM_ART_URI, (Node)localObject1);
        if (str != null) {
            localMediaItem.setAlbumArtUri(str);
        }
        str = (String)readValue(PlayInfoField.YEAR, (Node)localObject1);
        if (str != null) {
            localMediaItem.setYear(str);
        }
        str = (String)readValue(PlayInfoField.URI, (Node)localObject1);
        if (str != null) {
            localMediaItem.setUri(str);
        }
        str = (String)readValue(PlayInfoField.DATE, (Node)localObject1);
        if (str != null) {
            localMediaItem.setDate(str);
        }
        // Fields whose menu was missing keep the MediaItem's defaults; fields that resolved to a
        // non-String value arrive as the empty string.
        return localMediaItem;
    }

    /**
     * Returns null for an index out of range or when the subunit list was never created.
     */
    public final CommandMapper getSubunit(int paramInt)
    {
        CommandMapper localCommandMapper = null;
        if ((this.subunits != null) && (paramInt >= 0) && (paramInt < this.subunits.size())) {
            localCommandMapper = (CommandMapper)this.subunits.get(paramInt);
        }
        return localCommandMapper;
    }

    /**
     * Builds a new list holding getZone of each subunit in parse order, or returns null when the
     * subunit list was never created.
     */
    public final ArrayList getSubunits()
    {
        ArrayList localObject = null;
        if (this.subunits != null)
        {
            localObject = new ArrayList();
            for (int i = 0; i < this.subunits.size(); i++) {
                // Positions in this list match getSubunit indexes, so a caller can pick a name and
                // fetch the mapper at that index.
                localObject.add(((CommandMapper)this.subunits.get(i)).getZone());
            }
        }
        return localObject;
    }

    /**
     * Null when no qualifying Unit menu was parsed.
     */
    public final NodeTable getUnitMenu()
    {
        return this.unitMenu;
    }
}
