package com.galbevio.emoji;

/** The footer row of a font download list; its simple name is the list's tag. */
public final class FontFooter {
}
