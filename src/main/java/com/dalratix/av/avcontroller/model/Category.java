/*
 * Holds a typed list reply: line size and index, a list of child track entries, and a playing
 * index that starts at -1.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class Category extends BaseModel {
    public String type;

    // サイズ
    public int maxLine;
    public int index;

    // 子要素リスト
    public List trackInfo = new ArrayList();

    // 選択インデックス
    public int playingIndex = -1;
}
