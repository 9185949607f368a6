package com.norlerix.smurfsengineer.adapter;

/**
 * Rows of OrderMessageActivity (订单通知).
 */
public class OrderMessageActivityAdapter extends MsgListAdapter {
}
