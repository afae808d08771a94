package com.ralveria.module.utils;

public class ValidateUtil {
    /**
     * A mainland mobile number: 11 digits starting with 1; null is false.
     */
    public static boolean validatePhoneNumber(String phone) {
        // matches needs the whole string, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
