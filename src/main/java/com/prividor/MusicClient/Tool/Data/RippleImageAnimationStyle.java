/*
 * Two int codes for ripple animation style: center or touch.
 */
package com.prividor.MusicClient.Tool.Data;

public class RippleImageAnimationStyle
{
    public static final int animationInCenter=0;
    public static final int animationInTouch=1;
}
