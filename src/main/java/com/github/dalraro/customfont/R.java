package com.github.dalraro.customfont;

public final class R {
  public static final class attr {
    public static final int font = 0x7f01014e;
  }
  public static final class styleable {
    public static final int font_font = 0;
    public static final int[] font = { 0x7f01014e };
  }
}
