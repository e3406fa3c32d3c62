package com.iqiyi.psdkext.phone;

/**
 * A phone number in the form a carrier's prefetch gives it: mainland numbers (area code 86 or
 * none) as they are, others with their area code, "+852 ...".
 */
public class PhoneFormatter {
    public static String format(String areaCode, String phone) {
        if (areaCode == null || areaCode.isEmpty() || "86".equals(areaCode)) {
            return phone;
        }
        return "+" + areaCode + " " + phone;
    }
}
