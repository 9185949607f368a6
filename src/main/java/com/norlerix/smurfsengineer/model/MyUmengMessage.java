package com.norlerix.smurfsengineer.model;

import java.io.Serializable;

/**
 *      header1		           消息体         string(10)

 {
 "display_type": "notification",                               消息推送类型
 "body": {
             "ticker":"有工单可以抢啦",                                   消息提示   String
             "title": "有工单可以抢啦",                                   标题           String
             "text": "快去抢吧~",                                        推送内容        String
             "after_open": "go_activity",
             "activity": "com.norlerix.smurfsengineer.activity.IndexActivity"     跳转Activity String
           },
 "msg_id": "uc2fked149505373936316"
 }
 */

public class MyUmengMessage implements Serializable {

    /**
     * Field names match the JSON keys in the sample above, snake_case included, so they must keep
     * this spelling.
     */
    public String display_type;
    public Body body;
    /**
     * extra is a nested object with its own extra string, not a plain string.
     */
    public Extra1 extra;
    public String msg_id;

    public static class Extra1 implements Serializable {
        public String extra;
    }

    public static class Body implements Serializable {
        public String ticker;
        public String title;
        public String text;
        public String after_open;
        public String activity;
    }
}
