package com.sj.emoji;

public final class R {
    public static final class mipmap {
        public static final int emoji_0x2764 = 0x7f0f0053;
        public static final int emoji_0x270c = 0x7f0f0052;
        public static final int emoji_0x270a = 0x7f0f0051;
        public static final int emoji_0x26bd = 0x7f0f0050;
        public static final int emoji_0x26a1 = 0x7f0f004f;
        public static final int emoji_0x2615 = 0x7f0f004e;
        public static final int emoji_0x2614 = 0x7f0f004d;
        public static final int emoji_0x2601 = 0x7f0f004c;
        public static final int emoji_0x2600 = 0x7f0f004b;
        public static final int emoji_0x1f697 = 0x7f0f004a;
        public static final int emoji_0x1f64f = 0x7f0f0049;
        public static final int emoji_0x1f637 = 0x7f0f0048;
        public static final int emoji_0x1f633 = 0x7f0f0047;
        public static final int emoji_0x1f632 = 0x7f0f0046;
        public static final int emoji_0x1f631 = 0x7f0f0045;
        public static final int emoji_0x1f630 = 0x7f0f0044;
        public static final int emoji_0x1f62d = 0x7f0f0043;
        public static final int emoji_0x1f62a = 0x7f0f0042;
        public static final int emoji_0x1f628 = 0x7f0f0041;
        public static final int emoji_0x1f625 = 0x7f0f0040;
        public static final int emoji_0x1f623 = 0x7f0f003f;
        public static final int emoji_0x1f622 = 0x7f0f003e;
        public static final int emoji_0x1f621 = 0x7f0f003d;
        public static final int emoji_0x1f620 = 0x7f0f003c;
        public static final int emoji_0x1f61e = 0x7f0f003b;
        public static final int emoji_0x1f61d = 0x7f0f003a;
        public static final int emoji_0x1f61c = 0x7f0f0039;
        public static final int emoji_0x1f61a = 0x7f0f0038;
        public static final int emoji_0x1f618 = 0x7f0f0037;
        public static final int emoji_0x1f616 = 0x7f0f0036;
        public static final int emoji_0x1f614 = 0x7f0f0035;
        public static final int emoji_0x1f613 = 0x7f0f0034;
        public static final int emoji_0x1f612 = 0x7f0f0033;
        public static final int emoji_0x1f60f = 0x7f0f0032;
        public static final int emoji_0x1f60d = 0x7f0f0031;
        public static final int emoji_0x1f60c = 0x7f0f0030;
        public static final int emoji_0x1f60a = 0x7f0f002f;
        public static final int emoji_0x1f609 = 0x7f0f002e;
        public static final int emoji_0x1f604 = 0x7f0f002d;
        public static final int emoji_0x1f603 = 0x7f0f002c;
        public static final int emoji_0x1f602 = 0x7f0f002b;
        public static final int emoji_0x1f601 = 0x7f0f002a;
        public static final int emoji_0x1f559 = 0x7f0f0029;
        public static final int emoji_0x1f50d = 0x7f0f0028;
        public static final int emoji_0x1f4f1 = 0x7f0f0027;
        public static final int emoji_0x1f4aa = 0x7f0f0026;
        public static final int emoji_0x1f4a3 = 0x7f0f0025;
        public static final int emoji_0x1f494 = 0x7f0f0024;
        public static final int emoji_0x1f48e = 0x7f0f0023;
        public static final int emoji_0x1f47f = 0x7f0f0022;
        public static final int emoji_0x1f47b = 0x7f0f0021;
        public static final int emoji_0x1f469 = 0x7f0f0020;
        public static final int emoji_0x1f468 = 0x7f0f001f;
        public static final int emoji_0x1f467 = 0x7f0f001e;
        public static final int emoji_0x1f466 = 0x7f0f001d;
        public static final int emoji_0x1f457 = 0x7f0f001c;
        public static final int emoji_0x1f44f = 0x7f0f001b;
        public static final int emoji_0x1f44e = 0x7f0f001a;
        public static final int emoji_0x1f44d = 0x7f0f0019;
        public static final int emoji_0x1f44c = 0x7f0f0018;
        public static final int emoji_0x1f44a = 0x7f0f0017;
        public static final int emoji_0x1f449 = 0x7f0f0016;
        public static final int emoji_0x1f448 = 0x7f0f0015;
        public static final int emoji_0x1f447 = 0x7f0f0014;
        public static final int emoji_0x1f446 = 0x7f0f0013;
        public static final int emoji_0x1f444 = 0x7f0f0012;
        public static final int emoji_0x1f436 = 0x7f0f0011;
        public static final int emoji_0x1f431 = 0x7f0f0010;
        public static final int emoji_0x1f3e0 = 0x7f0f000f;
        public static final int emoji_0x1f385 = 0x7f0f000e;
        public static final int emoji_0x1f382 = 0x7f0f000d;
        public static final int emoji_0x1f381 = 0x7f0f000c;
        public static final int emoji_0x1f380 = 0x7f0f000b;
        public static final int emoji_0x1f37a = 0x7f0f000a;
        public static final int emoji_0x1f343 = 0x7f0f0009;
        public static final int emoji_0x1f341 = 0x7f0f0008;
        public static final int emoji_0x1f33b = 0x7f0f0007;
        public static final int emoji_0x1f339 = 0x7f0f0006;
        public static final int emoji_0x1f31f = 0x7f0f0005;
        public static final int emoji_0x1f319 = 0x7f0f0004;

        private mipmap() {
        }
    }

    private R() {
    }
}
