/*
 * Part of the stub server: verification codes, registration, login (code, then token) and the
 * account info.
 */
package stub.server;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/user/captcha", r -> {
            String tel = r.require("tel");
            if (!tel.matches("1[3-9]\\d{9}")) {
                throw new StubServer.ApiError(1, "手机号格式错误");
            }
            if ("1".equals(r.get("act")) && data.userByTel(tel) != null) {
                throw new StubServer.ApiError(2, "该手机号已注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            data.smsCodes.put(tel, code);
            // The SMS service is not rebuilt: the code is logged instead of sent.
            System.out.println("[stub] SMS code for " + tel + ": " + code);
            return null;
        });
        server.on("api/v1/user/register", r -> {
            String tel = r.require("tel");
            if (data.userByTel(tel) != null) {
                throw new StubServer.ApiError(2, "该手机号已注册");
            }
            String code = data.smsCodes.get(tel);
            if (code == null || !code.equals(r.get("code"))) {
                throw new StubServer.ApiError(3, "验证码错误");
            }
            data.smsCodes.remove(tel);
            Data.User u = new Data.User();
            u.aiaiNum = data.newAiaiNum();
            u.tel = tel;
            u.password = r.require("password");
            u.gender = r.getInt("gender", 0);
            data.users.put(u.aiaiNum, u);
            return u.toAccountJson();
        });
        server.on("api/v1/login/code", r -> {
            Data.User u = data.userByTel(r.require("tel"));
            if (u == null || !u.password.equals(r.get("password"))) {
                throw new StubServer.ApiError(4, "账号或密码错误");
            }
            String code = UUID.randomUUID().toString();
            data.loginCodes.put(code, u);
            JSONObject result = new JSONObject();
            result.put("code", code);
            return result;
        });
        server.on("api/v1/login/token", r -> {
            Data.User u = data.loginCodes.remove(r.require("code"));
            if (u == null) {
                throw new StubServer.ApiError(5, "登录码无效");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            data.tokens.put(token, u);
            JSONObject result = new JSONObject();
            result.put("access_token", token);
            result.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            result.put("expires_in", 7 * 24 * 3600);
            return result;
        });
        server.on("api/v1/user/accountinfo", r -> r.user().toAccountJson(data));
        server.on("api/v1/iplist", r -> StubServer.array(java.util.Collections.singletonList("127.0.0.1:" + server.port())));
    }
}
