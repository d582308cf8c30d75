/*
 * A reply model whose only added field is a quality Section, null until set.
 */
package com.dalratix.av.avcontroller.model;

public final class ContainerInfo extends BaseModel {
    public Section quality = null;
}
