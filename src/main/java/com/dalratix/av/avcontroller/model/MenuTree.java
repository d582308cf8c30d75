package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class MenuTree {

    // ═══════════════ 階層レベル・タイトル・キー ═══════════════
    public int level;
    public String title;
    public String key;

    // ═══════════════ 項目リスト ═══════════════
    public List rows = new ArrayList();

    // ═══════════════ ヘッダ項目 ═══════════════
    public MenuItem2 header = null;

    // ═══════════════ セクションリスト ═══════════════
    public List sections = new ArrayList();

    public MenuTree() { super(); }

    // ═══════════════ キー再計算 ═══════════════
    public final String computeKey() {
        // Local key shadows the field, so this.key is the stored value. Nulls are joined as
        // "null".
        String key = level + title + this.key;

        for (MenuItem2 item : (List<MenuItem2>) rows) {
            key = key + item.label + item.code + item.value + item.hint;
        }

        // header
        if (header != null) {
            // Unlike rows, the header adds no code to the key.
            key = key + header.label + header.value + header.hint;
        }

        for (MenuSection section : (List<MenuSection>) sections) {
            // Only the label and value count are added, so changing a value without changing the
            // count leaves the key unchanged. Null values throws.
            key = key + section.label + section.values.size();
        }

        return key;
    }
}
