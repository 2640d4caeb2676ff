/*
 * Carries one event: an int message code, a string value and an optional map of extra data. All
 * the code constants below are distinct, so a receiver can switch on msg without ambiguity. The
 * constructor sets only msg and value, so data stays null until a caller assigns it.
 */
package cn.calnovo.zc.event;

import java.util.HashMap;

public class UserEvent {
    public static final int DISCONNECTED = 0x02;
    public static final int CONNECTED = 0x01;
    public static final int NEED_CONN = 0x04;
    public static final int NEED_REG = 0x03;
    public static final int LOGOUT = 0x05;//登出

    public static final int B1 = 0xB1;
    public static final int B2 = 0xB2;
    public static final int B3 = 0xB3;
    public static final int B5 = 0xB5;
    public static final int BD = 0xBD;
    public static final int REG_YS_SUC = 9;
    public static final int REG_YS_FAL = 10;
    public static final int SCANRESULT = 11;
    public static final int NET_START = 12;
    public static final int JXYSQD = 6;




    /**
     * Starts null, so toString prints data=null unless a caller has put a map here.
     */
    public HashMap<String, Object> data = null;

    public String value;

    @Override
    public String toString() {
        return "UserEvent{" +
                "data=" + data +
                ", msg=" + msg +
                ", value='" + value + '\'' +
                '}';
    }

    public int msg;

    public UserEvent(int msg,String value){
        this.msg = msg;
        this.value = value;
    }



}
