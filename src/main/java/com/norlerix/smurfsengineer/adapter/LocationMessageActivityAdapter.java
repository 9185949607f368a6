package com.norlerix.smurfsengineer.adapter;

/**
 * Rows of LocationMessageActivity (定位申请).
 */
public class LocationMessageActivityAdapter extends MsgListAdapter {
}
