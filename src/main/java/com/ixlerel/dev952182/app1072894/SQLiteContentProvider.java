/*
 * Abstract ContentProvider base with a ThreadLocal Boolean, giving each calling thread its own
 * value.
 */
package com.ixlerel.dev952182.app1072894;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> transactionActive = new ThreadLocal<Boolean>();
}
