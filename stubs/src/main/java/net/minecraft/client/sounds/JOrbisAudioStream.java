// Stand-in for the client's JOrbisAudioStream: reads an Ogg Vorbis file's header (channels, rate);
// the stand-in has no Vorbis decoder, so reading samples is refused.
package net.minecraft.client.sounds;

import it.unimi.dsi.fastutil.floats.FloatConsumer;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;

public class JOrbisAudioStream implements AutoCloseable {
    private final InputStream input;
    private final AudioFormat format;

    public JOrbisAudioStream(InputStream input) throws IOException {
        this.input = input;
        this.format = readFormat(input);
    }

    /** The Vorbis identification header sits in the first Ogg page: "\1vorbis", version, channels, rate. */
    private static AudioFormat readFormat(InputStream input) throws IOException {
        byte[] head = input.readNBytes(27);
        if (head.length < 27 || head[0] != 'O' || head[1] != 'g' || head[2] != 'g' || head[3] != 'S') {
            throw new IOException("Not an Ogg stream");
        }
        int segments = head[26] & 0xFF;
        input.readNBytes(segments);
        byte[] id = input.readNBytes(16);
        if (id.length < 16 || id[0] != 1 || !new String(id, 1, 6, java.nio.charset.StandardCharsets.US_ASCII).equals("vorbis")) {
            throw new IOException("Not a Vorbis stream");
        }
        int channels = id[11] & 0xFF;
        int rate = (id[12] & 0xFF) | (id[13] & 0xFF) << 8 | (id[14] & 0xFF) << 16 | (id[15] & 0xFF) << 24;
        return new AudioFormat(rate, 16, channels, true, false);
    }

    public AudioFormat getFormat() {
        return format;
    }

    /** Would hand decoded samples to the consumer; the stand-in cannot decode Vorbis audio. */
    public boolean readChunk(FloatConsumer output) throws IOException {
        throw new IOException("The stand-in has no Vorbis decoder");
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
