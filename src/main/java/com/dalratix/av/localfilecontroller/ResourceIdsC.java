package com.dalratix.av.localfilecontroller;

public final class ResourceIdsC { public static final int layoutResId; 
    static { layoutResId = 2131558472; } }
