package com.norlerix.smurfsengineer.adapter;

/**
 * Rows of CheckMessageActivity (巡检通知).
 */
public class CheckMessageActivityAdapter extends MsgListAdapter {
}
