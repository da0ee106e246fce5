/*
 * Runs as a started, unbound Android service that turns numeric action codes, carried in the
 * intent's action string, into calls on the shared MusicPlayerEngine singleton. onCreate fetches
 * the engine before any command arrives. onStartCommand dispatches one code per intent. onDestroy
 * pauses playback and leaves the foreground state.
 */
package com.prividor.MusicClient.Tool.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prividor.MusicClient.Tool.Player.MusicPlayerEngine;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

public class MusicPlayerService extends Service
{
    private MusicPlayerEngine musicPlayerEngine;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; returning null means clients can only start the service, not
        // bind to it.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        musicPlayerEngine = MusicPlayerEngine.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY is returned as it stands when the system restarts the service with a null
        // intent; the superclass result is used only for real intents.
        int result = START_STICKY;
        if (intent != null)
        {
            // 动作编号以字符串形式放在 action 中
            String actionString = intent.getAction();
            if (CommonFunction.notEmpty(actionString))
            {
                int action = CommonFunction.convertStringToInteger(actionString);
                // Codes not listed below, such as 1, 6 or 7, reach the default branch and do
                // nothing.
                switch (action)
                {
                    case 0:
                        musicPlayerEngine.play();
                        break;
                    case 2:
                        musicPlayerEngine.start();
                        break;
                    case 3:
                        musicPlayerEngine.pause();
                        break;
                    case 4:
                        musicPlayerEngine.previous();
                        break;
                    case 5:
                        musicPlayerEngine.next();
                        break;
                    // Code 8 pauses and also removes the foreground notification, while code 3
                    // only pauses.
                    case 8:
                        musicPlayerEngine.pause();
                        stopForeground(true);
                        break;
                    default:
                        break;
                }
            }
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    @Override
    public void onDestroy()
    {
        musicPlayerEngine.pause();
        stopForeground(true);
        super.onDestroy();
    }
}
