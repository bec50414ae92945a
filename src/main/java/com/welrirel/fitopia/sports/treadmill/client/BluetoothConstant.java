/*
 * Shared constants for the treadmill link: a vendor string, a fixed request byte sequence, message
 * group codes, status codes 0x00 to 0x07, and the two mode codes that TimePickerDialog passes to
 * TreadmillActivity.startCountdown, all implicitly public static final as interface fields.
 */
package com.welrirel.fitopia.sports.treadmill.client;

public interface BluetoothConstant {

    /**
     * 商家
     */
    String TREADMILL = "kingsmith";

    /**
     * 得到当前跑步机的系统状态
     */
    byte[] GET_TREADMILL_CURRENT_STATUS = new byte[]{0x02, 0x51, 0x51, 0x03};

    /**
     * 跑步机系统信息
     */
    int SYS_INFO = 0x50;

    /**
     * 跑步机系统状态
     */
    int SYS_STATUS = 0x51;

    int SYS_CONTROL = 0x53;

    /**
     * 跑步机状态
     * 正常
     */
    int STATUS_NORMAL = 0x00;

    /**
     * 结束
     */
    int STATUS_END = 0x01;

    /**
     * 开始
     */
    int STATUS_START = 0x02;

    /**
     * 正在运行
     */
    int STATUS_RUNNING = 0x03;

    /**
     * 停止
     */
    int STATUS_STOP = 0x04;

    /**
     * 故障
     */
    int STATUS_ERROR = 0x05;

    /**
     * 保护
     */
    int STATUS_SAFETY = 0x06;

    /**
     * 开启断开功能
     */
    int STATUS_DISRUN = 0x07;

    /**
     * 计时模式
     */
    int SYS_MODE_TIMER = 0x01;

    /**
     * 距离模式
     */
    int SYS_MODE_DISTANCE = 0x02;
}
