/*
 * Turns the command byte and status byte of a reader reply into one readable message, using the
 * caller's Android Context to look up string resources. format is the entry point: it always
 * starts with the command text from CMDCodeFormat, then adds a success text, a failure text, or a
 * failure-reason text followed by the errorFormat text, chosen by the status byte. Both lookups
 * are plain switch tables with a default entry, so an unlisted byte yields a generic "unknown"
 * resource instead of throwing. No state is kept between calls, and every call needs a non-null
 * Context to resolve resources.
 */
package com.obrovik.usdk.rfid.util;

import android.content.Context;

import com.obrovik.usdk.R;

/**
 * Holds only static methods and no fields, so callers may invoke it from any thread that can read
 * the Context's resources.
 */
public class FormatUtils {

    /**
     * Builds the full message for one reply, for example cmd 0x76 with err 0x48 gives the
     * set_output_power text, then the command_failed_reason text, then the
     * parameter_invaild_output_power_out_of_range text.
     */
    public static String format(byte cmd, byte err, Context context) {
        // The byte is widened to int for the comparison, and (byte)0x10 is simply 16, so the cast
        // only matters for constants of 0x80 and above, which would otherwise never equal a
        // negative byte.
        if(err == (byte)0x10){
            return CMDCodeFormat(cmd, context) + context.getString(R.string.command_succeeded);
        }else if(err == (byte)0x11){
            // 0x11 is the only status besides 0x10 that adds no detail, so neither 0x10 nor 0x11
            // ever reaches errorFormat.
            return CMDCodeFormat(cmd, context) + context.getString(R.string.command_failed);
        }else{
            // The three pieces are joined with no separator, so any spacing or punctuation between
            // them must come from the resource texts; every status other than 0x10 and 0x11 goes
            // through errorFormat, including bytes it does not list.
            return CMDCodeFormat(cmd, context) + context.getString(R.string.command_failed_reason) + errorFormat(err, context);
        }
    }

