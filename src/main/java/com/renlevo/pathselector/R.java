package com.renlevo.pathselector;

public final class R {
    private R() {
    }

    public static final class color {

        public static final int black_mlh = 0x7f060022;
        public static final int grey100_mlh = 0x7f060063;
        public static final int grey200_mlh = 0x7f060064;
        public static final int grey300_mlh = 0x7f060065;
        public static final int grey400_mlh = 0x7f060066;
        public static final int grey500_mlh = 0x7f060067;
        public static final int grey50_mlh = 0x7f060068;
        public static final int grey600_mlh = 0x7f060069;
        public static final int grey700_mlh = 0x7f06006a;
        public static final int grey800_mlh = 0x7f06006b;
        public static final int grey900_mlh = 0x7f06006c;
        public static final int grey_transparent10_mlh = 0x7f06006d;
        public static final int grey_transparent1_mlh = 0x7f06006e;
        public static final int grey_transparent20_mlh = 0x7f06006f;
        public static final int grey_transparent30_mlh = 0x7f060070;
        public static final int grey_transparent40_mlh = 0x7f060071;
        public static final int grey_transparent50_mlh = 0x7f060072;
        public static final int grey_transparent5_mlh = 0x7f060073;
        public static final int grey_transparent60_mlh = 0x7f060074;
        public static final int grey_transparent70_mlh = 0x7f060075;
        public static final int grey_transparent80_mlh = 0x7f060076;
        public static final int grey_transparent90_mlh = 0x7f060077;
        public static final int orange_mlh = 0x7f0602ef;
        public static final int transparent_mlh = 0x7f06031a;
        public static final int white_mlh = 0x7f06031d;

        private color() {
        }
    }

    public static final class drawable {

        public static final int ic_back_mlh = 0x7f0800d6;
        public static final int ic_partition_tabbar_black_mlh = 0x7f0800ed;
        public static final int ic_tabbar_storage_black = 0x7f0800ef;
        public static final int ic_tabbar_storage_mlh = 0x7f0800f0;
        public static final int ic_titlebar_back_mlh = 0x7f0800f1;
        public static final int ic_titlebar_options_mlh = 0x7f0800f2;
        public static final int ic_titlebar_search_mlh = 0x7f0800f3;
        public static final int style_click_r_rectangle_white_gray_mlh = 0x7f080170;
        public static final int style_click_rectangle_transp_gray_mlh = 0x7f080171;
        public static final int style_click_rectangle_white_gray_mlh = 0x7f080172;
        public static final int style_click_round_transp_gray_mlh = 0x7f080173;


        private drawable() {
        }
    }

    public static final class id {

        public static final int cancel_general_title_content_btn_mlh = 0x7f0a00e0;
        public static final int cancel_general_title_recyview_btn_mlh = 0x7f0a00e1;
        public static final int checkbox_item_file_choose = 0x7f0a00f0;
        public static final int confirm_general_title_content_btn_mlh = 0x7f0a0100;
        public static final int confirm_general_title_recyview_btn_mlh = 0x7f0a0101;
        public static final int content_general_title_content_btn_mlh = 0x7f0a0112;
        public static final int frameLayout_file_show_area = 0x7f0a0177;
        public static final int frameLayout_handle_area = 0x7f0a0178;
        public static final int frameLayout_tabbar_area = 0x7f0a0179;
        public static final int frameLayout_titlebar_area = 0x7f0a017a;
        public static final int framelayout_dialog_show_body_mlh = 0x7f0a017b;
        public static final int framelayout_show_body_mlh = 0x7f0a017c;
        public static final int general_item_imav_ico_mlh = 0x7f0a0183;
        public static final int general_item_relatl_container_mlh = 0x7f0a0184;
        public static final int general_item_textview_mlh = 0x7f0a0185;
        public static final int general_recyclerview_mlh = 0x7f0a0186;
        public static final int imgv_back_titlebar = 0x7f0a01cd;
        public static final int imgv_item_file_enter = 0x7f0a01ce;
        public static final int imgv_item_file_ico = 0x7f0a01cf;
        public static final int imgv_item_tabbar_mlh = 0x7f0a01d0;
        public static final int imgv_more_options_titlebar = 0x7f0a01d1;
        public static final int imgv_seach_titlebar = 0x7f0a01d2;
        public static final int imgv_select_storage_tabbar = 0x7f0a01d3;
        public static final int imgv_storage_titlebar = 0x7f0a01d4;
        public static final int item_handle_imav_ico_mlh = 0x7f0a0201;
        public static final int item_handle_relatl_mlh = 0x7f0a0202;
        public static final int item_handle_tv_mlh = 0x7f0a0203;
        public static final int iv_empty = 0x7f0a020c;
        public static final int linl_item_file_container = 0x7f0a0226;
        public static final int linl_main_layout_area = 0x7f0a0227;
        public static final int linl_tabbar = 0x7f0a0228;
        public static final int recv_file_bread_tabbar = 0x7f0a02ec;
        public static final int recv_file_show = 0x7f0a02ed;
        public static final int recv_handle = 0x7f0a02ee;
        public static final int recyview_general_title_recyview_btn_mlh = 0x7f0a02f0;
        public static final int rel_titlebar = 0x7f0a02f1;
        public static final int relal_file_show = 0x7f0a02f2;
        public static final int relatl_item_tabbar_mlh = 0x7f0a02f3;
        public static final int title_general_title_content_btn_mlh = 0x7f0a039a;
        public static final int title_general_title_recyview_btn_mlh = 0x7f0a039b;
        public static final int tv_empty = 0x7f0a03cd;
        public static final int tv_item_file_detail = 0x7f0a03d1;
        public static final int tv_item_file_name = 0x7f0a03d2;
        public static final int tv_item_tabbar = 0x7f0a03d3;
        public static final int tv_main_title_titlebar = 0x7f0a03d4;
        public static final int tv_one_option_titlebar = 0x7f0a03d6;
        public static final int tv_subtitle_titlebar = 0x7f0a03db;
        public static final int view_position_titlebar = 0x7f0a042e;

