package com.jaldelia.jaldelia.utils;

/**
 * 密码散列，交给 jBCrypt 计算
 */
public class BCrypt {

    /**
     * salt 为服务端下发的 bcrypt 盐（如 "$2a$10$..."）
     */
    public static String hashpw(String password, String salt) {
        return org.mindrot.jbcrypt.BCrypt.hashpw(password, salt);
    }
}
