package com.dalratix.av.avcontroller.model;

/**
 * The constructor resets most fields to null or zero.
 */
public final class TextStyle extends BaseModel {
    public String content;
    public String color;
    public String background;
    public float scale;
    public float alpha;
    public int weight;
    public String shadow;
    public String outline;
    public String decoration;
    public String family;
    public String variant;
    public float spacing;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int size;

    /**
     * family, variant and spacing are not set here, so they keep their Java defaults of null and
     * 0.0f.
     */
    public TextStyle() {
        this.content = null;
        this.color = null;
        this.background = null;
        this.scale = 0.0f;
        this.alpha = 0.0f;
        this.weight = 0;
        this.shadow = null;
        this.outline = null;
        this.decoration = null;
        this.left = 0;
        this.right = 0;
        this.top = 0;
        this.bottom = 0;
        this.size = 0;
    }
}
