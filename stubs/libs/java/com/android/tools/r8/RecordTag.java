// A stand-in for r8's RecordTag, written from the app's calls: the base class D8 gives desugared records.
package com.android.tools.r8;

public abstract class RecordTag {
}
