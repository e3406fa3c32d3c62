package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerParams {
    public String module_path_json;
    public String business_user;
    public String log_path_file;
    public String config_root_directory;
    public String data_root_directory;
    public int platform;
    public String platform_code;
    public boolean print_in_console;
    public String device_id;
    public int p1_id;
    public int p2_id;
    public int max_memory_size;
    public String extend_info;
}
