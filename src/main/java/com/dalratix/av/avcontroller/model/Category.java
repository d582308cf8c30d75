package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class Category extends BaseModel {
    public String title;

    // サイズ
    public int width;
    public int height;

    // 子要素リスト
    public List children = new ArrayList();

    // 選択インデックス
    public int selectedIndex = -1;
}
