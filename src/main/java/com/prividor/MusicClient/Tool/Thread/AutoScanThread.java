/*
 * Walks external storage recursively and hands each file whose lower-cased path ends in one of
 * Constant.ext to MediaScannerConnection. It waits until those scan callbacks have all returned,
 * then reloads, sorts and publishes the local music list. Progress is shared through Constant
 * fields (scanProgress, scanPath, scanMusicNumber) for the scan screen. Each run takes a new
 * generation number from a static counter; only the newest generation counts callbacks or reports
 * success or stop, so an older scan that is still running stays silent. stopScan sets a flag that
 * is checked by the walk, the wait loop and the callback.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.prividor.MusicClient.Control.AutoScan.AutoScanActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;

import java.io.File;
import java.util.Locale;

public class AutoScanThread implements Runnable
{
    /**
     * Generation of this run; it is compared with topAutoScanThreadNumber to tell whether a newer
     * scan has started since.
     */
    private int nowAutoScanThreadNumber;
    private static int topAutoScanThreadNumber = 0;
    /**
     * Counts scan callbacks; the run waits until it equals scanMusicNumber, the count of files
     * handed to the media scanner.
     */
    private int scanCompletedMusicNumber;
    private int scanMusicNumber;

    private MediaScannerConnection.OnScanCompletedListener onScanCompletedListener;
    private boolean stop;
    private int totalFileCount;
    private int maxFileCount;
    private boolean canFilterMusic;

    private static AutoScanThread instance;

    /**
     * Each call replaces the static instance and queues a new runnable on the cached pool; an
     * earlier run is not stopped, but it loses its generation once the new run starts.
     */
    public static AutoScanThread startThread(boolean canFilterMusic)
    {
        instance = new AutoScanThread();
        instance.canFilterMusic = canFilterMusic;
        PriviDorThreadPool.getThreadPool().addCachedTask(instance);
        return instance;
    }

    @Override
    public void run()
    {
        stop = false;
        onScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener()
        {
            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                // 只统计最新一次扫描的结果
                if (nowAutoScanThreadNumber == topAutoScanThreadNumber && !stop)
                {
                    scanCompletedMusicNumber++;
                    Constant.scanMusicNumber = scanCompletedMusicNumber;
                }
            }
        };

        // The generation is taken when run starts, not in startThread, so the newest scan is the
        // one that began running last.
        topAutoScanThreadNumber++;
        nowAutoScanThreadNumber = topAutoScanThreadNumber;
        scanMusicNumber = 0;
        scanCompletedMusicNumber = 0;
        totalFileCount = Constant.totalFileCount;
        // 遍历文件时进度最多推进到一半
        maxFileCount = (int) (totalFileCount * 0.5);
        try
        {
            MusicFunction.refreshLocalMusic();
            mediaScan(Environment.getExternalStorageDirectory().getAbsolutePath());
            // Polls once per Constant.oneSecond; if a callback never arrives, only stopScan ends
            // this loop.
            while (scanMusicNumber != scanCompletedMusicNumber && !stop)
            {
                Thread.sleep(Constant.oneSecond);
            }
        }
        catch (Exception e)
        {
            DebugFunction.error("扫描本地歌曲异常", e.toString());
        }

        // The music list is reloaded even after a stop or an exception, so whatever the scanner
        // has already finished is shown.
        getMusicFinish();
        if (nowAutoScanThreadNumber == topAutoScanThreadNumber)
        {
            if (stop)
            {
                Constant.scanProgress = 0;
                AutoScanActivity.scanStop();
            }
            else
            {
                Constant.scanProgress = totalFileCount;
                AutoScanActivity.scanSuccess();
            }
        }
        instance = null;
    }

    public void stopScan()
    {
        stop = true;
    }

    private void mediaScan(String path)
    {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles gives null for paths that are not readable directories; those are skipped.
        if (files == null)
        {
            return;
        }
        for (File f : files)
        {
            if (stop)
            {
                break;
            }
            if (f != null)
            {
                if (f.isDirectory())
                {
                    mediaScan(f.getAbsolutePath());
                }
                else if (f.isFile())
                {
                    String name = f.getAbsolutePath();
                    String musicPath = name.toLowerCase(Locale.US);
                    // Every file, music or not, advances the progress until the cap is reached.
                    if (Constant.scanProgress < maxFileCount)
                    {
                        Constant.scanProgress++;
                    }
                    Constant.scanPath = name;
                    for (int i = 0; i < Constant.ext.length; i++)
                    {
                        if (musicPath.endsWith(Constant.ext[i]))
                        {
                            scanMusicNumber++;
                            MediaScannerConnection.scanFile(PriviDorApplication.getInstance(), new String[]
                                    {
                                            name
                                    }, null, onScanCompletedListener);
                            // One match is enough; the break keeps a file from being scanned twice
                            // if it matches several extensions.
                            break;
                        }
                    }
                }
            }
        }
    }

    private void getMusicFinish()
    {
        MusicFunction.getLocalMusicList(canFilterMusic, true);
        MusicFunction.sortLocalMusic();
        UpdateFunction.updateLocalMusic();
    }
}
