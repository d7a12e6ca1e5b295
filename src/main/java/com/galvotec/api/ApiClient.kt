/*
 * Calls a web API and downloads files on top of the xUtils HTTP stack. `request` asks the subclass
 * to fill headers, then `executeRequest` builds a query of module, function, token and, for GET,
 * JSON arguments. It XORs that query with the key, Base64-encodes it and URL-encodes it, then
 * appends the result straight onto the base URL. `ResponseCallback` reads the JSON reply envelope
 * (`Result`, `RetCode`, `ErrorMsg`, `RetObject`) and turns `RetObject` into the requested type
 * with Gson. The wrapper in `request` calls `onUnauthorized` on code 401 before passing data and
 * message to the caller.
 */
package com.galvotec.api

import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import kotlin.experimental.xor
import org.xutils.common.Callback
import org.xutils.common.util.KeyValue
import org.xutils.http.RequestParams
import org.xutils.http.body.MultipartBody
import org.xutils.x

abstract class ApiClient(apiurl: String, apikey: String) {
    /**
     * Prefix for every request URL; the encoded query is appended with no separator added.
     */
    private var baseUrl = ""
    private var apiKey = "abcdef"
    /**
     * Sent as the `t` query value on every request; it starts empty.
     */
    private var token = ""
    private var encryptKey = "abcdef"
    init {
        baseUrl = apiurl
        apiKey = apikey
    }

    companion object ApiCompanion {

        /**
         * XORs each UTF-8 byte with the key's characters in turn, then Base64-encodes the result
         * without line breaks. With a 3-char key, byte 4 uses key[1]. An empty key throws
         * ArithmeticException from `% 0`.
         */
        fun encrypt(key: String, t: String): String {
            //将明文字符串转化成字节数组
            val bytes: ByteArray = t.toByteArray(Charsets.UTF_8)
            //开始加密或者解密
            for (i in bytes.indices) {
                // `Char.toByte()` keeps only the low 8 bits of the char code, so the key acts as
                // bytes.
                bytes[i] = (bytes[i].xor(key[(i % key.length)].toByte()))
            }
            //将数组转化成string
            return Base64.encodeToString(bytes,Base64.NO_WRAP)
        }

        /**
         * Reverses `encrypt`: it Base64-decodes, then applies the same cyclic XOR. XOR applied
         * twice with the same key restores the bytes, which are then read as UTF-8.
         */
        fun decrypt(key: String, t: String): String {
            //将Base64密文解码成字节数组
            val bytes: ByteArray = Base64.decode(t,Base64.DEFAULT)
            //开始加密或者解密
            for (i in bytes.indices) {
                bytes[i] = (bytes[i].xor(key[(i % key.length)].toByte()))
            }
            //将数组转化成string
            return String(bytes)
        }

        fun download(url:String, progress: ((Int) -> Unit)?,callback: ((file:String?,errmsg:String?) -> Unit)?){
            val request = RequestParams(url)
            // Reports through `callback` with either the saved path or an error message, never
            // both.
            val downloadCallback = ProgressCallback(callback,progress)
            x.http().get(request,downloadCallback)
        }

        fun <T> executeRequest(apiurl: String,
                               encryptkey: String,
                               token:String,
                               headers: Map<String, String>,
                               module: String,
                               func: String,
                               args: Any?,
                               type: Type,
                               callback: (data: T?, errorcode: Int, errormsg: String?) -> Unit,
                               requestMethod: RequestMethod,
                               files:List<File>?,
                               connectTimeout: Int,
                               readTimeout: Int){
            // For GET the arguments travel inside the encrypted query as URL-encoded JSON. For
            // POST they go in the body instead. An example GET query is
            // `m=user&f=login&a=%7B...%7D`.
            val params = if(requestMethod == RequestMethod.Get)"m=$module&f=$func&a=${Uri.encode(Gson().toJson(args))}" else "m=$module&f=$func"
            val paramsWithToken = "$params&t=$token"
            // The whole query, token included, is encrypted with the caller's key.
            val s = encrypt(encryptkey,paramsWithToken)
            // Base64 output can hold '+', '/' and '=', so it is URL-encoded before being appended
            // to the base URL.
            val sUrl = Uri.encode(s)
            val request  = RequestParams("$apiurl$sUrl")
            // Timeouts arrive in seconds and are converted to milliseconds, so the default 30
            // becomes 30000.
            request.setConnectTimeout(connectTimeout * 1000)
            request.setReadTimeout(readTimeout * 1000)
            if (requestMethod == RequestMethod.Post && args != null) {
                request.addBodyParameter("args", Gson().toJson(args))
            }

            // 添加文件
            val filesForUpload = mutableListOf<KeyValue>()
            if(files != null){
                for (f in files) {
                    // Each file is keyed by its own file name. Two files with the same name give
                    // two entries under one key.
                    filesForUpload.add(KeyValue(f.name, f))
                }
            }
            // A multipart body is set on every request, including GET and requests with an empty
            // file list.
            request.setRequestBody(MultipartBody(filesForUpload,Charsets.UTF_8.name()))

            // 添加头
            for (k in headers.keys) {
                // Headers are added in the map's iteration order; `request` passes a linked map,
                // so this follows `fillParams` insertion order.
                request.addHeader(k, headers[k])
            }

            val requestCallback = ResponseCallback<T>(type,callback)
            if(requestMethod == RequestMethod.Get)
                x.http().get(request, requestCallback)
            else
                x.http().post(request, requestCallback)
        }

        /**
         * Adapts xUtils download events to a percentage listener and a single completion callback.
         */
        class ProgressCallback(
                private val callback: ((file:String?,errmsg:String?) -> Unit)?,
                private val progress: ((Int) -> Unit)?): Callback.ProgressCallback<String> {

            override fun onFinished() {
            }

            override fun onWaiting() {
            }

            override fun onLoading(totalBytes:Long, bytesSoFar:Long, isDownloading:Boolean) {
                // An unknown or zero total length is skipped, which avoids dividing by zero.
                if(totalBytes <= 0)
                    return
                // Integer percent: for 512 of 2048 bytes this is 25.
                val percent = bytesSoFar * 100 / totalBytes
                progress?.invoke(percent.toInt())
            }

            override fun onSuccess(savePath: String) {
                callback?.invoke(savePath, null)
            }

            override fun onError(err: Throwable?, isCallbackError: Boolean) {
                callback?.invoke(null, err?.message)
            }

            override fun onStarted() {
                progress?.invoke(0)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                callback?.invoke(null, cex?.message)
            }


        }

        /**
         * Turns the server's JSON envelope into typed data plus a code and message. Transport
         * failures get local codes: 502 for cancellation and 500 for errors.
         */
        class ResponseCallback<T>(
                private val type: Type,
                private val callback: (data: T?, errorcode: Int, errormsg: String?) -> Unit) : Callback.CommonCallback<String> {

            override fun onFinished() {
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                callback(null, 502, cex.message)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                callback(null, 500, ex.message)
            }

            override fun onSuccess(result: String) {
                // A body that is not a JSON object throws JSONException here.
                val jsonObj = JSONObject(result)
                // A missing or JSON-null `ErrorMsg` gives a null message.
                val retomsg = if (jsonObj.isNull("ErrorMsg")) null else jsonObj.optString("ErrorMsg")
                // A missing `RetCode` gives 0.
                val retcode = jsonObj.optInt("RetCode")
                val result = jsonObj.optBoolean("Result")
                // Data is parsed only when `Result` is true and `RetObject` is present and not
                // null. Otherwise `data` is null, but the code and message are still delivered.
                val b = result && jsonObj.has("RetObject") && !jsonObj.isNull("RetObject")
                var retobject:T? = null
                if(b) {
                    // `optString` returns a nested object or array as its JSON text, and Gson then
                    // parses that text.
                    val objectJson = jsonObj.optString("RetObject")
                    // When String is requested, the raw `RetObject` text is returned without going
                    // through Gson.
                    if(type == String::class.java)
                        retobject = objectJson as T
                    else {
                        // Registers the string adapter so that JSON nulls in String fields become
                        // "". For example, `{"name":null}` yields `name == ""`.
                        val gson = GsonBuilder()
                                .registerTypeAdapterFactory(StringAdapterFactory() as TypeAdapterFactory)
                                .create()
                        retobject  = gson.fromJson<T>(objectJson, type)
                    }

                }
                callback(retobject, retcode, retomsg)
            }


        }

        /**
         * Reads JSON null as "" instead of null. `nextString` also accepts numbers, returning them
         * as text. On write, null stays JSON null.
         */
        class StringTypeAdapter : TypeAdapter<String>() {

            @Throws(IOException::class)
            override fun read(reader: JsonReader): String {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return ""
                }
                return reader.nextString()
            }

            @Throws(IOException::class)
            override fun write(writer: JsonWriter, value: String?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                writer.value(value.toString())
            }
        }

