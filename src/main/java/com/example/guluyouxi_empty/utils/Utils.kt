package com.example.guluyouxi_empty.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.EditText
import androidx.core.os.bundleOf
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The AES key of the user-info reply; the backend encrypts with the same key. */
const val AES_KEY = "gulu2024userinfo"

/** Logged in while a user id and a token are stored. */
fun checkLogin(): Boolean = SpDatas.userid.isNotEmpty() && SpDatas.TOKEN.isNotEmpty()

/** Starts [clazz], each pair becoming an intent extra. */
fun internalStartActivity(context: Context, clazz: Class<out Activity>, vararg pairs: Pair<String, Any?>) {
    context.startActivity(Intent(context, clazz).putExtras(bundleOf(*pairs)))
}

@JvmName("internalStartActivityWithArray")
fun internalStartActivity(context: Context, clazz: Class<out Activity>, pairs: Array<out Pair<String, Any?>>) =
    internalStartActivity(context, clazz, *pairs)

@JvmName("startActivityFrom")
fun Context.internalStartActivity(clazz: Class<out Activity>, vararg pairs: Pair<String, Any?>) =
    internalStartActivity(this, clazz, *pairs)

/** Lower-case hex MD5 of [text]. */
fun md5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

@JvmName("md5Of")
fun String.md5(): String = md5(this)

/** A JSON request body holding [pairs]. */
fun jsonOf(vararg pairs: Pair<String, Any>): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(mapOf(*pairs)))

/** Decodes base64 [data] and decrypts it with AES/ECB under [AES_KEY]. */
fun aesEcbDecode(data: String): String {
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(), "AES"))
    return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)))
}

fun EditText.enableEdit() {
    isFocusable = true
    isFocusableInTouchMode = true
}

fun EditText.disableEdit() {
    isFocusable = false
    isFocusableInTouchMode = false
}
