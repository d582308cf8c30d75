/*
 * Holds eighteen optional integers that arrive as decimal text. Each setter parses its string into
 * the matching slot, and each getter returns the stored Integer, or null when the slot was never
 * set or was last set from null. A setter clears its slot before parsing, so a string that fails
 * to parse leaves the slot null rather than keeping the previous number.
 */
package com.dalratix.av.avcontroller.command;

public final class IntegerSlots {
    /**
     * Every slot starts null, the same value a getter reports for a slot that has never been set.
     */
    public IntegerSlots() {
        slot1 = null;
        slot2 = null;
        slot3 = null;
        slot4 = null;
        slot5 = null;
        slot6 = null;
        slot7 = null;
        slot8 = null;
        slot9 = null;
        slot10 = null;
        slot11 = null;
        slot12 = null;
        slot13 = null;
        slot14 = null;
        slot15 = null;
        slot16 = null;
        slot17 = null;
        slot18 = null;
    }

    /**
     * Slots are boxed Integers so that null can mean absent, which an int field could not express.
     */
    private Integer slot16;
    private Integer slot4;
    private Integer slot10;
    private Integer slot13;
    private Integer slot7;
    private Integer slot1;
    private Integer slot11;
    private Integer slot15;
    private Integer slot9;
    private Integer slot8;
    private Integer slot14;
    private Integer slot2;
    private Integer slot12;
    private Integer slot18;
    private Integer slot3;
    private Integer slot5;
    private Integer slot17;
    private Integer slot6;

    public final Integer getSlot1() {
        return slot1;
    }

    /**
     * Parsing uses new Integer(String), which accepts only an optional sign and decimal digits.
     * "-7" stores -7, while " 7", "7.0", "" or "2147483648" throw NumberFormatException to the
     * caller.
     */
    public final void setSlot1(String value) {
        // Clearing first is what leaves null after a failed parse: for setSlot1("x") following
        // setSlot1("5"), the field is already null when the exception is thrown, so getSlot1
        // returns null, not 5.
        slot1 = null;
        if (value != null) {
            // new Integer always creates a fresh object, so comparing this value to a Codes
            // constant with == is false even when both hold 3; compare with equals or as unboxed
            // ints.
            slot1 = new Integer(value);
        }

    }

    public final Integer getSlot2() {
        return slot2;
    }

    public final void setSlot2(String value) {
        slot2 = null;
        if (value != null) {
            slot2 = new Integer(value);
        }

    }

    public final Integer getSlot3() {
        return slot3;
    }

    public final void setSlot3(String value) {
        slot3 = null;
        if (value != null) {
            slot3 = new Integer(value);
        }

    }

    public final Integer getSlot4() {
        return slot4;
    }

    public final void setSlot4(String value) {
        slot4 = null;
        if (value != null) {
            slot4 = new Integer(value);
        }

    }

    public final Integer getSlot5() {
        return slot5;
    }

    public final void setSlot5(String value) {
        slot5 = null;
        if (value != null) {
            slot5 = new Integer(value);
        }

    }

    public final Integer getSlot6() {
        return slot6;
    }

    public final void setSlot6(String value) {
        slot6 = null;
        if (value != null) {
            slot6 = new Integer(value);
        }

    }

    public final Integer getSlot7() {
        return slot7;
    }

    public final void setSlot7(String value) {
        slot7 = null;
        if (value != null) {
            slot7 = new Integer(value);
        }

    }

    public final Integer getSlot8() {
        return slot8;
    }

    public final void setSlot8(String value) {
        slot8 = null;
        if (value != null) {
            slot8 = new Integer(value);
        }

    }

    public final Integer getSlot9() {
        return slot9;
    }

    public final void setSlot9(String value) {
        slot9 = null;
        if (value != null) {
            slot9 = new Integer(value);
        }

    }

    public final Integer getSlot10() {
        return slot10;
    }

    public final void setSlot10(String value) {
        slot10 = null;
        if (value != null) {
            slot10 = new Integer(value);
        }

    }

    public final void setSlot11(String value) {
        slot11 = null;
        if (value != null) {
            slot11 = new Integer(value);
        }

    }

    public final Integer getSlot12() {
        return slot12;
    }

    public final void setSlot12(String value) {
        slot12 = null;
        if (value != null) {
            slot12 = new Integer(value);
        }

    }

    public final Integer getSlot13() {
        return slot13;
    }

    public final void setSlot13(String value) {
        slot13 = null;
        if (value != null) {
            slot13 = new Integer(value);
        }

    }

    public final Integer getSlot14() {
        return slot14;
    }

    public final void setSlot14(String value) {
        slot14 = null;
        if (value != null) {
            slot14 = new Integer(value);
        }

    }

    public final Integer getSlot15() {
        return slot15;
    }

    public final void setSlot15(String value) {
        slot15 = null;
        if (value != null) {
            slot15 = new Integer(value);
        }

    }

    public final Integer getSlot16() {
        return slot16;
    }

    public final void setSlot16(String value) {
        slot16 = null;
        if (value != null) {
            slot16 = new Integer(value);
        }

    }

    public final Integer getSlot17() {
        return slot17;
    }

    public final void setSlot17(String value) {
        slot17 = null;
        if (value != null) {
            slot17 = new Integer(value);
        }

    }

    public final Integer getSlot18() {
        return slot18;
    }

    /**
     * As with every setter here, passing null is the only way to reset the slot without an
     * exception.
     */
    public final void setSlot18(String value) {
        slot18 = null;
        if (value != null) {
            slot18 = new Integer(value);
        }

    }
}
