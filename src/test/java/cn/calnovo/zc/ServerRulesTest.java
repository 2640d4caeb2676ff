package cn.calnovo.zc;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/** The API server replacement's rules the jobs rest on: its refusals and its tariff. */
public class ServerRulesTest extends AppTest {

    @Test
    public void refusals() throws Exception {
        api(null, "CodeService.sendCodeByToken", "tel", "13900000050", "c_token", (String) api(null, "CodeService.getToken").get("data"));
        String wrong = "0000".equals(server.lastCode("13900000050")) ? "1111" : "0000";
        refused("验证码错误", api(null, "UserService.loginBytel", "tel", "13900000050", "code", wrong));
        assertEquals("503", api("none", "UserService.userstate").get("state"));
        String token = login("13900000050");
        refused("请先缴纳押金", rent(token, "1", "1"));
        server.payDeposit("13900000050");
        refused("请先实名认证", rent(token, "1", "1"));
        api(token, "UserService.userauth", "idcard", "330100199001010000", "name", "张三");
        assertEquals("000", rent(token, "1", "1").get("state"));
        refused("您有未结束的行程", rent(token, "1", "2"));
        refused("行程未结束，不能退押金", api(token, "UserService.refund"));
        refused("该车辆不可用", rent(ready("13900000051"), "1", "1"));
    }

    @Test
    public void tariffChargesPerStartedHalfHourAndOvertimeHours() throws Exception {
        String token = ready("13900000052");
        rent(token, "1", "1");
        server.shift = 31 * 60000L;
        assertEquals("{extPrice=, keep=31, price=4.00}", new TreeMap<>(data(api(token, "BikeService.orderPrice", "rsid", "2"))).toString());
        server.shift = 285 * 60000L;
        assertEquals("{extPrice=5.00, keep=285, price=20.00}", new TreeMap<>(data(api(token, "BikeService.returnBike", "rsid", "2"))).toString());
    }

    private static void refused(String reason, Map<String, Object> reply) {
        assertEquals("001 " + reason, reply.get("state") + " " + reply.get("msg"));
    }
}
