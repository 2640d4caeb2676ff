/*
 * Frames outgoing lock commands, and pulls complete, checksum-valid frames out of the receive
 * buffer, posting each one as a UserEvent on RxBus. build returns a read-mode buffer ready to
 * send; next and read take a write-mode buffer and leave it in write mode.
 */
package cn.calnovo.zc.util;

import cn.calnovo.zc.event.UserEvent;

import java.nio.ByteBuffer;

/**
 * 蓝牙锁帧格式（唯一定义处）：0xAA | cmd | len | payload(len 字节, ASCII) | 校验（前面所有字节异或）。
 * 手机发的命令为 0xA0-0xA5；锁回复的 cmd 即 UserEvent.msg（3 NEED_REG、4 NEED_CONN、1 CONNECTED、
 * 9/10 注册成功/失败、0xB1 状态），payload 为 value。
 */
public class CmdUtil {
    public static final byte HEAD = (byte) 0xAA;
    public static final int MAX_LEN = 40;
    public static final int HANDSHAKE = 0xA0;
    public static final int REGISTER = 0xA1;
    public static final int LOGIN = 0xA2;
    public static final int STATE = 0xA3;
    public static final int START = 0xA4;
    public static final int ALERT = 0xA5;

    /** 组帧，返回读模式的缓冲 */
    public static IoBuffer build(int cmd, String payload) {
        byte[] p = payload.getBytes();
        // Room for head, cmd, length and checksum: payload length plus 4.
        IoBuffer io = IoBuffer.allocate(p.length + 4);
        io.writeBytes(new byte[]{HEAD, (byte) cmd, (byte) p.length});
        io.writeBytes(p);
        // The checksum XORs every byte written so far; e.g. build(0xA3, "1") writes AA A3 01 31
        // and then 0x39.
        byte x = 0;
        for (int i = 0; i < p.length + 3; i++) {
            x ^= io.buf.get(i);
        }
        // flip puts the limit at the frame end and the position at 0, so the sender reads from the
        // head.
        io.buf.put(x).flip();
        return io;
    }

    /** 从写模式的缓冲取下一个完整且校验正确的帧：返回 [cmd, payload...]，没有则 null；丢弃帧头前的杂字节和坏帧，保留半帧 */
    public static byte[] next(IoBuffer io) {
        ByteBuffer b = io.buf;
        b.flip();
        byte[] frame = null;
        while (frame == null && b.hasRemaining()) {
            int p = b.position(), n = b.remaining();
            // The length byte is read unsigned; with fewer than three bytes it is not known yet
            // and counts as 0.
            int len = n > 2 ? b.get(p + 2) & 0xFF : 0;
            // A byte that is not the head, or a head whose length is over MAX_LEN, is dropped one
            // at a time until a plausible head is in front.
            if (b.get(p) != HEAD || len > MAX_LEN) {
                b.get();
                continue;
            }
            // An incomplete frame stops the scan and stays in place; compact keeps it for the next
            // notification.
            if (n < 3 || n < len + 4) break;
            byte x = 0;
            for (int i = 0; i < len + 3; i++) {
                x ^= b.get(p + i);
            }
            // On a bad checksum only the head byte is dropped, so a real frame starting later in
            // these bytes can still be found.
            if (x != b.get(p + len + 3)) {
                b.get();
                continue;
            }
            frame = new byte[len + 1];
            frame[0] = b.get(p + 1);
            // Skip head, cmd and length, copy the payload in after cmd, then consume the checksum.
            b.position(p + 3);
            b.get(frame, 1, len);
            b.get();
        }
        // compact moves the unread bytes to the start and returns the buffer to write mode.
        b.compact();
        return frame;
    }

    /** 收到通知后调用：每个完整帧发一个 UserEvent */
    public static void read(IoBuffer io) {
        byte[] f;
        while ((f = next(io)) != null) {
            // cmd is made unsigned, so a 0xB1 reply posts msg 177 and not a negative number.
            RxBus.getDefault().post(new UserEvent(f[0] & 0xFF, new String(f, 1, f.length - 1)));
        }
    }
}