    /*
     * Describes a reader command code.
     */
    public static String CMDCodeFormat(byte cmd, Context context) {
        // Left unassigned on purpose: every branch, including default, sets it before break, so
        // the compiler's definite-assignment check rejects any new case that forgets to set it.
        String msg ;
        // Java switches on the signed byte value, and case labels can appear in any order (0x70
        // comes after 0x72 here), but each value may appear only once or compilation fails.
        switch (cmd) {

            //operating

            case (byte) 0xa0:
                // The (byte) casts on the labels are needed because constants such as 0xa0 (160)
                // do not fit in a byte; the cast makes it -96, the value the switch actually sees
                // for that command.
                msg = context.getResources().getString(R.string.set_reader_status);
                break;
            case (byte) 0xa1:
                msg = context.getResources().getString(R.string.query_reader_status);
                break;
            case (byte) 0x7e:
                msg = context.getResources().getString(R.string.get_rf_port);
                break;
            case (byte) 0x7b:
                msg = context.getResources().getString(R.string.get_rader_temp);
                break;
            case (byte) 0x7a:
                msg = context.getResources().getString(R.string.set_beeper_mode);
                break;
            case (byte) 0x79:
                msg = context.getResources().getString(R.string.get_freq_reg);
                break;
            case (byte) 0x78:
                msg = context.getResources().getString(R.string.set_freq_reg);
                break;
            case (byte) 0x77:
                msg = context.getResources().getString(R.string.get_output_power);
                break;
            case (byte) 0x76:
                msg = context.getResources().getString(R.string.set_output_power);
                break;
            case (byte) 0x75:
                msg = context.getResources().getString(R.string.get_work_ant);
                break;
            case (byte) 0x74:
                msg = context.getResources().getString(R.string.set_work_ant);
                break;
            case (byte) 0x73:
                msg = context.getResources().getString(R.string.set_reader_add);
                break;
            case (byte) 0x72:
                // Resource lookups go through getResources().getString, which returns the same
                // text as the shorter context.getString used in format, localized for the device's
                // current configuration.
                msg = context.getResources().getString(R.string.get_firmware_version);
                break;
            case (byte) 0x70:
                msg = context.getResources().getString(R.string.reset);
                break;
            case (byte) 0x71:
                msg = context.getResources().getString(R.string.set_uart_baudrate);
                break;
            case (byte) 0x6a:
                msg = context.getResources().getString(R.string.get_rf_link_pro);
                break;
            case (byte) 0x69:
                msg = context.getResources().getString(R.string.set_rf_link_pro);
                break;
            case (byte) 0x68:
                msg = context.getResources().getString(R.string.get_reader_identi);
                break;
            case (byte) 0x67:
                msg = context.getResources().getString(R.string.set_reader_identi);
                break;
            case (byte) 0x66:
                msg = context.getResources().getString(R.string.set_temp_output_power);
                break;
            case (byte) 0x63:
                msg = context.getResources().getString(R.string.get_ant_conn);
                break;
            case (byte) 0x62:
                msg = context.getResources().getString(R.string.set_ant_conn);
                break;
            case (byte) 0x61:
                msg = context.getResources().getString(R.string.write_gpio_value);
                break;
            case (byte) 0x60:
                msg = context.getResources().getString(R.string.read_gpio_value);
                break;

            //ISO18000-6B-operating

            case (byte) 0xb0:
                // Codes 0xb0 to 0xb4 form a separate block from the 0x80 range, so adding a
                // command only needs a new label here with a byte value not already used.
                msg = context.getResources().getString(R.string.iso_B_inv);
                break;
            case (byte) 0xb1:
                msg = context.getResources().getString(R.string.iso_B_read);
                break;
            case (byte) 0xb2:
                msg = context.getResources().getString(R.string.iso_b_write_tag);
                break;
            case (byte) 0xb3:
                msg = context.getResources().getString(R.string.iso_b_lock_tag);
                break;
            case (byte) 0xb4:
                msg = context.getResources().getString(R.string.iso_b_query_lock_tag);
                break;

            //ISO18000-6C-operating

            case (byte) 0x80:
                // Codes from 0x80 up are negative as bytes (0x80 is -128), which is why these
                // labels need the cast just as the 0xa0 range does.
                msg = context.getResources().getString(R.string.inventory);
                break;
            case (byte) 0x81:
                msg = context.getResources().getString(R.string.read_tag_c);
                break;
            case (byte) 0x82:
                msg = context.getResources().getString(R.string.write_tag_c);
                break;
            case (byte) 0x83:
                msg = context.getResources().getString(R.string.lock_tag_c);
                break;
            case (byte) 0x84:
                msg = context.getResources().getString(R.string.kill_tag_c);
                break;
            case (byte) 0x85:
                msg = context.getResources().getString(R.string.set_access_epc_match);
                break;
            case (byte) 0x86:
                msg = context.getResources().getString(R.string.get_access_epc_match);
                break;
            case (byte) 0x89:
                // The labels skip 0x87, 0x88 and 0x8f, so those bytes fall through to the default
                // text.
                msg = context.getResources().getString(R.string.real_time_inventory);
                break;
            case (byte) 0x8a:
                msg = context.getResources().getString(R.string.fast_switch_ant_inv);
                break;
            case (byte) 0x8b:
                msg = context.getResources().getString(R.string.customized_session);
                break;
            case (byte) 0x8c:
                msg = context.getResources().getString(R.string.set_impinj);
                break;
            case (byte) 0x8d:
                msg = context.getResources().getString(R.string.set_and_save_impinj);
                break;
            case (byte) 0x8e:
                msg = context.getResources().getString(R.string.get_imping);
                break;
            case (byte) 0x90:
                msg = context.getResources().getString(R.string.get_inventory_buff);
                break;
            case (byte) 0x91:
                msg = context.getResources().getString(R.string.get_ant_reset_inv);
                break;
            case (byte) 0x92:
                msg = context.getResources().getString(R.string.get_inventory_buffer_tag_count);
                break;
            case (byte) 0x93:
                msg = context.getResources().getString(R.string.reset_inventory_buff);
                break;

            //exception
            default:
                // Any byte not listed, such as 0x00 or 0xff, gives the unknown_operate text, so
                // callers always get a non-null string and never need their own fallback.
                msg = context.getResources().getString(R.string.unknown_operate);
                break;
        }
        // Returns only the command's name; format adds the outcome text after it.
        return msg;
    }

