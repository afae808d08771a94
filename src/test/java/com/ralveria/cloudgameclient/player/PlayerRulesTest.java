/*
 * Robolectric tests of lower-level player rules: how the receive loop treats malformed stream
 * packets, how AudioPlayer decodes AAC and stops its worker, how GamePadManager assigns pad
 * indexes and stick directions, and how keys map to remote and Win32 codes. The receive test acts
 * as the stream server itself over a loopback socket. packet() frames bodies as a little-endian
 * length followed by version, type, zeroed header fields and data, and readPacket() reads the
 * client's replies the same way.
 */
package com.ralveria.cloudgameclient.player;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;

import com.ralveria.cloudgameclient.decoder.AudioPlayer;
import com.ralveria.module.baseFunction.KeyCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerRulesTest extends PlayerTestBase {

    private static byte[] packet(int version, int type, int fields, byte[] data) {
        // Example: packet(1, 1, 16, {0,0,0,1}) is 26 bytes, with length 22 = 2 + 16 + 4, then
        // version, type, 16 bytes left at zero by the skipped position, then the data.
        ByteBuffer b = ByteBuffer.allocate(4 + 2 + fields + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(2 + fields + data.length).put((byte) version).put((byte) type);
        b.position(b.position() + fields);
        return b.put(data).array();
    }

    private static byte[] readPacket(DataInputStream in) throws Exception {
        // Reads the 4-byte little-endian length, then exactly that many bytes; readFully throws if
        // the peer closes early.
        byte[] len = new byte[4];
        in.readFully(len);
        byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return body;
    }

    @Test
    public void receiveLoopDropsShortAndUnknownPacketsAndEndsOnOversize() throws Exception {
        // Port 0 asks for any free loopback port, and the accept below gives up after 20 s.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(20000);
        byte[] play = ("{\"status\":0,\"result\":{\"ip\":\"127.0.0.1\",\"port\":" + server.getLocalPort()
                + ",\"sessionId\":\"s\"}}").getBytes();
        mHttp.createContext("/raw", ex -> {
            ex.sendResponseHeaders(200, play.length);
            ex.getResponseBody().write(play);
            ex.close();
        });
        PlayerActivity p = launch(PlayerActivity.class, -1, playUrl().replace("/play", "/raw"));
        try (Socket s = server.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            assertEquals(50, readPacket(in)[1]);
            // The shorts at offsets 6 and 8 fill the first two header-field pairs, just after
            // length, version and type, with 160 and 90.
            out.write(ByteBuffer.wrap(packet(1, 30, 4, new byte[0])).order(ByteOrder.LITTLE_ENDIAN).putShort(6, (short) 160)
                    .putShort(8, (short) 90).array());
            // a version-1 video body shorter than its 18-byte header, and an unknown type
            out.write(packet(1, 1, 8, new byte[0]));
            out.write(packet(1, 99, 4, new byte[0]));
            // a whole version-1 frame, and a version-0 one with no header fields
            out.write(packet(1, 1, 16, new byte[]{0, 0, 0, 1}));
            out.write(packet(0, 1, 0, new byte[]{0, 0, 0, 1}));
            // Two acks of type 20 and exactly two decoded frames show that only the two whole
            // frames were used, and the short and unknown packets did not end the loop.
            assertEquals(20, readPacket(in)[1]);
            assertEquals(20, readPacket(in)[1]);
            assertEquals(2, mDecoded.get());
            // a length over the 512 KiB buffer ends the stream
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(600 * 1024).array());
            assertEquals(-1, in.read());
        }
        server.close();
        waitFor(p::isFinishing);
    }

    @Test
    public void audioPlayerDecodesAacWhenTheFormatSaysSo() throws Exception {
        AudioPlayer player = new AudioPlayer();
        ByteBuffer format = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // Six fields fill the 16 bytes exactly: 2 + 4 + 4 + 2 + 2 + 2. flip makes them readable
        // from position 0.
        format.putShort((short) 2).putInt(48000).putInt(8000).putShort((short) 16).putShort((short) 1024).putShort((short) 1);
        format.flip();
        player.parseFormat(format);
        player.setPlaying(true);
        assertEquals(0, player.start());
        Queue<?> queue = ReflectionHelpers.getField(player, "mQueue");
        byte[] aac = Files.readAllBytes(Paths.get("src/test/data/tone.aac"));
        int frames = 0;
        // Stops when fewer than 7 bytes remain, the size of an ADTS header without CRC.
        for (int at = 0; at + 7 <= aac.length; frames++) {
            // ADTS frame length: 13 bits from byte 3
            int len = ((aac[at + 3] & 3) << 11) | ((aac[at + 4] & 0xff) << 3) | ((aac[at + 5] & 0xff) >> 5);
            // Each frame is fed only after the queue has drained, so at most one frame waits at a
            // time.
            waitFor(queue::isEmpty);
            player.feed(aac, at, len);
            at += len;
        }
        // The first two frames are left out of the count, so 50 frames must give at least 48 ×
        // 4096 = 196608 bytes.
        int expected = (frames - 2) * 4096;
        waitFor(() -> mAudioBytes.get() >= expected);

        // stopped while a write still runs: the track is released once, by the worker, after it
        CountDownLatch writing = new CountDownLatch(1), written = new CountDownLatch(1);
        // The listener holds the audio write open until written is counted down, keeping the
        // worker inside its write.
        ShadowAudioTrack.addAudioDataListener((track, data, f) -> {
            writing.countDown();
            try {
                written.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        player.feed(aac, 0, aac.length);
        assertTrue(writing.await(20, TimeUnit.SECONDS));
        // Stopping during the held write must leave the track initialized, even after a second of
        // looper time.
        player.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AudioTrack track = ReflectionHelpers.getField(player, "mAudioTrack");
        assertEquals(AudioTrack.STATE_INITIALIZED, track.getState());
        // Letting the write finish allows the worker to release the track; join waits up to 5 s.
        written.countDown();
        Thread worker = ReflectionHelpers.getField(player, "workThread");
        worker.join(5000);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    @Test
    public void padsKeepTheirOwnIndexesAsTheyComeAndGo() {
        GamePadManager pads = GamePadManager.CreateGamePadManager(app());
        // both pads found at the start, each under its own index
        assertEquals(new HashSet<>(Arrays.asList("pad7", "pad8")),
                new HashSet<>(Arrays.asList(pads.getSearchGamePadName(0), pads.getSearchGamePadName(1))));
        // a device already gone when its added callback runs
        pads.onInputDeviceAdded(99);
        // Device 99 changes nothing: PS_PAD keeps index 0 and PAD keeps index 1.
        assertEquals(0, pads.getGamePad(PS_PAD).getIndex());
        assertEquals(1, pads.getGamePad(PAD).getIndex());
        pads.onInputDeviceRemoved(PS_PAD);
        assertEquals(1, pads.getSearchGamePadCount());
        // a new pad takes the free index
        assertEquals(0, pads.getGamePad(9).getIndex());
        // PAD keeps index 1 after the other pad leaves, so indexes do not shift down.
        assertEquals(PAD, pads.getDeviceIDByIndex(1));
    }

    @Test
    public void stickPartitionsIntoEightDirections() {
        // Each case is x, y and the expected partition. Negative y runs from 8 at (0.1, -0.9)
        // through 1 at (0.7, -0.8). (0.5, 0.5) gives 0 while (0.7, 0.1), of the same length, gives
        // 2, so the dead zone is not a circle.
        float[][] cases = {{0.2f, 0.3f, 0}, {0.5f, 0.5f, 0}, {0.7f, -0.8f, 1}, {0.7f, 0.1f, 2}, {0.6f, 0.6f, 3},
                {0.2f, 0.9f, 4}, {-0.6f, 0.6f, 5}, {-0.7f, 0, 6}, {-0.6f, -0.6f, 7}, {0.1f, -0.9f, 8}, {0.2f, 0, 0}};
        for (float[] c : cases) {
            assertEquals(c[0] + "," + c[1], (int) c[2], GamePadManager.getPartition(c[0], c[1]));
        }
    }

    @Test
    public void keysMapToRemoteAndWin32Codes() {
        // Pad A and Enter fold into OK, pad B into BACK, and d-pad codes pass through unchanged.
        assertEquals(KeyCode.OK, KeyCode.getKeyCode(KEYCODE_BUTTON_A));
        assertEquals(KeyCode.OK, KeyCode.getKeyCode(KEYCODE_ENTER));
        assertEquals(KeyCode.BACK, KeyCode.getKeyCode(KEYCODE_BUTTON_B));
        assertEquals(KEYCODE_DPAD_UP, KeyCode.getKeyCode(KEYCODE_DPAD_UP));

        KeyMouseBase keys = KeyMouseBase.getInstance();
        // Letters and digits map to their ASCII values, numpad 0 to 0x60 and F1 to 0x70. DEL and
        // BACK both give 0x08, and a pad button with no Win32 code yields KEY_INIT_VALUE.
        int[][] cases = {{KEYCODE_A, 0x41}, {KEYCODE_Z, 0x5a}, {KEYCODE_0, 0x30}, {KEYCODE_NUMPAD_0, 0x60},
                {KEYCODE_F1, 0x70}, {KEYCODE_F12, 0x7b}, {KEYCODE_DEL, 0x08}, {KEYCODE_BACK, 0x08},
                {KEYCODE_SHIFT_RIGHT, 0xa1}, {KEYCODE_CTRL_LEFT, 0xa2}, {KEYCODE_BUTTON_A, KeyMouseBase.KEY_INIT_VALUE}};
        for (int[] c : cases) {
            assertEquals(keyCodeToString(c[0]), c[1], keys.getWin32KeyState(c[0]));
        }
    }
}
