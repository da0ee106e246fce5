// Stand-in for the music catalogue SDK's tag owner kind: whose tags a tag lookup reads.
package com.xiami.sdk.entities;

public enum TagType
{
	song
}
