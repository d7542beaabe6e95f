package com.esri.resources.ui.theme

import androidx.compose.ui.graphics.Color

//通用白色
val White = Color(0xFFFFFFFF)

//置灰
val White20 = Color(0x33ffffff)

//通用黑色
val Black = Color(0xFF000000)

//透明
val Transparent = Color(0x00000000)

//底色
val MainBackground = Color(0xFF303030)

//内容段底色
val ContentBackground = Color(0xFF424242)

//文字主题色-偏白色调
val TitleText = Color(0xFFD2D2D2)

//文本提示色
val TextNotice = Color(0xFF8A8A8A)

//内容段底色-透明
val ContentBackground80 = Color(0xCC424242)

//登录字体白色
val LoginFont = Color(0xFFFAFAFA)

//文字次要色-正文等
val ContentText = Color(0xFFE0E0E0)

//副标题
val SubtitleText = Color(0xFF999999)

//水波纹底色
val RippleBackground = Color(0xFF666660)

//选中内容底色
val ContentSelected = Color(0xFF008DDF)

//设置项-分割条目
val SettingItem = Color(0xFFBABABA)

//分割虚线
val DashLine = Color(0xFF555555)

//选中场景背景
val SceneSelected = Color(0xFF5A5A5A)
