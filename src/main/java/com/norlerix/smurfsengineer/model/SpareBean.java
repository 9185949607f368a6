/*
 * A mutable spare-part entry: unlike the response beans it has setters, so the app can build
 * entries itself before they are serialised, and all four text fields start null.
 */
package com.norlerix.smurfsengineer.model;

/**
 * 备件: name, price, issafe ("1" 保外) and isspare ("1" 备用件), sent as JSON in SpareModel.
 */
public class SpareBean {
    private String name;
    private String price;
    /**
     * Flags held as text; compare with equals("1") rather than parsing, so a null or empty value
     * simply reads as not set.
     */
    private String issafe;
    private String isspare;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIssafe() {
        return issafe;
    }

    public void setIssafe(String issafe) {
        this.issafe = issafe;
    }

    public String getIsspare() {
        return isspare;
    }

    public void setIsspare(String isspare) {
        this.isspare = isspare;
    }
}
