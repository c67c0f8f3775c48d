/*
 * Turns Chinese text into lowercase, toneless pinyin through pinyin4j, using one shared output
 * format.
 */
package com.dorlenor.view.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：小写、不带声调，非汉字原样保留
 */
public class CharacterParser {

	/**
	 * A single shared instance; its format is set once in the constructor and not changed
	 * afterwards.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * 把一段文字转成拼音，如“北京”得到“beijing”；多音字按词典中的词取读音（如“重庆”得到“chongqing”），
	 * 词典中没有的取第一个读音
	 */
	public String toPinyin(String text) {
		// Null text gives an empty string rather than an exception.
		if (text == null) {
			return "";
		}
		try {
			// Syllables are joined with no separator, and the last argument tells pinyin4j to keep
			// characters it cannot convert.
			return PinyinHelper.toHanYuPinyinString(text, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// the format above is a valid combination
			return text;
		}
	}
}
