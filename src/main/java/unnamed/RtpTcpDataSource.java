/*
 * Data source for interleaved RTP over TCP that serves packets placed in a blocking queue. read
 * first hands out bytes left over from an earlier packet. It then waits up to eight seconds for
 * one more packet and keeps whatever part did not fit. open only records the URI port, which
 * getTransport reports as a pair of interleaved channels.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class RtpTcpDataSource extends BaseDataSource2 implements SourceListener {
    public byte[] pendingBytes;
    public int port;
    public final LinkedBlockingQueue<byte[]> packetQueue;

    public RtpTcpDataSource() {
        super(true);
        this.packetQueue = new LinkedBlockingQueue();
        this.pendingBytes = new byte[0];
        // A port of -1 means open has not yet stored one, and getTransport checks for that before
        // building its string.
        this.port = -1;
    }

    @Override
    public final void close() {
    }

    @Override
    public final Uri getUri() {
        return null;
    }

    @Override
    public final RtpTcpDataSource getDataSource() {
        return this;
    }

    @Override
    public final int getLocalPort() {
        return this.port;
    }

    @Override
    public final String getTransport() {
        AppHelpers2.checkState(this.port != -1);
        final int port = this.port;
        // The channels are reported as a pair, port and port + 1: port 2 gives interleaved=2-3.
        final int nextPort = port + 1;
        String deviceInfo = Constants.DEVICE_INFO;
        final Locale us = Locale.US;
        return StringAppender.concat("RTP/AVP/TCP;unicast;interleaved=", port, "-", nextPort);
    }

    @Override
    public final long open(final DataSpec dataSpec) {
        this.port = dataSpec.uri.getPort();
        // The length is not known ahead, so -1 is returned.
        return -1L;
    }

    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final int read(final byte[] buffer, final int offset, final int length) {
        if (length == 0) {
            return 0;
        }
        // first serve what is left over from the previous packet
        final int min = Math.min(length, this.pendingBytes.length);
        System.arraycopy(this.pendingBytes, 0, buffer, offset, min);
        final byte[] pendingBytes = this.pendingBytes;
        this.pendingBytes = Arrays.copyOfRange(pendingBytes, min, pendingBytes.length);
        // When leftover bytes fill the whole request, the queue is not touched.
        if (min == length) {
            return min;
        }
        byte[] packet;
        try {
            // A timeout and an interrupt both end the read with -1. On interrupt, the thread's
            // interrupt flag is set again before returning.
            packet = this.packetQueue.poll(8000L, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException cause) {
            Thread.currentThread().interrupt();
            return -1;
        }
        if (packet == null) {
            return -1;
        }
        // At most one packet is used per call, so a read can return fewer bytes than asked.
        // Example: with length 10, 3 leftover bytes and a 12-byte packet, 7 packet bytes are
        // copied, 5 are kept, and 10 is returned.
        final int min2 = Math.min(length - min, packet.length);
        System.arraycopy(packet, 0, buffer, offset + min, min2);
        // When the packet fits exactly, pendingBytes stays as the empty range copied above.
        if (min2 < packet.length) {
            this.pendingBytes = Arrays.copyOfRange(packet, min2, packet.length);
        }
        return min + min2;
    }
}
