// Stand-in for Play services PendingResult (the result of an API call, delivered later); used here
// only as a type.
package com.galbevio.emoji;

public abstract class PendingResult<R> {
}
