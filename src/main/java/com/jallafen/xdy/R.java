package com.jallafen.xdy;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f08018f;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080190;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080191;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080192;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080193;
        public static int rn_edit_text_material = 0x7f0801a5;
        public static int src_assets_png_120 = 0x7f0801a8;
        public static int src_assets_png_buzs = 0x7f0801a9;
        public static int src_assets_png_dr = 0x7f0801aa;
        public static int src_assets_png_nticon = 0x7f0801ab;
    }

    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port = 0x7f0b0048;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_round = 0x7f100001;
    }

    public static final class raw {
        private raw() {}

        public static int keep = 0x7f120000;
        public static int new_message = 0x7f120001;
        public static int src_assets_mp3_new_message = 0x7f120002;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f130020;
        public static int camera_permission_rationale = 0x7f13002e;
        public static int photo_library_permission_rationale = 0x7f13013e;
        public static int react_native_dev_server_ip = 0x7f130142;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f14000d;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 0x7f160000;
    }
}
