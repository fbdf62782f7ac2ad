package pl.bradeto.cartooncamera;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f060000;
        public static final int ga_reportUncaughtExceptions = 0x7f060001;
    }
    public static final class drawable {
        public static final int camera_btn = 0x7f020000;
        public static final int camera_down = 0x7f020001;
        public static final int camera_up = 0x7f020002;
        public static final int controls_border = 0x7f020003;
        public static final int effect_params_btn = 0x7f020004;
        public static final int effect_params_btn2 = 0x7f020005;
        public static final int effects_params_down = 0x7f020006;
        public static final int effects_params_down2 = 0x7f020007;
        public static final int effects_params_up = 0x7f020008;
        public static final int effects_params_up2 = 0x7f020009;
        public static final int flash_dis = 0x7f02000a;
        public static final int flash_off_btn = 0x7f02000b;
        public static final int flash_off_down = 0x7f02000c;
        public static final int flash_off_up = 0x7f02000d;
        public static final int flash_on_btn = 0x7f02000e;
        public static final int flash_on_down = 0x7f02000f;
        public static final int flash_on_up = 0x7f020010;
        public static final int icon = 0x7f020011;
        public static final int right_arrow_btn = 0x7f020012;
        public static final int right_arrow_down = 0x7f020013;
        public static final int right_arrow_up = 0x7f020014;
        public static final int suwak = 0x7f020015;
        public static final int switch_camera_btn = 0x7f020016;
        public static final int switch_camera_disabled = 0x7f020017;
        public static final int switch_camera_down = 0x7f020018;
        public static final int switch_camera_up = 0x7f020019;
        public static final int thumb = 0x7f02001a;
        public static final int top_btn = 0x7f02001b;
        public static final int top_down = 0x7f02001c;
        public static final int top_up = 0x7f02001d;
    }
    public static final class id {
        public static final int adLayout = 0x7f080009;
        public static final int adWebView = 0x7f080012;
        public static final int barsLayout = 0x7f08000a;
        public static final int btn_effect_params = 0x7f080011;
        public static final int btn_flash = 0x7f080006;
        public static final int btn_right_arrow = 0x7f080005;
        public static final int btn_switch_camera = 0x7f080007;
        public static final int btn_take_picture = 0x7f080008;
        public static final int btn_top_apps = 0x7f080004;
        public static final int controlsLayout = 0x7f080003;
        public static final int fl_surface_preview = 0x7f080001;
        public static final int mainLayout = 0x7f080000;
        public static final int paramName1 = 0x7f08000b;
        public static final int paramName2 = 0x7f08000d;
        public static final int paramName3 = 0x7f08000f;
        public static final int paramSeek1 = 0x7f08000c;
        public static final int paramSeek2 = 0x7f08000e;
        public static final int paramSeek3 = 0x7f080010;
        public static final int surfaceView1 = 0x7f080002;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int leadbolt_app_wall = 0x7f030001;
    }
    public static final class raw {
        public static final int fragment_color_sketch = 0x7f040000;
        public static final int fragment_dark_toon = 0x7f040001;
        public static final int fragment_neon = 0x7f040002;
        public static final int fragment_threshold_sketch = 0x7f040003;
        public static final int fragment_toon = 0x7f040004;
        public static final int fragment_toon_sepia = 0x7f040005;
        public static final int vertex_universal = 0x7f040006;
    }
    public static final class string {
        public static final int app_name = 0x7f050001;
        public static final int ga_trackingId = 0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
}
