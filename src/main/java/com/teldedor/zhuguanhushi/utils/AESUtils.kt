/*
 * Decrypts question text by Base64-decoding it, AES-decrypting it with the constant key's UTF-8
 * bytes, and reading the plaintext as UTF-8; bad Base64 or bad padding throws.
 */
package com.teldedor.zhuguanhushi.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** 题干解密：AES/ECB/PKCS5Padding，密文为 Base64 */
object AESUtils {

    // 16 字节密钥，与题库脚本 zzghs.sql 的加密一致
    private const val KEY = "zzghs@teldedor16"

    fun decode(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"))
        return String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
