package im.quar.autolayout;

public final class R {
    public static final class attr {
        public static final int auto_aspectRatio=0x7f0100d4;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f03000c;
    }
    public static final class string {
        public static final int app_name=0x7f090022;
    }
    public static final class styleable {
        public static final int[] AutoLayout_Layout={
                0x7f0100d4
        };
        public static final int AutoLayout_Layout_auto_aspectRatio=0;
    }
}
