/*
 * Stand-in for the game server's stream that AbstractGamePlayer connects to (the address and
 * session the service's `play` action names): TCP on 127.0.0.1 at an ephemeral port. A game's
 * server is not rebuilt. It reads the client's packets (version, acks, input) and keeps every one
 * but the acks for runs and tests to read; it sends the video format (160x90), the audio format
 * (MP3, 48 kHz stereo) and the game format (mouse on, 1280x720), then H.264 video packets and MP3
 * audio packets in the version-1 layout, looping stubs/standin/video.h264 (Annex-B, one access
 * unit per AUD) and stubs/standin/audio.mp3 (384-byte CBR frames), paced by the client's acks.
 * The first gamepad press it receives is answered with one vibration packet for that pad.
 * The payloads were made once with ffmpeg (testsrc 160x90, 15 frames, libx264 baseline, aud=1,
 * repeat-headers=1; a 1 s 440 Hz sine, 48 kHz stereo, libmp3lame 128k, no Xing or ID3 header).
 */
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameStreamStandIn {
    // packet types and input actions as AbstractGamePlayer has them
    public static final byte VIDEO_PACKET = 1, AUDIO_PACKET = 2, CONTROL_PACKET = 4, AUDIO_FORMAT_PACKET = 10,
            VIDEO_ACK_PACKET = 20, VIDEO_FORMAT_PACKET = 30, GAME_FORMAT_PACKET = 40, CLIENT_INFO_PACKET = 50,
            GAMEPAD_VIBRATION_PACKET = 60;
    public static final byte INPUT_GAMEPAD_DOWN = 8;
    private static final byte VERSION = 1;
    private static final int WIDTH = 160, HEIGHT = 90, GAME_WIDTH = 1280, GAME_HEIGHT = 720;
    private static final int MP3_FRAME = 384;
    // frames sent ahead of the client's acks
    private static final int WINDOW = 2;
    private static final int FRAME_MS = 33;

    private ServerSocket mServer;
    private final String mSession = UUID.randomUUID().toString();
    private final List<byte[]> mFrames = new ArrayList<byte[]>();
    private byte[] mAudio;
    private final List<byte[]> mReceived = new ArrayList<byte[]>();
    private final List<Socket> mClients = new ArrayList<Socket>();
    private int mAcks = 0;
    // acks received on each stream, for its send loop's pacing
    private final Map<Socket, Integer> mStreamAcks = new HashMap<Socket, Integer>();
    private boolean mVibrated = false;

    /** Starts on 127.0.0.1 at a free port, reading its payloads from stubs/standin/. */
    public static GameStreamStandIn start() throws IOException {
        final GameStreamStandIn s = new GameStreamStandIn();
        s.load(new File("stubs/standin"));
        s.mServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            public void run() {
                s.acceptLoop();
            }
        });
        return s;
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public String getSession() {
        return mSession;
    }

    /** Every packet body received but acks (version, type, then the packet's fields). */
    public synchronized List<byte[]> getReceived() {
        return new ArrayList<byte[]>(mReceived);
    }

    /** The bodies of the input (control) packets received. */
    public synchronized List<byte[]> getInput() {
        List<byte[]> input = new ArrayList<byte[]>();
        for (byte[] b : mReceived) {
            if (b.length > 1 && b[1] == CONTROL_PACKET) {
                input.add(b);
            }
        }
        return input;
    }

    public synchronized int getAckCount() {
        return mAcks;
    }

    /** Closes the open streams; the client sees the connection end. */
    public synchronized void endStream() {
        for (Socket c : mClients) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
        mClients.clear();
        notifyAll();
    }

    public void stop() {
        try {
            mServer.close();
        } catch (IOException e) {
        }
        endStream();
    }

    private void load(File dir) throws IOException {
        byte[] video = Files.readAllBytes(new File(dir, "video.h264").toPath());
        // An access unit starts at each access unit delimiter, 00 00 00 01 09.
        int start = 0;
        for (int i = 4; i + 4 < video.length; i++) {
            if (video[i] == 0 && video[i + 1] == 0 && video[i + 2] == 0 && video[i + 3] == 1 && (video[i + 4] & 0x1f) == 9) {
                mFrames.add(Arrays.copyOfRange(video, start, i));
                start = i;
            }
        }
        mFrames.add(Arrays.copyOfRange(video, start, video.length));
        mAudio = Files.readAllBytes(new File(dir, "audio.mp3").toPath());
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "GameStreamStandIn");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                final Socket client = mServer.accept();
                client.setTcpNoDelay(true);
                synchronized (this) {
                    mClients.add(client);
                }
                daemon(new Runnable() {
                    public void run() {
                        readLoop(client);
                    }
                });
                daemon(new Runnable() {
                    public void run() {
                        sendLoop(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized boolean isOpen(Socket client) {
        return mClients.contains(client);
    }

    private void readLoop(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            byte[] len = new byte[4];
            while (true) {
                in.readFully(len);
                byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                in.readFully(body);
                boolean vibrate = false;
                synchronized (this) {
                    if (body.length > 1 && body[1] == VIDEO_ACK_PACKET) {
                        mAcks++;
                        mStreamAcks.put(client, acks(client) + 1);
                        notifyAll();
                        continue;
                    }
                    mReceived.add(body);
                    if (!mVibrated && body.length >= 7 && body[1] == CONTROL_PACKET && body[2] == INPUT_GAMEPAD_DOWN) {
                        mVibrated = vibrate = true;
                    }
                }
                if (vibrate) {
                    int pad = ByteBuffer.wrap(body, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    send(client, packet(GAMEPAD_VIBRATION_PACKET, 9).put((byte) 0).putInt(pad).putShort((short) 0x7fff)
                            .putShort((short) 0x7fff));
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                mClients.remove(client);
                notifyAll();
            }
        }
    }

    private synchronized int acks(Socket client) {
        Integer acks = mStreamAcks.get(client);
        return acks == null ? 0 : acks;
    }

    private static ByteBuffer packet(byte type, int fields) {
        ByteBuffer b = ByteBuffer.allocate(4 + 2 + fields).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(2 + fields).put(VERSION).put(type);
        return b;
    }

    private void send(Socket client, ByteBuffer packet) throws IOException {
        synchronized (client) {
            OutputStream out = client.getOutputStream();
            out.write(packet.array());
            out.flush();
        }
    }

    private void sendLoop(Socket client) {
        try {
            send(client, packet(VIDEO_FORMAT_PACKET, 4).putShort((short) WIDTH).putShort((short) HEIGHT));
            // channels, rate, byte rate, bits, block size, encode mode 0 (MP3)
            send(client, packet(AUDIO_FORMAT_PACKET, 16).putShort((short) 2).putInt(48000).putInt(16000)
                    .putShort((short) 16).putShort((short) 1152).putShort((short) 0));
            send(client, packet(GAME_FORMAT_PACKET, 6).put((byte) 1).put((byte) 0).putShort((short) GAME_WIDTH)
                    .putShort((short) GAME_HEIGHT));
            for (int i = 0; isOpen(client); i++) {
                synchronized (this) {
                    while (i - acks(client) >= WINDOW && mClients.contains(client)) {
                        wait();
                    }
                }
                byte[] frame = mFrames.get(i % mFrames.size());
                // delay and timestamp ints, then 8 reserved bytes before the frame (data at 18)
                send(client, packet(VIDEO_PACKET, 16 + frame.length).putInt(0).putInt(i * FRAME_MS).putLong(0).put(frame));
                int at = (i * MP3_FRAME) % mAudio.length;
                send(client, packet(AUDIO_PACKET, 16 + MP3_FRAME).putInt(0).putInt(i * FRAME_MS).putLong(0)
                        .put(mAudio, at, MP3_FRAME));
                Thread.sleep(FRAME_MS);
            }
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }
    }
}
