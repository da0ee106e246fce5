/*
 * Turns a burst of headset hook presses into one playback command once the burst has ended.
 * startThread queues at most one pending run on the cached pool. The run waits, reads the press
 * counters, acts, and then resets the counters and clears the instance so that the next burst can
 * queue a new run. A nonzero totalHookPressedNumberFromEa routes the burst to the EA-headset
 * branch; otherwise the plain hook count is used.
 */
package com.prividor.MusicClient.Tool.Thread;

import android.content.Intent;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;

/**
 * Acts once on a series of headset hook presses that is counted elsewhere into the shared
 * Constant fields.
 */
public class CatchWiredHeadsetControlThread implements Runnable{

    /**
     * Non-null from the moment a run is queued until the end of that run.
     */
    private static CatchWiredHeadsetControlThread instance;

    /**
     * Returns true when it queued a new run. It returns false and queues nothing while a run is
     * pending, so presses in that window only add to the counters that pending run will read.
     */
    public static boolean startThread(){
        if (instance == null){
            instance = new CatchWiredHeadsetControlThread();
            PriviDorThreadPool.getThreadPool().addCachedTask(instance);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void run() {
        //等待耳机按键动作结束
        try {
            // The 800 ms wait lets further presses be counted before the totals are read; without
            // it, a double press could be acted on as a single press.
            Thread.sleep(800);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String log;
        // The intent targets CommandService with fromHand set to true; it is only started for the
        // branches that set an action below.
        Intent intent = new Intent(PriviDorApplication.getInstance(), CommandService.class);
        //来自手机但耳机动作
        intent.putExtra("fromHand", true);
        if (Constant.totalHookPressedNumberFromEa == 0){
            log = "来自普通耳机hook键指令 " + Constant.hookPressedNumber + " 次";
            // For a plain headset: 1 press sends action "8" to CommandService, 2 presses skip to
            // the next track, and 0 does nothing. Any other count, for example 3, goes to the
            // previous track.
            switch (Constant.hookPressedNumber){
                case 2:{
                    MusicFunction.next();
                    break;
                }
                case 1: {
                    intent.setAction("8");
                    PriviDorApplication.getInstance().startService(intent);
                    break;
                }
                case 0: {
                    //没有点击，啥也不干
                    break;
                }
                default:{
                    MusicFunction.previous();
                    break;
                }
            }
            // Logs one gap per pair of presses, so 3 presses read durations at indices 0 and 1.
            // The list must hold at least hookPressedNumber-1 entries; with 0 or 1 press the loop
            // does not run.
            for (int i = 0; i < Constant.hookPressedNumber - 1; i++){
                log += "\n第"+(i+1)+"次间隔" + Constant.hookPressedDurationList.get(i) +"ms";
            }
        }else {
            //来自EA耳机的间隔脉冲串
            //等待下直到不再有新的EA耳机动作
            try {
                // EA bursts wait a further 500 ms, 1300 ms in all, before the total is read.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            log = "来自EA耳机有相同起始脉冲间隔的间隔脉冲 " + Constant.totalHookPressedNumberFromEa + " 次";
            // Counts 0 to 2 behave as for a plain headset. From 3 upward the outcome depends on
            // totalHookPressedNumberType: 1 sends action "11", 2 sends action "12", 3 does
            // nothing, and any other value goes to the previous track.
            switch (Constant.totalHookPressedNumberFromEa){
                case 0: {
                    //没有点击，啥也不干
                    break;
                }
                case 1: {
                    intent.setAction("8");
                    PriviDorApplication.getInstance().startService(intent);
                    break;
                }
                case 2: {
                    MusicFunction.next();
                    break;
                }
                default:{
                    switch (Constant.totalHookPressedNumberType){
                        case 1:{
                            //来自EA耳机 400ms 开头的间隔脉冲
                            log = "来自EA耳机 400ms 开头的间隔脉冲 " + Constant.totalHookPressedNumberFromEa + " 次";
                            intent.setAction("11");
                            PriviDorApplication.getInstance().startService(intent);
                            break;
                        }
                        case 2: {
                            //来自EA耳机 550ms 开头的间隔脉冲
                            log = "来自EA耳机 550ms 开头的间隔脉冲 " + Constant.totalHookPressedNumberFromEa + " 次";
                            intent.setAction("12");
                            PriviDorApplication.getInstance().startService(intent);
                            break;
                        }
                        case 3:{
                            //预留间隔短间隔间隔情况
                            break;
                        }
                        default: {
                            //上一曲
                            MusicFunction.previous();
                            break;
                        }
                    }
                    break;
                }
            }
            // Unlike the plain branch, every recorded duration is logged here.
            for (int i = 0; i < Constant.hookPressedDurationList.size(); i++){
                log += "\n第"+(i+1)+"次间隔" + Constant.hookPressedDurationList.get(i) +"ms";
            }
        }
        // Counters are reset before the instance is cleared. A run queued after the clear
        // therefore starts from zeroed counts, and presses counted between the read and this reset
        // are dropped.
        Constant.totalHookPressedNumberFromEa = 0;
        Constant.hookPressedNumber = 0;
        Constant.totalHookPressedNumberType = 0;
        Constant.hookPressedDurationList.clear();
        Constant.lastHookPressedTime = 0;
        instance = null;
    }
}
