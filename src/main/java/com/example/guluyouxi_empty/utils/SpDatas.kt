/*
 * Holds app-wide values such as login, profile and notification settings as properties of one
 * singleton, each delegating reads and writes to an APreference built from a string key and a
 * default value.
 */
package com.example.guluyouxi_empty.utils

object SpDatas {
    /**
     * Each key string must stay unique across this object, because two properties given the same
     * key would share one stored value.
     */
    var LOGIN_KEY by APreference("0", "")
    var TOKEN by APreference("1", "")
    var username by APreference("2", "")
    var userpwd by APreference("3", "")
    var userid by APreference("4", "")
    var usericon by APreference("5", "")
    /**
     * Key "13" falls out of the numbering order here, so check the full list before picking a key
     * for a new entry.
     */
    var idcard by APreference("13", "")
    var verified by APreference("6", false)
    var realname by APreference("7", "")
    //通知，消息通知开关
    var receiveNotice by APreference("8", true)
    var notificationBarNotice by APreference("9", true)
    var pointNotice by APreference("10", true)
    var autoUpdate by APreference("11", true)
    var saveTraffic by APreference("12", true)
    var userNickName by APreference("14", "")
    var userPhone by APreference("15", "")
    var ISVIP by APreference("16", false) //是否是VIP
    var VIPDATE by APreference("17", "")
    var GID by APreference("18", "")
    var ALLPTB by APreference("19", "")
    var TITLE by APreference("20", "title")
    var LINK by APreference("21", "link")
    /**
     * The default's literal type sets the property type, so the 0 here makes this an Int.
     */
    var USERINTEGRAL by APreference("22", 0)
    var Index by APreference("23", "")
    var HomeRecomBeanJson by APreference("27", "")
    var isYuanSheng by APreference("28", false)
    var isFree by APreference("29", false)
    var isDownloadVisible by APreference("30", false)
    var surePact by APreference("31", false)
    var umengName by APreference("32", "")
    /**
     * The type is written out here, and the default of true is what reads return when no value has
     * been set.
     */
    var FirstJoin: Boolean by APreference("33", true)

}
