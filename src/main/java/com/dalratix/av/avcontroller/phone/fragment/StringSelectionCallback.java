/*
 * Callback that receives one selected string.
 */
package com.dalratix.av.avcontroller.phone.fragment;

public interface StringSelectionCallback
{
    void onSelected (String selected);
}
