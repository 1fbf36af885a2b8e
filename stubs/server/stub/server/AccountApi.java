/*
 * Part of the stub server: verification codes, registration, login (code, then token), the
 * account info, a forgotten password set anew and the account's phone bound or changed.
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
            // act 1 registers, 2 finds the password, 3 binds the phone to an account.
            String act = r.get("act");
            if (("1".equals(act) || "3".equals(act)) && data.userByTel(tel) != null) {
                throw new StubServer.ApiError(2, "该手机号已注册");
            }
            if ("2".equals(act) && data.userByTel(tel) == null) {
                throw new StubServer.ApiError(6, "该手机号未注册");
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
        server.on("api/v1/user/resetpwd", r -> {
            String tel = r.require("tel");
            Data.User u = data.userByTel(tel);
            if (u == null) {
                throw new StubServer.ApiError(6, "该手机号未注册");
            }
            checkCode(data, tel, r.get("code"));
            u.password = r.require("password");
            return null;
        });
        server.on("api/v1/user/bindphone", r -> {
            Data.User me = r.user();
            if (me.tel != null && !me.tel.isEmpty()) {
                throw new StubServer.ApiError(7, "该账号已绑定手机号");
            }
            return bindTel(data, me, r);
        });
        server.on("api/v1/user/changebindphone", r -> {
            Data.User me = r.user();
            if (!me.password.equals(r.require("password"))) {
                throw new StubServer.ApiError(8, "密码错误");
            }
            return bindTel(data, me, r);
        });
        server.on("api/v1/user/accountinfo", r -> r.user().toAccountJson(data));
        server.on("api/v1/iplist", r -> StubServer.array(java.util.Collections.singletonList("127.0.0.1:" + server.port())));
    }

    /** The code sent to this phone must be the one given; it is used up. */
    private static void checkCode(Data data, String tel, String code) throws StubServer.ApiError {
        String sent = data.smsCodes.get(tel);
        if (sent == null || !sent.equals(code)) {
            throw new StubServer.ApiError(3, "验证码错误");
        }
        data.smsCodes.remove(tel);
    }

    /** Makes the request's phone, confirmed by its code, the user's phone; one taken by an account is refused. */
    private static Object bindTel(Data data, Data.User me, StubServer.Request r) throws StubServer.ApiError {
        String tel = r.require("tel");
        if (data.userByTel(tel) != null) {
            throw new StubServer.ApiError(2, "该手机号已注册");
        }
        checkCode(data, tel, r.get("code"));
        me.tel = tel;
        return null;
    }
}