        private id() {
        }
    }

    public static final class layout {

        public static final int activity_path_select_mlh = 0x7f0d0034;
        public static final int dialog_path_select_mlh = 0x7f0d0059;
        public static final int fragment_empty_mlh = 0x7f0d0066;
        public static final int fragment_file_show_mlh = 0x7f0d0067;
        public static final int fragment_handle_mlh = 0x7f0d006c;
        public static final int fragment_path_select_mlh = 0x7f0d006e;
        public static final int fragment_tabbar_mlh = 0x7f0d0074;
        public static final int fragment_titlebar_mlh = 0x7f0d0076;
        public static final int general_item_tv_mlh = 0x7f0d0077;
        public static final int general_recyview_mlh = 0x7f0d0078;
        public static final int general_title_content_btn_mlh = 0x7f0d0079;
        public static final int general_title_recyview_btn_mlh = 0x7f0d007a;
        public static final int item_file_mlh = 0x7f0d0085;
        public static final int item_handle_mlh = 0x7f0d0088;
        public static final int item_tabbar_mlh = 0x7f0d008d;

        private layout() {
        }
    }

    public static final class mipmap {

        public static final int apk_mlh = 0x7f0f0001;
        public static final int attachment_mlh = 0x7f0f0002;
        public static final int avi_mlh = 0x7f0f0003;
        public static final int delete_mlh = 0x7f0f0007;
        public static final int doc_mlh = 0x7f0f000e;
        public static final int documents_mlh = 0x7f0f000f;
        public static final int exe_mlh = 0x7f0f0010;
        public static final int flv_mlh = 0x7f0f0012;
        public static final int folder_mlh = 0x7f0f0013;
        public static final int gif_mlh = 0x7f0f0015;
        public static final int ic_file_empty_mlh = 0x7f0f0017;
        public static final int ic_right_mlh = 0x7f0f0022;
        public static final int ic_tabbar_partition_mlh = 0x7f0f0026;
        public static final int jpg_mlh = 0x7f0f0030;
        public static final int more_mlh = 0x7f0f0032;
        public static final int movie_mlh = 0x7f0f0033;
        public static final int mp3_mlh = 0x7f0f0034;
        public static final int password_mlh = 0x7f0f0037;
        public static final int pdf_mlh = 0x7f0f0038;
        public static final int png_mlh = 0x7f0f0039;
        public static final int ppt_mlh = 0x7f0f003a;
        public static final int wav_mlh = 0x7f0f003f;
        public static final int xls_mlh = 0x7f0f0042;
        public static final int zip_mlh = 0x7f0f0043;

        private mipmap() {
        }
    }

    public static final class string {

        public static final int default_dialog_title_mlh = 0x7f1100cb;
        public static final int filebeanitem_dir_detail_mlh = 0x7f1100dd;
        public static final int internal_storage_mlh = 0x7f1100ec;
        public static final int no_data_mlh = 0x7f110173;
        public static final int option_cancel_mlh = 0x7f11017e;
        public static final int option_confirm_mlh = 0x7f11017f;
        public static final int test_text_mlh = 0x7f1101b0;
        public static final int tip_denial_authorization_mlh = 0x7f1101b1;
        public static final int tip_dialog_get_special_permissions_mlh = 0x7f1101b2;
        public static final int tip_dialog_title_select_memory_path_mlh = 0x7f1101b3;
        public static final int tip_filebeanitem_select_error_type_mlh = 0x7f1101b4;
        public static final int tip_filebeanitem_select_limit_exceeded_mlh = 0x7f1101b5;
        public static final int tip_permission_failed_mlh = 0x7f1101b6;
        public static final int tip_uri_authorization_permission_content_mlh = 0x7f1101b7;
        public static final int tips_path_jump_error_exceeds_default_path_mlh = 0x7f1101bb;

        private string() {
        }
    }
}
