/*
 * Adds containKey to LongSparseArray: indexOfKey is negative for an absent key, so only a
 * non-negative index means present.
 */
package com.prividor.MusicClient.Tool;

import android.util.LongSparseArray;

public class PriviDorLongSparseArray<E> extends LongSparseArray<E>
{

    public boolean containKey(long key)
    {
        int i = indexOfKey(key);
        if (i >= 0)
            return true;
        else
            return false;
    }
}
