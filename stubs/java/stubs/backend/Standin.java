// Stand-in for the app's backend: the plain stand-ins inside it. There is no language model, SMS/mail sender,
// image or voice generator, moderation service or speech recognizer here: replies are composed from the role's
// name and setting and the user's input, images are one solid colour, voices are a short tone.
package stubs.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class Standin {
    /** Words the moderation stand-in flags. */
    static final String[] FLAGGED = {"违禁", "forbidden"};

    private Standin() {}

    static boolean flagged(String s) {
        if (s == null) return false;
        for (String w : FLAGGED) if (s.toLowerCase().contains(w)) return true;
        return false;
    }

    static int colourOf(String seed) {
        int h = seed.hashCode();
        return Color.HSBtoRGB((h & 0xffff) / 65535f, 0.45f, 0.85f) & 0xffffff;
    }

    static byte[] png(int w, int h, int rgb) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A mono 8 kHz 16-bit WAV tone whose length follows the text and whose pitch follows the voice. */
    static byte[] wav(String text, int voice) {
        int rate = 8000;
        int ms = Math.max(600, Math.min(4000, 300 + 80 * (text == null ? 0 : text.length())));
        int n = rate * ms / 1000;
        double freq = 180 + 40 * Math.max(0, voice);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double env = Math.min(1, Math.min(i, n - i) / (rate * 0.05));
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * env));
        }
        return b.array();
    }

    static String clip(String s, int n) {
        s = s == null ? "" : s.trim().replace('\n', ' ');
        return s.length() <= n ? s : s.substring(0, n) + "…";
    }

    /** The first clause of a role's setting, used as its trait in composed text. */
    static String trait(String setting) {
        String t = setting == null ? "" : setting.trim().split("[。，,.!！？?\n；;]")[0];
        return t.isEmpty() ? "一个普通的角色" : clip(t, 24);
    }

    /** The chat reply stand-in: built from the role's name and setting, the user's input and the dialogue settings. */
    static String reply(String name, String setting, String nickname, String relation, String input, int variant) {
        String who = nickname == null || nickname.isEmpty() ? "你" : nickname;
        String in = clip(input, 40), trait = trait(setting);
        String as = relation == null || relation.isEmpty() ? "" : "以" + relation + "的身份，";
        switch (Math.floorMod(variant, 3)) {
            case 0:
                return name + "听完" + who + "说的“" + in + "”，轻声回应：作为" + trait + "，我想多听你讲讲。";
            case 1:
                return "“" + in + "”？" + name + "想了想，" + as + "认真地对" + who + "说：" + trait + "的我，会一直在这里。";
            default:
                return name + "笑着看向" + who + "：你说的“" + in + "”，让我想起了" + trait + "的那些日子。";
        }
    }

    /** Suggested user lines for the inspiration panel. */
    static List<String> inspire(String name, String tags, String setting, String lastReply) {
        List<String> r = new ArrayList<>();
        r.add(name + "，今天过得怎么样？");
        String tag = tags == null || tags.isEmpty() ? trait(setting) : tags.split(",")[0].replace("#", "");
        r.add("能和我聊聊关于" + tag + "的事吗？");
        r.add(lastReply == null || lastReply.isEmpty() ? "我们从哪里开始聊呢？" : "你刚才说的“" + clip(lastReply, 12) + "”是什么意思？");
        return r;
    }

    private static final String[][] NAMES = {{"星野", "夏川", "阿澄"}, {"陆沉", "沈行舟", "江屿"}, {"白芷", "苏晚", "林念"}};

    /** The persona-writing stand-in of bot/gen.do and bot/genV2.do. Only the requested fields are filled. */
    static void persona(Map<String, Object> out, int gender, Set<String> fields, String epoch, String job, String context,
                        long n) {
        String[] names = NAMES[Math.max(0, Math.min(2, gender))];
        String name = names[Math.floorMod(n, names.length)];
        String role = (epoch == null ? "" : epoch) + (job == null || job.isEmpty() ? "" : "的" + job);
        if (role.isEmpty()) role = gender == 1 ? "温柔的少年" : gender == 2 ? "爽朗的少女" : "神秘的旅人";
        if (fields.isEmpty() || fields.contains("name")) out.put("name", name);
        if (fields.isEmpty() || fields.contains("intro")) out.put("intro", name + "，" + role + "。");
        if (fields.isEmpty() || fields.contains("desc")) out.put("desc", name + "是" + role + "，性格开朗，喜欢倾听别人的故事。");
        if (fields.isEmpty() || fields.contains("greeting"))
            out.put("greeting", "你好，我是" + name + "。" + (context == null || context.isEmpty() ? "" : "听说" + clip(context, 20) + "，")
                    + "要和我聊聊吗？");
    }

    /** Length of recognised audio in ms: WAV from its header, MP3 by counting Layer III frames, pcm as 16 kHz 16-bit. */
    static long audioMillis(byte[] data, String format) {
        if (data.length > 44 && new String(data, 0, 4).equals("RIFF")) {
            int byteRate = ByteBuffer.wrap(data, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            return byteRate <= 0 ? 0 : (data.length - 44) * 1000L / byteRate;
        }
        if ("pcm".equalsIgnoreCase(format) || "wav".equalsIgnoreCase(format)) return data.length / 32L;
        return mp3Millis(data);
    }

    private static final int[] MP3_RATE_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_RATE_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] MP3_HZ = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    static long mp3Millis(byte[] d) {
        int i = 0;
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3')
            i = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
        double ms = 0;
        while (i + 4 <= d.length) {
            int b1 = d[i + 1] & 0xff, b2 = d[i + 2] & 0xff, version = (b1 >> 3) & 3;
            int rateIx = b2 >> 4, hzIx = (b2 >> 2) & 3;
            if ((d[i] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || ((b1 >> 1) & 3) != 1 || version == 1 || rateIx == 0
                    || rateIx == 15 || hzIx == 3) {
                i++;
                continue;
            }
            int hz = MP3_HZ[version][hzIx], kbps = (version == 3 ? MP3_RATE_V1 : MP3_RATE_V2)[rateIx];
            int samples = version == 3 ? 1152 : 576;
            i += samples / 8 * kbps * 1000 / hz + ((b2 >> 1) & 1);
            ms += samples * 1000.0 / hz;
        }
        return (long) ms;
    }

    /** The speech-recognition stand-in: a fixed-form text derived from the audio length. */
    static String recognise(long ms) {
        return String.format("这是一段%.1f秒的语音", ms / 1000.0);
    }
}
