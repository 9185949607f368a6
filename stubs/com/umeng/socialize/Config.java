// Stand-in for Umeng share's global switches.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
