package com.obrovik.usdk;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int scan_buzzer = 2131689529;
        public static final int scan_new = 2131689530;

        private raw() {
        }
    }

    public static final class string {
        public static final int Read_flash_error = 2131755008;
        public static final int access_ro_password_error = 2131755048;
        public static final int antenna_miss_error = 2131755300;
        public static final int app_name = 2131755304;
        public static final int buffer_is_empty_error = 2131755332;
        public static final int command_failed = 2131755744;
        public static final int command_failed_reason = 2131755745;
        public static final int command_succeeded = 2131755746;
        public static final int copyright_authentication_fail = 2131755770;
        public static final int cup_seset_error = 2131755784;
        public static final int customized_session = 2131755785;
        public static final int cw_on_error = 2131755786;
        public static final int fail_to_chieve_desired_output_power = 2131757581;
        public static final int fail_to_get_rn16_from_tag = 2131757582;
        public static final int fail_to_get_rn_from_tag = 2131757583;
        public static final int fast_switch_ant_inv = 2131757585;
        public static final int get_access_epc_match = 2131757595;
        public static final int get_ant_conn = 2131757596;
        public static final int get_ant_reset_inv = 2131757597;
        public static final int get_firmware_version = 2131757598;
        public static final int get_freq_reg = 2131757599;
        public static final int get_imping = 2131757600;
        public static final int get_inventory_buff = 2131757601;
        public static final int get_inventory_buffer_tag_count = 2131757602;
        public static final int get_output_power = 2131757603;
        public static final int get_rader_temp = 2131757605;
        public static final int get_reader_identi = 2131757606;
        public static final int get_rf_link_pro = 2131757607;
        public static final int get_rf_port = 2131757608;
        public static final int get_work_ant = 2131757611;
        public static final int inventory = 2131757693;
        public static final int inventory_ok_but_access_fail = 2131757694;
        public static final int iso_B_inv = 2131757695;
        public static final int iso_B_read = 2131757696;
        public static final int iso_b_lock_tag = 2131757697;
        public static final int iso_b_query_lock_tag = 2131757698;
        public static final int iso_b_write_tag = 2131757699;
        public static final int kill_tag_c = 2131757701;
        public static final int lock_tag_c = 2131757719;
        public static final int no_tag_error = 2131757815;
        public static final int output_power_too_low = 2131757833;
        public static final int parameter_beeper_mode_out_of_range = 2131757834;
        public static final int parameter_epc_match_len_error = 2131757835;
        public static final int parameter_epc_match_len_too_long = 2131757836;
        public static final int parameter_invaild_antenna_id_out_of_range = 2131757837;
        public static final int parameter_invaild_baudrate_out_of_range = 2131757838;
        public static final int parameter_invaild_drm_mode = 2131757839;
        public static final int parameter_invaild_epc_match_mode = 2131757840;
        public static final int parameter_invaild_frequency_range = 2131757841;
        public static final int parameter_invaild_frequency_region_out_of_range = 2131757842;
        public static final int parameter_invaild_lock_action_out_of_range = 2131757843;
        public static final int parameter_invaild_lock_region_out_of_range = 2131757844;
        public static final int parameter_invaild_membank_out_of_range = 2131757845;
        public static final int parameter_invaild_output_power_out_of_range = 2131757846;
        public static final int parameter_invalid = 2131757847;
        public static final int parameter_invalid_wordcnt_too_long = 2131757848;
        public static final int parameter_reader_address_invaild = 2131757849;
        public static final int pll_lock_fail = 2131757887;
        public static final int query_reader_status = 2131757966;
        public static final int read_gpio_value = 2131757968;
        public static final int read_tag_c = 2131757969;
        public static final int real_time_inventory = 2131757970;
        public static final int reset = 2131757981;
        public static final int reset_inventory_buff = 2131757982;
        public static final int rf_chip_fail_to_response = 2131757995;
        public static final int set_access_epc_match = 2131758032;
        public static final int set_and_save_impinj = 2131758033;
        public static final int set_ant_conn = 2131758034;
        public static final int set_beeper_mode = 2131758035;
        public static final int set_freq_reg = 2131758036;
        public static final int set_impinj = 2131758037;
        public static final int set_output_power = 2131758038;
        public static final int set_output_power_error = 2131758039;
        public static final int set_reader_add = 2131758040;
        public static final int set_reader_identi = 2131758041;
        public static final int set_reader_status = 2131758042;
        public static final int set_rf_link_pro = 2131758043;
        public static final int set_temp_output_power = 2131758044;
        public static final int set_uart_baudrate = 2131758045;
        public static final int set_work_ant = 2131758046;
        public static final int spectrum_regulation_error = 2131758062;
        public static final int tag_inventory_error = 2131758112;
        public static final int tag_kill_error = 2131758113;
        public static final int tag_lock_error = 2131758114;
        public static final int tag_read_error = 2131758115;
        public static final int tag_write_error = 2131758116;
        public static final int unknown_error = 2131758149;
        public static final int unknown_operate = 2131758150;
        public static final int write_flash_error = 2131758219;
        public static final int write_gpio_value = 2131758220;
        public static final int write_tag_c = 2131758221;

        private string() {
        }
    }
}
