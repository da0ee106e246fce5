/*
 * Channel identifiers; iGene is the only channel and is numbered 0.
 */
package com.prividor.MusicClient.Tool.Data;

public class ChannelId {
    public final static int iGene = 0;
}