    /*
     * Describes a reader error code.
     */
    private static String errorFormat(byte error, Context context) {
        // Private and reached only from format's third branch, so it never sees the 0x10 or 0x11
        // statuses.
        String msg ;
        // As in CMDCodeFormat, labels are unique signed byte values, so the order does not affect
        // which text is chosen.
        switch (error) {
            case (byte) 0x20:
                msg = context.getResources().getString(R.string.cup_seset_error);
                break;
            case (byte) 0x21:
                msg = context.getResources().getString(R.string.cw_on_error);
                break;
            case (byte) 0x22:
                msg = context.getResources().getString(R.string.antenna_miss_error);
                break;
            case (byte) 0x23:
                msg = context.getResources().getString(R.string.write_flash_error);
                break;
            case (byte) 0x24:
                msg = context.getResources().getString(R.string.Read_flash_error);
                break;
            case (byte) 0x25:
                msg = context.getResources().getString(R.string.set_output_power_error);
                break;
            // The labels jump from 0x25 to 0x31, so bytes 0x26 to 0x30 get the unknown_error text.
            case (byte) 0x31:
                msg = context.getResources().getString(R.string.tag_inventory_error);
                break;
            case (byte) 0x32:
                msg = context.getResources().getString(R.string.tag_read_error);
                break;
            case (byte) 0x33:
                msg = context.getResources().getString(R.string.tag_write_error);
                break;
            case (byte) 0x34:
                msg = context.getResources().getString(R.string.tag_lock_error);
                break;
            case (byte) 0x35:
                msg = context.getResources().getString(R.string.tag_kill_error);
                break;
            case (byte) 0x36:
                msg = context.getResources().getString(R.string.no_tag_error);
                break;
            case (byte) 0x37:
                msg = context.getResources().getString(R.string.inventory_ok_but_access_fail);
                break;
            case (byte) 0x38:
                msg = context.getResources().getString(R.string.buffer_is_empty_error);
                break;
            case (byte) 0x40:
                // Error bytes 0x40 to 0x4f map to texts about rejected parameters, each keyed to
                // one byte value.
                msg = context.getResources().getString(R.string.access_ro_password_error);
                break;
            case (byte) 0x41:
                msg = context.getResources().getString(R.string.parameter_invalid);
                break;
            case (byte) 0x42:
                msg = context.getResources().getString(R.string.parameter_invalid_wordcnt_too_long);
                break;
            case (byte) 0x43:
                msg = context.getResources().getString(R.string.parameter_invaild_membank_out_of_range);
                break;
            case (byte) 0x44:
                msg = context.getResources().getString(R.string.parameter_invaild_lock_region_out_of_range);
                break;
            case (byte) 0x45:
                msg = context.getResources().getString(R.string.parameter_invaild_lock_action_out_of_range);
                break;
            case (byte) 0x46:
                msg = context.getResources().getString(R.string.parameter_reader_address_invaild);
                break;
            case (byte) 0x47:
                msg = context.getResources().getString(R.string.parameter_invaild_antenna_id_out_of_range);
                break;
            case (byte) 0x48:
                msg = context.getResources().getString(R.string.parameter_invaild_output_power_out_of_range);
                break;
            case (byte) 0x49:
                msg = context.getResources().getString(R.string.parameter_invaild_frequency_region_out_of_range);
                break;
            case (byte) 0x4a:
                msg = context.getResources().getString(R.string.parameter_invaild_baudrate_out_of_range);
                break;
            case (byte) 0x4b:
                msg = context.getResources().getString(R.string.parameter_beeper_mode_out_of_range);
                break;
            case (byte) 0x4c:
                msg = context.getResources().getString(R.string.parameter_epc_match_len_too_long);
                break;
            case (byte) 0x4d:
                msg = context.getResources().getString(R.string.parameter_epc_match_len_error);
                break;
            case (byte) 0x4e:
                msg = context.getResources().getString(R.string.parameter_invaild_epc_match_mode);
                break;
            case (byte) 0x4f:
                msg = context.getResources().getString(R.string.parameter_invaild_frequency_range);
                break;
            case (byte) 0x50:
                msg = context.getResources().getString(R.string.fail_to_get_rn16_from_tag);
                break;
            case (byte) 0x51:
                msg = context.getResources().getString(R.string.parameter_invaild_drm_mode);
                break;
            case (byte) 0x52:
                msg = context.getResources().getString(R.string.pll_lock_fail);
                break;
            case (byte) 0x53:
                msg = context.getResources().getString(R.string.rf_chip_fail_to_response);
                break;
            case (byte) 0x54:
                msg = context.getResources().getString(R.string.fail_to_chieve_desired_output_power);
                break;
            case (byte) 0x55:
                msg = context.getResources().getString(R.string.copyright_authentication_fail);
                break;
            case (byte) 0x56:
                msg = context.getResources().getString(R.string.spectrum_regulation_error);
                break;
            case (byte) 0x57:
                msg = context.getResources().getString(R.string.output_power_too_low);
                break;
            // From 0x59 to 0x65 the texts are fixed English literals, not resources, so they
            // appear in English whatever the device locale, unlike every other entry in both
            // tables.
            case (byte) 0x65:
                msg = "communicate error";
                break;
            case (byte) 0x64:
                msg = "Command invalid";
                break;
            case (byte) 0x63:
                msg = "Command length error";
                break;
            case (byte) 0x62:
                msg = "Tag return error";
                break;
            case (byte) 0x61:
                msg = "Inventory tag but communicate error";
                break;
            case (byte) 0x60:
                msg = "Command operate error";
                break;
            case (byte) 0x5f:
                msg = "Tag has not locked";
                break;
            case (byte) 0x5e:
                msg = "Tag has been locked";
                break;
            case (byte) 0x5d:
                msg = "Kill password can not be zero";
                break;
            case (byte) 0x5c:
                msg = "Kill password error";
                break;
            case (byte) 0x5b:
                msg = "Access password error";
                break;
            case (byte) 0x5a:
                msg = "No TAG";
                break;
            case (byte) 0x59:
                msg = "Not support Command";
                break;

            default:
                // Any error byte not listed, including values from 0x66 up and all negative bytes,
                // falls back to the unknown_error resource.
                msg = context.getResources().getString(R.string.unknown_error);
                break;

        }
        // Always non-null, because every branch assigns either a resource string or a literal.
        return msg;
    }

}
