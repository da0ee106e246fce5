// Stand-in for the chat SDK's pinyin helper: one token per character; a Chinese character's
// target is its pinyin (ICU's Han-Latin transliteration), any other character is its own target.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin
{
	public static class Token
	{
		public String source;
		public String target;
	}

	private static HanziToPinyin instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized HanziToPinyin getInstance()
	{
		if (instance == null)
			instance = new HanziToPinyin();
		return instance;
	}

	public synchronized ArrayList<Token> get(String input)
	{
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); i = input.offsetByCodePoints(i, 1))
		{
			Token token = new Token();
			token.source = new String(Character.toChars(input.codePointAt(i)));
			if (Character.UnicodeScript.of(input.codePointAt(i)) == Character.UnicodeScript.HAN)
				token.target = transliterator.transliterate(token.source).trim();
			else
				token.target = token.source;
			tokens.add(token);
		}
		return tokens;
	}
}
