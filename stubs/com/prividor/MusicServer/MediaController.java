// Stand-in for the app server's files: the object storage (PUT /oss/<bucket>/<key> keeps the body,
// GET serves it back with the content type of its extension; the default share picture is there
// from the start), and what the music catalogue points at: GET /audio/<songId>.wav a few seconds of
// a tone whose pitch follows the id (8 kHz mono 16-bit), /image/<name>.png a small picture of one
// colour taken from the name, /lyric/<songId>.lrc the song's LRC text.
package com.prividor.MusicServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class MediaController extends Controller
{
	private static final String DEFAULT_SHARE_IMAGE = "example-images/DefaultShareImage.png";
	private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
			"3gp", "audio/3gpp", "amr", "audio/amr", "mp3", "audio/mpeg", "wav", "audio/wav", "txt",
			"text/plain; charset=utf-8", "json", Reply.JSON);
	private static final int SAMPLE_RATE = 8000;
	private static final int SECONDS = 5;

	public MediaController(PriviDorServer server)
	{
		super(server, "/");
	}

	@Override
	public Reply handle(Call call) throws IOException
	{
		String action = call.action;
		if (action.startsWith("oss/"))
		{
			String key = action.substring(4);
			if (call.method.equals("PUT"))
			{
				store.objects.put(key, call.body);
				return Reply.bytes(Reply.JSON, new byte[0]);
			}
			byte[] data = store.objects.get(key);
			if (data == null && key.equals(DEFAULT_SHARE_IMAGE))
			{
				data = png(key);
			}
			if (data != null)
			{
				String type = TYPES.get(key.substring(key.lastIndexOf('.') + 1).toLowerCase());
				return Reply.bytes(type == null ? "application/octet-stream" : type, data);
			}
		}
		else if (action.startsWith("audio/") && action.endsWith(".wav"))
		{
			return Reply.bytes("audio/wav", wav(Long.parseLong(action.substring(6, action.length() - 4))));
		}
		else if (action.startsWith("image/") && action.endsWith(".png"))
		{
			return Reply.bytes("image/png", png(action.substring(6, action.length() - 4)));
		}
		else if (action.startsWith("lyric/") && action.endsWith(".lrc"))
		{
			Catalogue.Song song = server.catalogue.song(Long.parseLong(action.substring(6, action.length() - 4)));
			if (song != null && song.lyric != null)
			{
				return Reply.bytes("text/plain; charset=utf-8", song.lyric.getBytes(StandardCharsets.UTF_8));
			}
		}
		return Reply.error(404, "没有 " + call.path);
	}

	// A tone a semitone higher for each id step (two octaves from 220 Hz), faded in and out
	private static byte[] wav(long id) throws IOException
	{
		double frequency = 220 * Math.pow(2, (id % 24) / 12.0);
		int samples = SAMPLE_RATE * SECONDS;
		int fade = SAMPLE_RATE / 20;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + samples * 2));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1)); // PCM
		out.writeShort(Short.reverseBytes((short) 1)); // mono
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples * 2));
		for (int i = 0; i < samples; i++)
		{
			double volume = Math.min(1, Math.min(i, samples - 1 - i) / (double) fade) * 0.3;
			short sample = (short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * volume * Short.MAX_VALUE);
			out.writeShort(Short.reverseBytes(sample));
		}
		return bytes.toByteArray();
	}

	// A 64x64 picture of one colour, taken from the name
	private static byte[] png(String name) throws IOException
	{
		int size = 64;
		int hash = name.hashCode();
		byte[] colour = { (byte) (64 + (hash & 0x7f)), (byte) (64 + ((hash >> 7) & 0x7f)), (byte) (64 + ((hash >> 14) & 0x7f)) };
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels))
		{
			for (int y = 0; y < size; y++)
			{
				deflater.write(0); // no filter
				for (int x = 0; x < size; x++)
				{
					deflater.write(colour);
				}
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream headerOut = new DataOutputStream(header);
		headerOut.writeInt(size);
		headerOut.writeInt(size);
		headerOut.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException
	{
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
