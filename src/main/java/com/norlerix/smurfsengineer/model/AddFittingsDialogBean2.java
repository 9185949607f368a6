/*
 * Carries one spare part's name and price, both as text, with setters so the dialog can fill it
 * in.
 */
package com.norlerix.smurfsengineer.model;

/**
 * Spare part awaited for an unfinished fit order (AddFittingsDialog2 → waitSpare).
 */
public class AddFittingsDialogBean2 {
    private String spareName;
    private String sparePrice;

    public String getSpareName() {
        return spareName;
    }

    public void setSpareName(String spareName) {
        this.spareName = spareName;
    }

    public String getSparePrice() {
        return sparePrice;
    }

    public void setSparePrice(String sparePrice) {
        this.sparePrice = sparePrice;
    }
}
