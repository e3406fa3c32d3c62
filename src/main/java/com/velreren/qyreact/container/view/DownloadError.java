/*
 * Names eight download and patch failure outcomes, each tied to a distinct integer code from 1 to
 * 8 that code() returns; ALL_VALUES holds them in declaration order.
 */
package com.velreren.qyreact.container.view;

public enum DownloadError {
    patch_url_fail(1), cancelled(2),
    download_url_fail(3), download_not_complete(4),
    unpack_fail(5), verify_fail(6), no_patch_config(7), patch_parse_fail(8);

    static DownloadError[] ALL_VALUES = new DownloadError[]{
            patch_url_fail,
            cancelled,
            download_url_fail,
            download_not_complete,
            unpack_fail,
            verify_fail,
            no_patch_config,
            patch_parse_fail
    };

    int code;

    DownloadError(int value) {
        this.code = value;
    }

    public int code() {
        return code;
    }
}
