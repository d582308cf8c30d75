package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of dist/getDistributionInfo, fields named after its JSON keys: the group, its clients
 * (Attribute) and build_disable entries, and the mc_surround block (MenuTree) the constructor creates.
 */
public final class Session extends BaseModel {
    public boolean audioDropout;
    public String serverZone;
    public String groupId;
    public String groupName;
    public String role;
    public String status;
    public boolean disklavierEnable;
    public boolean initialized;
    public List clientList;
    public List buildDisable;
    public MenuTree mcSurround;

    /**
     * initialized starts true, while disklavierEnable starts false.
     */
    public Session() {
        this.initialized = true;
        this.clientList = new ArrayList();
        this.buildDisable = new ArrayList();
        this.disklavierEnable = false;
        this.mcSurround = new MenuTree();
    }

    /**
     * Removes only the first entry with this ipAddress, and leaves the list unchanged when nothing
     * matches. Stored addresses must be non-null, because equals is called on them.
     */
    public final void removeClient(String ipAddress) {
        int i = 0;
        while (i < this.clientList.size()) {
            if (((Attribute) this.clientList.get(i)).ipAddress.equals(ipAddress)) {
                this.clientList.remove(i);
                return;
            }
            i++;
        }
    }

    public final void addClient(String ipAddress, String dataType) {
        this.clientList.add(new Attribute(this, ipAddress, dataType));
    }

    /**
     * Equal when groupId, role, status, audioDropout, each entry's ipAddress and dataType in list order, each
     * build_disable role and reason count, and mcSurround.computeKey() all match. serverZone, groupName and
     * the two state flags are not compared. mcSurround must be non-null on both sides.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof Session)) {
            return false;
        }
        Session that = (Session) other;
        String thisKey = this.groupId + this.role + this.status + this.audioDropout;
        for (Attribute entry : (List<Attribute>) this.clientList) {
            thisKey = thisKey + entry.ipAddress + entry.dataType;
        }
        for (Subgroup group : (List<Subgroup>) this.buildDisable) {
            thisKey = thisKey + group.role + group.reasons.size();
        }
        String fullThisKey = thisKey + this.mcSurround.computeKey();
        String thatKey = that.groupId + that.role + that.status + that.audioDropout;
        for (Attribute entry2 : (List<Attribute>) that.clientList) {
            thatKey = thatKey + entry2.ipAddress + entry2.dataType;
        }
        for (Subgroup group2 : (List<Subgroup>) that.buildDisable) {
            thatKey = thatKey + group2.role + group2.reasons.size();
        }
        return fullThisKey.equals(thatKey + that.mcSurround.computeKey());
    }
}
