/*
 * Form validation and string cleanup helpers. Precompiled patterns for email, phone, password,
 * names, ID documents, bank cards and postcodes are each wrapped by a validX method, most of which
 * first reject null or blank input through valid(). These use matches(), so the whole string must
 * fit the pattern. Other helpers strip "null" or whitespace, show a Toast for missing input, or
 * compare a year and month with the current time.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符处理工具类
 * 
 */
public class StringUtil {

    /**
     * 邮箱正则
     */
    public static final Pattern EMAIL = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", Pattern.CASE_INSENSITIVE);

    /**
     * 手机正则
     */
    public static final Pattern PHONE = Pattern.compile("^\\d{11}$");

    /**
     * 密码正则（6-15位字母或者数字）
     */
    public static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9]{6,15}$", Pattern.CASE_INSENSITIVE);

    /**
     * 手机激活码正则
     */
    public static final Pattern ACTIVE_CODE = Pattern.compile("^\\d{6}$");

    /**
     * 姓名
     */
    public static final Pattern NAME = Pattern.compile("^[\u4E00-\u9FA5]{2,}||\\w{1,}$", Pattern.CASE_INSENSITIVE);
    /**
     * The pattern that validName2 applies after punctuation has been stripped.
     */
    public static final Pattern NAME2 = Pattern.compile("^[\u4E00-\u9FA5]{2,}||\\w{1,}||$", Pattern.CASE_INSENSITIVE);
    
    /**
     * 酒店名
     */
    public static final Pattern HOTELNAME = Pattern.compile("^[\u4E00-\u9FA5]{2,}$", Pattern.CASE_INSENSITIVE);
    /**
     * 银行卡
     */
    public static final Pattern BANK_NO = Pattern.compile("^((?:4\\d{3})|(?:5[1-5]\\d{2})|(?:6011)|(?:3[68]\\d{2})|(?:30[012345]\\d))[ -]?(\\d{4})[ -]?(\\d{4})[ -]?(\\d{4}|3[4,7]\\d{13})$");

    /**
     * cvv3
     */
    public static final Pattern BANK_NO3 = Pattern.compile("^\\d{3}$");

    /**
     * 证件类型-护照正则
     */
    public static final Pattern ID_TYPE_PASSPORT = Pattern
            .compile(
                    "^(1[45][0-9]{7}|G[0-9]{8}|P[0-9]{7}|S[0-9]{7,8}|D[0-9]+)|",
                    Pattern.CASE_INSENSITIVE);

    /**
     * 证件类型-身份证正则
     */
    public static final Pattern ID_TYPE_IDENTITY_CARD = Pattern
            .compile("^([1-9]([0-9]{16}|[0-9]{13})[X0-9])|$");

    /**
     * 证件类型-票号正则
     */
    public static final Pattern ID_TYPE_TICKET_NUMBER = Pattern
            .compile("(\\d{10})$",Pattern.CASE_INSENSITIVE);

    /**
     * 邮编正则
     */
    public static final Pattern ID_POST_NUMBER = Pattern
    .compile("^[1-9]\\d{5}$",Pattern.CASE_INSENSITIVE);
    

    /**
     * 综合证件类型正则
     */
    public static final Pattern ID_TYPE_IDENTITY = Pattern
            .compile("^(1[45][0-9]{7}|G[0-9]{8}||P[0-9]{7}|S[0-9]{7,8}||D[0-9]+)|([1-9]([0-9]{16}|[0-9]{13})[X0-9])||(\\d{10})$");

    /**
     * Returns false for null, "" and whitespace-only text, but callers then match the untrimmed
     * string, so " 12345678901" passes this check yet fails PHONE.
     */
    public static boolean valid(String s) {
        return (s != null && !"".equals(s.trim()));
    }

    /**
     * 检测银行卡号
     */
    public static boolean validBankNo(String bankNo) {
        return valid(bankNo) && BANK_NO.matcher(bankNo).matches();
    }
    
    /**
     * 检测cvv3
     * @param bankNo
     * @return
     */
    public static boolean validBankNo3(String bankNo){
    	return valid(bankNo)&&BANK_NO3.matcher(bankNo).matches();
    }

    /**
     * 证件类型校验
     */
    public static boolean validID(String type, String s) {
        // Stays false for blank input or a type label not handled below.
        boolean result = false;

        if (!valid(type) || !valid(s))
            return result;

        // type is compared with fixed Chinese labels for passport, ID card, ticket number and
        // other; "NULL" accepts a match on any of the three ID patterns.
        if ("护照".equals(type)) {
            result = ID_TYPE_PASSPORT.matcher(s).matches();
        } else if ("身份证".equals(type)) {
            // An ID card number starts with a digit from 1 to 9, followed by 16 or 13 digits and
            // then a digit or uppercase X, giving 18 or 15 characters.
            result = ID_TYPE_IDENTITY_CARD.matcher(s).matches();
        } else if("票号".equals(type) || "其他".equals(type)){
        	// A ticket number must be exactly 10 digits, because matches() requires the whole
        	// string to fit.
        	result = ID_TYPE_TICKET_NUMBER.matcher(s).matches();
        } else if ("NULL".equals(type)){
            result = (ID_TYPE_TICKET_NUMBER.matcher(s).matches() || ID_TYPE_IDENTITY_CARD.matcher(s).matches() || ID_TYPE_PASSPORT.matcher(s).matches());
        }

        return result;
    }

    /**
     * 姓名校验
     */
    public static boolean validName(String s) {
        // Returns true when the trimmed text matches NAME and also when the input is null or
        // blank, so an empty name passes.
        if (valid(s) && NAME.matcher(s.trim()).matches() || !valid(s)) {
            return true;
        }
        return false;
    }
    
    public static boolean validName2(String s) {
    	// Removes ASCII and full-width punctuation before the check; a null s throws here, before
    	// any blank test.
    	String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; 
    	Pattern p = Pattern.compile(regEx);   
    	Matcher m = p.matcher(s);
    	String temp = m.replaceAll("");
        // Text that is empty after stripping passes, e.g. "!!!" returns true.
        if (valid(temp) && NAME2.matcher(temp.trim()).matches() || !valid(temp)) {
            return true;
        }
        return false;
    }

    /**
     * 酒店名校验
     */
    public static boolean validHotelName(String s) {
        // Requires at least two characters from the CJK range U+4E00 to U+9FA5 and nothing else.
        return (valid(s) && HOTELNAME.matcher(s).matches());
    }
    /**
     * 邮箱校验
     */
    public static boolean validEmail(String email) {
        return (valid(email) && EMAIL.matcher(email).matches());
    }

    /**
     * 手机号码校验
     */
    public static boolean validMobileNumber(String phone) {
        // Exactly 11 digits, with no check on the prefix.
        return (valid(phone) && PHONE.matcher(phone).matches());
    }
    /**
     * 邮编校验
     */
    public static boolean validPost(String phone) {
        // Six digits, with a first digit from 1 to 9.
        return (valid(phone) && ID_POST_NUMBER.matcher(phone).matches());
    }
    /**
     * 密码校验
     */
    public static boolean validPwd(String pwd) {
        // 6 to 15 ASCII letters or digits, e.g. "abc123" passes and "abc12" fails.
        return (valid(pwd) && PASSWORD.matcher(pwd).matches());
    }

    /**
     * 重置密码
     */
    public static boolean validReSetPwd(String resetPwd) {
        return true;
    }

    /**
     * 验证短信激活码
     */
    public static boolean validSendCode(String sendCode) {
        // The SMS code must be exactly six digits.
        return (valid(sendCode) && ACTIVE_CODE.matcher(sendCode).matches());
    }

    /**
     * 去掉字符串中所有的"null"（不区分大小写）
     * 
     * @param text
     * @return
     */
    public static String trimAllNull(String text) {
        if (text == null) {
            return "";
        }
        // Matching ignores case and also hits inside words: "NULL" and "Null" are removed, and
        // "annulled" becomes "aned".
        Pattern pattern = Pattern.compile("null",Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }

    /**
     * 去掉字符串中多余空格
     * 
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // "\\s*" also matches empty runs, so every whitespace character is removed, not just
            // repeated ones: "a b\n c" becomes "abc".
            Pattern p = Pattern.compile("\\r|\\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 判空
     * 
     * @param hintMsg
     * @return
     */
    public static boolean checkNull(Context context, String hintMsg, String data) {
        boolean flag = false;
        // Returns true when data is missing, after showing hintMsg as a short Toast; callers treat
        // true as "stop".
        if (!valid(data)) {
            Toast.makeText(context, hintMsg, Toast.LENGTH_SHORT).show();
            flag = true;
        }
        return flag;
    }
    
    /**
     * 判断src 是不是符合pattern
     * 
     * @param src
     * @param pattern
     * @return 
     */
    public static boolean isMatch(String src, String pattern) {
		
		// Compiles the pattern on every call and requires a full match; a null src throws.
		return Pattern.compile(pattern).matcher(src).matches();
		
	}
    /**
     * 验证日期是否在有效期内
     * @param year 年
     * @param month 月
     * 
     * */
    public static boolean valicateTime(String year , String month ){
    	// A non-numeric year or month throws NumberFormatException.
    	int y = Integer.valueOf(year).intValue();
    	int m = Integer.valueOf(month).intValue();
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, y);// year为int
    	// Calendar.MONTH is zero-based, so month "5" sets index 5, which is June; day and time
    	// keep today's values, and a value of 12 rolls over to January of the next year.
    	calendar.set(Calendar.MONTH,m);// month为int
    	Calendar now = Calendar.getInstance();
    	now.setTimeInMillis(System.currentTimeMillis());
    	// True while the current time is still before the built instant.
    	if(now.compareTo(calendar)< 0){
    		return true;
    	}else{
    		return false;
    	}
    }
}
