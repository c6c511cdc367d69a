package com.zaltanix.shiptracker.pages.login;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The checks the login and registration screens make before they ask the server.
 */
final class InputValidator {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private InputValidator() {
    }

    /** Account names are email addresses. */
    static boolean isValidAccountName(String account) {
        return account != null && Patterns.EMAIL_ADDRESS.matcher(account.trim()).matches();
    }

    static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    static boolean isSamePassword(String password, String confirmPassword) {
        return TextUtils.equals(password, confirmPassword);
    }
}
