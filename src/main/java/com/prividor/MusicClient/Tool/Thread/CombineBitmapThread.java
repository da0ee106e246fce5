/*
 * On a fixed-pool thread, draws each bitmap in a list onto a base bitmap at its matching left and
 * top offsets. It then resizes the result through ImageFunction.resizeImage with 1000, caches it
 * under "CombineBitmap", and notifies the diary editor.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.graphics.Bitmap;

import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

import java.util.ArrayList;

public class CombineBitmapThread implements Runnable
{
    private Bitmap combineBitmap;
    private ArrayList<Bitmap> bitmapList;
    private ArrayList<Integer> leftList;
    private ArrayList<Integer> topList;

    private static CombineBitmapThread instance;

    /**
     * The three lists are parallel: bitmap i is drawn at leftList i and topList i, so both offset
     * lists need at least as many entries as bitmapList.
     */
    private CombineBitmapThread(Bitmap combineBitmap, ArrayList<Bitmap> bitmapList, ArrayList<Integer> leftList, ArrayList<Integer> topList)
    {
        this.combineBitmap = combineBitmap;
        this.bitmapList = bitmapList;
        this.leftList = leftList;
        this.topList = topList;
    }

    public static void startThread(Bitmap combineBitmap, ArrayList<Bitmap> bitmapList, ArrayList<Integer> leftList, ArrayList<Integer> topList)
    {
        instance = new CombineBitmapThread(combineBitmap, bitmapList, leftList, topList);
        PriviDorThreadPool.getThreadPool().addFixedTask(instance);
    }

    @Override
    public void run()
    {
        int length = bitmapList.size();
        for (int i = 0; i < length; i++)
        {
            combineBitmap = ImageFunction.combineBitmap(combineBitmap, bitmapList.get(i), leftList.get(i), topList.get(i));
            // Each source bitmap is recycled right after it is drawn, so callers must not use
            // those bitmaps afterwards.
            bitmapList.get(i).recycle();
        }
        combineBitmap = ImageFunction.resizeImage(combineBitmap, 1000);
        ImageFunction.cacheBitmap("CombineBitmap", combineBitmap);
        EditMusicDiaryActivity.combineBitmapSuccess();

        // These are the caller's own list objects, so the caller sees them emptied.
        bitmapList.clear();
        leftList.clear();
        topList.clear();
        instance = null;
    }
}
