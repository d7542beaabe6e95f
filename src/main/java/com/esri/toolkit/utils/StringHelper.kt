/*
 * Groups stateless string, number and format helpers, most of them in the companion object so
 * callers use them without an instance. The validators in IdentifyUtil build a regular expression
 * and hand it to the private match function, which needs the whole string to match. Both card
 * checks share one checksum: isBankCard gets its expected last digit from getBankCardCheckCode.
 * isVinNum uses the characterValue and weightValue tables for a weighted sum modulo 11. No method
 * changes shared state, so calls may come in any order.
 */
package com.esri.toolkit.utils

import android.content.Context
import android.icu.math.BigDecimal
import android.icu.text.DecimalFormat
import android.icu.text.NumberFormat
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.io.Writer
import java.nio.charset.Charset
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class StringHelper {
//region properties

    companion object{

        /**
         * Maps each VIN character to its value for the weighted sum in isVinNum. Keys are boxed
         * Chars, so lookups must pass a Char and not a String. I, O and Q have no entry, so any
         * other character missing from this table also makes isVinNum return false.
         */
        private val characterValue:HashMap<Any,Any> = hashMapOf('0' to 0,
            '1' to 1,
            '2' to 2,
            '3' to 3,
            '4' to 4,
            '5' to 5,
            '6' to 6,
            '7' to 7,
            '8' to 8,
            '9' to 9,
            'A' to 1,
            'B' to 2,
            'C' to 3,
            'D' to 4,
            'E' to 5,
            'F' to 6,
            'G' to 7,
            'H' to 8,
            'J' to 1,
            'K' to 2,
            'L' to 3,
            'M' to 4,
            'N' to 5,
            'P' to 7,
            'R' to 9,
            'S' to 2,
            'T' to 3,
            'U' to 4,
            'V' to 5,
            'W' to 6,
            'X' to 7,
            'Y' to 8,
            'Z' to 9)
        /**
         * One weight per VIN position, 17 in all. Position 9 (index 8) has weight 0, so the check
         * character itself adds nothing to the sum it is checked against.
         */
        private val weightValue:IntArray = intArrayOf(8,7,6,5,4,3,2,10,0,9,8,7,6,5,4,3,2)

        /**
         * Built once from the default locale when the class loads, so a later change of the device
         * locale does not reach formatInstantData.
         */
        val formatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
            .withLocale(java.util.Locale.getDefault())

        fun dipToPixels(context: Context, dip: Float): Int {
            // The product is truncated, not rounded: density 2.75 and 10 dip give 27.5, which
            // returns 27.
            return (context.resources.displayMetrics.density * dip).toInt()
        }

        /**
         * A null instant gives an empty string. Otherwise the instant becomes a local date in the
         * system time zone and is shown in the short localized style.
         */
        fun formatInstantData(instant: Instant? = null): String {
            if (instant == null) {
                return ""
            }

            val date = instant?.atZone(ZoneId.systemDefault())?.toLocalDate()
            return (if (formatter.format(date)?.isNotEmpty() == true) {
                formatter.format(
                date
            )
            } else {
                ""
            }).toString()
        }

        @JvmStatic
        fun isNullOrEmpty(str:String?):Boolean{
            // A string counts as empty when it is null, or when it holds only characters up to and
            // including space once trimmed, or when it is the word null in any case. For example,
            // " NULL " returns true.
            if (str == null) return true
            if ("" == str.trim { it <= ' ' }) return true
            if ("null".equals(str.trim { it <= ' ' }, ignoreCase = true)) return true
            return false
        }
        fun isNotNullOrEmpty(str:String?):Boolean {
            return !isNullOrEmpty(str)
        }

        fun isContainSpecialChar(str:String):Boolean{
            //定义特殊字符
            val regEx =
                "[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
            // find looks for any one match, not a whole-string match, so one listed symbol,
            // newline, carriage return or tab anywhere makes the result true.
            val p = Pattern.compile(regEx)
            val m = p.matcher(str)
            return m.find()
        }

        fun isEquals(actual:Any?, expected:Any?):Boolean{
            // Same reference or equals(); two nulls are equal.
            return actual === expected || (if (actual == null) expected == null else actual == expected)

        }

        fun containsIgnoreCase(haystack:String?, needle:String?):Boolean {
            // A null on either side is treated as an empty string, so an empty or null needle is
            // contained in every haystack.
            return (haystack ?: "").lowercase(Locale.getDefault()).contains((needle ?: "").lowercase(Locale.getDefault()))
        }

        fun trimEnd(s:String, suffix:String):String {
            // Removes the suffix once only: trimEnd("a.txt.txt", ".txt") returns "a.txt".
            return if (s.endsWith(suffix)) s.substring(0, s.length - suffix.length) else s
        }

        fun trimStart(s:String, suffix:String):String {
            // Removes the prefix once from the start; the parameter is named suffix but is matched
            // against the beginning.
            return if (s.startsWith(suffix)) s.substring(suffix.length, s.length) else s
        }

        fun isNumericInt(str:String):Boolean {
            try {
                // Valid only within Int range: "2147483647" passes, but "2147483648" fails and its
                // message is printed to standard output.
                str.toInt()
                return true
            } catch (e:NumberFormatException) {
                println("error：\""+str+"\"not num/Integer...")
            }
            return false
        }
        fun IsCommaNumericStyle():Boolean{
            try{
                // Parses "1,1" with the default locale and returns true only if the comma was read
                // as the decimal separator, giving 1.1. Any other value, or any parse exception,
                // gives false.
                return  NumberFormat.getInstance(Locale.getDefault()).parse("1,1").toDouble()==1.1
            } catch (ex:Exception){
            }
            return false
        }
        fun isNumericDouble(str:String=""):Boolean {
            if (str.isEmpty()) {
                return false
            }

            try {
                // Uses the JVM double parser, so strings such as "1e3", "NaN" or "Infinity" also
                // count as numeric.
                str.toDouble()
                return true
            } catch (e:NumberFormatException) {
                return false
            }

        }

        /**
         * Each byte becomes two lowercase hex digits through byteToHexString, so the output is
         * twice the array length. An empty array gives "".
         */
        fun byteArrayToHexString(b:ByteArray):String{
            val stringBuffer = StringBuffer()
            for (element in b) {
                val hexString = byteToHexString(element)
                stringBuffer.append(hexString)
            }
            return stringBuffer.toString()
        }
        fun stringsToList(array:Array<String>?):MutableList<String>? {
            // Returns null, not an empty list, for a null or empty array.
            if (array != null && array.isNotEmpty()) {
                var  myList= mutableListOf<String>()
                for (i in array){
                    myList.add(i)
                }
                return myList
            }
            return null
        }

        /**
         * 功能描述: <br>字节转换成16进制表示
         */
        fun byteToHexString(b:Byte):String{
            // Brings the signed byte into 0..255 so that m and n are the high and low nibble: -1
            // becomes 255, which gives "ff", and 10 gives "0a".
            var ret = b.toInt()
            if (ret < 0){
                ret += 256
            }
            val m = ret / 16
            val n = ret % 16
            return arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")[m] + arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")[n]
        }
        fun regexMatcherCaseInsensitive(str:String?, regex:String?):Boolean{
            var p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE)
            val matcher = p.matcher(str)
            // matches() requires the whole string to fit the pattern; a partial hit is not enough.
            return matcher.matches()
        }

        /**
         * W stands for units of 10,000 here. 9,999 gives "9999", 25,000 gives "2W+", and anything
         * from 1,000,000 up is capped at "100W+". Negative counts are printed as they are.
         */
        fun formatCount(count:Int): String{
            var countStr:String=""
            if (count/1000000>0){
                countStr="100W+"
            }
            else if (count/10000>0){
                countStr="${count/10000}W+"
            }
            else{
                countStr=count.toString()
            }
            return countStr

        }
        /**
         * 根据编码获取指定长度字符串，数据从字节数组的0开始
         *
         * @param array 字节数组
         * @param length 指定长度
         * @param charsetName 编码
         */
        fun getFiexdLengthString(array:ByteArray,length:Int, charsetName:String):String{
            // After the loop, symbol is -1 when the bytes after the last zero byte in the range
            // hold an odd number of negative values; in that case one byte fewer is decoded. For
            // example, [0x41, 0x42, 0xE4] with length 3 decodes 2 bytes, while [0x41, 0xE4, 0xB8]
            // decodes all 3. A length greater than the array size returns "".
            var symbol:Int=1
            if (length>array.size) return ""
            for (index in 0 until length){
                symbol = if((array[index]*symbol)<0) -1 else 1
            }
            try {
                return  String(array,0,if(symbol<0) (length-1) else length, Charset.forName(charsetName))
            }catch ( e:UnsupportedEncodingException) {
                e.printStackTrace()
                return ""
            }
        }
        fun handlePhoneNumber(phonenum:String):String?{
            var phoneStr:String?=null
            // Only strings that pass isPhone are masked; any other string returns null.
            // replaceRange with 3..6 replaces indices 3 through 6, so "13812345678" becomes
            // "138****5678".
            if (IdentifyUtil.isPhone(phonenum)){
                phoneStr=phonenum.replaceRange(3..6,"****")
            }
            return phoneStr
        }
        /**
         * Needs an http or https scheme and ignores case. handleUrl finds every occurrence in
         * text, while isValidUrl needs the whole string to match.
         */
        val URL_PATTERN:Pattern = Pattern.compile("((?:https|http)://)(?:[0-9a-z_!~*'()-]+\\.)*(?:[0-9a-z][0-9a-z!~*#&'.^:@+\$%-]{0,61})?[0-9a-z]\\.[a-z]{0,6}(?::[0-9]{1,4})?(?:/[0-9A-Za-z_!~*'().?:@&=+,\$%#-]*)*[0-9A-Za-z-/?~#%*&()\$+=^]",Pattern.CASE_INSENSITIVE)
        /**
         * Each match goes into a HashSet, so repeated URLs appear once and the original order is
         * not kept. Null or empty input, as isNullOrEmpty defines it, gives an empty set.
         */
        fun handleUrl(s:String?):MutableSet<String> {
            val resultSet:MutableSet<String> = HashSet()
            if (isNullOrEmpty(s)){
                return resultSet
            }
            val matcher:Matcher =URL_PATTERN.matcher(s)
            var result = matcher.find()
            var sb= StringBuffer()
            while(result){
                val group = matcher.group()
                resultSet.add(group)
                result =  matcher.find()
            }
            matcher.appendTail(sb)
            return resultSet
        }

        /**
         * 判断字符串是否是一个合法的url
         *
         * @param str 要匹配的字符串
         * @return 是：true；否：false;
         */
        fun isValidUrl(str:String?):Boolean {
            if (isNullOrEmpty(str)){
                return false
            }
            return URL_PATTERN.matcher(str).matches()
        }
        /**
         * Maps each char on its own with Character.toUpperCase and no locale; null gives "".
         * ChangeStringToLower below mirrors this.
         */
        fun ChangeStringToUpper(str:String?):String{
            val builder=StringBuffer()
            str?.let {
                val length= it.length
                for (i in 0 until length){
                    var item=it[i]
                    if (Character.isLowerCase(item))item=Character.toUpperCase(item)
                    builder.append(item)
                }
            }
            return builder.toString()
        }
        fun ChangeStringToLower(str:String?):String{
            val builder=StringBuffer()
            str?.let {
                val length= it.length
                for (i in 0 until length){
                    var item=it[i]
                    if (Character.isUpperCase(item))item=Character.toLowerCase(item)
                    builder.append(item)
                }
            }
            return builder.toString()
        }
        /**
         * 保留字符串前3位和第14位之后的内容，中间替换为星号
         *
         * @param str 要进行转换的字符串
         * @return 转换后的字符串
         */
        fun ChangStringToxing(str:String):String{
            // Keeps the first three characters and everything from index 13 on, with six asterisks
            // between them. For example, "1234567890123456" becomes "123******456". Input shorter
            // than 13 characters makes substring throw.
            var orginStr=str
            var  oneStr:String?=null
            var  twoStr:String?=null
            val orginLen = orginStr.length
            twoStr=orginStr.substring(3)
            oneStr=orginStr.substring(0,orginLen-twoStr.length)
            twoStr=orginStr.substring(13)
            return "" + oneStr + "******" + twoStr
        }

        /**
         * 字符串正则匹配
         * @param regex
         * @param str
         * @return
         */
        private fun match(regex:String, str:String): Boolean {
            // The pattern is compiled on every call, and the whole string must match.
            val pattern: Pattern =Pattern.compile(regex)
            val matcher = pattern.matcher(str)
            return matcher.matches()
        }

        /**
         * 获取银行卡的校验码
         * @param nonCheckCodeCardId
         * 银行卡号(去除校验位)
         * @return 如果银行卡号存在异常 返回校验位为N
         */
        fun getBankCardCheckCode(nonCheckCodeCardId:String?):Char{
            // Returns 'N' for null, blank or any input that is not all digits. Otherwise it
            // computes the Luhn check digit: walking from the rightmost digit, every other digit
            // starting with the first is doubled and its digits are summed.
            if (nonCheckCodeCardId.isNullOrBlank() || !nonCheckCodeCardId.matches(Regex("\\d+"))) {
                // 如果传的不是数据返回N
                return 'N'
            }
            val chs = nonCheckCodeCardId.trim().toCharArray()
            var luhmSum = 0
            var i = chs.size - 1
            var j = 0
            while (i >= 0) {
                val k = chs[i] - '0' // 四则运算 char '0' - '0'  = 0
                if (j % 2 == 0) { // 奇数位偶数位校验
                    val t = k * 2
                    luhmSum += t / 10 + t % 10
                } else {
                    luhmSum += k
                }
                --i
                ++j
            }
            // 58 is '0' + 10, so this yields the digit (10 - sum % 10). For "7992739871" the sum
            // is 67, 67 % 10 = 7, and the check digit is '3'.
            return if (luhmSum % 10 == 0) {
                '0'
            } else (58 - luhmSum % 10).toChar()
        }

        /**
         * 空内容转换
         * @param str 需要转换的内容
         * @param defaultValue 默认值
         * @return
         */
        @JvmOverloads
        fun handleEmpty(str:String?, defaultValue:String?=""):String{
            var result=str
            // Here "null" is compared without trimming, so " null " is kept and returned as
            // "null". A null defaultValue only works when str has content; otherwise the !!
            // throws.
            if (str == null || str.equals("null", ignoreCase = true) || "" == str.trim { it <= ' ' }
            ) {
                result=  defaultValue
            }
            return result!!.trim { it <= ' ' }
        }

        /**
         * 字符串大小写不敏感比较
         *
         * @see equalsIgnoreCase 但是此方法可以比较 str1 为null 的情况
         * @param str1
         * @param str2

         * @return
         */
        fun equalsIgnoreCase(str1:String?, str2:String?):Boolean {
            // Null-safe: two nulls are equal, and a null paired with text is not.
            return if (str1 == null) str2 == null else str1.equals(str2, ignoreCase = true)
        }

        /**
         * 字符串比较是否相等
         *
         * @see equalsIgnoreCase 但是此方法可以比较 str1 为null 的情况
         * @param str1
         * @param str2
         * @param filterWhitespace
         * 比较的时候过滤空字符串(空格、tab、换行等)
         * @param ignoreCase
         * 过滤空字符串比较时是否忽略大小写
         * @return
         */
        fun equals(str1:String?, str2:String?, filterWhitespace:Boolean=false/* 比较的时候过滤空字符串(空格、tab、换行等) */,
                   ignoreCase:Boolean=true/* 是否忽略大小写 */):Boolean {

            // ignoreCase only acts when filterWhitespace is true; otherwise the comparison is
            // exact. With filtering, "a b" and "A\tB" both reduce to "ab" and "AB" and compare
            // equal by default. A null str2 returns false.
            if (str1 == null) {
                return str2 == null
            } else {
                // 如果需要过滤空格的情况
                if (filterWhitespace) {
                    val t1CharArray = str1.toCharArray()
                    val t2CharArray = (str2 ?: return false).toCharArray()
                    val str1t=t1CharArray.filter { ! it.isWhitespace() }.joinToString(separator = "")
                    val str2t=t2CharArray.filter { ! it.isWhitespace() }.joinToString(separator = "")

                    return str1t.equals(str2t, ignoreCase = ignoreCase)

                } else {
                    return str1 == str2
                }
            }

        }

        fun isNotEmpty(str:String?):Boolean {
            // Whitespace counts as content here, unlike isBlank.
            return str != null && str.length > 0
        }

        /**
         * True for null, empty or all-whitespace strings; isNotBlank returns the exact opposite.
         */
        fun isBlank(str:String?):Boolean {
            if (str != null) {
                val length = str.length
                if (length != 0) {
                    for (i in 0 until length) {
                        if (!Character.isWhitespace(str[i])) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        fun isNotBlank(str:String?):Boolean {
            if (str != null) {
                val length = str.length
                if (length != 0) {
                    for (i in 0 until length) {
                        if (!Character.isWhitespace(str[i])) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * 反转义 Java 字符串并将反转义后的字符串写入流中。
         */
        @Throws(IOException::class)
        fun unescapeJava(out:Writer?, str:String?) {
            if (out == null) {
                throw IllegalArgumentException("The Writer must not be null")
            } else if (str != null) {
                val sz = str.length
                val unicode = StringBuilder(4)
                var hadSlash = false
                var inUnicode = false
                var i = 0
                while (true) {
                    while (i < sz) {
                        val ch = str[i]
                        if (inUnicode) {
                            unicode.append(ch)
                            if (unicode.length == 4) {
                                try {
                                    val value = unicode.toString()
                                    out.write(Integer.parseInt(value, 16))
                                    unicode.setLength(0)
                                    inUnicode = false
                                    hadSlash = false
                                } catch (e:NumberFormatException) {
                                    out.write("\\u$unicode")
                                    unicode.setLength(0)
                                    inUnicode = false
                                    hadSlash = false
                                }

                            }
                        } else if (hadSlash) {
                            hadSlash = false
                            if (ch == '\\') {
                                out.write(92)
                            } else if (ch == '\'') {
                                out.write(39)
                            } else if (ch == '"') {
                                out.write(34)
                            } else if (ch == 'r') {
                                out.write(13)
                            } else if (ch == 'f') {
                                out.write(12)
                            } else if (ch == 't') {
                                out.write(9)
                            } else if (ch == 'n') {
                                out.write(10)
                            } else if (ch == 'b') {
                                out.write(8)
                            } else if (ch == 'u') {
                                inUnicode = true
                            } else {
                                // An escape not listed above drops its backslash, so "\x" writes
                                // 'x'.
                                out.write(ch.code)
                            }
                        } else if (ch == '\\') {
                            hadSlash = true
                        } else {
                            out.write(ch.code)
                        }

                        ++i
                    }

                    if (hadSlash) {
                        out.write(92)
                    }

                    return
                }
            }
        }

        /**
         * 按字符串中的小数位数格式化数字
         * @param numString 数字字符串
         * @param nFormat 最多保留的小数位数，-1 表示保留原有位数
         * @return 格式化失败时返回原字符串
         */
        fun formatStringWithLiteralPrecision(numString:String,nFormat:Int=-1):String {
            // Null or empty input, as isNullOrEmpty defines it, comes back unchanged, including
            // the word "null".
            if (isNullOrEmpty(numString)){
                return  numString
            }
            var result=numString
            try {
                var nLength= 0
                var num=""
                var strFloat=""
                // The number of fraction digits is taken from the text after the first dot, capped
                // by nFormat when it is 0 or more: "3.14159" with nFormat 2 uses 2, and "42" uses
                // 0.
                var index= numString.indexOf(".")
                if (index>-1){
                    strFloat=numString.substringAfter(".")
                    nLength=strFloat.length
                    index=nLength
                    if (nFormat>-1&&nFormat<index){
                        index=nFormat
                    }
                } else {
                    index=0
                }

                // Always formats with US symbols and grouping, so "1234.5" becomes "1,234.5" and
                // "3.14159" with nFormat 2 becomes "3.14". A parse or cast failure is swallowed,
                // and the original string is returned.
                num= NumberFormat.getNumberInstance(Locale.US).run {
                    this as DecimalFormat
                    this.minimumFractionDigits=index
                    this.maximumFractionDigits=index
                    this.format(BigDecimal(numString))
                }
                result=num
            } catch (ex:Exception){
            }
            return result
        }
    }

    /**
     * These helpers need a StringHelper instance because they sit outside the companion object.
     * The pattern allows zero digits, so "" returns true here, unlike isDigital.
     */
    fun isNumeric(str:String):Boolean{
        val pattern = Pattern.compile("[0-9]*")
        return pattern .matcher(str).matches()
    }

    /**
     * 判断是否全数字
     */
    fun isDigital(str:String?):Boolean{
        // Null or empty gives false; otherwise every char must be 0-9.
        return if (!str.isNullOrEmpty())
            str.matches(Regex("^[0-9]*$"))
        else false
    }

    /**
     * char字符转化为数字
     */
    @Throws(NumberFormatException::class)
    fun converCharToInt(c:CharArray):IntArray {
        var result=IntArray(c.size)

        var i=0
        for (element in c ){
            // Each char is parsed as its own number, so ['1','2'] gives [1, 2]. A char that is not
            // a digit throws NumberFormatException.
            result[i]=java.lang.String.valueOf(element).toInt()
            i++
        }

        return result;
    }


//endregion

    object IdentifyUtil{
        /**
         * 用户名正则
         * 验证字符串startNum到endNum个字符，字符可以包含0~9，a~z，A~Z，_
         * 以字符串的开头和结尾锚定
         */
        fun isUserName(str:String,startNum:Int,endNum:Int):Boolean {
            // startNum and endNum become a {min,max} quantifier, so isUserName(s, 6, 18) accepts 6
            // to 18 letters, digits or underscores.
            val regStr = String.format("[0-9a-zA-Z\\_]{%d,%d}", startNum, endNum)
            return match(regStr, str)
        }

        /**
         * 判断密码:不含空白字符且长度在startNum到endNum之间就能通过
         */
        fun isPassword(str:String,startNum:Int,endNum:Int):Boolean {
            // Any non-whitespace character is allowed; only the length range is enforced.
            val regStr = String.format("[\\S]{%d,%d}", startNum, endNum)
            return match(regStr, str)
        }

        /**
         * 判断电子邮箱
         * 字符串开头必须是字母或数字
         * @param str
         * @return
         */
        fun isEmail(str:String):Boolean {
            val reg = "^[a-zA-Z0-9]{1,}[a-zA-Z0-9\\_\\.\\-]{0,}@(([a-zA-Z0-9]){1,}\\.){1,3}[a-zA-Z0-9]{0,}[a-zA-Z]{1,}$"
            return match(reg, str)
        }

        /**
         * 验证手机号码：以1开头、第二位为3、4、5、7、8的11位数字
         *
         * @param str
         * 手机号码
         * @return 验证成功返回true，验证失败返回false
         */
        fun isPhone(str:String):Boolean {
            // Accepts exactly 11 characters that start with 1.
            val reg = "^[1][3,4,5,7,8][0-9]{9}$" //简单验证
            return match(reg, str)
        }

        fun isBankCard(cardId:String):Boolean {
            // cardId must not be empty, since the last character is cut off before the check digit
            // is computed. The card passes only if it has exactly 16 characters and its last
            // character equals the computed digit.
            val nonCheckCodeCardId = cardId.substring(0, cardId.length - 1)
            val bit = getBankCardCheckCode(nonCheckCodeCardId)
            return if (bit == 'N') {
                false
            } else cardId.length == 16 && cardId[cardId.length - 1] == bit
        }

        /**
         * 校验车牌号
         * @param carNum
         * @return
         */
        fun isCarNum(carNum:String?):Boolean{
            // Exactly seven characters: one from the CJK range or W/J, one uppercase letter, then
            // five from the final class. A null carNum is passed straight to the matcher.
            return Pattern.compile("^[\\u4E00-\\u9FA5|WJ]{1}[A-Z]{1}[A-H_J-Z_0-9]{5}\$")
                .matcher(carNum).matches()
        }

        /**
         * 验证车架号/VIN码
         * @param vin
         * @return
         */
        fun isVinNum(vin:String):Boolean{
            var  vin=vin
            // Uppercased first, so lowercase letters are checked the same way. The length test
            // trims, but the loop reads the untrimmed string.
            vin=vin.uppercase(Locale.getDefault())
            val vin_length = vin.trim { it <= ' ' }.length
            if (vin_length != 17) {
                return false
            }  // 检查是否含有非法字符
             else if (vin.indexOf('I') >= 0 || vin.indexOf('O') >= 0 || vin.indexOf('Q') >= 0) {
                return false
            }
           else {
              // 检验校验位
             var m=0
             // 取数值并与权重点乘（加权求和）
             for (index in 0 until  17){
                 val key=vin[index]
                 if (!characterValue.containsKey(key)){
                     return false
                 }
                 val value=characterValue[key]
                 // 取从表中取出每个字符的数值并与位置点乘权重（用公示求出每位数值大小）
                 m += (value as Int) * weightValue[index]
             }
             // A remainder of 10 maps to 'X'; otherwise adding 48 gives the ASCII digit. A
             // weighted sum of 351 gives 351 % 11 = 10, so the ninth character must be 'X'; a sum
             // of 343 gives 2, so it must be '2'.
             val index = m % 11
             val key = if (index == 10) 'X' else ((index + 48).toChar())

             if (key == vin[8]) {
                    return true
             }
                return false
            }
        }

        /**
         * 验证发动机号
         * @param engineNum
         * @return
         */
        fun isEngineNum(engineNum:String?):Boolean{
            // Zero to 16 uppercase letters, digits or hyphens, so an empty string passes.
            return Pattern.compile("^[A-Z0-9-]{0,16}\$").matcher(engineNum).matches()
        }
    }
}
