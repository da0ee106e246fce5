/*
 * Same presence test for int keys: SparseArray.indexOfKey is negative when the key is absent.
 */
package com.prividor.MusicClient.Tool;

import android.util.SparseArray;

public class PriviDorSparseArray<E> extends SparseArray<E>
{
    public boolean containsKey(int key)
    {
        int i = indexOfKey(key);
        if (i >= 0)
            return true;
        else
            return false;
    }
}