        /**
         * Applies only to the raw String type. Returning null for any other type lets Gson fall
         * back to its built-in adapters.
         */
        class StringAdapterFactory : TypeAdapterFactory {
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
                val rawType = type.rawType
                if (rawType != String::class.java) {
                    return null
                }
                return StringTypeAdapter() as TypeAdapter<T>
            }
        }

    }

    enum class RequestMethod {
        Get,
        Post
    }

    /**
     * Called before every request so the subclass can add headers for the given module and
     * function into the supplied map.
     */
    abstract fun fillParams(module: String,
               func: String,
               headers:HashMap<String,String>)

    /**
     * Hook run when a response carries code 401. It runs before the caller's callback.
     */
    open protected fun onUnauthorized(){

    }

    /**
     * 默认请求(无模块, 不上传文件)
     */
    protected open fun <T> CallWebApi(func: String,
                                      args: Any?,
                                      type: Type,
                                      callback: (data: T?, errormsg: String?) -> Unit,
                                      connectTimeout: Int = 30,
                                      readTimeout: Int = 30){
          get("",func,args,type,callback,connectTimeout,readTimeout)
    }

    /**
     * Sends the request as GET with no files.
     */
    protected open fun <T> get(module: String,
                               func: String,
                               args: Any?,
                               type: Type,
                               callback: (data: T?, errormsg: String?) -> Unit,
                               connectTimeout: Int,
                               readTimeout: Int){
        request(RequestMethod.Get,
                module, func, args, type, callback, null,connectTimeout,readTimeout)
    }

    /**
     * Creates a fresh header map on each call, fills it, and wraps the callback. The error code is
     * used only to trigger `onUnauthorized` and is dropped before the caller's callback.
     */
    protected open fun <T> request(method: RequestMethod,
                                   module: String,
                                   func: String,
                                   args: Any?,
                                   type: Type,
                                   callback: (data: T?, errormsg: String?) -> Unit,
                                   uploadFiles:List<File>?,
                                   connectTimeout: Int,
                                   readTimeout: Int){
        val headers = linkedMapOf<String, String>()
        fillParams(module,func,headers)
        ApiCompanion.executeRequest(baseUrl,
                apiKey,
                token,
                headers,
                module, func, args, type,
                {data: T?, errorcode : Int, errormsg : String? ->
                    if(errorcode == 401)
                    {
                        onUnauthorized()
                    }
                    callback(data,errormsg)
                },
                method,
                uploadFiles,
                connectTimeout,
                readTimeout)
    }
}
