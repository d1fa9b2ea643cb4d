package com.galbevio.emoji;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;

/**
 * Contains rules about when to add spaces around symbol texts.
 *
 */
public final class SymbolSpacingRules
{
	/** Symbols that should be preceded by a space but no space after */
	private final int[] precededBySpaceSymbols;
	/** Symbols that should be followed by a space but no space before */
	private final int[] followedBySpaceSymbols;
	/** Symbols that should be clustering together, no space before nor after */
	private final int[] clusteringSymbols;
	/** Symbols that connect words together, no space before nor after */
	private final int[] wordConnectors;
	/** Symbols that separate words from each other, but don't end sentences */
	public final int[] wordSeparators;

	public final SuggestedPunctuations suggestedPunctuations;
	
	public final String sentenceSeparatorString;
	public final boolean currentLanguageHasSpaces;
	public final boolean isEnglish;
	public final boolean isGerman;
	private final int sentenceSeparator;
	private final int commaCodePoint;

	/**
	 * Construct symbol rules from resources.
	 */
	public SymbolSpacingRules(Resources res) 
	{
		precededBySpaceSymbols = CodePoints.toCodePointArray(res.getString(R.string.symbols_preceded_by_space));
		followedBySpaceSymbols = CodePoints.toCodePointArray(res.getString(R.string.symbols_followed_by_space));
		clusteringSymbols = CodePoints.toCodePointArray(res.getString(R.string.symbols_clustering_together));
		wordConnectors = CodePoints.toCodePointArray(res.getString(R.string.symbols_word_connectors));
		wordSeparators = CodePoints.toCodePointArray(res.getString(R.string.symbols_word_separators));
		// The lookups below binary-search these arrays, so they are sorted once here.
		for (int[] symbols : new int[][] {precededBySpaceSymbols, followedBySpaceSymbols, clusteringSymbols, wordConnectors, wordSeparators}) Arrays.sort(symbols);
		sentenceSeparator = res.getInteger(R.integer.sentence_separator);
		commaCodePoint = res.getInteger(R.integer.comma);
		// The separator code point followed by a space (code point 32), e.g. separator 46 gives ".
		// ".
		sentenceSeparatorString = new String(new int[] {sentenceSeparator, 32}, 0, 2);
		currentLanguageHasSpaces = res.getBoolean(R.bool.current_language_has_spaces);
		Locale locale = res.getConfiguration().locale;
		// Only language codes are compared, so any regional variant of English or German sets
		// these flags.
		isEnglish = Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
		isGerman = Locale.GERMAN.getLanguage().equals(locale.getLanguage());
		// Parsed once here; later changes to resources are not seen by this instance.
		suggestedPunctuations = SuggestedPunctuations.create(
				PunctuationParser.parse(
						res.getString(R.string.suggested_punctuations)));
	}

	public final boolean isWordSeparator(int code)
	{
		return (Arrays.binarySearch(wordSeparators, code) >= 0);

	}

	public final boolean isWordConnector(int code)
	{
		return (Arrays.binarySearch(wordConnectors, code) >= 0);
	}

	public final boolean isPrecededBySpace(int code) 
	{
		return (Arrays.binarySearch(precededBySpaceSymbols, code) >= 0);
	}

	public final boolean isFollowedBySpace(int code)
	{
		return (Arrays.binarySearch(followedBySpaceSymbols, code) >= 0);
	}

	public final boolean isClustering(int code) 
	{
		return (Arrays.binarySearch(clusteringSymbols, code) >= 0);
	}

	public final boolean isSentenceSeparator(int code)
	{
		// Only the one code point from resources counts; other sentence-ending marks return false.
		return (code == sentenceSeparator);
	}
}
