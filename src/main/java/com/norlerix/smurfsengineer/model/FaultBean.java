package com.norlerix.smurfsengineer.model;

/**
 * 故障: fault type id and name plus the engineer's description, sent as JSON in FaultModel.
 */
public class FaultBean {
    private String id;
    private String name;
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
