package com.milavan.wireless.cdss.monitor.alarm;

/** Failure points of the sync that are reported to the monitor listener. */
public enum AlarmType {
    init_accs_error,
    sequence_accs_error,
    data_sync_accs,
    upward_accs,
    close_sync_data_error,
    upload_error,
    parse_protocol_error
}
