/*
 * Radio label text owned by a TunerInfoResponse, where all four strings start null and equals
 * leaves owner out.
 */
package com.dalratix.av.avcontroller.model;

public final class TunerLabel  {
    
    public String programService;
    public String programType;
    public String radioTextA;
    public String radioTextB;
    final TunerInfoResponse owner;
    
    /**
     * Only owner is set here, and TunerInfoResponse passes itself when it builds its rds field.
     */
    public TunerLabel(TunerInfoResponse owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final boolean equals(Object another) {
        // Compares programService, radioTextB, radioTextA and programType joined as text. Nulls read as null.
        return another != null && another instanceof TunerLabel && (programService + radioTextB + radioTextA + programType).equals(((TunerLabel) another).programService + ((TunerLabel) another).radioTextB + ((TunerLabel) another).radioTextA + ((TunerLabel) another).programType);
    }
}
