/*
 * Holds constant lookup data for keyboard subtypes and contains no logic. Three String arrays hold
 * a set of two-letter language codes, a set of three language codes and three layout names. A flat
 * Object array packs one row of six values per subtype: locale string, comma-separated extra
 * value, mode, Boolean flag, label kind and an int id that is autoboxed to Integer. Code elsewhere
 * in the package must walk that array in steps of six and cast each slot to its type, so the order
 * of values within a row is the contract between this table and its readers.
 */
package com.galbevio.emoji;

public final class KeyboardSubtypeTable {

	/**
	 * Lists 35 bare language codes in alphabetical order. Each one matches the language part of at
	 * least one subtypeDefinitions locale whose flag is Boolean.TRUE. For example, "az" matches
	 * "az_AZ", and "sr" matches "sr_ZZ" but not the plain "sr" row, which is FALSE. The reverse
	 * does not hold: rows such as "bs", "cy", "fy" and "yo" carry TRUE but their codes are absent
	 * here. Any check against this list therefore has to compare the language part of a locale,
	 * not the whole locale string. It also cannot be rebuilt from the flag column alone.
	 */
	static final String[] latinLayoutLanguages = {
		"af", "az", "ca", "cs", "da", "de", "en", "es", "et", "eu", "fi", "fr", "gl", "hr", "hu", "in", "is", "it", "lt", "lv", "ms", "nb", "nl", "pl", "pt", "ro", "sk", "sl", "sr", "sv", "sw", "tr", "uz", "vi", "zu",
	};

	/**
	 * Holds three bare language codes, not sorted, each matching the language part of one
	 * subtypeDefinitions locale: "lo_LA", "km_KH" and "te_IN". All three of those rows carry
	 * Boolean.FALSE and name their own layout set (lao, khmer, telugu). As with
	 * latinLayoutLanguages, a full locale such as "te_IN" will not equal any entry here until its
	 * region part is removed.
	 */
	static final String[] complexScriptLanguages = {
		"lo", "km", "te",
	};

	/**
	 * Names three layout values in a fixed order, so any code that indexes this array depends on
	 * qwerty being at 0, qwertz at 1 and azerty at 2. In subtypeDefinitions,
	 * KeyboardLayoutSet=qwerty appears in many rows and KeyboardLayoutSet=azerty only in the
	 * "nl_BE" row. No row's layout set equals "qwertz" exactly; "serbian_qwertz" is a different,
	 * longer name, and only a substring test would match it.
	 */
	static final String[] layoutNames = {
		"qwerty", "qwertz", "azerty",
	};

