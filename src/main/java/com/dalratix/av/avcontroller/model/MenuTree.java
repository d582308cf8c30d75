package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The mc_surround block of a distribution reply: id, role, status, slave_info, master_info and
 * build_disable.
 */
public final class MenuTree {

    // ═══════════════ 階層レベル・タイトル・キー ═══════════════
    public int id;
    public String role;
    public String status;

    // ═══════════════ 項目リスト ═══════════════
    public List slaveInfo = new ArrayList();

    // ═══════════════ ヘッダ項目 ═══════════════
    public MenuItem2 masterInfo = null;

    // ═══════════════ セクションリスト ═══════════════
    public List buildDisable = new ArrayList();

    public MenuTree() { super(); }

    // ═══════════════ キー再計算 ═══════════════
    public final String computeKey() {
        // Local key shadows nothing; this.status is the stored status. Nulls are joined as
        // "null".
        String key = id + role + this.status;

        for (MenuItem2 item : (List<MenuItem2>) slaveInfo) {
            key = key + item.role + item.status + item.ipAddress + item.macAddress;
        }

        // masterInfo
        if (masterInfo != null) {
            // Unlike slaveInfo, the masterInfo adds no status to the key.
            key = key + masterInfo.role + masterInfo.ipAddress + masterInfo.macAddress;
        }

        for (MenuSection section : (List<MenuSection>) buildDisable) {
            // Only the role and reason count are added, so changing a reason without changing the
            // count leaves the key unchanged. Null reasons throws.
            key = key + section.role + section.reasons.size();
        }

        return key;
    }
}
