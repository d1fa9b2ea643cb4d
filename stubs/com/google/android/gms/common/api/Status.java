// Stand-in for Play services com.google.android.gms.common.api.Status (the result status of an API
// call); used here only as a type.
package com.google.android.gms.common.api;

public final class Status {
}