	// Six values per subtype: locale, extra value, mode, flag, label resource, subtype id.
	static final Object[] subtypeDefinitions = {

		"af", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1872175968,
		"ar", "SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1494081088,
		"as", "KeyboardLayoutSet=assamese,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986920,
		"am", "KeyboardLayoutSet=amharic,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986919,
		"az_AZ", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1890646388,
		"be_BY", "KeyboardLayoutSet=east_slavic,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 499361881,
		"bg", "KeyboardLayoutSet=bulgarian,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 195674344,
		"bg", "KeyboardLayoutSet=bulgarian_bds,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1599191706,
		"bn_BD", "KeyboardLayoutSet=bengali_akkhor,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -1575728372,
		"bn_IN", "KeyboardLayoutSet=bengali,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -1074423700,
		"bs", "KeyboardLayoutSet=bosnian,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986918,
		"ca", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -756735787,
		"cs", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 758984400,
		"cy", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986916,
		"da", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 770990173,
		"de", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 774684257,
		"de_CH", "KeyboardLayoutSet=swiss,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 2060439722,
		"el", "KeyboardLayoutSet=greek,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 242746067,
		"en_AU", "TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986921,
		"en_CA", "TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986928,
		"en_GB", "TrySuppressingImeSwitcher,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1337596075,
		"en_IN", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1923548115,
		"en_US", "TrySuppressingImeSwitcher,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -921088104,
		"eo", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1083200842,
		"es", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 816242702,
		"es_US", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -2066550842,
		"es_AR", "KeyboardLayoutSet=spanish,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986929,
		"es_MX", "KeyboardLayoutSet=spanish,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986930,
		"es_419", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1572971239,
		"et_EE", "KeyboardLayoutSet=nordic,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -332580523,
		"eu_ES", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 118381575,
		"fa", "KeyboardLayoutSet=farsi,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -1100561836,
		"fi", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 835636643,
		"fr", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 843948332,
		"fr_CA", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -354699631,
		"fr_CH", "KeyboardLayoutSet=swiss,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -354658827,
		"fy", "KeyboardLayoutSet=frisian,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986931,
		"ga", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986932,
		"gl_ES", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1187424452,
		"ha", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986897,
		"hi", "KeyboardLayoutSet=hindi,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 963984255,
		"hi_", "KeyboardLayoutSet=hindi_compact,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -459503199,
		"hr", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 901206634,
		"hu", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 903977197,
		"hy_AM", "KeyboardLayoutSet=armenian_phonetic,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -476396598,
		"ig", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986898,
		"in", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 2108597344,
		"is", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 2113214949,
		"it", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 931682827,
		"it_CH", "KeyboardLayoutSet=swiss,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -652935654,
		"iw", "SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1727731901,
		"jv", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986933,
		"ka_GE", "KeyboardLayoutSet=georgian,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1846648426,
		"kk", "KeyboardLayoutSet=east_slavic,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 762565366,
		"km_KH", "KeyboardLayoutSet=khmer,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 325412922,
		"kn_IN", "KeyboardLayoutSet=kannada,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -1938291121,
		"ky", "KeyboardLayoutSet=east_slavic,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 775494660,
		"ku", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986934,
		"lb", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986935,
		"lo_LA", "KeyboardLayoutSet=lao,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -2095745236,
		"lt", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -2094941373,
		"lv", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -2093094331,
		"mai", "KeyboardLayoutSet=hindi,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986936,
		"mg", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986937,
		"mk", "KeyboardLayoutSet=south_slavic,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -1353667716,
		"ml_IN", "KeyboardLayoutSet=malayalam,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -1048384556,
		"mn_MN", "KeyboardLayoutSet=mongolian,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -842021973,
		"mr_IN", "KeyboardLayoutSet=marathi,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1954258691,
		"ms_MY", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -2067235743,
		"mt", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986944,
		"nb", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1058205204,
		"ne_NP", "KeyboardLayoutSet=nepali_romanized,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, -670413586,
		"ne", "KeyboardLayoutSet=nepali_traditional,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1605364360,
		"nl", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1067440414,
		"nl_BE", "KeyboardLayoutSet=azerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1343007020,
		"om", "KeyboardLayoutSet=oromo,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986945,
		"pl", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1124698716,
		"ps", "KeyboardLayoutSet=pashto,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986946,
		"pt_BR", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -889195354,
		"pt_PT", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -486540198,
		"ro", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1927784072,
		"ru", "SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1983547218,
		"rw", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986947,
		"sa", "KeyboardLayoutSet=hindi,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986948,
		"sk", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1902849005,
		"sl", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1901925484,
		"sq", "KeyboardLayoutSet=albanian,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986949,
		"sr", "SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 2009405806,
		"sr_ZZ", "KeyboardLayoutSet=serbian_qwertz,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -190490980,
		"su", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986950,
		"sv", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1219821379,
		"sw", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1891766753,
		"ta_IN", "KeyboardLayoutSet=tamil,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1739385386,
		"ta_SG", "KeyboardLayoutSet=tamil,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 2019212249,
		"te_IN", "KeyboardLayoutSet=telugu,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 504853385,
		"tg", "KeyboardLayoutSet=tajik,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986951,
		"th", "KeyboardLayoutSet=thai,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 529847764,
		"tk", "KeyboardLayoutSet=turkmen,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986952,
		"tl", "KeyboardLayoutSet=spanish,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -259881489,
		"tr", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1244756446,
		"tt", "KeyboardLayoutSet=tatar,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986953,
		"ug", "KeyboardLayoutSet=uyghur,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986960,
		"uk", "KeyboardLayoutSet=east_slavic,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1048856876,
		"ur", "KeyboardLayoutSet=urdu,EmojiCapable", "keyboard", Boolean.FALSE, KeyboardTypes.SubtypeKind.subtype_generic, 1717987072,
		"uz_UZ", "KeyboardLayoutSet=uzbek,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1386416138,
		"vi", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1818808594,
		"xh", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986961,
		"yo", "KeyboardLayoutSet=qwerty,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, 1717986962,
		"zu", "KeyboardLayoutSet=qwerty,EmojiCapable", "keyboard", Boolean.TRUE, KeyboardTypes.SubtypeKind.subtype_generic, -1693209738,

	};

}
