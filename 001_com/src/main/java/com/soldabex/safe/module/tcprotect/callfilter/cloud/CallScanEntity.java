/*
 * Serializable record of one number's cloud scan result; toString prints only number and status,
 * leaving out detail and pushNumbers.
 */
package com.soldabex.safe.module.tcprotect.callfilter.cloud;

import java.io.Serializable;

/**
 * 云端返回扫描到的信息实体
 */

public class CallScanEntity implements Serializable {

    public String number;               //电话
    public int status;
    public String detail;               //描述
    public String pushNumbers;


    @Override
    public String toString() {
        return "CallScanEntity{" +
                "number='" + number + '\'' +
                ", status=" + status +
                '}';
    }


}
