package com.norlerix.smurfsengineer.adapter;

/**
 * Rows of NoticeMessageActivity (通知公告).
 */
public class NoticeMessageActivityAdapter extends MsgListAdapter {
}
