/*
 * Wraps a heap ByteBuffer and exposes it as buf for CmdUtil's frame code; the mode rules are in
 * the class comment.
 */
package cn.calnovo.zc.util;

import java.nio.ByteBuffer;

/**
 * 字节缓冲。约定：接收缓冲始终处于写模式（remaining() = 剩余空间），CmdUtil 解析时 flip 读取再 compact 回写模式；
 * 发送缓冲由 CmdUtil.build 写好后 flip 成读模式（remaining() = 待发送字节）交给 BleManager.write。
 */
public class IoBuffer {
    public final ByteBuffer buf;

    private IoBuffer(ByteBuffer buf) {
        this.buf = buf;
    }

    public static IoBuffer allocate(int capacity) {
        return new IoBuffer(ByteBuffer.allocate(capacity));
    }

    public void writeBytes(byte[] b) {
        // put throws BufferOverflowException if the array is larger than the space left.
        buf.put(b);
    }

    public void readBytes(byte[] b) {
        buf.get(b);
    }

    /** 剩余字节（读出即消耗） */
    public byte[] readableBytes() {
        // Reads everything between position and limit, leaving nothing to read until the buffer is
        // flipped or compacted again.
        byte[] b = new byte[buf.remaining()];
        buf.get(b);
        return b;
    }

    public int remaining() {
        return buf.remaining();
    }

    public static String toHexArray(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking gives 0 to 255, so each byte becomes exactly two upper-case digits, e.g.
            // {0xAA, 0x01} gives "AA01".
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
