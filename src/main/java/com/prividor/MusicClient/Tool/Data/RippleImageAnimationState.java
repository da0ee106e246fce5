/*
 * Two int codes naming ripple image animation states: down and click.
 */
package com.prividor.MusicClient.Tool.Data;

public class RippleImageAnimationState
{
    public static final int down=0;
    public static final int click=1;
}
