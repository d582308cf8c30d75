package com.dalratix.av.avcontroller.model;

/**
 * One input_list entry of a features reply, stored under its id in Model.inputList.
 */
public final class FlagSet {
    public boolean distributionEnable;
    public boolean renameEnable;
    public boolean accountEnable;
    public String playInfoType;
    final Model owner;

    public FlagSet(Model owner, boolean distributionEnable, boolean renameEnable, boolean accountEnable, String playInfoType) {
        this.owner = owner;
        this.distributionEnable = distributionEnable;
        this.renameEnable = renameEnable;
        this.accountEnable = accountEnable;
        this.playInfoType = playInfoType;
    }
}
