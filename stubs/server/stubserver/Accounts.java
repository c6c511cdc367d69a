// Stand-in for the app's servers: accounts (verification codes, sign-up, login, password, WeChat,
// log out, log off, contact us, permissions) and the legacy AppService account paths.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.base;
import static stubserver.StubServer.err;
import static stubserver.StubServer.m;
import static stubserver.StubServer.ok;

final class Accounts {

    /**
     * One generator shared by every handler for the six-digit codes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Handler> routes) {
        routes.put("SERVICE-USER/sms/sendSms", (d, r) -> sendCode(d, r, r.p("mobile")));
        routes.put("SERVICE-USER/mail/sendMail", (d, r) -> sendCode(d, r, r.p("email")));
        // Uses the mobile parameter, or the email one when mobile is empty; the code stays stored,
        // so a later sign-up or bind can still use it.
        routes.put("SERVICE-USER/sms/verifyCode", (d, r) ->
                codeOk(d, r.p("mobile").isEmpty() ? r.p("email") : r.p("mobile"), r.p("code")) ? ok(r, null) : wrongCode(r));
        routes.put("SERVICE-USER/user/mobileRegister", (d, r) -> signUp(d, r, r.p("mobile"), ""));
        routes.put("SERVICE-USER/user/mailRegister", (d, r) -> signUp(d, r, "", r.p("email")));
        // Answers true or false.
        routes.put("SERVICE-USER/login/userIsExist", (d, r) -> ok(r, d.find(r.p("phoneOrEmail")) != null));
        routes.put("SERVICE-USER/login/login", Accounts::login);
        routes.put("SERVICE-USER/login/postUserInfo", (d, r) -> {
            Data.Account a = d.account(r.p("userId"));
            return a == null ? noUser(r) : ok(r, userInfo(a, null));
        });
        routes.put("SERVICE-USER/login/updatePwByCode", Accounts::updatePassword);
        routes.put("SERVICE-USER/user/wechatCodeCheck", Accounts::wechatCodeCheck);
        routes.put("SERVICE-USER/login/weChatBindTelAndEmail", Accounts::wechatBind);
        routes.put("SERVICE-USER/user/wechatRegister", Accounts::wechatRegister);
        routes.put("APPSERVICE/user/v1/logout", Accounts::logout);
        routes.put("APPSERVICE/user/logOff", Accounts::logOff);
        routes.put("APPSERVICE/user/v1/contactUs", Accounts::contactUs);
        // A single history entry whose value is the account's history field, or "1" when no
        // account has r.uid.
        routes.put("APPSERVICE/user/authList", (d, r) -> {
            Data.Account a = d.account(r.uid);
            return ok(r, Collections.singletonList(m("type", "history", "auth", false, "value", a == null ? "1" : a.history)));
        });
        // legacy paths of the older screens
        routes.put("AppService/getValidateCode", (d, r) -> sendCode(d, r, r.p("user")));
        routes.put("AppService/login", Accounts::legacyLogin);
        routes.put("AppService/vessel/login", Accounts::vesselLogin);
        routes.put("AppService/vessel/register", Accounts::vesselRegister);
        routes.put("AppService/wechatLogin", Accounts::legacyWechatLogin);
        routes.put("AppService/getReminderSetUp", (d, r) -> reminder(d, r, false));
        routes.put("AppService/reminderSetUp", (d, r) -> reminder(d, r, true));
    }

    // ---- verification codes ----

    static Map<String, Object> sendCode(Data d, Req r, String account) {
        if (account.isEmpty()) return err("1", r.t("please enter a phone number or email", "请输入手机号或邮箱"));
        // nextInt(1000000) gives 0 to 999999, and %06d pads to six digits, e.g. 4217 becomes
        // 004217; put replaces any earlier code for the same account.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        d.codes.put(account, code);
        // sendCode delivers the code nowhere but this line of standard output.
        System.out.println("CODE " + account + " " + code);
        return m("code", "0", "message", r.t("verification code sent", "验证码已发送"));
    }

    static boolean codeOk(Data d, String account, String code) {
        // An empty code fails, and so does an account with no code sent, since get then gives
        // null.
        return !code.isEmpty() && code.equals(d.codes.get(account));
    }

    static Object wrongCode(Req r) { return err("1", r.t("wrong verification code", "验证码错误")); }

    static Object noUser(Req r) { return err("1", r.t("user not found", "用户不存在")); }

    // ---- accounts ----

    static Map<String, Object> userInfo(Data.Account a, Data.WxUser w) {
        // The WeChat head image is used only when the account has none of its own and a WeChat
        // user is passed.
        String head = a.headImg.isEmpty() && w != null ? w.headImg : a.headImg;
        return m("userId", a.userId, "phoneOrEmail", a.contact(), "headUrl", head);
    }

    static Object signUp(Data d, Req r, String mobile, String mail) {
        // The account key is the phone number, or the email when the phone number is empty.
        String account = mobile.isEmpty() ? mail : mobile, pwd = r.p("pwd");
        // Checks run code, passwords, then duplicates; the code is removed only after all pass, so
        // a failed try can be repeated with the same code.
        if (!codeOk(d, account, r.p("code"))) return wrongCode(r);
        if (pwd.isEmpty() || !pwd.equals(r.p("rePwd"))) return err("2", r.t("the passwords differ", "两次输入的密码不一致"));
        if (d.find(account) != null) return err("3", r.t("this account is already registered", "该账号已注册"));
        d.codes.remove(account);
        return ok(r, d.newAccount(mobile, mail, pwd).userId);
    }

    static Object login(Data d, Req r) {
        Data.Account a = d.find(r.p("phoneOrEmail"));
        // Accounts with an empty password, as made by code login or WeChat, can't log in here.
        if (a == null || a.password.isEmpty() || !a.password.equals(r.p("password"))) {
            return err("1", r.t("wrong account or password", "账号或密码错误"));
        }
        // Keeps the push id of the latest login; logout clears it.
        a.pushId = r.p("jpushId");
        return ok(r, userInfo(a, null));
    }

    static Object updatePassword(Data d, Req r) {
        String account = r.p("phoneOrEmail");
        // The code is checked before the lookup, so an unknown account with a bad code gets the
        // wrong-code error.
        if (!codeOk(d, account, r.p("code"))) return wrongCode(r);
        Data.Account a = d.find(account);
        if (a == null) return noUser(r);
        if (r.p("newPwd").isEmpty()) return err("2", r.t("please enter a password", "请输入密码"));
        a.password = r.p("newPwd");
        d.codes.remove(account);
        return ok(r, a.userId);
    }

    /** The logged-out user gets no more pushes: the push id its login stored is forgotten. */
    static Object logout(Data d, Req r) {
        Data.Account a = d.account(r.uid);
        if (a != null) a.pushId = "";
        return base("0", r.t("logged out", "已退出登录"));
    }

