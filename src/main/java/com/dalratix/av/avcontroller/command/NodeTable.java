/*
 * Stores XML DOM nodes under int command codes. It turns a code plus a value into command text, or
 * into item lists, by passing the stored node to CommandParser. setNode files each node under a
 * code from one code group. getNode also answers codes from two related groups, so one stored node
 * serves several commands. buildCommand, buildList and getList all read these fields, and the
 * fields stay null until setNode has been called for the matching code.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;

import org.w3c.dom.Node;

public final class NodeTable {
	private Node textNode = null;
	private Node netStandbyNode = null;
	private Node dmrNode = null;
	private Node partyNode = null;
	private Node powerNode = null;
	private Node volumeNode = null;
	private Node extraNode = null;
	private Node muteNode = null;
	private Node muteOffNode = null;
	private ArrayList nodeList = null;
	private String label = null;
	private String zone = null;

	/**
	 * Returns null in three cases: obj is null, the code is not one of the seven handled, or obj
	 * has the wrong type for the code. The text code XML-escapes a String. Every other code takes
	 * an Integer and compares it to one IntegerConstants field. Any other value picks the off,
	 * down or standby function.
	 */
	public final String buildCommand(int code, Object obj) {
		if (obj == null) {
			return null;
		}
		switch (code) {
			case 572522515:
				if (obj instanceof String) {
					String text = XmlUtil.escapeXml((String) obj);
					return text;
				}
				return null;
			case 572522591:
				if (obj instanceof Integer) {
					if ((Integer) obj == IntegerConstants.setting1) {
						return CommandParser.findFunctionText(this.netStandbyNode, "Net_Standby_On", null);
					}
					return CommandParser.findFunctionText(this.netStandbyNode, "Net_Standby_Off", null);
				}
				return null;
			case 572522594:
				if (obj instanceof Integer) {
					if ((Integer) obj == IntegerConstants.setting3) {
						return CommandParser.findFunctionText(this.dmrNode, null, "DMR_On");
					}
					return CommandParser.findFunctionText(this.dmrNode, null, "DMR_Off");
				}
				return null;
			case 572522601:
				if (obj instanceof Integer) {
					if ((Integer) obj == IntegerConstants.setting5) {
						return CommandParser.findFunctionText(this.partyNode, null, "Party_Mode_On");
					}
					return CommandParser.findFunctionText(this.partyNode, null, "Party_Mode_Off");
				}
				return null;
			// For example, passing IntegerConstants.setting9 yields the Power_On function text of
			// the power node. Any other Integer yields Power_Standby.
			case 572522606:
				if (obj instanceof Integer) {
					if ((Integer) obj == IntegerConstants.setting9) {
						return CommandParser.findFunctionText(this.powerNode, "Power_On", null);
					}
					return CommandParser.findFunctionText(this.powerNode, "Power_Standby", null);
				}
				return null;
			case 572522607:
				if (obj instanceof Integer) {
					if ((Integer) obj == IntegerConstants.setting7) {
						return CommandParser.findFunctionText(this.volumeNode, "Vol_Lvl_Up", null);
					}
					return CommandParser.findFunctionText(this.volumeNode, "Vol_Lvl_Down", null);
				}
				return null;
			case 572522612:
				if (obj instanceof Integer) {
					if ((Integer) obj == IntegerConstants.setting11) {
						return CommandParser.findFunctionText(this.muteNode, "Vol_Mute_On", null);
					}
					return CommandParser.findFunctionText(this.muteNode, "Vol_Mute_Off", null);
				}
				return null;
			default:
				return null;
		}
	}
	
	/**
	 * For an unmapped code, getNode returns null and that null is passed on. arg1 goes to
	 * CommandParser unchanged along with the stored node list.
	 */
	public final ArrayList buildList(int code, String arg1) {
		Node node = null;
		node = getNode(code);
		ArrayList list = CommandParser.lookupPutItemGroup(node, this.nodeList, arg1);
		return list;
	}
	
	// Several command codes share one stored node.
	public final Node getNode(int code) {
		// The mute-off node answers two codes and the extra node only one. Any code not listed
		// returns null.
		switch (code) {
			case 555745299:
			case 572522515:
			case 589365267:
				return this.textNode;
			case 555745375:
			case 572522591:
			case 589365343:
				return this.netStandbyNode;
			case 555745377:
			case 589365345:
				return this.muteOffNode;
			case 555745378:
			case 572522594:
			case 589365346:
				return this.dmrNode;
			case 555745385:
			case 572522601:
			case 589365353:
				return this.partyNode;
			case 555745390:
			case 572522606:
				return this.powerNode;
			case 555745391:
			case 572522607:
				return this.volumeNode;
			case 555745395:
				return this.extraNode;
			case 555745396:
			case 572522612:
				return this.muteNode;
		}
		return null;
	}
	
	/**
	 * Only codes from the first group stored here take effect. Codes that getNode also accepts,
	 * like 572522515, are ignored without error. Passing a null node clears that slot.
	 */
	public final void setNode(int arg1, Node node) {
		switch (arg1) {
			case 555745299:
				this.textNode = node;
				return;
			case 555745375:
				this.netStandbyNode = node;
				return;
			case 555745377:
				this.muteOffNode = node;
				return;
			case 555745378:
				this.dmrNode = node;
				return;
			case 555745385:
				this.partyNode = node;
				return;
			case 555745390:
				this.powerNode = node;
				return;
			case 555745391:
				this.volumeNode = node;
				return;
			case 555745395:
				this.extraNode = node;
				return;
			case 555745396:
				this.muteNode = node;
				return;
			default:
				return;
		}
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setNodeList(ArrayList list) {
		this.nodeList = list;
	}
	
	/**
	 * Codes accepted by CodeRange.isTypeE use the indirect item-group lookup, and all other codes
	 * use the direct one. Both lookups receive the shared node list set by setNodeList.
	 */
	public final ArrayList getList(int type) {
		if (CodeRange.isTypeE(type)) {
			ArrayList list = CommandParser.lookupIndirectItemGroup(getNode(type), this.nodeList);
			return list;
		}
		ArrayList list = CommandParser.lookupItemGroup(getNode(type), this.nodeList);
		return list;
	}
	
	public final void setZone(String zone) {
		this.zone = zone;
	}
}
