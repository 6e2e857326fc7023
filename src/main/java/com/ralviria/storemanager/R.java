package com.ralviria.storemanager;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_launcher_background = 0x7f070006;
    public static int ic_launcher_foreground = 0x7f070007;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0b0000;
    public static int ic_launcher_round = 0x7f0b0001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0c0001;
    public static int app_tagline = 0x7f0c0002;

    private string() {}
  }

  public static final class style {
    public static int Theme_IdaratAlMahalat = 0x7f0d000a;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f0f0000;
    public static int data_extraction_rules = 0x7f0f0001;
    public static int file_paths = 0x7f0f0002;

    private xml() {}
  }
}