    static Object logOff(Data d, Req r) {
        Data.Account a = d.account(r.uid);
        // A request whose uid matches no account gets "401".
        if (a == null) return base("401", r.t("please log in", "请先登录"));
        d.accounts.remove(a);
        // WeChat users of the deleted account become unbound, so wechatCodeCheck answers their
        // tokens again.
        for (Data.WxUser w : d.wechatUsers) if (a.userId.equals(w.userId)) w.userId = null;
        return base("0", r.t("account deleted", "注销成功"));
    }

    static Object contactUs(Data d, Req r) {
        Map<String, String> msg = new HashMap<>();
        for (String k : new String[]{"userId", "name", "account", "appName", "content", "version", "systemType"}) msg.put(k, r.p(k));
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
        msg.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        d.contacts.add(msg);
        return base("0", r.t("thank you, we have your message", "提交成功"));
    }

    // ---- WeChat ----

    static Data.WxUser wechatUser(Data d, Predicate<Data.WxUser> match) {
        Data.WxUser w = null;
        // Every match overwrites w, so the last matching user is returned, not the first.
        for (Data.WxUser x : d.wechatUsers) if (match.test(x)) w = x;
        return w;
    }

    static Object wechatFailed(Req r) { return err("1", r.t("WeChat authorization failed", "微信授权失败")); }

