/*
 * Writes error-level log messages and splits any text longer than 3000 characters into numbered
 * chunks, so that no single log line carries more.
 */
package com.esri.toolkit.utils

import android.util.Log

/**
 * 日志打印工具类
 */
object LogHelper {

    private const val MAX_LOG_LENGTH = 3000

    /**
     * 日志打印 突破系统打印字节限制
     */
    fun E(tag: String?,str:String){
        if(str.length > MAX_LOG_LENGTH){
            Log.e(tag,"str.length = ${str.length}")
            // For 7000 characters chunkCount is 2, so three lines are logged: 0–3000, 3000–6000
            // and the last 1000.
            val chunkCount = str.length / MAX_LOG_LENGTH
            for (i in 0..chunkCount){
                val max = MAX_LOG_LENGTH*(i+1)
                if (max >= str.length){
                    Log.e(tag,"log $i of $chunkCount:${str.substring(MAX_LOG_LENGTH*i)}")
                }else{
                    Log.e(tag,"log $i of $chunkCount:${str.substring(MAX_LOG_LENGTH*i, max)}")
                }
            }
        }else Log.e(tag,str)
    }

}
