/*
 * Sends lock commands by framing a command code and a text payload with CmdUtil and writing the
 * frame through the static BleManager in BleScan, so a BleScan must have been constructed before
 * any of these is called. Register and login carry a key built from the saved bleId and the user's
 * phone number. The other commands send an empty payload.
 */
package cn.calnovo.zc.common;

import cn.calnovo.zc.util.CmdUtil;
import cn.calnovo.zc.util.IoBuffer;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.SharePreUtil;
import cn.calnovo.zc.util.UserUtil;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 蓝牙锁命令：组帧（CmdUtil）后经 BleScan.mbleManager 写出
 */
public class BleService {

    public static void handshake() {
        send(CmdUtil.HANDSHAKE, "");
    }

    public static void register() {
        send(CmdUtil.REGISTER, key());
    }

    public static void login() {
        send(CmdUtil.LOGIN, key());
    }

    public static void getState() {
        send(CmdUtil.STATE, "");
    }

    public static void start() {
        send(CmdUtil.START, "");
    }

    public static void alert() {
        send(CmdUtil.ALERT, "");
    }

    private static void send(int cmd, String payload) {
        BleScan.mbleManager.write(CmdUtil.build(cmd, payload));
    }

    /** 钥匙：MD5(bleId + 手机号) 前 8 字节的十六进制（16 个字符） */
    private static String key() {
        String s = SharePreUtil.getPreferences("config").getString("bleId") + MapUtil.getString(UserUtil.getUserMap().get("tel"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return IoBuffer.toHexArray(Arrays.copyOf(md5, 8));
        } catch (Exception e) {
            return "";
        }
    }
}