    static Object wechatCodeCheck(Data d, Req r) {
        Data.WxUser w = wechatUser(d, x -> x.code.equals(r.p("code")));
        if (w == null) return wechatFailed(r);
        // With no bound account, the tokens let the client go on to register or bind.
        Data.Account a = w.userId == null ? null : d.account(w.userId);
        if (a == null) return ok(r, m("accessToken", w.accessToken, "openId", w.openId, "unionId", w.unionId));
        // An account with neither phone nor email answers only its userId.
        if (a.mobile.isEmpty() && a.mail.isEmpty()) return ok(r, m("userId", a.userId));
        return ok(r, m("userId", a.userId, "mobile", a.mobile, "mail", a.mail, "headImg", userInfo(a, w).get("headUrl")));
    }

    /**
     * Binds a phone number or email to the WeChat user's account. If another account already has it,
     * the WeChat user moves to that account (an account of WeChat only is then merged away), unless that
     * account has a WeChat user of its own and isOverRide is not "1".
     */
    static Object wechatBind(Data d, Req r) {
        String account = r.p("phoneOrEmail");
        if (!codeOk(d, account, r.p("code"))) return wrongCode(r);
        Data.Account a = d.account(r.p("userId"));
        if (a == null) return noUser(r);
        Data.Account other = d.find(account);
        // A phone number or email already on this same account is simply set again.
        if (other == null || other == a) {
            // Anything with "@" is taken as an email, anything else as a phone number.
            if (account.contains("@")) a.mail = account;
            else a.mobile = account;
            // The password changes only when one is given.
            if (!r.p("password").isEmpty()) a.password = r.p("password");
            d.codes.remove(account);
            return ok(r, a.userId);
        }
        for (Data.WxUser w : d.wechatUsers) {
            // The refusal keeps the code stored, so a retry with isOverRide "1" succeeds.
            if (other.userId.equals(w.userId) && !"1".equals(r.p("isOverRide"))) {
                return err("4", r.t("this account is bound to another WeChat user", "该账号已绑定其他微信"));
            }
        }
        d.codes.remove(account);
        // Moves every WeChat user of this account to the other one.
        for (Data.WxUser w : d.wechatUsers) if (a.userId.equals(w.userId)) w.userId = other.userId;
        // The old account is dropped only when it has neither phone nor email.
        if (a.mobile.isEmpty() && a.mail.isEmpty()) d.accounts.remove(a);
        return ok(r, other.userId);
    }

    /** An account for a WeChat user not yet known to accounts, or its binding to the account that has this phone or email. */
    static Object wechatRegister(Data d, Req r) {
        // Both openId and accessToken have to match.
        Data.WxUser w = wechatUser(d, x -> x.openId.equals(r.p("openId")) && x.accessToken.equals(r.p("accessToken")));
        if (w == null) return wechatFailed(r);
        String mobile = r.p("mobile"), mail = r.p("mail"), account = mobile.isEmpty() ? mail : mobile;
        if (!codeOk(d, account, r.p("code"))) return wrongCode(r);
        if (r.p("pwd").isEmpty()) return err("2", r.t("please enter a password", "请输入密码"));
        Data.Account a = d.find(account);
        if (a == null) a = d.newAccount(mobile, mail, r.p("pwd"));
        else a.password = r.p("pwd");
        w.userId = a.userId;
        d.codes.remove(account);
        return ok(r, a.userId);
    }

    // ---- legacy paths: {"code","message","data"} ----

    static Map<String, Object> legacy(String message, Object data) {
        // Success is always code "0".
        return m("code", "0", "message", message, "data", data);
    }

    /** loginType "1": password; "0": verification code (a new phone number or email gets an account). */
    static Object legacyLogin(Data d, Req r) {
        String user = r.p("user");
        Data.Account a = d.find(user);
        // Only "0" means a code login; any other loginType, empty included, takes the password
        // branch.
        if ("0".equals(r.p("loginType"))) {
            if (!codeOk(d, user, r.p("code"))) return err("2", r.t("wrong verification code", "验证码错误"));
            d.codes.remove(user);
            // The new account has an empty password, so password logins fail with "16" until one
            // is set.
            if (a == null) a = user.contains("@") ? d.newAccount("", user, "") : d.newAccount(user, "", "");
        } else {
            if (a == null) return err("15", r.t("account not found", "账号不存在"));
            if (a.password.isEmpty() || !a.password.equals(r.p("pwd"))) return err("16", r.t("incorrect password", "密码错误"));
        }
        return legacy(r.t("success", "成功"), a.userId);
    }

    /** pwd arrives as the lowercase hex MD5 of the password. */
    static Object vesselLogin(Data d, Req r) {
        Data.Account a = d.find(r.p("email"));
        if (a == null) return err("15", r.t("account not found", "账号不存在"));
        // The stored password is kept plain and hashed on each call, then compared
        // case-insensitively.
        if (a.password.isEmpty() || !md5(a.password).equalsIgnoreCase(r.p("pwd"))) return err("16", r.t("incorrect password", "密码错误"));
        return legacy(r.t("success", "成功"), a.userId);
    }

    static Object vesselRegister(Data d, Req r) {
        String email = r.p("email"), pwd = r.p("password");
        // A duplicate email gives "6" before the passwords are checked.
        if (d.find(email) != null) return err("6", r.t("this email is already registered", "该邮箱已注册"));
        if (email.isEmpty() || pwd.isEmpty() || !pwd.equals(r.p("confirmpassword"))) {
            return err("7", r.t("the passwords differ", "两次输入的密码不一致"));
        }
        Data.Account a = d.newAccount("", email, pwd);
        return legacy(r.t("registered", "注册成功"), a.userId);
    }

    static Object legacyWechatLogin(Data d, Req r) {
        // Matches on either open_id or union_id.
        Data.WxUser w = wechatUser(d, x -> x.openId.equals(r.p("open_id")) || x.unionId.equals(r.p("union_id")));
        if (w == null) return wechatFailed(r);
        Data.Account a = w.userId == null ? null : d.account(w.userId);
        // A WeChat user who is unknown to accounts or unbound gets a new account with no phone,
        // email or password.
        if (a == null) {
            a = d.newAccount("", "", "");
            w.userId = a.userId;
        }
        return legacy(r.t("success", "成功"), a.userId);
    }

    /** The reminder switch of a user and product: one item {id, isOpen}, on ("1") until turned off. */
    static Object reminder(Data d, Req r, boolean set) {
        String userId = r.p("userId");
        if (d.account(userId) == null) return err("1", r.t("user not found", "用户不存在"));
        // Keyed by user and product, defaulting the product to "1": user "7" with no productType
        // gives "7-1".
        String id = userId + "-" + (r.p("productType").isEmpty() ? "1" : r.p("productType"));
        // Any isOpen other than "1" is stored as "0".
        if (set) d.reminders.put(id, "1".equals(r.p("isOpen")) ? "1" : "0");
        String open = d.reminders.getOrDefault(id, "1");
        Map<String, Object> item = m("id", id, "isOpen", open);
        // Setting answers the item itself, and reading answers a one-item list.
        return legacy(r.t("success", "成功"), set ? item : Collections.singletonList(item));
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, h) reads the digest as positive, and %032x keeps leading zeros, so the
            // result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
